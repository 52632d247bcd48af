/*
 * Lists platform messages through the same BaseListFragment hooks as NoticeFragment. The row
 * layout, response keys, class=msg parameter and PlatformData element type are each fixed here
 * regardless of the arguments. Rows show the message content and its formatted creation time, and
 * no item listener is installed.
 */
package com.selneto.chehangjinfu.Fragment.Home;

import android.support.annotation.LayoutRes;

import com.selneto.chehangjinfu.Activity.HeadbarActivity;
import com.selneto.chehangjinfu.MyActivity.BaseListFragment;
import com.selneto.chehangjinfu.MyActivity.FragmentActivity;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.api.Adapter.ViewHolder;
import com.selneto.chehangjinfu.api.Utils.ActivityManage;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.Utils;
import com.selneto.chehangjinfu.api.data.PlatformData;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlatformFragment extends BaseListFragment<PlatformData> {


    @Override
    protected void FillAdapter(ViewHolder v, PlatformData item) {
        // Content and create_time fill the same row ids that NoticeFragment fills with title and
        // update_time.
        v.setText(R.id.platform_message, item.getContent());
        v.setText(R.id.platform_time, Utils.changeTime(item.getCreate_time()));
    }

    @Override
    protected void setItem(@LayoutRes int Itemid) {
        super.setItem(R.layout.item_message);
    }

    @Override
    protected FragmentActivity getSuperActivity() {
        // This uses the same activity_map lookup as NoticeFragment; it returns null when no
        // HeadbarActivity is registered.
        return (FragmentActivity) ActivityManage.activity_map.get(new HeadbarActivity().getClass().getName());
    }

    @Override
    protected void initSet() {
        CancelHeader();
//        设置为不可点击状态
        listView.setClickable(false);
        super.initSet();
    }

    @Override
    protected void onVisible() {
        // notice_page_total and notice replace NoticeFragment's art_ keys and are set before
        // super.onVisible() runs.
        field = new String[]{"notice_page_total", "notice"};
        setField(field);
        super.onVisible();
    }

    @Override
    public void setParameter(Map<String, String> parameter) {
        Map<String, String> parame = new HashMap<>();
        // Only the class value differs from NoticeFragment's request; key, userkey and the
        // current_page-based page are built the same way.
        parame.put("class", "msg");
        parame.put("key", AppMessage.key);
        parame.put("page", current_page+"");
        parame.put("userkey", AppMessage.userkey);
        super.setParameter(parame);
    }

    @Override
    public void setType(Type type) {
        // The argument is ignored; the TypeToken makes the base class receive the element type
        // List<PlatformData>.
        super.setType(new TypeToken<List<PlatformData>>() {
        }.getType());
    }


}
