/*
 * Drives the member screen: it shows either a login form or a member panel with balances, avatar
 * and a five-entry menu, and swaps between them as the user logs in or out. Every request goes
 * through appAction with the shared callbackListener, so every reply arrives in
 * loadSucceedDispose. The show_state field records which request is in flight and routes the reply
 * to login handling, member-data rendering or refresh completion. Login and logout write the
 * static flags in AppMessage and the stored state in SaveData, which onVisible reads back to
 * decide whether to fetch member data. An avatar set elsewhere reaches this screen through the
 * static head_bit and is_updatehead fields, which onResume applies.
 */
package com.selneto.chehangjinfu.Fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.percent.PercentLinearLayout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.selneto.chehangjinfu.Activity.Main;
import com.selneto.chehangjinfu.Activity.Member.FindPasswordActivity;
import com.selneto.chehangjinfu.Activity.Member.IntegralActivity;
import com.selneto.chehangjinfu.Activity.Member.MoneyStatActivity;
import com.selneto.chehangjinfu.Activity.Member.SecurityCenterActivity;
import com.selneto.chehangjinfu.Activity.Member.SetActivity;
import com.selneto.chehangjinfu.Activity.Member.UserMessageActivity;
import com.selneto.chehangjinfu.Activity.Member.WithdrawsActivity;
import com.selneto.chehangjinfu.Activity.RegisterActivity;
import com.selneto.chehangjinfu.Activity.WebViewActivity;
import com.selneto.chehangjinfu.MyActivity.FragmentActivity;
import com.selneto.chehangjinfu.MyActivity.MyFragment;
import com.selneto.chehangjinfu.MyApplication.Myapplication;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.Util.DialogStyle;
import com.selneto.chehangjinfu.View.CircleImageView;
import com.selneto.chehangjinfu.api.Adapter.CommonAdapter;
import com.selneto.chehangjinfu.api.Adapter.ViewHolder;
import com.selneto.chehangjinfu.api.Utils.ActivityManage;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.SaveData;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;
import com.selneto.chehangjinfu.api.Utils.Utils;
import com.selneto.chehangjinfu.api.Utils.VolleygetBitmap;
import com.selneto.chehangjinfu.api.data.ApiResponse;
import com.selneto.chehangjinfu.api.data.findhoneData;
import com.selneto.chehangjinfu.api.http.BitmapCache;
import com.selneto.chehangjinfu.api.interfaces.OnDialogRightClickListener;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberFragment extends MyFragment implements View.OnClickListener {
    private Button But_login, But_exit, but_recharge, but_withdraw;
    private EditText ed_login, ed_password;
    private TextView member_name, money_total, usable_money, finduser, text_registeruser;
    // 是否记住密码
    private CheckBox bear_password;
    /**
     * Menu entries built by getData; list positions 0 to 4 match the cases in OncItemlick, so
     * reordering one requires reordering the other.
     */
    private ArrayList<findhoneData> data;
    private ListView member_list;
    /**
     * money_format holds the usable-balance text from the last member reply and is handed to the
     * withdrawal screen; it stays null until PostMemberMessage has run.
     */
    private String money_format, total_money, username;
    private CircleImageView member_head_img;
    // 用于显示登陆界面
    private PercentLinearLayout member_linear, login_linear;
    //图片地址
    private String img_url;
    //图片加载方式
    private ImageLoader imageLoader;
    //判断图片是否加载
    public static Bitmap head_bit;
    /**
     * head_bit and is_updatehead are written outside this fragment; onResume shows head_bit only
     * when is_updatehead is true and head_bit is non-null.
     */
    public static boolean is_updatehead = false;
    /**
     * Placeholder avatar address; when the avatar URL from the server equals it, the bundled
     * default image is shown and nothing is downloaded.
     */
    private static String no_image = "http://avatar.example/public/avatar/noavatar_middle.gif";
    //下刷新
    private MaterialRefreshLayout mSwipeLayout;
    //显示密码
    private ImageView img_set_visible;

    // 三种状态
    private final int SHOW_LOGIN = 0;
    private final int SHOW_MEMBER = 1;
    private final int SHOW_REFRESH = 2;
    /**
     * Must be set before each request, because loadSucceedDispose has no other way to tell a login
     * reply from a member-data or refresh reply.
     */
    private int show_state;
    private boolean pass_visible = false;

    @Override
    protected FragmentActivity getSuperActivity() {
        // Looks up the Main activity instance in ActivityManage.activity_map by its class name;
        // the new Main object is only used to obtain that name.
        return (FragmentActivity) ActivityManage.activity_map.get(new Main().getClass().getName());
    }


    @Override
    protected void onVisible() {
        // With a remembered password the member data are fetched again every time the fragment
        // becomes visible; otherwise only the state is reset, so the next reply is treated as a
        // login reply.
        if (AppMessage.is_password) {
            postUserMessage();
        } else {
            show_state = SHOW_LOGIN;
        }

    }

    @Override
    protected void loadSucceedDispose(ApiResponse data) {
        // A refresh reply shows a toast and stops the pull-to-refresh spinner, then renders
        // exactly like a member reply.
        if (show_state == SHOW_LOGIN) {
            loadSucceedLogin(data.getMsg());
        } else if (show_state == SHOW_MEMBER) {
            PostMemberMessage(data.getMsg());
        } else if (show_state == SHOW_REFRESH) {
            ToastUtil.toastInfo(context, "刷新成功");
            mSwipeLayout.finishRefresh();
            PostMemberMessage(data.getMsg());
        }
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_member, container, false);
        member_list = (ListView) findViewById(R.id.member_list);// 会员中心列表

        ed_login = (EditText) findViewById(R.id.out_username);
        ed_password = (EditText) findViewById(R.id.out_password);
        But_login = (Button) findViewById(R.id.login);
        But_exit = (Button) findViewById(R.id.but_exit);
        bear_password = (CheckBox) findViewById(R.id.bear_password);
        member_name = (TextView) findViewById(R.id.member_name);
        money_total = (TextView) findViewById(R.id.money_total);
        usable_money = (TextView) findViewById(R.id.usable_money);
        finduser = (TextView) findViewById(R.id.finduser);
        member_head_img = (CircleImageView) findViewById(R.id.member_head_img);
        but_recharge = (Button) findViewById(R.id.but_Recharge);
        but_withdraw = (Button) findViewById(R.id.but_withdraw);
        text_registeruser = (TextView) findViewById(R.id.registeruser);
        img_set_visible = (ImageView)findViewById(R.id.img_set_visible);
        mSwipeLayout = (MaterialRefreshLayout) findViewById(R.id.member_Material);
        mSwipeLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Either connectivity flag is enough; when both are false the spinner is closed at
                // once, so the layout does not stay in its refreshing state.
                if (AppMessage.network_state || AppMessage.wifi_state) {
                    show_state = SHOW_REFRESH;
                    appAction.getUserMessage(callbackListener);
                } else {
                    ToastUtil.toastnetworkerrors(getActivity());
                    mSwipeLayout.finishRefresh();
                }
            }

            @Override
            public void onfinish() {
                super.onfinish();
            }
        });
        // getData must run before the adapter is created, because the adapter is built on the data
        // list.
        getData();
        member_list.setAdapter(new CommonAdapter<findhoneData>(getActivity(), data,
                R.layout.item_member_list) {

            @Override
            public void convert(ViewHolder helper, findhoneData item) {
                // The image path holds a drawable resource id set in getData, not a URL.
                helper.setImageResource(R.id.member_list_img,
                        item.getImage_path());
                helper.setText(R.id.member_list_title, item.getTitle());
            }
        });
        member_linear = (PercentLinearLayout) findViewById(R.id.member_fragment);
        login_linear = (PercentLinearLayout) findViewById(R.id.login_fragment);

        // 判断显示登陆界面还是个人信息界面
        if (AppMessage.is_password == true) {
            show_state = SHOW_MEMBER;
            member_linear.setVisibility(View.VISIBLE);
        } else {
            show_state = SHOW_MEMBER;
            login_linear.setVisibility(View.VISIBLE);
        }
        member_list.setOnItemClickListener(new OncItemlick());
        But_login.setOnClickListener(this);
        But_exit.setOnClickListener(this);
        but_recharge.setOnClickListener(this);
        but_withdraw.setOnClickListener(this);
        text_registeruser.setOnClickListener(this);
        finduser.setOnClickListener(this);
        member_head_img.setOnClickListener(this);
        img_set_visible.setOnClickListener(this);
        initPort();
        // Image loader built on the application-wide Volley request queue with a BitmapCache.
        imageLoader = new ImageLoader(Myapplication.mRequestQueue, new BitmapCache());
        return view;
    }

    /**
     * <p/>
     * 加载默认数据
     */
    private void getData() {
        // Titles and icons are fixed, and the order of the add calls below defines the item
        // positions used by OncItemlick.
        data = new ArrayList<findhoneData>();
        findhoneData data_message = new findhoneData();
        data_message.setTitle("理财统计");
        data_message.setImage_path(R.mipmap.member_index_01);
        findhoneData data_log = new findhoneData();
        data_log.setTitle("操作日志");
        data_log.setImage_path(R.mipmap.member_index_02);
        findhoneData data_hongbao = new findhoneData();
        data_hongbao.setTitle("投资红包/券");
        data_hongbao.setImage_path(R.mipmap.member_index_03);
        findhoneData data_security = new findhoneData();
        data_security.setTitle("安全中心");
        data_security.setImage_path(R.mipmap.member_index_04);
        findhoneData data_set = new findhoneData();
        data_set.setTitle("设置");
        data_set.setImage_path(R.mipmap.member_index_05);
        data.add(data_message);
        data.add(data_log);
        data.add(data_hongbao);
        data.add(data_security);
        data.add(data_set);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_set_visible:
                // Toggles between plain and masked password text. For example, the first tap
                // (pass_visible false) shows the text and the open-eye icon, then the flag flips
                // to true so the next tap masks it again.
                if(!pass_visible){
                    ed_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                    img_set_visible.setImageResource(R.mipmap.open_eye);
                }else{
                    ed_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    img_set_visible.setImageResource(R.mipmap.close_eye);
                }
                pass_visible=!pass_visible;
                ed_password.postInvalidate();
                // Changing the transformation method can move the cursor, so it is placed back at
                // the end of the text.
                CharSequence text = ed_password.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
                break;
            case R.id.finduser:
                // 找回密码
                startActivity(FindPasswordActivity.class);
                break;

            case R.id.login:
                // show_state is set to SHOW_LOGIN before the request so the reply goes to
                // loadSucceedLogin; the name and password are sent exactly as typed.
                if (AppMessage.wifi_state || AppMessage.network_state) {
                    showProgressBar();
                    show_state = SHOW_LOGIN;
                    appAction.login(ed_login.getText().toString(), ed_password.getText().toString(), callbackListener);
                } else {
                    ToastUtil.toastnetworkerrors(context);
                }
                break;
            case R.id.registeruser:
                // 立即注册
                startActivity(RegisterActivity.class);
                break;
            case R.id.but_withdraw:

                Intent i = new Intent(getActivity(), WithdrawsActivity.class);
                // Passes the last displayed usable balance to the withdrawal screen under the
                // extra key "usable".
                i.putExtra("usable", money_format);
                startActivity(i);
                break;
            case R.id.but_Recharge:
                // 充值
                Intent it = new Intent(getActivity(), WebViewActivity.class);
                // The recharge page is opened in WebViewActivity and identifies the user through
                // the current userkey appended to the query.
                String urls = AppMessage.url_head + "/wap/member.php?ctl=uc_incharge&act=eurl&app=1&userkey=" + AppMessage.userkey;
                it.putExtra("Weburl", urls);
                it.putExtra("title", "充值");
                startActivity(it);
                break;
            case R.id.member_head_img:
                // 头像修改
                startActivity(UserMessageActivity.class);
                break;
            case R.id.but_exit:
                // Logout runs only after the dialog's right button confirms. It swaps the panels
                // back, clears the stored gesture and remembered-password state and the in-memory
                // login flags and key, and empties the form so the next reply is treated as a
                // login reply.
                DialogStyle.twoShow(getSuperActivity(), "提示", "确定退出", null, new OnDialogRightClickListener() {
                    @Override
                    public void DialogRightOnclick() {
                        // 退出
                        login_linear.setVisibility(View.VISIBLE);
                        member_linear.setVisibility(View.INVISIBLE);
                        SaveData.setGestureState(context, AppMessage.user_name, false);
                        SaveData.savePassState(context, false);
                        AppMessage.is_password = false;
                        AppMessage.is_Login = false;
                        AppMessage.userkey = "";
                        show_state = SHOW_LOGIN;
                        ed_login.setText("");
                        ed_password.setText("");
                    }
                });
                break;
        }
    }

    @Override
    protected void loadError(String toast) {
        // Besides the base handling, stops the pull-to-refresh spinner so a failed refresh does
        // not keep spinning.
        super.loadError(toast);
        mSwipeLayout.finishRefresh();
    }

    private void loadSucceedLogin(String msg) {
        closeProgressBar();
        // Response code 1 means success; any other code shows the server message and leaves the
        // login form in place.
        ApiResponse apiResponse = jsonMsg.jsonLogin(msg);
        if (apiResponse.getResponse_code() == 1) {
            login_linear.setVisibility(View.INVISIBLE);
            member_linear.setVisibility(View.VISIBLE);
            // Whether the password is remembered follows the checkbox at the moment of login. The
            // userkey is derived from the typed name and password and is saved to storage only
            // when the box is checked.
            SaveData.savePassState(context, bear_password.isChecked());
            AppMessage.is_password = bear_password.isChecked();
            AppMessage.userkey = Utils.UserKey(ed_login.getText().toString(), ed_password.getText().toString());
            AppMessage.is_Login = true;
            if (bear_password.isChecked() == true) {
                SaveData.SaveUserkey(context, AppMessage.userkey);
            }
            Utils.setLeftIntoAnimation(member_linear);
            // postUserMessage switches show_state to SHOW_MEMBER, so the next reply fills in the
            // member panel that has just been shown.
            postUserMessage();
        } else {
            ToastUtil.toastInfo(context, apiResponse.getMsg());
        }
    }

    // 加载界面
    private void PostMemberMessage(String msg) {
        try {
            // Expects the fields avatar_img (a path appended to url_head), score, user_name,
            // total_money_format and money_format. A missing field throws JSONException, which is
            // only printed; fields read before the failure are already applied and the later ones
            // are not.
            JSONObject object = new JSONObject(msg);
            img_url = AppMessage.url_head + object.getString("avatar_img");
            AppMessage.user_integral = object.getString("score");

            String name = object.getString("user_name");
            AppMessage.user_name = name;
            money_total.setText(object.getString("total_money_format"));
            money_format = object.getString("money_format");
            usable_money.setText(money_format);
            member_name.setText(name);
            SaveData.setSaveUserName(context, name);
            setHeadImgView();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * When the avatar URL is already in the Volley cache, that entry is removed first so the image
     * is fetched anew instead of being served from the cache. The placeholder URL maps to the
     * bundled huiyuan_tou image, and any other URL is loaded through VolleygetBitmap.
     */
    private void setHeadImgView() {
        if (img_url != "") {
            if (Myapplication.mRequestQueue.getCache().get(img_url) != null) {
                Myapplication.mRequestQueue.getCache().remove(img_url);
                VolleygetBitmap.getImage(member_head_img, img_url, getActivity(), R.mipmap.huiyuan_tou);
            } else if (img_url.equals(no_image)) {
                member_head_img.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.huiyuan_tou));
            } else
                VolleygetBitmap.getImage(member_head_img, img_url, getActivity(), R.mipmap.huiyuan_tou);
        }
    }


    private void postUserMessage() {
        // show_state is set even when offline, so the next reply of any kind is handled as member
        // data.
        show_state = SHOW_MEMBER;
        if (AppMessage.wifi_state || AppMessage.network_state) {
            showProgressBar();
            appAction.getUserMessage(callbackListener);
        } else {
            ToastUtil.toastnetworkerrors(context);
        }
    }


    private class OncItemlick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions follow the order built in getData: statistics, log, red packets, security,
            // settings.
            switch (position) {
                case 0:
                    // 理财统计
                    startActivity(MoneyStatActivity.class);
                    break;
                case 1:
                    // 操作日志
                    toLogActivity();
                    break;
                case 2:
                    // 投资红包/券
                    toRedbagActivity();
                    break;
                case 3:
                    // 安全中心
                    startActivity(SecurityCenterActivity.class);
                    break;
                case 4:
                    // 设置
                    startActivity(SetActivity.class);
                    break;
            }
        }
    }

    private void toLogActivity() {
        Intent it = new Intent(getActivity(), IntegralActivity.class);
        startActivity(it);
    }


    private void toRedbagActivity() {
        Intent it = new Intent(getActivity(), WebViewActivity.class);
        it.putExtra("title", "投资红包/券");
        // The red-packet page is opened in WebViewActivity with the current userkey appended to
        // the query.
        it.putExtra("Weburl", AppMessage.url_head + "/wap/index.php?ctl=my_reds&app=1&userkey=" + AppMessage.userkey);
        startActivity(it);
    }

    @Override
    public void onResume() {
        super.onResume();
        // is_updatehead is not reset here, so the same bitmap is applied again on every resume
        // until code elsewhere changes it.
        if (is_updatehead == true && head_bit != null) {
            member_head_img.setImageBitmap(head_bit);
        }
    }
}
