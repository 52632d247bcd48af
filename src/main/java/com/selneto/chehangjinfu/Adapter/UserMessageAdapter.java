/*
 * Shows 12 titled rows, each with an EditText holding the value from list. A TextWatcher on each
 * inflated row writes typed text into edits at the row's tag, so values survive when rows are
 * recycled. getItem prefers an edit over the original value. setIs_input switches editing on or
 * off and empties edits.
 */
package com.selneto.chehangjinfu.Adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.selneto.chehangjinfu.R;

import java.util.Arrays;
import java.util.List;

/**
 * 个人信息的 12 行；编辑时后四行（毕业院校、婚姻状况、户籍地址、现居住地址）可以修改
 */
public class UserMessageAdapter extends BaseAdapter {
    private static final String[] TITLES = {"用户名", "真实姓名", "邮箱", "身份证号", "手机号", "性别", "出生日期",
            "学历", "毕业院校", "婚姻状况", "户籍地址", "现居住地址"};
    /**
     * Rows 8 to 11 are the editable ones.
     */
    private static final int FIRST_EDITABLE = 8;
    private final Context context;
    private final List<String> list;
    private boolean is_input = false;
    // 编辑中输入的值（行滚出屏幕、被别的行复用后不丢），取消或重新编辑时清空
    private final String[] edits = new String[TITLES.length];

    public UserMessageAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setIs_input(boolean is_input) {
        this.is_input = is_input;
        Arrays.fill(edits, null);
    }

    @Override
    public int getCount() {
        // Empty while list is empty, otherwise always all 12 rows, whatever the length of list.
        return list.isEmpty() ? 0 : TITLES.length;
    }

    @Override
    public Object getItem(int position) {
        // Without an edit this reads list, so the position must be below list.size().
        return edits[position] != null ? edits[position] : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user_message, parent, false);
            final EditText typed = (EditText) convertView.findViewById(R.id.user_message);
            // Added once per inflated view; the tag is read when the text changes, so the watcher
            // writes to whichever row the recycled view shows now.
            typed.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
                public void afterTextChanged(Editable s) {
                    edits[(Integer) typed.getTag()] = s.toString();
                }
            });
        }
        ((TextView) convertView.findViewById(R.id.user_message_title)).setText(TITLES[position]);
        EditText edit = (EditText) convertView.findViewById(R.id.user_message);
        // The tag must be set before setText, because setText fires afterTextChanged, which copies
        // the shown value into edits for this row; set after, it would write into the slot of the
        // view's previous row.
        edit.setTag(position);
        // Rows beyond the end of list show empty text.
        edit.setText(position < list.size() ? (String) getItem(position) : "");
        // Editable only in edit mode, and only for rows from FIRST_EDITABLE on.
        edit.setEnabled(is_input && position >= FIRST_EDITABLE);
        return convertView;
    }
}
