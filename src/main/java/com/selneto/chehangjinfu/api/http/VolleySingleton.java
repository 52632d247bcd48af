/*
 * Hands requests to the application's single Volley queue.
 */
package com.selneto.chehangjinfu.api.http;

import android.content.Context;

import com.android.volley.Request;
import com.selneto.chehangjinfu.MyApplication.Myapplication;

/**
 * 应用的 Volley 请求队列（Myapplication.mRequestQueue，在 Myapplication.onCreate 中建立）
 */
public class VolleySingleton {
    private static final VolleySingleton instance = new VolleySingleton();

    /**
     * The context is ignored, and every call returns the same instance.
     */
    public static VolleySingleton getVolleySingleton(Context context) {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // This throws a NullPointerException if it is called before Myapplication has created the
        // queue.
        Myapplication.mRequestQueue.add(req);
    }
}
