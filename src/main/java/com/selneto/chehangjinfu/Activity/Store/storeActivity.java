/*
 * Lists points-mall goods in a fragment, fetched page by page from the integral_mall endpoint with
 * a category filter and a points-range filter. The two-column DropDownMenu and the 综合 button set
 * the static filter fields and reset paging, onLoadingMore advances the page, and getJsonData
 * sends the request. The request's callback appends parsed goods to the shared products list and
 * posts a code to mhandler. mhandler builds the adapter on the first successful load after a
 * filter change, refreshes it otherwise, and failure paths roll back the page counter. onVisible
 * starts the first load once the fragment is shown with a network available.
 */
package com.selneto.chehangjinfu.Activity.Store;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import com.selneto.chehangjinfu.Adapter.MenuAdapter;
import com.selneto.chehangjinfu.Dialong.RoundProgressBar;
import com.selneto.chehangjinfu.Http.GetJSonString;
import com.selneto.chehangjinfu.MyActivity.FragmentActivity;
import com.selneto.chehangjinfu.MyActivity.MyFragment;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.View.DropDownMenu;
import com.selneto.chehangjinfu.View.HeaderLayout;
import com.selneto.chehangjinfu.View.RefreshListView;
import com.selneto.chehangjinfu.api.Utils.ActivityManage;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;
import com.selneto.chehangjinfu.api.Utils.Utils;
import com.selneto.chehangjinfu.api.data.ApiResponse;
import com.selneto.chehangjinfu.api.data.Product;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 积分商城商品列表
 */
public class storeActivity extends MyFragment implements RefreshListView.OnRefreshListener{
    private HeaderLayout mHeaderLayout;
    private MenuAdapter adapter;
    private RefreshListView lv;
    private int count;
    /**
     * Static; the first load of a fragment sets it and the filters back to their defaults, as the
     * new menu shows.
     */
    private static int pages = 1;
    private DropDownMenu mMenu;
    /**
     * Image URLs in the same order as products; getJsonData rebuilds the whole array after each
     * parsed page from every product loaded so far.
     */
    public static String[] URLS;
    /**
     * Indexed by menu position, so it must stay aligned with catesItems (9 entries). Position 2 sends
     * cates=11.
     */
    public static int[] catesType = new int[]{0, 14, 11, 8, 13, 16, 12, 9, 19};
    /**
     * Aligned with integralItems (6 entries); the position is sent as the integral filter.
     */
    public static int[] integralType = new int[]{0, 1, 2, 3, 4,5};
    /**
     * True while the unfiltered list is what was last requested, so the button ignores presses;
     * any menu choice sets it false so the next press resets both filters.
     */
    public static boolean is_but_zonghe=false;//控制综合按钮
    private Button but_zonghe;
    /**
     * Holds the server response_code, or 3 for an empty reply and 2 for a reply that fails to
     * parse; only 1, 2 and 3 lead to a handler message.
     */
    private int resp_code;//返回code码
    private static int catesnum;//默认查询所有
    private static int integral;//默认查询所有
    /**
     * Static and shared with the adapter and the item click listener; filter changes clear this
     * same list object in place rather than replacing it.
     */
    private static List<Product> products;
    private ImageView tab_image;
    private Matrix matrix;
    private int tabWidth;
    /**
     * When true, the next successful load builds a new MenuAdapter; a filter change sets it true
     * again, while load-more pages find it false and only notify the adapter.
     */
    private boolean is_one = true;//是否首次加载
    private int maxpages = 0;

