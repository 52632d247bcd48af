/*
 * Starts the Tencent share flow as soon as it opens: it reads the "message" and "url" extras,
 * builds a share bundle and calls shareToQQ. The static is_Qzone flag, set before launch, chooses
 * whether the bundle carries cflag or req_type. The result comes back through onActivityResult
 * into Tencent.onActivityResultData with a ShareListener. Each callback of that listener shows a
 * toast and finishes the activity.
 */
package com.selneto.chehangjinfu.Activity;

import android.content.Intent;
import android.os.Bundle;

import com.selneto.chehangjinfu.MyActivity.Activitys;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QQShareActivity extends Activitys {

    private Tencent mTencent;
    private String message;
    private String url;
    private Intent it;
    private Bundle params;
    private ShareListener myListener;
    /**
     * Being static, the flag keeps its value between launches until code sets it again.
     */
    public static boolean is_Qzone = false; //判断是否是qq空间点击进去的
    @Override
    protected void initView() {
        setContentView(R.layout.qq_share_activity);
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        myListener = new ShareListener();
        params = new Bundle();
        it = getIntent();
        message = it.getStringExtra("message");
        url = it.getStringExtra("url");
        share();
    }


    private void share() {

        final Bundle params = new Bundle();
        if (is_Qzone) {
            params.putInt("cflag", 1);
        } else {
            params.putInt("req_type", 1);
        }
        params.putString("title", "示例金服");
        params.putString("targetUrl", url);
        params.putString("summary", message);
        params.putString("imageUrl",
                "http://demo.example/phoneapi/logo.png");
        mTencent.shareToQQ(QQShareActivity.this, params, myListener);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A fresh listener behaves the same as the field one: whichever callback fires ends the
        // activity.
        ShareListener myListener = new ShareListener();
        Tencent.onActivityResultData(requestCode, resultCode, data, myListener);

    }

    /**
     * Cancel, complete and error all call finish, so the activity lives for exactly one share
     * attempt.
     */
    class ShareListener implements IUiListener {

        @Override
        public void onCancel() {
            ToastUtil.toastInfo(QQShareActivity.this, "分享取消");
            finish();
        }

        @Override
        public void onComplete(Object arg0) {
            ToastUtil.toastInfo(QQShareActivity.this, "分享成功");
            finish();
        }

        @Override
        public void onError(UiError arg0) {
            ToastUtil.toastInfo(QQShareActivity.this, "分享出错");
            finish();
        }

    }


}
