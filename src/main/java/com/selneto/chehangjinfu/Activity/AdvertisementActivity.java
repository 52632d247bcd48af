/*
 * Shows a full-screen splash image, listens for network changes, and after a two-second delay
 * sends the user to the gesture unlock screen or the main screen, depending on saved login and
 * gesture settings. initView registers the connectivity receiver, reads the stored version and
 * queues message 1 on the handler, which picks the next screen and then finishes this activity.
 * postData asks appAction for a code, and loadSucceed reads the Android version from that reply
 * into AppMessage.newest_version. onDestroy unregisters the receiver and removes the pending
 * message.
 */
package com.selneto.chehangjinfu.Activity;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.selneto.chehangjinfu.Activity.Member.GestureUnLockActivity;
import com.selneto.chehangjinfu.MyActivity.MyActivity;
import com.selneto.chehangjinfu.MyBroadcastReceiver.ConnectionChangeReceiver;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.SaveData;
import com.selneto.chehangjinfu.api.Utils.Utils;
import com.selneto.chehangjinfu.api.data.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *初始启动界面
 */
public class AdvertisementActivity  extends MyActivity {

    private boolean is_look_carousel = false;
    private int versions;
    ConnectionChangeReceiver  myReceiver;
    /**
     * Message 1 arrives two seconds after initView. It restores the saved session flags, chooses
     * the next activity from them and from is_look_carousel, and always finishes the splash
     * afterwards.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The stored password state decides whether a saved user key and login are
                    // restored at all.
                    AppMessage.is_password = SaveData.getPassState(context);
                    if (AppMessage.is_password) {
                        AppMessage.userkey = SaveData.getUserkey(context);
                        String name = SaveData.getSaveUserName(context);
                        // Gesture locking is stored per user name, so the saved name selects which
                        // gesture flag is read.
                        if (SaveData.getGestureState(name, context)) {

                            GestureUnLockActivity.state = 0;
                            if (is_look_carousel == false) {
                               StartToActivity(GestureUnLockActivity.class);
                            } else {
                                AppMessage.is_setGesture = true;
                                StartToActivity(GestureUnLockActivity.class);
                            }
                        } else {
                            if (is_look_carousel == false) {
                                AppMessage.is_Login = true;
                                AppMessage.is_setGesture = true;
                               StartToActivity(Main.class);
                            } else {
                                AppMessage.is_setGesture = false;
                                AppMessage.is_Login = true;
                                StartToActivity(Main.class);
                            }
                        }
                    } else {
                        // With no saved password the login flag is left untouched, and Main is
                        // started only while is_look_carousel is false.
                        AppMessage.is_setGesture = false;
                        if (is_look_carousel == false) {
                           StartToActivity(Main.class);
                        }
                    }
                    // Finishing here takes the splash out of the back stack, so Back from the next
                    // screen does not return to it.
                    finish();
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    protected void initView() {
        ImageView Adver_image = new ImageView(this);
        Adver_image.setBackgroundResource(R.mipmap.advertising);
        setContentView(Adver_image);
        registerReceiver();
        // An empty stored version means none was saved yet, so it is treated as 0.
        if (SaveData.getVersions(this).equals("")) {
            versions = 0;
        } else {
            // Dots are stripped before parsing, so "1.2.3" becomes 123; any other non-digit
            // character would make parseInt throw.
            versions = Integer.parseInt(SaveData.getVersions(context).replace(
                    ".", ""));
        }
        int appversions = Integer
                .parseInt(Utils.getAppInfo(activity).replace(".", ""));
        // This delayed message drives all routing; onDestroy removes it so it cannot fire after
        // the activity is gone.
        handler.sendEmptyMessageDelayed(1, 2000);
        judgeNetwork();
        closeProgressBar();
    }

    @Override
    protected void postData() {
        appAction.getCode(callbackListener);
    }
    @Override
    protected void loadSucceed(ApiResponse data) {
        String versions = data.getMsg();
        try {
            // The reply message is a JSON object whose "Android" field holds a dotted version,
            // stripped the same way: "2.0.1" becomes 201. On a JSONException the previous
            // newest_version is kept.
            AppMessage.newest_version = Integer.parseInt(new JSONObject(versions)
                    .getString("Android").replace(".", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //注册网络变化广播
    private void registerReceiver(){
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        myReceiver = new ConnectionChangeReceiver();
        // The registration made here is undone by unregisterReceiver in onDestroy; the two calls
        // must stay paired.
        registerReceiver(myReceiver, filter);
    }

@Override
    protected void onDestroy() {
        unregisterReceiver(myReceiver);
        handler.removeMessages(1);
    super.onDestroy();
}
}
