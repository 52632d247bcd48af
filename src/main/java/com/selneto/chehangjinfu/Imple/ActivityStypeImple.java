/*
 * Supplies the head-bar settings required by OnHeadBarImplelistener. The fragment list, tab titles
 * and header title are fixed at construction. The three style values are always 1, and the button
 * click listener is set afterwards. Each getter returns exactly the object it was given, not a
 * copy.
 */
package com.selneto.chehangjinfu.Imple;

import android.support.v4.app.Fragment;

import com.selneto.chehangjinfu.api.interfaces.OnHeadBarImplelistener;
import com.selneto.chehangjinfu.api.interfaces.headbutOnclicklistener;

import java.util.ArrayList;

public class ActivityStypeImple implements OnHeadBarImplelistener {
    private ArrayList<Fragment> arrayList;

    private String Head_title;

    private String[] tab;

    /**
     * None of the three style values has a setter, so every getter returns 1.
     */
    private int HeadbackgroundStyle = 1;
    private int HeadTypeStyle = 1;
    private int HeadRightStyle = 1;

    private headbutOnclicklistener onclicklistener;

    /**
     * Keeps the caller's list and array references as they are.
     */
    public ActivityStypeImple(ArrayList<Fragment> arrayList, String[] tab, String Head_title) {
        this.arrayList = arrayList;
        this.tab = tab;
        this.Head_title = Head_title;
    }

    /**
     * getHeadbutOnclicklistener returns null until this has been called.
     */
    public void setOnclicklistener(headbutOnclicklistener onclicklistener) {
        this.onclicklistener = onclicklistener;
    }

    @Override
    public ArrayList<Fragment> getFragmentArray() {
        return arrayList;
    }

    @Override
    public String[] getTab() {
        return tab;
    }

    @Override
    public String getHeadtitle() {
        return Head_title;
    }

    @Override
    public int getHeadbackgroundStyle() {
        return HeadbackgroundStyle;
    }

    @Override
    public int getHeadTypeStyle() {
        return HeadTypeStyle;
    }

    @Override
    public int getHeadRightStyle() {
        return HeadRightStyle;
    }

    @Override
    public headbutOnclicklistener getHeadbutOnclicklistener() {
        return onclicklistener;
    }
}
