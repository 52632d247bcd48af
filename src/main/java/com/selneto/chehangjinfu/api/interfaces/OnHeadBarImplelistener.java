/*
 * Supplies the setup for a header bar. It gives int style values for the background, logo and
 * right button, the tab names, the title, the list of fragments, and the handler for its button
 * clicks.
 */
package com.selneto.chehangjinfu.api.interfaces;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

public interface OnHeadBarImplelistener {


    /**
     * 设置切换背景(int)
     */
    int getHeadbackgroundStyle();

    /**
     * logo设置
     */
    int getHeadTypeStyle();

    /**
     * 右侧按钮(int)
     */
    int getHeadRightStyle();

    /**
     * 设置切换名称
     */
    String[] getTab();

    /**
     * 设置标题
     */
    String getHeadtitle();

    /**
     * 获取所需要的的Fragment(ArrayList<Fragment>)
     */
    ArrayList<Fragment> getFragmentArray();

    /**
     * 点击事件的回调函数
     */
    headbutOnclicklistener getHeadbutOnclicklistener();

}
