// Stand-in for the customer-service chat SDK (not served by any registry): only the members the
// helpers in src/main/java/com/sobot call. Rows show the answers' text; a long
// press goes to MessageLongClickListener, whose popup shows the text it was given.
package com.sobot.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sobot.chat.api.model.ZhiChiMessageBase;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends BaseAdapter {
    final List<ZhiChiMessageBase> messageList = new ArrayList<ZhiChiMessageBase>();
    private final Context context;
    public PopupWindow popup;

    public ChatAdapter(Context context) {
        this.context = context;
    }

    public void add(ZhiChiMessageBase message) {
        messageList.add(message);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messageList.size();
    }

    @Override
    public Object getItem(int position) {
        return messageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView == null ? new TextView(context) : (TextView) convertView;
        row.setText(messageList.get(position).getAnswer().getMsg());
        row.setOnLongClickListener(new MessageLongClickListener(this, position));
        return row;
    }

    static void showPopup(ChatAdapter adapter, View view, String msg, int xoff, int yoff) {
        TextView text = new TextView(adapter.context);
        text.setText(msg);
        adapter.popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adapter.popup.showAsDropDown(view, xoff, yoff);
    }
}
