/*
 * Each call creates an ImageLoader on Myapplication.mRequestQueue with its own BitmapCache, then
 * requests url. Volley's listener sets the result on imageView.
 */
package com.selneto.chehangjinfu.api.Utils;

import android.content.Context;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.selneto.chehangjinfu.MyApplication.Myapplication;
import com.selneto.chehangjinfu.api.http.BitmapCache;

/**
 * 用应用的 Volley 队列把网络图片加载到 ImageView，加载中与失败时显示 defaultRes
 */
public class VolleygetBitmap {
    public static void getImage(ImageView imageView, String url, Context context, int defaultRes) {
        ImageLoader loader = new ImageLoader(Myapplication.mRequestQueue, new BitmapCache());
        loader.get(url, ImageLoader.getImageListener(imageView, defaultRes, defaultRes));
    }
}