    public static Context mcontext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.stop, container, false);
        lv = (RefreshListView) findViewById(R.id.product_listview2);
        mMenu = (DropDownMenu) findViewById(R.id.menu);
        but_zonghe=(Button) findViewById(R.id.stop_zonghe);
        tab_image=(ImageView) findViewById(R.id.stopbLines);
        // The list is re-created with each new view, while pages, catesnum and integral are static
        // and keep their old values until a reset.
        products=new ArrayList<>();
        mcontext=getActivity();
        matrix = new Matrix();
        initMenuData();
        lv.setOnRefreshListener(this);
        lv.setOnItemClickListener(new onitemOnclick());
        but_zonghe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either connection flag is enough; without one nothing is reset and only a toast
                // is shown.
                if (AppMessage.network_state||AppMessage.wifi_state==true) {
                    if (is_but_zonghe==false){
                        catesnum=0;
                        integral=0;
                        pages=1;
                        products.clear();
                        DropDownMenu.setSelectDownText();
                        RoundProgressBar.show(getActivity(), "加载中...");
                        getJsonData();
                        is_but_zonghe=true;
                        // Moves the indicator to the first third of the width, under the 综合
                        // button.
                        matrix.setTranslate(0, 0);
                        tab_image.setImageMatrix(matrix);
                    }
                } else {
                    ToastUtil.toastInfo(getActivity(), "网络异常");
                }
            }
        });
        //初始化动画图片标签
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: on a 1080-pixel-wide screen tabWidth is 360, so the indicator sits at x=0, 360
        // or 720 for the 综合 button, the category menu and the points menu.
        tabWidth = dm.widthPixels/3;// 因为默认有三个选项卡
        // A strip 5 pixels high and one tab wide, filled with the selected-tab color, serves as
        // the moving indicator.
        Bitmap mbp=Bitmap.createBitmap(tabWidth, 5, Bitmap.Config.ARGB_8888);
        Canvas canvasTemp = new Canvas(mbp);
        canvasTemp.drawColor(getResources().getColor(R.color.tab_text_selected));
        tab_image.setImageBitmap(mbp);
        // The matrix is set to the category offset here, but the image view only picks it up when
        // a handler later passes it to setImageMatrix.
        matrix.setTranslate(tabWidth, 0);
        return view;
    }

    /**
     * 初始化菜单
     */
    public void initMenuData() {
        //设置菜单个数和每个菜单里显示的条目个数
        mMenu.setmMenuCount(2);
        mMenu.setmShowCount(6);
        //是否显示对号。
        mMenu.setShowCheck(true);
        //设置菜单列表项的文字样式和背景颜色（选中与非选中）
        mMenu.setmMenuTitleTextSize(16);
        mMenu.setmMenuTitleTextColor(Color.parseColor("#777777"));
        mMenu.setmMenuListTextSize(16);
        mMenu.setmMenuListTextColor(Color.BLACK);
        mMenu.setmMenuBackColor(getResources().getColor(R.color.white));
        mMenu.setmMenuPressedBackColor(Color.WHITE);
        mMenu.setmMenuPressedTitleTextColor(Color.BLACK);
        //设置菜单指示图标
        mMenu.setmCheckIcon(R.mipmap.ico_make);
        //设置展开、关闭图标
        mMenu.setmUpArrow(R.mipmap.arrow_up);
        mMenu.setmDownArrow(R.mipmap.arrow_down);
        //设置默认菜单标题
        mMenu.setDefaultMenuTitle(menuTitles);
        //设置是否显示分割线
        mMenu.setShowDivider(false);
        //设置菜单背景色和选中后的背景色
        mMenu.setmMenuListBackColor(getResources().getColor(R.color.white));
        mMenu.setmMenuListSelectorRes(R.color.white);
        mMenu.setmArrowMarginTitle(20);

        // counlist is the menu column (0 category, 1 points range) and index the row in it; the
        // other column's filter keeps its value, so both combine in the request. Example: row 3 in
        // the category column gives catesnum=catesType[3]=8.
        mMenu.setOnScreenGoods(new DropDownMenu.onScreenGoods() {
            @Override
            public void postScreenData(int index, int counlist) {
                is_but_zonghe=false;
                if(counlist==0){
                    catesnum=catesType[index];
                    matrix.setTranslate(tabWidth, 0);
                    tab_image.setImageMatrix(matrix);
                }else if(counlist==1){
                    integral=integralType[index];
                    matrix.setTranslate(tabWidth*2, 0);
                    tab_image.setImageMatrix(matrix);
                }
                // Any filter change restarts at page 1 with an empty list and is_one set, so the
                // reply is shown through a fresh adapter.
                pages = 1;
                products.clear();
                lv.showFooterView();
                if (AppMessage.network_state||AppMessage.wifi_state==true) {
                    RoundProgressBar.show(getActivity(), "加载中...");
                    is_one=true;
                    getJsonData();
                } else {
                    ToastUtil.toastnetworkerrors(getActivity());
                }
            }
        });

        List<String[]> items = new ArrayList<>();
        items.add(catesItems);
        items.add(integralItems);
        mMenu.setmMenuItems(items);

        //测试debug数据，验证菜单的部分逻辑
        mMenu.setIsDebug(false);

    }

    //菜单类别列表
    final String[] catesItems = {"不限", "话费充值卡", "家用家用类", "食品类", "体育用品类", "文玩类", "数码产品类", "日常用品类", "红包"};
    //积分范围列表
    final String[] integralItems = {"不限", "500积分以下", "500-1000积分", "1000-3000积分", "3000-5000积分", "5000积分以上"};
    //多菜单标题
    final String[] menuTitles = {"所有类别", "积分范围"};


    /**
     * Bound to the looper of the thread that constructs the fragment; the network callback only
     * posts codes here, and the list and dialog work is done in this method.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                is_init = true;//设置懒加载值
                if (is_one==false){
                    lv.setisLoadingMore();
                    RoundProgressBar.closeDialog();
                    adapter.notifyDataSetChanged();
                }else {
                    adapter = new MenuAdapter(getActivity(), products, lv);
                    RoundProgressBar.closeDialog();
                    lv.setAdapter(adapter);
                    is_one=false;
                }
            } else if (msg.what == 2) {
                RoundProgressBar.closeDialog();
                // Undoes the increment from onLoadingMore: with pages at 3 a failure sets it back
                // to 2, so the next scroll asks for page 3 again; page 1 is never decremented.
                if (pages>1){
                    pages--;
                }
                lv.setisLoadingMore();
                ToastUtil.toastnetworkerrors(getActivity());
            } else if (msg.what == 3) {
                lv.setisLoadingMore();
                RoundProgressBar.closeDialog();
            }
        }
    };

    @Override
    protected void loadSucceedDispose(ApiResponse data) {

    }

    @Override
    protected void onVisible() {
        if (AppMessage.network_state || AppMessage.wifi_state == true) {
            // is_init is set true by a successful reply, so this load runs only until one page has
            // arrived; without a network it is cleared so the next showing tries again.
            if (is_init == false) {
                pages=1; catesnum=0; integral=0;
                // Marks the default view as shown, so the 综合 button stays inactive until a menu
                // choice is made.
                is_but_zonghe=true;
                RoundProgressBar.show(getSuperActivity(), "加载中...");
                getJsonData();
            }
        } else {
            is_init = false;
            ToastUtil.toastnetworkerrors(getSuperActivity());
        }
    }

    public void getJsonData() {
        // Example: page 2 with the 食品类 category and the 500-1000积分 range appends
        // page=2&cates=8&integral=2 after the key.
        String url =AppMessage.urlpath
                + "class=integral_mall&key=" + AppMessage.key + "&page=" + pages + "&cates=" + catesnum+"&integral="+integral;
        Log.i("http",url);
        GetJSonString.getJsonString(url, new GetJSonString.interfaceaddData() {
            @Override
            public void conductdata() {
                try {
                    // The reply text is read from GetJSonString's static storage rather than
                    // passed into the callback.
                    String jsonreading = GetJSonString.getString();
                    if (jsonreading == null||jsonreading.equals("")) {
                        resp_code = 3;
                    } else {
                        JSONObject obj = new JSONObject(jsonreading);
                        String codes = obj.getString("goods_list");
                        resp_code = obj.getInt("response_code");
                        JSONArray arr = new JSONArray(codes);
                        String objpage=obj.getString("page");
                        JSONObject page=new JSONObject(objpage);
                        maxpages=page.getInt("page_total");
                        lv.setMaxPage(maxpages, pages);
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject j = arr.getJSONObject(i);
                            Product pr = new Product();
                            // Relative image paths from the reply get AppMessage.url_head in
                            // front; score becomes the shown price, sub_name the product name and
                            // name the description.
                            String imageurl = AppMessage.url_head
                                    + j.getString("img");
                            pr.setImageUrl(imageurl);
                            pr.setGoodsid(j.getString("id"));
                            pr.setProductName(j.getString("sub_name"));
                            pr.setProductPrice(j.getString("score"));
                            pr.setProductDescribe(j.getString("name"));
                            // Goods are appended, so pages accumulate until a filter change or the
                            // 综合 button clears the list.
                            products.add(pr);
                        }
                        URLS = new String[products.size()];
                        for (int i = 0; i < products.size(); i++) {
                            Product p = products.get(i);
                            URLS[i] = p.getImageUrl();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A reply that cannot be read fails like a refused one.
                    resp_code = 2;
                }
                // Any other server code posts no message.
                if (resp_code == 1) {
                    Utils.message(1, mhandler);
                } else if (resp_code == 2) {
                    Utils.message(2, mhandler);
                }else if(resp_code==3){
                    Utils.message(3, mhandler);
                }
            }
            @Override
            public void networkError() {
                // Same rollback as message 2 in mhandler, so a failed load-more page is requested
                // again next time.
                if (pages>1){
                    pages--;
                }
                // The error text is compared with string resources to pick which error view the
                // list shows; text matching none of them only clears the list's loading flag.
                if (GetJSonString.getnetworkerror().equals(getActivity().getString(R.string.generic_server_down))) {
                    lv.TimeOuthideView();
                }else if(GetJSonString.getnetworkerror().equals(getActivity().getString(R.string.no_internet))){
                    lv.nonetworkhideView();
                }else if(GetJSonString.getnetworkerror().equals(getActivity().getString(R.string.generic_error))){
                    lv.nonetworkerrorView();
                }else {
                    lv.isLoadingMore = false;
                }
            }
        }, context);
    }

    @Override
    public void onLoadingMore() {
        // The page is advanced before the request, and both failure paths step it back.
        pages++;
        getJsonData();
    }


    /**
     * * 上拉下拉对应的item监听
     */
    private class onitemOnclick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Only logged-in users can open details; the clicked position indexes products
            // directly, and that product's id is passed as the GoodsId extra.
            if (AppMessage.is_Login) {
                Intent it = new Intent(getActivity(),
                        GoodsDetailsActivity.class);
                it.putExtra("GoodsId", products.get(position)
                        .getGoodsid());
                startActivity(it);
            }else {
                ToastUtil.toastInfo(context, "请先登录");
            }
        }

    }

    @Override
    protected FragmentActivity getSuperActivity() {
        // Looks up the hosting activity in ActivityManage.activity_map by the StoreListActivity
        // class name; an instance is created only to read that name, and the result is cast to
        // FragmentActivity.
        return (FragmentActivity) ActivityManage.activity_map.get(new StoreListActivity().getClass().getName());
    }
}
