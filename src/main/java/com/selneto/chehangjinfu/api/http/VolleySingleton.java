package com.selneto.chehangjinfu.api.http;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.selneto.chehangjinfu.MyApplication.Myapplication;

/**
 * 应用的 Volley 请求队列（Myapplication.mRequestQueue）
 */
public class VolleySingleton {
    private static VolleySingleton instance;
    private final Context context;
    private RequestQueue ownQueue;

    private VolleySingleton(Context context) {
        this.context = context;
    }

    public static synchronized VolleySingleton getVolleySingleton(Context context) {
        if (instance == null || instance.context != context) {
            instance = new VolleySingleton(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        if (Myapplication.mRequestQueue != null) {
            Myapplication.mRequestQueue.add(req);
            return;
        }
        if (ownQueue == null) {
            ownQueue = Volley.newRequestQueue(context);
        }
        ownQueue.add(req);
    }
}
