/*
 * Shows a paged log of score changes in a pull-to-load list, fetching each page itself through
 * GetJSonString rather than through the base fragment's response hook. The first time the fragment
 * becomes visible with a network, onVisible resets the static integralLog and calls getData. Its
 * callback parses the JSON into LogData rows, tells the list the page count, then passes a code to
 * mhandler, which builds the adapter for page one, refreshes it for later pages, or rolls the page
 * back. onLoadingMore raises page before each further fetch, and the failure paths lower it again.
 */
package com.selneto.chehangjinfu.Fragment.Member;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selneto.chehangjinfu.Activity.HeadbarActivity;
import com.selneto.chehangjinfu.Dialong.RoundProgressBar;
import com.selneto.chehangjinfu.Http.GetJSonString;
import com.selneto.chehangjinfu.MyActivity.FragmentActivity;
import com.selneto.chehangjinfu.MyActivity.MyFragment;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.View.RefreshListView;
import com.selneto.chehangjinfu.api.Adapter.CommonAdapter;
import com.selneto.chehangjinfu.api.Adapter.ViewHolder;
import com.selneto.chehangjinfu.api.Utils.ActivityManage;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;
import com.selneto.chehangjinfu.api.Utils.Utils;
import com.selneto.chehangjinfu.api.data.ApiResponse;
import com.selneto.chehangjinfu.api.data.LogData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntegralFragment extends MyFragment implements RefreshListView.OnRefreshListener {

    /**
     * Read from the page.page_total field of each response and passed to lv.setMaxPage together
     * with page.
     */
    private int total_number;      // 总页数
    private RefreshListView lv;
    /**
     * Overwritten by every parsed response and 0 before the first one; if parsing fails before
     * response_code is read, it keeps its previous value, and that value decides which message is
     * sent.
     */
    private int resp_code;      //状态码 1有效
    /**
     * Page that getData requests next; starts at 1, is raised by onLoadingMore and is lowered
     * again when a later page fails.
     */
    private int page = 1;
    private CommonAdapter<LogData> adapter;
    /**
     * Static, so it outlives the fragment instance; onVisible replaces it with an empty list
     * before the first fetch, each parsed page is appended to it, and it is the list the adapter
     * shows.
     */
    public static List<LogData> integralLog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fun_log, container, false);
        lv = (RefreshListView) v.findViewById(R.id.fund_loglist);
        lv.setOnRefreshListener(this);
        return v;
    }

    @Override
    protected FragmentActivity getSuperActivity() {
        // Looks up the host registered in ActivityManage.activity_map under the HeadbarActivity
        // class name; the instance created here only supplies that name.
        return (FragmentActivity)
                ActivityManage.activity_map.get(new HeadbarActivity().getClass().getName());
    }

    @Override
    protected void onVisible() {
        // is_init turns true only after the first page is shown (message 1), so later visibility
        // changes do not reload; until then, each visit with a network tries again.
        if (!is_init){
            if (AppMessage.network_state||AppMessage.wifi_state){
                RoundProgressBar.show(getActivity(), "加载中");
                integralLog = new ArrayList<>();
                getData();
            } else {
                ToastUtil.toastnetworkerrors(getActivity());
            }
        }
    }
    /**
     * 1 means the first page was parsed, so the adapter is built. 2 means response_code was not 1,
     * so the page increment of a later page is undone. 3 means a later page was appended, so the
     * adapter only refreshes.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The adapter is built only here, after page one has arrived, so message 3
                    // relies on it already existing.
                    initAdapter();
                    lv.setAdapter(adapter);
                    RoundProgressBar.closeDialog();
                    IntegralFragment.this.is_init=true;
                    break;
                case 2:
                    RoundProgressBar.closeDialog();
                    lv.setisLoadingMore();
                    // Page 1 is never lowered, so after a failed first load the next request asks
                    // for page 1 again.
                    if (page > 1) {
                        page--;
                    }
                    ToastUtil.toastInfo(getActivity(),"出现异常");
                    break;
                case 3:
                    lv.setisLoadingMore();
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    public void getData() {
        // The request always sends status=3 and the current page; for example, the second
        // scroll-load sends page=2.
        String urlpath = AppMessage.urlpath + "class=uc_account_log&key=" + AppMessage.key + "&userkey=" + AppMessage.userkey + "&page=" + page + "&status=3";
        GetJSonString.getJsonString(urlpath, new GetJSonString.interfaceaddData() {

            @Override
            public void conductdata() {
                try {
                    // Inside this try, page means the local JSONObject built from the page field;
                    // after the try, page is the fragment's int again.
                    JSONObject obj = new JSONObject(GetJSonString.getString());
                    resp_code = obj.getInt("response_code");
                    String items = obj.getString("item");
                    String pagetotal = obj.getString("page");
                    JSONObject page = new JSONObject(pagetotal);
                    total_number = page.getInt("page_total");
                    JSONArray arr = new JSONArray(items);
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject temp = (JSONObject) arr.get(i);
                        LogData my = new LogData();
                        my.setTime(temp.getLong("create_time"));
                        my.setOperationtype(temp.getString("title"));
                        my.setOperatemoney(temp.getString("score"));
                        my.setSurplus(temp.getString("account_score"));
                        integralLog.add(my);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even when parsing failed, using whatever total_number and page hold at that
                // moment.
                lv.setMaxPage(total_number, page);
                if (resp_code == 1) {
                    // A successful page above 1 only needs a refresh (3); page 1 needs the adapter
                    // created (1).
                    if (page > 1) {
                        Utils.message(3, mhandler);
                    } else {
                        Utils.message(1, mhandler);
                    }
                } else {
                    Utils.message(2, mhandler);
                }
            }

            @Override
            public void networkError() {
                // Undoes the increment from onLoadingMore, so the same page is requested next
                // time.
                if (page > 1) {
                    page--;
                }
                // The error text is matched against three string resources to pick which footer
                // state lv shows; any other text only resets lv.isLoadingMore.
                if (GetJSonString.getnetworkerror().equals(getActivity().getString(R.string.generic_server_down))) {
                    lv.TimeOuthideView();
                } else if (GetJSonString.getnetworkerror().equals(getActivity().getString(R.string.no_internet))) {
                    lv.nonetworkhideView();
                } else if (GetJSonString.getnetworkerror().equals(getActivity().getString(R.string.generic_error))) {
                    lv.nonetworkerrorView();
                } else {
                    lv.isLoadingMore = false;
                }
            }
        }, context);
    }

    public void initAdapter() {
        adapter = new CommonAdapter<LogData>(getActivity(), integralLog, R.layout.item_log) {
            @Override
            public void convert(ViewHolder helper, LogData item) {
                String time = item.getTime() + "";
                System.out.println(time);
                // The formatted time is split by position: characters 0 to 9 go to the date view
                // and 10 to 18 to the time view, so substring throws if Utils.changeTimes returns
                // fewer than 19 characters.
                helper.setText(R.id.log_tiemyear, Utils.changeTimes(item.getTime()).substring(0, 10));
                helper.setText(R.id.log_tiemhour, Utils.changeTimes(item.getTime()).substring(10, 19));
                helper.setText(R.id.log_operation, item.getOperationtype());
                helper.setText(R.id.log_money, item.getOperatemoney());
                helper.setText(R.id.log_surplus, item.getSurplus());
            }
        };
    }

    @Override
    protected void loadSucceedDispose(ApiResponse data) {

    }

    @Override
    public void onLoadingMore() {
        // Raised before fetching; message 2 and networkError lower it again on failure.
        page++;
        getData();
    }
}
