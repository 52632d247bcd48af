/*
 * Shows one remote image in the discover layout: the layout is inflated, its NetworkImageView gets
 * placeholder and error drawables, and Volley loads a fixed path under AppMessage.url_head through
 * the application's shared request queue with a BitmapCache.
 */
package com.selneto.chehangjinfu.Fragment.Find;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.selneto.chehangjinfu.MyApplication.Myapplication;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.http.BitmapCache;

public class Findragment extends Fragment {

    private NetworkImageView findr_ming;
    private ImageLoader imageLoader;
    private int width;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover, container, false);
        findr_ming = (NetworkImageView) view.findViewById(R.id.findr_ming);
//        初始化图片加载
        String url = AppMessage.url_head + "/app/Tpl/new/images/anquan/1.png";
        // A new ImageLoader is built on every onCreateView, but it shares
        // Myapplication.mRequestQueue, so the image request goes through the app-wide Volley
        // queue.
        imageLoader = new ImageLoader(Myapplication.mRequestQueue, new BitmapCache());
        if (url != null & !url.equals("")) {
            // The default and error drawables are set before setImageUrl, so the stub shows while
            // the image loads and the error drawable shows if it fails.
            findr_ming.setDefaultImageResId(R.mipmap.icon_stub);
            findr_ming.setErrorImageResId(R.mipmap.icon_error);
            findr_ming.setImageUrl(url, imageLoader);
        }
        return view;
    }
}
