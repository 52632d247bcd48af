/*
 * Lists the user's repayment records grouped by day or by month, with a dialog to switch grouping
 * and a button to load the next page. onCreateView inflates its own layout, assigns the inherited
 * view and listView, wires the controls and calls initSet. The grouping is the status request
 * parameter, empty for day and 1 for month; switching clears the rows, resets to page 1 and
 * reloads. After each successful load the list's height is set to the summed height of its rows so
 * all of them show at once.
 */
package com.selneto.chehangjinfu.Fragment.Member;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selneto.chehangjinfu.Activity.HeadbarActivity;
import com.selneto.chehangjinfu.Dialong.ReturnMoneyScreenDialog;
import com.selneto.chehangjinfu.MyActivity.BaseListFragment;
import com.selneto.chehangjinfu.MyActivity.FragmentActivity;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.View.RefreshListView;
import com.selneto.chehangjinfu.api.Adapter.ViewHolder;
import com.selneto.chehangjinfu.api.Utils.ActivityManage;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;
import com.selneto.chehangjinfu.api.Utils.Utils;
import com.selneto.chehangjinfu.api.data.ApiResponse;
import com.selneto.chehangjinfu.api.data.ReturnMoneyData;
import com.selneto.chehangjinfu.api.interfaces.OnReturnmoneyScreen;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class repayFragment extends BaseListFragment<ReturnMoneyData> {
    private ReturnMoneyScreenDialog re;
    private ImageView time_image;
    private TextView time_text;
    private TextView ago_hint;
    private LinearLayout screen_linear;
    @Override
    protected void FillAdapter(ViewHolder v, ReturnMoneyData item) {
        // The same repay_time fills two views: Utils.changeTimeYYMM for the group heading and
        // Utils.changeTimeText for the row time; the amount gets a full-width yen sign.
        v.setText(R.id.return_statistics_time, Utils.changeTimeYYMM(item.getRepay_time()));
        v.setText(R.id.return_money_time, Utils.changeTimeText(item.getRepay_time()));
        v.setText(R.id.return_money_num,"￥"+item.getTotalMoney());
    }
    @Override
    protected FragmentActivity getSuperActivity() {
        return (FragmentActivity) ActivityManage.activity_map.get(new HeadbarActivity().getClass().getName());
    }
    @Override
    public void setParameter(Map<String, String> parameter) {
        Map<String,String> map=new HashMap<>();
        map.put("class","Reimbursement");
        map.put("key", AppMessage.key);
        map.put("userkey", AppMessage.userkey);
        // An empty status matches the day option of the dialog, so the first load is grouped by
        // day.
        map.put("status","");
        map.put("page", current_page+"");
        super.setParameter(map);
    }
    @Override
    protected void setItem(@LayoutRes int Itemid) {
        super.setItem(R.layout.fragment_return_item);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_return_money, container, false);
        listView= (RefreshListView) view.findViewById(R.id.return_money_list);
        ago_hint= (TextView) view.findViewById(R.id.ago_time_hint);
        screen_linear= (LinearLayout) view.findViewById(R.id.screen_linear);
        time_image= (ImageView) view.findViewById(R.id.time_image);
        time_text= (TextView) view.findViewById(R.id.time_text);
        Button but_more= (Button) findViewById(R.id.but_more);
        re=new ReturnMoneyScreenDialog(getActivity(), new OnReturnmoneyScreen() {
            @Override
            public void OnDayItemClick() {
                // Only status and page in the inherited Parameter map are changed here;
                // setParameter is not called again.
                time_image.setImageResource(R.mipmap.repay_time_1);
                time_text.setText(container.getResources().getString(R.string.day_stat));
                Parameter.put("status","");
                // Old rows are cleared before reloading so results from the other grouping are not
                // mixed in; the list is told at once, even if the reload fails.
                list_data.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                current_page=1;
                Parameter.put("page",current_page+"");
                lazyLoad();
            }
            @Override
            public void OnMonthItemClick() {
                time_image.setImageResource(R.mipmap.repay_time_2);
                time_text.setText(container.getResources().getString(R.string.month_stat));
                // Same steps as the day option, with status 1 and the month icon and label.
                Parameter.put("status","1");
                list_data.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                current_page=1;
                Parameter.put("page",current_page+"");
                lazyLoad();
            }
        });
        // The pattern adds a literal 日 after the day, and the hint shows today's date as of view
        // creation, followed by the load note.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd日");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        ago_hint.setText(str+"后的回款数据加载");
        screen_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens anchored to the line_view view of this layout.
                if (re!=null)
                    re.showPopupWindow(view.findViewById(R.id.line_view));
            }
        });
        but_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the total page count reported by the list is checked: above 1 pullupLoad
                // runs, otherwise a no-more toast is shown.
                if (listView.getMaxpage()>1){
                    pullupLoad();
                }else {
                    ToastUtil.toastInfo(context,"没有更多了");
                }
            }
        });
        // initSet is called last, after listView, the dialog and the listeners are set.
        initSet();
        return  view;
    }

    @Override
    protected void loadSucceedDispose(ApiResponse data) {
        super.loadSucceedDispose(data);
        // Resizing follows super so the measurement counts the rows the adapter holds after this
        // load.
        setListViewHeightBasedOnChildren(listView);
    }

    @Override
    public void setType(Type type) {
        super.setType(new TypeToken<List<ReturnMoneyData>>() {
        }.getType());
    }
    /**
     * Sets the list's height to fit every row, measuring each row view fresh from the adapter;
     * without an adapter nothing changes.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;

        int len=listAdapter.getCount();

        for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Passing null as convertView makes the adapter build a new row; measure(0, 0) is
            // MeasureSpec.UNSPECIFIED, so the row takes its natural size.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            // Each row adds 120 pixels beyond its measured height.
            totalHeight += listItem.getMeasuredHeight()+120; // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // For 3 rows measured at 100 with divider 2: 3 × (100 + 120) = 660, plus 2 × 2 = 664; with
        // zero rows the result is minus the divider height.
        params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
}
