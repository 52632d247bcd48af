/*
 * Sends a GET request through the shared Volley queue and passes the result to an interfaceaddData
 * callback. The reply body is kept in static state that the callback reads back through getString.
 * The same static fields are shared by every caller, so each new reply or error replaces the last
 * one. Failed requests and replies that conductdata cannot parse both show a toast, close
 * RoundProgressBar and call networkError.
 */
package com.selneto.chehangjinfu.Http;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selneto.chehangjinfu.Dialong.RoundProgressBar;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;
import com.selneto.chehangjinfu.api.http.VolleyErrorHelper;
import com.selneto.chehangjinfu.api.http.VolleySingleton;

import org.json.JSONException;

public class GetJSonString {
    /**
     * Holds the body of the latest reply from any request.
     */
    public static String responses;
    public static String networkerror;
    /**
     * Set to 1 whenever a reply arrives.
     */
    public static int code;
    /**
     * The context from the most recent call, used for toasts and error strings.
     */
    public static Context context;

    public static void getJsonString(String url, final interfaceaddData data, Context mcontext) {
        context = mcontext;
        StringRequest req = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                code = 1;
                // Stored before conductdata runs, so the callback's getString() returns this
                // reply.
                responses = response;
                try {
                    data.conductdata();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be read fails as a network error does.
                    networkerror = context.getString(R.string.generic_error);
                    ToastUtil.toastInfo(context, networkerror);
                    RoundProgressBar.closeDialog();
                    data.networkError();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.toastInfo(context, VolleyErrorHelper.getMessage(error, context));
                networkerror = VolleyErrorHelper.getMessage(error, context);
                RoundProgressBar.closeDialog();
                data.networkError();
            }
        });
        // Uses an 8-second timeout with no retries and a backoff multiplier of 0.
        req.setRetryPolicy(new DefaultRetryPolicy(8000, 0, 0f));
        // The request queue is obtained with the application context rather than the caller's
        // context.
        VolleySingleton.getVolleySingleton(context.getApplicationContext()).addToRequestQueue(req);
    }

    public static String getnetworkerror() {
        return networkerror;
    }

    public static String getString() {
        return responses;
    }

    //设计接口设计并传递数据
    public interface interfaceaddData {
        public void conductdata() throws JSONException;

        public void networkError();
    }


}
