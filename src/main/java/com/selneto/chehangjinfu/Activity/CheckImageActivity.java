/*
 * Shows one image, whose address arrives in the "img_url" intent extra, in a zoomable
 * TouchImageView under a header bound to this activity.
 */
package com.selneto.chehangjinfu.Activity;

import android.content.Intent;
import android.util.Log;

import com.android.volley.toolbox.ImageLoader;
import com.selneto.chehangjinfu.MyActivity.Activitys;
import com.selneto.chehangjinfu.MyApplication.Myapplication;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.View.HeaderLayout;
import com.selneto.chehangjinfu.View.TouchImageView;
import com.selneto.chehangjinfu.api.Utils.VolleygetBitmap;
import com.selneto.chehangjinfu.api.http.BitmapCache;

public class CheckImageActivity extends Activitys {
    private TouchImageView imageView;
    private ImageLoader imageLoader;
    private Intent it;
    private HeaderLayout mheader;

    @Override
    protected void initView() {
        setContentView(R.layout.checkimages);
        imageView = (TouchImageView) findViewById(R.id.check_image);
        mheader = (HeaderLayout) findViewById(R.id.check_header);
        mheader.setActivity(this);
        imageLoader = new ImageLoader(Myapplication.mRequestQueue,new BitmapCache());
        it = getIntent();
        String img_url=it.getStringExtra("img_url");
        Log.i("img_url", img_url);
        // VolleygetBitmap is given the view, the address from the intent, this activity and the
        // app_stub mipmap resource.
        VolleygetBitmap.getImage(imageView, img_url, this, R.mipmap.app_stub);
    }

}
