/*
 * Lists notices in a BaseListFragment by overriding its hooks. Each hook fixes its own value and
 * ignores the argument the base passes in: the row layout, the JSON keys, the request parameters
 * with class=notice, and the Gson element type. Each row shows a title and a formatted update
 * time. Tapping a row opens the article in WebViewActivity.
 */
package com.selneto.chehangjinfu.Fragment.Home;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.AdapterView;

import com.selneto.chehangjinfu.Activity.HeadbarActivity;
import com.selneto.chehangjinfu.Activity.WebViewActivity;
import com.selneto.chehangjinfu.MyActivity.BaseListFragment;
import com.selneto.chehangjinfu.MyActivity.FragmentActivity;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.api.Adapter.ViewHolder;
import com.selneto.chehangjinfu.api.Utils.ActivityManage;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.Utils;
import com.selneto.chehangjinfu.api.data.NoticeData;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeFragment extends BaseListFragment<NoticeData> {
    @Override
    protected void FillAdapter(ViewHolder v, NoticeData item) {
        v.setText(R.id.platform_message, item.getTitle());
        v.setText(R.id.platform_time, Utils.changeTime(item.getUpdate_time()));


    }

    @Override
    protected void setItem(@LayoutRes int Itemid) {
        // The Itemid argument is ignored, so every row uses item_message, the same layout
        // PlatformFragment uses.
        super.setItem(R.layout.item_message);
    }
//获得二级标题
    @Override
    protected FragmentActivity getSuperActivity() {
        // Finds the activity registered under HeadbarActivity's class name in
        // ActivityManage.activity_map and casts it. If nothing is registered under that key, this
        // returns null.
        return (FragmentActivity) ActivityManage.activity_map.get(new HeadbarActivity().getClass().getName());
    }
    @Override
    protected void initSet() {
        CancelHeader();
        //listview点击事件
        listView.setOnItemClickListener(new OnItemClick());
        super.initSet();
    }

    @Override
    protected void onVisible() {
        // These two response keys are handed to setField before super.onVisible() runs, so the
        // base class sees them on the same visibility pass.
        field = new String[]{"art_page_total", "art_list"};
        setField(field);
        super.onVisible();
    }

    @Override
    public void setParameter(Map<String, String> parameter) {
        // A fresh map is built on each call from current_page at that moment; for example,
        // current_page 3 sends page=3.
        Map<String, String> parame = new HashMap<>();
        parame.put("class", "notice");
        parame.put("key", AppMessage.key);
        parame.put("page", current_page+"");
        parame.put("userkey", AppMessage.userkey);
        super.setParameter(parame);
    }

    @Override
    public void setType(Type type) {
        super.setType(new TypeToken<List<NoticeData>>() {
        }.getType());
    }

    //listview点击事件
    private class OnItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // list_data is indexed directly by position. For an article id of 15, the URL is
            // webhead followed by &ctl=show_article&app=1&id=15, passed under the extra key
            // Weburl.
            NoticeData n = list_data.get(position);
            String web_url = AppMessage.webhead + "&ctl=show_article&app=1&id=" + n.getArt_id();
            Intent it = new Intent(getActivity(), WebViewActivity.class);
            it.putExtra("Weburl", web_url);
            it.putExtra("title", "公告详情");
            startActivity(it);
        }
    }
}
