/*
 * Shows a full-width white popup under an anchor view with two rows, one for a per-day summary and
 * one for a per-month summary. Tapping a row closes the popup and then calls the matching method
 * of the OnReturnmoneyScreen callback. The popup is built once in the constructor, and
 * showPopupWindow can show it again as often as needed.
 */
package com.selneto.chehangjinfu.Dialong;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selneto.chehangjinfu.api.interfaces.OnReturnmoneyScreen;

/**
 * 回款/还款计划的筛选：按日或按月
 */
public class ReturnMoneyScreenDialog {
    private final PopupWindow popupWindow;

    /**
     * Both rows capture onScreen, so it must not be null, or the first tap throws after the popup
     * has already closed.
     */
    public ReturnMoneyScreenDialog(Context context, final OnReturnmoneyScreen onScreen) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // The last argument makes the popup focusable, so it takes key and touch input while it is
        // open.
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A focusable popup needs a background drawable in order to close on an outside touch or
        // the back key on older platforms.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        addItem(context, layout, "按日统计", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the callback runs, so any UI the callback opens is not
                // covered by it.
                popupWindow.dismiss();
                onScreen.OnDayItemClick();
            }
        });
        addItem(context, layout, "按月统计", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                onScreen.OnMonthItemClick();
            }
        });
    }

    private void addItem(Context context, LinearLayout layout, String text, View.OnClickListener listener) {
        TextView item = new TextView(context);
        // Twelve dp is turned into pixels, for example 36px at density 3, and the value is
        // truncated.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        item.setText(text);
        item.setOnClickListener(listener);
        layout.addView(item);
    }

    public void showPopupWindow(View anchor) {
        // The popup drops below the anchor's bottom-left corner and stretches to the full width
        // set in the constructor.
        popupWindow.showAsDropDown(anchor);
    }
}
