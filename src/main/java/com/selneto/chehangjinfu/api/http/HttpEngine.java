/*
 * Sends a parameter map as one POST to the current AppMessage.urlpath through the shared Volley
 * queue, and reports back through ActionCallbackListener. Any body that arrives counts as success:
 * its raw text goes into the message, and response_code is read from it with a fallback of 0.
 * Network and HTTP errors go to onFailure instead. Callers must get the instance through
 * getInstance before calling postHandle, so that context is set.
 */
package com.selneto.chehangjinfu.api.http;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.core.ActionCallbackListener;
import com.selneto.chehangjinfu.api.data.ApiResponse;

import org.json.JSONObject;

import java.util.Map;

/**
 * 以表单 POST 的方式把参数发送到 AppMessage.urlpath，结果交给 ActionCallbackListener
 */
public class HttpEngine {
    private static final HttpEngine instance = new HttpEngine();
    private Context context;

    public static synchronized HttpEngine getInstance(Context context) {
        // Keeps the application context rather than an activity's, so the singleton does not hold
        // on to a finished screen. Each call overwrites it.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void postHandle(final Map<String, String> params, final ActionCallbackListener listener) {
        // AppMessage.urlpath is read when the request is built, so changing it affects only later
        // calls.
        StringRequest request = new StringRequest(Request.Method.POST, AppMessage.urlpath, new Response.Listener<String>() {
            @Override
            public void onResponse(String body) {
                ApiResponse<Object> response = new ApiResponse<Object>();
                response.setMsg(body);
                try {
                    // A body that is not JSON, such as an HTML page, throws here and leaves the
                    // code at 0. onSuccess still runs in that case, so callers must check the
                    // code.
                    response.setResponse_code(new JSONObject(body).optInt("response_code", 0));
                } catch (Exception e) {
                    response.setResponse_code(0);
                }
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onFailure(VolleyErrorHelper.getMessage(error, context));
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // Sets an 8000 ms timeout with zero retries, so a slow server fails once, after eight
        // seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(8000, 0, 0f));
        VolleySingleton.getVolleySingleton(context).addToRequestQueue(request);
    }
}
