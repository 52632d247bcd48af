package com.selneto.chehangjinfu.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

import com.selneto.chehangjinfu.R;

public class MyView extends ImageView{
	public MyView(Context context, AttributeSet attrs) {
		super(context,attrs,0);
		InitView();
	}
	public MyView(Context context) {
		super(context, null);
		InitView();
	}
	public MyView(Context context, AttributeSet attrs, int defStyleAttr) 
	{
		super(context, attrs, defStyleAttr);
		InitView();
	}
	public void InitView(){
		WindowManager wm =(WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metric = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metric);
		int tabWidth = (int)(metric.widthPixels*0.92);
		Bitmap mbp = Bitmap.createBitmap(tabWidth, 3, Bitmap.Config.ARGB_8888);
		Canvas canvasTemp = new Canvas(mbp);
		canvasTemp.drawColor(getResources().getColor(R.color.beijinghui));
		setImageBitmap(mbp);
		setContentDescription(null);
		// MATRIX scaling draws the bitmap at its own size from the top-left corner instead of
		// stretching it to fit the view.
		setScaleType(ScaleType.MATRIX);
		setBackgroundColor(getResources().getColor(R.color.white));
	}
}
