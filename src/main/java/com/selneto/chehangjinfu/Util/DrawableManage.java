/*
 * Static lookups of strings, colors and drawables through the application-wide context from
 * Myapplication, so callers do not need a Context of their own.
 */
package com.selneto.chehangjinfu.Util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.selneto.chehangjinfu.MyApplication.Myapplication;

public class DrawableManage {

    public static String getString(int textid){

       return  Myapplication.getContext().getResources().getString(textid);
    }

    /**
     * Unlike the other lookups, this one checks the application context first and returns 0 when
     * it is null.
     */
    public static int getColor(int textid){

        Context Instance = Myapplication.getContext();
        if(Instance != null) {
            return  Instance.getResources().getColor(textid);
        }
        return 0;
    }
    public static Drawable getDrawable(int textid){

        return Myapplication.getContext().getResources().getDrawable(textid);
    }

    public static int getResources(int imageid){
        return 0;
    }
}
