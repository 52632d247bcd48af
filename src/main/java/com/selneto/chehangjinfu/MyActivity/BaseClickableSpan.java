/*
 * Draws clickable text blue and without the usual link underline, at a size of 12sp converted to
 * pixels for the given context's screen density; what a click does is left to subclasses.
 */
package com.selneto.chehangjinfu.MyActivity;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

import com.selneto.chehangjinfu.Util.DisplayUtil;

public abstract class BaseClickableSpan extends ClickableSpan {
    private Context context;
    public BaseClickableSpan(Context context){
        this.context=context;
    }
    @Override
    public void updateDrawState(TextPaint ds) {

        ds.setColor(Color.BLUE);//不使用超链接默认的颜色，使用自己定义的颜色
        int textsp= DisplayUtil.sp2px(context,12);
        ds.setTextSize(textsp);
        ds.setUnderlineText(false);//不显示下划线
    }

}
