/*
 * Lists points-mall goods in a paged list with a two-column drop-down filter, driven by
 * BaseListFragment. setParameter supplies the request map, setItem the row layout and FillAdapter
 * binds each StoreData row. loadSucceedDispose appends each page and creates the adapter the first
 * time a page succeeds. Choosing a filter writes cates or integral into Parameter, clears the list
 * and reloads through pullupLoad. Tapping a row opens GoodsDetailsActivity with that item's id.
 */
package com.selneto.chehangjinfu.Activity.Store;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.selneto.chehangjinfu.MyActivity.BaseListFragment;
import com.selneto.chehangjinfu.MyActivity.FragmentActivity;
import com.selneto.chehangjinfu.MyApplication.Myapplication;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.View.DropDownMenu;
import com.selneto.chehangjinfu.View.RefreshListView;
import com.selneto.chehangjinfu.api.Adapter.ViewHolder;
import com.selneto.chehangjinfu.api.Utils.ActivityManage;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;
import com.selneto.chehangjinfu.api.data.ApiResponse;
import com.selneto.chehangjinfu.api.data.StoreData;
import com.selneto.chehangjinfu.api.http.BitmapCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreFragment extends BaseListFragment<StoreData> {
    //类别搜索条件   0  14  11  8  13  16  12  9  19
    public static int[] catesType = {0, 14, 11, 8, 13, 16, 12, 9, 19};
    // 1-500以下）   2-（500-1000） 3-（1000-3000）   4-（3000-5000）   5-（5000以上）
    public static int integralType[] = {0, 1, 2, 3, 4, 5};

    private Button but_Composite;
    /**
     * Both item arrays must keep the same length and order as their code arrays. For example, row
     * 8 of catesItems sends catesType[8], which is 19.
     */
    final String[] catesItems = {"不限", "话费充值卡", "家用家用类", "食品类", "体育用品类", "文玩类", "数码产品类", "日常用品类", "红包"};
    final String[] integralItems = {"不限", "500积分以下", "500-1000积分", "1000-3000积分", "3000-5000积分", "5000积分以上"};
    final String[] menuTitles = {"所有类别", "积分范围"};
    private DropDownMenu mMenu;
    private ImageView tab_image;
    private Matrix matrix;
    private ImageLoader imageLoader;

    @Override
    protected void FillAdapter(ViewHolder v, StoreData item) {
        v.setText(R.id.goods_name, item.getSub_name());
        v.setText(R.id.tv_score, item.getScore());
        // The image URL is AppMessage.url_head joined with the item's img path, loaded through the
        // shared imageLoader.
        v.setNetworkImage(R.id.iv_icon, AppMessage.url_head + item.getImg(), imageLoader);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_store, container, false);
        listView = (RefreshListView) findViewById(R.id.store_list);
        listView.setOnItemClickListener(new ItemOnclick());
        mMenu = (DropDownMenu) findViewById(R.id.menu);
        but_Composite = (Button) findViewById(R.id.stop_zonghe);
        initMenuData(); //菜单栏数据
        initSet();

        but_Composite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return view;
    }

    @Override
    public void setParameter(Map<String, String> parameter) {

        // The argument is ignored. The map passed up always uses the current page and resets both
        // filters to "0".
        Map<String, String> p = new HashMap<>();
        p.put("class", "integral_mall");
        p.put("key", AppMessage.key);
        p.put("page", current_page + "");
        p.put("cates", "0");
        p.put("integral", "0");
        super.setParameter(p);
    }

    @Override
    protected void setItem(@LayoutRes int Itemid) {
        // Ignores Itemid and always uses item_store, whose ids FillAdapter fills.
        super.setItem(R.layout.item_store);
    }

    @Override
    protected FragmentActivity getSuperActivity() {
        // Finds the host activity in ActivityManage.activity_map by StoreListActivity's fully
        // qualified class name, taken from a throwaway instance.
        return (FragmentActivity) ActivityManage.activity_map.get(new StoreListActivity().getClass().getName());
    }

    @Override
    protected void initSet() {
        // FillAdapter passes this loader for every row image, so it is created before the base
        // setup runs.
        imageLoader = new ImageLoader(Myapplication.mRequestQueue, new BitmapCache());
        CancelHeader();
        super.initSet();
    }

    @Override
    protected void loadSucceedDispose(ApiResponse data) {
        // Rows are appended to list_data, not replaced, so pages accumulate until the filter
        // handler clears them.
        ApiResponse<StoreData> response = jsonMsg.jsonStoreList(data.getMsg());

        if (response.getResponse_code() == 1) {
            List<StoreData> datas = response.getObjList();
            for (int i = 0; i < datas.size(); i++) {
                list_data.add(datas.get(i));
            }
            // Passes the total from the reply and the current page to the list, for its paging
            // state.
            listView.setMaxPage(response.getMaxCount(), current_page);
            // The adapter is created lazily on the first successful page; later pages only refresh
            // it.
            if (adapter != null) {
                adapter.notifyDataSetChanged();

            } else {
                getAdapter();
                listView.setAdapter(adapter);
            }
        } else {
            // A non-1 response_code leaves the list unchanged and shows an error toast.
            closeProgressBar();
            ToastUtil.toastAbnormal(context);
        }
    }

    private class ItemOnclick implements android.widget.AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //跳转商品页即可
            Intent it = new Intent(getActivity(), GoodsDetailsActivity.class);
            it.putExtra("GoodsId", list_data.get(position).getId());
            startActivity(it);
        }
    }


    /**
     * 初始化弹窗方法
     */
    public void initMenuData() {// 初始化数据
        // Two menus matches the two titles and the two item arrays added below, in the order that
        // counlist 0 and 1 expect.
        mMenu.setmMenuCount(2);//设置Menu数量
        mMenu.setmShowCount(6);// 设置菜单的数据的显示个数
        mMenu.setShowCheck(true);// 设置菜单的数据是否需要显示勾选图标
        mMenu.setmMenuTitleTextSize(16);// 设置菜单选项的文字大小
        mMenu.setmMenuTitleTextColor(Color.parseColor("#777777"));// 设置菜单选项的文字颜色
        mMenu.setmMenuListTextSize(16);// 设置菜单的数据的文字大小，颜色等
        mMenu.setmMenuListTextColor(Color.BLACK);
        mMenu.setmMenuBackColor(getResources().getColor(R.color.white));// 设置菜单的背景颜色
        mMenu.setmMenuPressedBackColor(Color.WHITE);
        mMenu.setmMenuPressedTitleTextColor(Color.BLACK);
        mMenu.setmCheckIcon(R.mipmap.ico_make);// 设置菜单的数据点击过后的显示图标
        mMenu.setmUpArrow(R.mipmap.arrow_up);// 设置菜单顶部的两个上下箭头图标
        mMenu.setmDownArrow(R.mipmap.arrow_down);
        mMenu.setDefaultMenuTitle(menuTitles);// 设置菜单顶部的两个标题
        mMenu.setShowDivider(false);// 设置是否显示数据分割线
        mMenu.setmMenuListBackColor(getResources().getColor(R.color.white)); // 设置下拉菜单的展开后的背景颜色
        mMenu.setmMenuListSelectorRes(R.color.white);// 设置菜单的数据的背景
        mMenu.setmArrowMarginTitle(20);// 设置上下小箭头距离标题的距离

        mMenu.setOnScreenGoods(new DropDownMenu.onScreenGoods() {
            @Override
            public void postScreenData(int index, int counlist) {
                // counlist is the menu column (0 category, 1 points range) and index the row in
                // it. A new filter lists from page 1.
                if (counlist == 0) Parameter.put("cates", catesType[index] + "");
                else Parameter.put("integral", integralType[index] + "");
                current_page = 0;
                list_data.clear();
                // Refreshes the emptied list at once, so old rows are gone before the filtered
                // page arrives.
                if (adapter != null) adapter.notifyDataSetChanged();
                pullupLoad();

            }
        });
        // The order here defines counlist: the categories come first (0), then the points ranges
        // (1).
        List<String[]> items = new ArrayList<>();// 初始化菜单数据
        items.add(catesItems);
        items.add(integralItems);
        mMenu.setmMenuItems(items);
        mMenu.setIsDebug(false);// 关闭调试
    }
}
