// Stand-in for the customer-service chat SDK (not served by any registry): only the members the
// helpers in src/main/java/com/sobot call. Its submit button hands message 1
// to the post-message handler; each submit is recorded in calls.
package com.sobot.chat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class SobotPostMsgActivity extends Activity {
    public final List<String> calls = new ArrayList<String>();
    int enterType;
    boolean submitFlag;
    Handler handler;
    Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enterType = getIntent().getIntExtra("enterType", 0);
        submitFlag = getIntent().getBooleanExtra("submitFlag", false);
        handler = new PostMsgHandler(this);
        submitButton = new Button(this);
        submitButton.setText("提交");
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(1);
            }
        });
        setContentView(submitButton);
    }

    void submit(boolean flag) {
        calls.add("submit:" + flag);
    }
}
