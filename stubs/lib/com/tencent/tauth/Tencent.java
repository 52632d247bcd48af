// Stand-in for the QQ SDK (not served by any registry). There is no QQ app to hand a share to:
// shareToQQ checks the Bundle it is given and reports the share back to the listener, complete
// when the Bundle holds what a share needs (a share type, a title and a target URL), an error when
// it does not.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /**
     * The context is ignored here and a new instance is made on every call, unlike the QQ SDK,
     * which uses the context it is given.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        boolean typed = params.containsKey("req_type") || params.containsKey("cflag");
        if (!typed || TextUtils.isEmpty(params.getString("title")) || TextUtils.isEmpty(params.getString("targetUrl"))) {
            listener.onError(new UiError(-6, "share params missing", appId));
        } else {
            listener.onComplete(params);
        }
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            listener.onComplete(data.getExtras());
        } else {
            listener.onCancel();
        }
        return true;
    }
}
