/*
 * Lists the user's redemption orders page by page and lets the user cancel one or open its goods.
 * getData fetches the page held in pages, appends each parsed order to the static list ls, and
 * posts message 1 or 2; the handler builds the adapter on the first page and only refreshes it for
 * later pages. onLoadingMore advances pages before fetching, and a network error steps it back and
 * picks a footer state. A cancel runs through the adapter's delete callback, a confirm dialog and
 * PostData, whose reply posts message 3 to drop the row or message 2 to show the error.
 */
package com.selneto.chehangjinfu.Activity.Store;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.selneto.chehangjinfu.Adapter.ExchangeAdapter;
import com.selneto.chehangjinfu.Dialong.RoundProgressBar;
import com.selneto.chehangjinfu.Http.GetJSonString;
import com.selneto.chehangjinfu.MyActivity.Activitys;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.Util.DialogStyle;
import com.selneto.chehangjinfu.View.HeaderLayout;
import com.selneto.chehangjinfu.View.RefreshListView;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;
import com.selneto.chehangjinfu.api.Utils.Utils;
import com.selneto.chehangjinfu.api.data.MyConvert;
import com.selneto.chehangjinfu.api.interfaces.OnDialogOnclickListener;
import com.selneto.chehangjinfu.api.interfaces.OnDialogRightClickListener;
import com.selneto.chehangjinfu.api.interfaces.OnDialogleftClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyExchange extends Activitys implements RefreshListView.OnRefreshListener
{

    private RefreshListView list;
    private ExchangeAdapter adapter;
    /**
     * Static, and created only in initView when a connection flag is set; the adapter is built on
     * this same list.
     */
    public static List<MyConvert> ls;
    /**
     * pages starts at 1 and is the page requested next; total is the server's page_total.
     * positions and Order_id carry the row being cancelled from the confirm dialog to the reply
     * handler.
     */
    private int pages=1,resp_code,count,total,Order_id,positions;
    /**
     * Message toasted by case 2; PostData sets it from the reply or from the abnormal string.
     */
    private String show_err="";


    @Override
    protected void initView() {
        setContentView(R.layout.myexchange);
        HeaderLayout mheader=(HeaderLayout) findViewById(R.id.myexchhange_header);
        list = (RefreshListView) findViewById(R.id.myexchang_list);
        mheader.setActivity(this);
        list.setOnRefreshListener(this);
        list.setOnItemClickListener(new OnclickItem());
        if (AppMessage.network_state || AppMessage.wifi_state) {
            RoundProgressBar.show(MyExchange.this, "加载中....");
            ls = new ArrayList<MyConvert>();
            getData();

        } else {
            ToastUtil.toastnetworkerrors(context);

        }
    }

    /**
     * Sends the cancel request. Code 1 posts message 3, which removes the row; any other code, or
     * a reply that cannot be read, posts message 2, which shows show_err.
     */
    public void PostData(String url){
        GetJSonString.getJsonString(url, new GetJSonString.interfaceaddData() {
            @Override
            public void networkError() {

            }

            @Override
            public void conductdata() {

                try {
                    JSONObject  obj=new JSONObject(GetJSonString.getString());
                    int code=obj.getInt("response_code");
                    // show_err is read before code is checked, so case 2 can display it; a reply
                    // without it still counts by its code.
                    show_err=obj.optString("show_err");
                    if(code==1){

                        Utils.message(3,handler);
                    }else {
                        Utils.message(2, handler);

                    }



                } catch (Exception e) {
                    e.printStackTrace();
                    // A reply that cannot be read fails like a refused one.
                    show_err=context.getString(R.string.abnormal);
                    Utils.message(2, handler);
                }

            }
        }, context);


    }
    public void getData() {
        // The page number is part of the URL, so onLoadingMore must increment pages before calling
        // getData.
        String url = AppMessage.urlpath + "key=" + AppMessage.key + "&class=uc_goods_order&userkey=" + AppMessage.userkey + "&page=" + pages;
        GetJSonString.getJsonString(url, new GetJSonString.interfaceaddData() {
            @Override
            public void conductdata() {

                try {
                    JSONObject obj = new JSONObject(GetJSonString.getString());
                    resp_code = obj.getInt("response_code");
                    String item = obj.getString("order_info");
                    String page=obj.getString("page");
                    JSONObject pagetotal=new JSONObject(page);
                    // page_total comes from a nested "page" object inside the reply.
                    total=pagetotal.getInt("page_total");
                    JSONArray arr = new JSONArray(item);
                    for (int i = 0; i < arr.length(); i++) {

                        JSONObject temp = (JSONObject) arr.get(i);
                        MyConvert my = new MyConvert();
                        my.setOrderNumber(temp.getString("order_sn"));
                        my.setGoodStatus(temp.getInt("order_status"));
                        my.setGoodsName(temp.getString("goods_name"));
                        my.setNumber(temp.getInt("number"));
                        my.setGoodSintegra(temp.getString("total_score"));
                        my.setOrder_id(temp.getInt("order_id"));
                        my.setGoods_id(temp.getString("goods_id"));

                        String Imageurl = temp.getString("img");
                        // An empty image field is replaced by the site's error image.
                        if (Imageurl.equals(""))
                            my.setImageUrl(AppMessage.url_head + "/app/Tpl/new/images/image_err.gif");
                        else
                            my.setImageUrl(Imageurl);


                        // Runs once per parsed order with the same two values, so a page with no
                        // orders never calls it.
                        list.setMaxPage(total,pages);
                        ls.add(my);
                    }

                    count = ls.size();
                    if (resp_code == 1) {
                        Utils.message(1, handler);
                    } else {
                        Utils.message(2, handler);
                    }
                } catch (JSONException e) {
                    // Orders parsed before the failure stay in ls; resp_code keeps its earlier
                    // value, 0 at first, if the failure comes before it is read.
                    if (resp_code == 1) {
                        Utils.message(1, handler);
                    } else {
                        Utils.message(2, handler);
                    }
                    e.printStackTrace();
                }

            }

            @Override
            public void networkError() {
                // Steps back so the next load retries the failed page; page 1 is never
                // decremented.
                if (pages > 1) {
                    pages--;
                }

                // The error text is compared with three string resources to choose the footer
                // view; any other text only clears isLoadingMore so a later load can start.
                if (GetJSonString.getnetworkerror().equals(context.getString(R.string.generic_server_down)))
                    list.TimeOuthideView();

                else if (GetJSonString.getnetworkerror().equals(context.getString(R.string.no_internet)))
                    list.nonetworkhideView();
                else if (GetJSonString.getnetworkerror().equals(context.getString(R.string.generic_error)))
                    list.nonetworkerrorView();
                else
                    list.isLoadingMore = false;
            }
        }, context);
    }


        private Handler handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what)
                {
                    case 1:
                        // Above page 1 the adapter already exists from the first load, so only the
                        // footer is reset and rows are refreshed.
                        if(pages>1)
                        {
                            list.setisLoadingMore();
                            adapter.notifyDataSetChanged();
                        }else
                        {
                            RoundProgressBar.closeDialog();
                            // The adapter gets ls itself, so later appends and removals show after
                            // notifyDataSetChanged.
                            adapter = new ExchangeAdapter(context, ls, list,new ExchangeAdapter.delete_order() {
                                @Override
                                public void delete(int position) {
                                    // Position and order id are kept in fields because the confirm
                                    // button and the reply handler run later.
                                    positions = position;
                                    MyConvert my = ls.get(position);
                                    Order_id = my.getOrder_id();
                                    if (AppMessage.network_state || AppMessage.wifi_state) {
                                        // The left button only closes the dialog; the right one
                                        // sends the cancel request.
                                        DialogStyle.twoShow(context, "提示", "确定取消订单？", new OnDialogleftClickListener() {
                                            @Override
                                            public void DialogleftOnclick() {
                                            }
                                        }, new OnDialogRightClickListener() {
                                            @Override
                                            public void DialogRightOnclick() {
                                                // The cancel URL carries the saved Order_id, not the
                                                // row position.
                                                String url = AppMessage.urlpath + "key=" + AppMessage.key + "&class=uc_delete_order&userkey=" + AppMessage.userkey + "&id=" + Order_id;

                                                RoundProgressBar.show(MyExchange.this, "请稍等~");
                                                PostData(url);
                                            }
                                        });
                                    } else {
                                        ToastUtil.toastnetworkerrors(context);
                                    }

                                }
                            });
                            list.setAdapter(adapter);
                        }


                        break;
                    case 2:
                        RoundProgressBar.closeDialog();
                        ToastUtil.toastInfo(context,""+show_err);
                        break;
                    case 3:
                        RoundProgressBar.closeDialog();
                        // The row leaves ls and the list at once.
                        ls.remove(positions);
                        adapter.notifyDataSetChanged();
                        // The success dialog refreshes the list once more when dismissed.
                        DialogStyle.OneShow(MyExchange.this, "删除成功!", new OnDialogOnclickListener() {
                            @Override
                            public void DialogOnclick() {
                                adapter.notifyDataSetChanged();

                            }
                        });
                        break;

                }
            }
        };

        @Override
        public void onLoadingMore() {
            // Raises the page before getData so the URL asks for the next page; networkError steps
            // it back on failure.
            pages++;
            getData();

        }

        private class OnclickItem implements android.widget.AdapterView.OnItemClickListener
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {

                int length=ls.size();
                if(ls!=null&&length>0)
                {
                    // Passes the order's goods id under "GoodsId", the extra GoodsDetailsActivity
                    // reads as its item id.
                    Intent it=new Intent(MyExchange.this,GoodsDetailsActivity.class);
                    MyConvert my=ls.get(position);
                    String goodsid=my.getGoods_id();
                    it.putExtra("GoodsId", goodsid);
                    startActivity(it);
                }

            }
        }
    }
