/*
 * Shows the user's creditor transfers and lets them act on each one. A uc_transfer request returns
 * JSON that is parsed into CreditorTransferData objects and appended to the shared list, and the
 * adapter is rebuilt over that list. Each row shows status text from tras_status and an action
 * label from tras_status_op. The action label is clickable: code 6 asks for confirmation and sends
 * uc_do_reback, and code 4 opens WeightTransferActivity. Becoming visible and pull-to-refresh both
 * clear the list and request data again.
 */
package com.selneto.chehangjinfu.Fragment.Member;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.selneto.chehangjinfu.Dialong.RoundProgressBar;
import com.selneto.chehangjinfu.Fragment.investment.WeightTransferActivity;
import com.selneto.chehangjinfu.Http.GetJSonString;
import com.selneto.chehangjinfu.MyActivity.BaseNoFragment;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.Util.ShowDialog;
import com.selneto.chehangjinfu.View.RefreshListView;
import com.selneto.chehangjinfu.api.Adapter.CommonAdapter;
import com.selneto.chehangjinfu.api.Adapter.ViewHolder;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;
import com.selneto.chehangjinfu.api.data.CreditorTransferData;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：债权转让碎片（未转让）
 */

public class CreditorNoFragment extends BaseNoFragment implements AdapterView.OnItemClickListener {
    private RefreshListView rl_view;
    private CommonAdapter<CreditorTransferData> adapter;
    /**
     * This is the page number sent with each uc_transfer request; pull-to-refresh sets it back to
     * 1.
     */
    private int page = 1;
    private MaterialRefreshLayout refresh;
    /**
     * The adapter is built on this list, so clearing it or appending to it changes what every
     * adapter instance shows.
     */
    private ArrayList<CreditorTransferData> list;
    /**
     * Holds page.page_total from the last successful response and is passed to rl_view with the
     * current page.
     */
    private int maxPage;

    @Override
    protected void initView() {
        list=new ArrayList<>();
        refresh = (MaterialRefreshLayout) findViewById(R.id.refresh);
        rl_view = (RefreshListView) findViewById(R.id.fragment_list);
        // The refresh listener is installed once here; it relies on list already being created two
        // lines above.
        refreshNo();
        rl_view.setOnItemClickListener(this);
    }

