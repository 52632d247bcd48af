/*
 * Shows the records returned by the rede_record request as a paged list, each with money, name,
 * use time and status. The first time the tab becomes visible with a network flag set, getData
 * requests page 1. Its callback parses the record array into list_data and posts message 1 or 2 to
 * mhandler, which attaches the adapter on page 1 or refreshes it on later pages. Scrolling to the
 * end raises page and calls getData again, and both the network-error and exception paths step
 * page back so the same page is requested next time.
 */
package com.selneto.chehangjinfu.Fragment.Member;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selneto.chehangjinfu.Dialong.RoundProgressBar;
import com.selneto.chehangjinfu.Http.GetJSonString;
import com.selneto.chehangjinfu.MyActivity.FragmentActivity;
import com.selneto.chehangjinfu.MyActivity.MyFragment;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.View.RefreshListView;
import com.selneto.chehangjinfu.api.Adapter.CommonAdapter;
import com.selneto.chehangjinfu.api.Adapter.ViewHolder;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;
import com.selneto.chehangjinfu.api.Utils.Utils;
import com.selneto.chehangjinfu.api.data.ApiResponse;
import com.selneto.chehangjinfu.api.data.RedPacjetData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedpacketUserecordFragment extends MyFragment implements RefreshListView.OnRefreshListener {
    /**
     * Page to request next; starts at 1, and only a page 1 success creates the adapter.
     */
    private int page = 1;
    private RefreshListView list;
    /**
     * Backs the adapter; each page's rows are appended and nothing in this class clears them.
     */
    private List<RedPacjetData> list_data;
    private View view;
    private CommonAdapter<RedPacjetData> adapter;
    /**
     * Last response_code read; 1 sends the success message, anything else the error message.
     */
    private int response_code;

    @Override
    protected FragmentActivity getSuperActivity() {
        return null;
    }

    @Override
    protected void loadSucceedDispose(ApiResponse data) {

    }

    @Override
    protected void onVisible() {
        // is_init is set only after page 1 succeeds, so later visits skip loading, while every
        // visit before that retries.
        if (!is_init) {
            // Loads only if either AppMessage flag reports a connection; otherwise a toast is
            // shown and nothing is requested.
            if (!AppMessage.wifi_state && !AppMessage.network_state) {
                ToastUtil.toastnetworkerrors(getActivity());
            } else {
                RoundProgressBar.show(getActivity(), "加载中..");
                getData();
            }
        }
    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread
     * constructing the fragment and handleMessage runs on that thread, where it updates the views.
     */
    Handler mhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //成功后的处理
                    if (page == 1) {
                        RoundProgressBar.closeDialog();
                        list.setAdapter(getadapter());
                        is_init = true;
                    } else {
                        list.setisLoadingMore();
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    //异常的处理
                    // As after a network error, the next scroll to the end asks for the same page.
                    if (page > 1) {
                        page--;
                    }
                    list.setisLoadingMore();
                    RoundProgressBar.closeDialog();
                    ToastUtil.toastInfo(getActivity(), "出现异常");
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.redpacketuserecord, container, false);
        list = (RefreshListView) view.findViewById(R.id.redpack_list);
        list.setOnRefreshListener(this);
        list_data = new ArrayList<>();

        return view;
    }

    //获取列表
    public void getData() {
        // The page goes in the p parameter; page 2 gives ...&p=2.
        String url = AppMessage.urlpath + "class=rede_record&userkey=" + AppMessage.userkey + "&key=" + AppMessage.key + "&p=" + page;
        GetJSonString.getJsonString(url, new GetJSonString.interfaceaddData() {
            @Override
            public void networkError() {
                if (page > 1) {
                    page--;
                }
                // The error text from GetJSonString is matched against three string resources to
                // pick the timeout, no-network or generic error view; any other text only clears
                // isLoadingMore.
                if (GetJSonString.getnetworkerror().equals(getActivity().getString(R.string.generic_server_down))) {
                    list.TimeOuthideView();
                } else if (GetJSonString.getnetworkerror().equals(getActivity().getString(R.string.no_internet))) {
                    list.nonetworkhideView();
                } else if (GetJSonString.getnetworkerror().equals(getActivity().getString(R.string.generic_error))) {
                    list.nonetworkerrorView();
                } else {
                    list.isLoadingMore = false;
                }
            }

            @Override
            public void conductdata() {
                try {
                    JSONObject obj = new JSONObject(GetJSonString.getString());
                    // record is read as a string and reparsed as an array; a missing record,
                    // response_code or page_total key throws into the catch, which sends message
                    // 2.
                    String data = obj.getString("record");
                    response_code = obj.getInt("response_code");
                    JSONArray arr = new JSONArray(data);
                    int maxpages = obj.getInt("page_total");
                    // Called before any rows are added, e.g. with page_total 5 while loading page
                    // 1.
                    list.setMaxPage(maxpages, page);
                    // Rows are appended before response_code is checked, so they are already in
                    // list_data whichever message is sent.
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject item = (JSONObject) arr.get(i);
                        RedPacjetData r = new RedPacjetData();
                        // getString throws on a missing key, so one incomplete item sends message
                        // 2 after the earlier items of that page were already added.
                        r.setTicket_money(item.getString("type_money"));
                        r.setTicket_name(item.getString("reds_name"));
                        r.setValid_time(item.getString("use_time"));
                        r.setTicket_type(item.getString("status"));
                        list_data.add(r);
                    }
                    if (response_code == 1) {
                        Utils.message(1, mhandler);
                    } else {
                        Utils.message(2, mhandler);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.message(2, mhandler);
                }
            }
        }, context);
    }


    /**
     * Each call builds a new adapter over list_data and keeps it in adapter for later notify
     * calls.
     */
    public CommonAdapter<RedPacjetData> getadapter() {
        adapter = new CommonAdapter<RedPacjetData>(getActivity(), list_data, R.layout.redpacketuserecord_list_item) {
            @Override
            public void convert(ViewHolder v, RedPacjetData item) {
                v.setText(R.id.redpacketuse_money, item.getTicket_money());
                v.setText(R.id.redpackeuse_time, "使用时间：" + item.getValid_time());
                v.setText(R.id.redpacketuse_name, item.getTicket_name());
                v.setText(R.id.redpackeuse_isuse, item.getTicket_type());
            }
        };
        return adapter;
    }


    @Override
    public void onLoadingMore() {
        // Unlike onVisible, no network check is made and no progress dialog is shown before this
        // request.
        page++;
        getData();
    }
}
