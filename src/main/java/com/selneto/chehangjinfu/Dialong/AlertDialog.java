/*
 * Builds a simple dialog in code: a vertical layout holding a title, hidden until setTitle, a
 * message and a row of buttons. builder() creates all the views, so it must be called before any
 * setter or show. Setters return this for chaining, and every button dismisses the dialog before
 * calling its listener.
 */
package com.selneto.chehangjinfu.Dialong;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框：标题、内容，以及会关闭对话框的左右按钮
 */
public class AlertDialog {
    private final Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_msg;
    private LinearLayout buttons;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        // 16dp in pixels, used for the outer padding and the space above and below the message.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        txt_title = new TextView(context);
        txt_title.setTextSize(18);
        // Hidden by default, so a dialog without a title leaves no empty space.
        txt_title.setVisibility(View.GONE);
        txt_msg = new TextView(context);
        txt_msg.setPadding(0, padding, 0, padding);
        buttons = new LinearLayout(context);
        layout.addView(txt_title);
        layout.addView(txt_msg);
        layout.addView(buttons);
        dialog = new Dialog(context);
        // Requested before setContentView, as Android requires for window features.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        return this;
    }

    public AlertDialog setTitle(String title) {
        txt_title.setText(title);
        txt_title.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        txt_msg.setText(msg);
        return this;
    }

    /** 左侧按钮 */
    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        // Index 0 puts this button first, on the left, whichever order the setters are called in.
        addButton(text, listener, 0);
        return this;
    }

    /** 右侧按钮 */
    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        // Appended at the end, so it lands on the right.
        addButton(text, listener, buttons.getChildCount());
        return this;
    }

    private void addButton(String text, final View.OnClickListener listener, int index) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the dialog closes even when listener is null.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        // Width 0 with weight 1 makes the buttons share the row equally; two buttons get half
        // each.
        buttons.addView(button, index, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    public void show() {
        // Requires builder() to have run, since that creates dialog.
        dialog.show();
    }
}