    private void initComm() {
        RoundProgressBar.show(getActivity(), "");
        // With page 1 the query is page=1&userkey=…&class=uc_transfer&key=…, appended to
        // AppMessage.urlpath.
        String url = AppMessage.urlpath + "page=" + page + "&userkey=" + AppMessage.userkey + "&class=uc_transfer&key=" + AppMessage.key;
        Log.e("TAG", "------url---page=" + page);
        GetJSonString.getJsonString(url, new GetJSonString.interfaceaddData() {
            @Override
            public void conductdata() throws JSONException {
                Log.e("TAG", "---json------" + GetJSonString.getString());
                JSONObject jsonObject = new JSONObject(GetJSonString.getString());
                // The item array is checked before response_code. A missing or empty array only
                // closes the dialog, leaving list as it was, which is empty after a clear.
                if (jsonObject.optJSONArray("item") != null && jsonObject.optJSONArray("item").length() != 0) {
                    // response_code is compared as the string "1". Any other value shows the
                    // generic abnormal toast.
                    if (jsonObject.getString("response_code").equals("1")) {
                        JSONObject object = jsonObject.getJSONObject("page");

                        Log.e("TAG", "----page-----" + object.getString("page_total"));

                        // getInt throws JSONException if page_total is missing, which ends parsing
                        // before any item is added.
                        maxPage = object.getInt("page_total");

                        List<CreditorTransferData> mList = new ArrayList<>();

                        JSONArray array = jsonObject.optJSONArray("item");

                        for (int i = 0; i < array.length(); i++) {
                            CreditorTransferData creditorTransferData = new CreditorTransferData();

                            JSONObject json = array.optJSONObject(i);
                            // optString yields "" and optInt yields 0 for missing keys, so a
                            // missing tras_status_op shows the case 0 label.
                            creditorTransferData.setName(json.optString("name"));
                            creditorTransferData.setHow_much_month(json.optString("how_much_month"));
                            creditorTransferData.setRepay_time(json.optString("repay_time"));
                            creditorTransferData.setLeft_benjin_format(json.optString("left_benjin_format"));
                            creditorTransferData.setLeft_lixi_format(json.optString("left_lixi_format"));
                            creditorTransferData.setTransfer_amount_format(json.optString("transfer_amount_format"));
                            creditorTransferData.setTras_status_op(json.optInt("tras_status_op"));
                            creditorTransferData.setTras_status(json.optString("tras_status"));

                            // Unlike the fields above, dltid, t_user_id and id use getString. A
                            // single item lacking one of them throws and drops the whole page.
                            creditorTransferData.setDltid(json.getString("dltid"));
                            creditorTransferData.setT_user_id(json.getString("t_user_id"));
                            creditorTransferData.setId(json.getString("id"));


                            mList.add(creditorTransferData);
                        }
                        rl_view.setMaxPage(maxPage, page);
                        if (mList != null) {
                            // Items are appended rather than replacing list, so callers must clear
                            // it first to avoid duplicate rows.
                            list.addAll(mList);

                        }
                        // A new adapter is built and attached after each parsed page, so the view
                        // picks up the appended rows.
                        initAdapter();
                        rl_view.setAdapter(adapter);
                        RoundProgressBar.closeDialog();

                    } else {
                        RoundProgressBar.closeDialog();
                        ToastUtil.toastAbnormal(context);
                    }
                } else {
                    RoundProgressBar.closeDialog();
                }
            }

            @Override
            public void networkError() {
                RoundProgressBar.closeDialog();
            }
        }, context);
        RoundProgressBar.closeDialog();
    }



    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_purchase;
    }


    private void initAdapter() {
        // If list were null, adapter would keep its previous value; initView creates list before
        // any call here.
        if (list != null) {
            adapter = new CommonAdapter<CreditorTransferData>(getActivity(), list, R.layout.item_creditor_transfer) {
                @Override
                public void convert(ViewHolder helper, final CreditorTransferData item) {


                    fillAdapter(helper, item);

                }

            };
        }
    }


    private void fillAdapter(ViewHolder v, final CreditorTransferData item) {

        // tras_status is compared as a string. An empty value from a missing key falls to the last
        // branch, like any value other than "0" or "1".
        if(item.getTras_status().equals("0")){
            v.setText(R.id.tv_tras_status, "已撤销");

        }else if(item.getTras_status().equals("1")){
            v.setText(R.id.tv_tras_status, "已转让");

        }else{
            v.setText(R.id.tv_tras_status, "可转让");
        }

        v.setText(R.id.tv_name, item.getName());
        v.setText(R.id.tv_how_much_month_repay_time, item.getHow_much_month() + "/" + item.getRepay_time());
        v.setText(R.id.tv_left_benjin_format, item.getLeft_benjin_format());
        v.setText(R.id.tv_left_lixi_format, item.getLeft_lixi_format());
        v.setText(R.id.tv_transfer_amount_format, item.getTransfer_amount_format());


        Log.e("TAG","--op-------"+item.getTras_status_op());
        // Only codes 4 and 5 change the label's background or text colour; codes 0 to 3 and 6 set
        // text only, and other values leave the label untouched.
        switch (item.getTras_status_op()) {
            case 0:
                v.setText(R.id.tv_tras_status_op, "无操作");
                break;
            case 1:
                v.setText(R.id.tv_tras_status_op, "转让");
                break;
            case 2:
                v.setText(R.id.tv_tras_status_op, "已还款");
                break;
            case 3:
                v.setText(R.id.tv_tras_status_op, "逾期");
                break;
            case 4:
                v.setText(R.id.tv_tras_status_op, "重转让");
                v.setTextBackgroundDr(R.id.tv_tras_status_op,getResources().getDrawable(R.drawable.but_orange_shpae));
                break;
            case 5:
                v.setText(R.id.tv_tras_status_op, "已转让");
                v.setTextColors(R.id.tv_tras_status_op,getResources().getColor(R.color.white));
                v.setTextBackgroundDr(R.id.tv_tras_status_op,getResources().getDrawable(R.drawable.shape_gray_deep));
                break;
            case 6:
                v.setText(R.id.tv_tras_status_op, "撤销");
                break;

            default:
                break;
        }


        // The listener captures item. Only codes 6 and 4 lead anywhere, and the other codes do
        // nothing on click.
        v.setTextOnclick(R.id.tv_tras_status_op, new ViewHolder.onImageLoaderListener() {
            @Override
            public void Onclick() {

                if (item.getTras_status_op() == 6) {
                    uc_do_reback(item.getDltid());
                } else if (item.getTras_status_op() == 4) {
                    Intent intent = new Intent(getActivity(),WeightTransferActivity.class);
                    // The dltid value is passed under the extra key dlid.
                    intent.putExtra("dlid",item.getDltid());
                    startActivity(intent);
                }


            }
        });

    }




    private void uc_do_reback(final String dltid) {

        // The left-button listener is null, and the request is sent only from the right-button
        // callback.
        ShowDialog.twoDialogShow(getActivity(), "提示", "确定要撤销?", null, new ShowDialog.DialogRightOnclickListener() {
            @Override
            public void DialogRightOnclick() {
                // dltid is concatenated into the query as given.
                String url = AppMessage.urlpath + "class=uc_do_reback&key=" + AppMessage.key + "&dltid=" + dltid + "&userkey=" + AppMessage.userkey;
                Log.e("TAG", "-------dltid=" + dltid);
                GetJSonString.getJsonString(url, new GetJSonString.interfaceaddData() {
                    @Override
                    public void conductdata() throws JSONException {
                        Log.e("TAG", "---------" + GetJSonString.getString());
                        JSONObject jsonObject = new JSONObject(GetJSonString.getString());
                        // optString returns "" when response_code is missing, which takes the else
                        // branch. Both branches show show_err, and getString throws if that key is
                        // absent.
                        if (jsonObject.optString("response_code").equals("1")) {
                            RoundProgressBar.closeDialog();
                            ToastUtil.toastInfo(getActivity(), jsonObject.getString("show_err"));
                        } else {
                            ToastUtil.toastInfo(getActivity(), jsonObject.getString("show_err"));
                            RoundProgressBar.closeDialog();
                        }


                    }

                    @Override
                    public void networkError() {
                        ToastUtil.toastnetworkerrors(getActivity());
                        RoundProgressBar.closeDialog();

                    }
                }, context);
            }
        });


    }


    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Each time the fragment becomes visible, it empties list, requests the current page and
        // attaches an adapter over list.
        if (isVisible) {
            list.clear();
            // initComm does not reset page, so this reloads whatever page was last requested; the
            // refresh listener sets page to 1 before calling here.
            initComm();
            // This attaches an adapter over the just-cleared list right away; conductdata builds
            // and attaches a fresh one once data is parsed.
            initAdapter();
            rl_view.setAdapter(adapter);

        }
    }


    //下拉刷新
    private void refreshNo() {
        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                list.clear();
                page = 1;
                onFragmentVisibleChange(true);
                // The refresh indicator is stopped as soon as onFragmentVisibleChange returns, not
                // from the request's callbacks.
                refresh.finishRefresh();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
