// Stand-in for the customer-service chat SDK (not served by any registry): only the members the
// helpers in src/main/java/com/sobot call. There is no chat server: each step the helpers
// call is recorded by name in calls, and the init result is handed to initCallback by its caller.
package com.sobot.chat.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.sobot.chat.adapter.ChatAdapter;
import com.sobot.chat.api.ApiCallback;
import com.sobot.chat.api.model.Information;
import com.sobot.chat.api.model.ZhiChiInitModeBase;
import com.sobot.chat.api.model.ZhiChiInitModel;
import com.sobot.chat.utils.AudioRecordHelper;

import java.util.ArrayList;
import java.util.List;

public class SobotChatActivity extends Activity {
    public final List<String> calls = new ArrayList<String>();
    boolean userClicked;
    int currentMode;
    ZhiChiInitModeBase initModel;
    boolean isEvaluated;
    boolean hasConsulted;
    boolean cannotEvaluate;
    ZhiChiInitModel initResult;
    Information information = new Information();
    int initType;
    String groupId = "";
    String groupName = "";
    Handler handler = new Handler(Looper.getMainLooper());
    String transferParam = "";
    int initRetryCount;
    String recordParam = "";
    ApiCallback<ZhiChiInitModel> initCallback;
    AudioRecordHelper.RecordStateListener recordListener;
    Button evaluateButton;
    Button humanButton;
    Button voiceButton;
    ChatAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        evaluateButton = button(layout, "评价");
        evaluateButton.setOnClickListener(new EvaluateClickListener(this));
        humanButton = button(layout, "转人工");
        humanButton.setOnClickListener(new ChatActivityClickListener(this));
        voiceButton = button(layout, "按住说话");
        recordListener = new RecordPermissionCallback(this);
        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    recordListener.onPermissionGranted();
                } else {
                    recordListener.onPermissionDenied();
                }
            }
        });
        ListView messages = new ListView(this);
        adapter = new ChatAdapter(this);
        messages.setAdapter(adapter);
        layout.addView(messages);
        setContentView(layout);
        initCallback = new InitModelCallback(this);
        requestInit();
    }

    private Button button(LinearLayout layout, String text) {
        Button button = new Button(this);
        button.setText(text);
        layout.addView(button);
        return button;
    }

    public ChatAdapter getAdapter() {
        return adapter;
    }

    String getResString(String resName) {
        return getString(getResources().getIdentifier(resName, "string", getPackageName()));
    }

    static void showTip(SobotChatActivity activity, String tip) {
        activity.calls.add("tip");
        Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
    }

    static void setRobotFirst(SobotChatActivity activity, boolean robotFirst) {
        activity.calls.add(robotFirst ? "robotFirst" : "humanFirst");
    }

    void setWaiting(boolean waiting) {
        calls.add("waiting");
    }

    void openEvaluate(boolean isSessionOver) {
        calls.add("openEvaluate");
    }

    void applyInitType() {
        calls.add("applyInitType");
    }

    void restoreSession(Handler handler) {
        calls.add("restoreSession");
    }

    void transferToHuman(String param, Handler handler) {
        calls.add("transferToHuman");
    }

    void handleBlacklisted() {
        calls.add("blacklisted");
    }

    void connectHuman() {
        calls.add("connectHuman");
    }

    void requestInit() {
        calls.add("requestInit");
    }

    void onInitFailed() {
        calls.add("initFailed");
    }

    void prepareRecord() {
        calls.add("prepareRecord");
    }

    void beginRecord(Handler handler) {
        calls.add("beginRecord");
    }

    void startRecord(int index, String param) {
        calls.add("startRecord");
    }
}
