/*
 * Lets the user add a new delivery address or edit an existing one, then saves it to the server.
 * initView fills the form from ManageSiteActivity.ls when AppMessage.pagestate is 1, and otherwise
 * leaves it blank. Tapping the region opens CitySelect1Activity, and onActivityResult writes the
 * chosen region back into the form. The save button checks each field, shows a progress dialog and
 * calls postData. postData sends the address with GetJSonString and posts a message code to
 * mhandler, which closes the dialog and either finishes the screen or shows a toast.
 */
package com.selneto.chehangjinfu.Activity.Member;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selneto.chehangjinfu.Activity.CitySelect1Activity;
import com.selneto.chehangjinfu.Dialong.RoundProgressBar;
import com.selneto.chehangjinfu.Http.GetJSonString;
import com.selneto.chehangjinfu.MyActivity.Activitys;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.View.HeaderLayout;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;
import com.selneto.chehangjinfu.api.Utils.Utils;
import com.selneto.chehangjinfu.api.data.City;
import com.selneto.chehangjinfu.api.data.UserSiteData;
import com.selneto.chehangjinfu.api.interfaces.OnActivityRefreshListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加收货地址
 */
public class CompileSiteActivity extends Activitys implements View.OnClickListener,OnActivityRefreshListener {

    private HeaderLayout MyHeader;
    private EditText ed_username,ed_number,ed_code,ed_location_site;
    private TextView tx_location_qu;
    private String  username,number,code,location_qu,location_xiangxi;
    private Button btn_save;
    public static  int moren=0;
    private TextView tv_city1;
    private City city;//选择的城市
    private ArrayList<City> toCitys;
    private int response_code;
    /**
     * is_default holds the loaded address's flag in edit mode so postData can send it back
     * unchanged; new addresses never send it.
     */
    private int is_default;

    @Override
    protected void initView() {
        setContentView(R.layout.addsite);
        tv_city1 = (TextView) findViewById(R.id.tv_city1);
        MyHeader = (HeaderLayout) findViewById(R.id.addsite_header);
        ed_username= (EditText) findViewById(R.id.et_shouhuoren);
        ed_number= (EditText) findViewById(R.id.et_Mobile);
        ed_code= (EditText) findViewById(R.id.et_youbian);
        // tx_location_qu is bound to the same view as tv_city1, so the region written by the
        // picker is exactly what validation and postData read.
        tx_location_qu=(TextView)findViewById(R.id.tv_city1);
        ed_location_site= (EditText) findViewById(R.id.et_xiangxidizhi);
        btn_save=(Button)findViewById(R.id.site_btn_save);
        MyHeader.setActivity(this);
        // In edit mode AppMessage.position must be a valid index into ManageSiteActivity.ls. The
        // entry's id is kept in AppMessage.siteId so that postData can send it as id.
        if(AppMessage.pagestate==1){
            UserSiteData us=ManageSiteActivity.ls.get(AppMessage.position);

            ed_username.setText(us.getUsername());//收货人
            ed_number.setText(us.getUsernumber());//手机号
            ed_code.setText(us.getUsercode());//邮政编码
            tv_city1.setText(us.getUserwohnort());//所在地区
            ed_location_site.setText(us.getUseraddress());//详细地址
            is_default=us.getIsdefault();
            AppMessage.siteId=us.getId();

        }
        tv_city1.setOnClickListener(this);
        // city starts empty and is handed to the picker, which returns the chosen province, city
        // and district in it.
        city = new City();//选择的城市
        toCitys=new ArrayList<City>();
        btn_save.setOnClickListener(new site_save());//保存
    }



    @Override
    public void refreshView(int type) {
        // Clearing the region text makes the save check fail with the region toast until a new
        // region is picked.
        tx_location_qu.setText("");
    }

    @Override
    public void onClick(View v) {
        // Request code 1 is what routes the picker's answer to the single-city branch in
        // onActivityResult.
        if(v==tv_city1){
            Intent in=new Intent(this,CitySelect1Activity.class);
            in.putExtra("city",city);
            startActivityForResult(in,1);

        }

    }

    @Override
    //接收返回值
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 8 is handled. data is read without a null check, so a picker returning
        // code 8 must also return the extras.
        if (resultCode == 8) {//如果请求成功
            if (requestCode == 1) {
                city = data.getParcelableExtra("city");
                // Province, city and district are concatenated with no separator, and the result
                // becomes the region value that is saved.
                tv_city1.setText((city.getProvince() + city.getCity() + city.getDistrict()));

            }if(requestCode==2){
                toCitys=data.getParcelableArrayListExtra("toCitys");
                StringBuffer ab=new StringBuffer();
                for(int i=0;i<toCitys.size();i++){
                    if(i==toCitys.size()-1){
                        ab.append(toCitys.get(i).getCity());
                    }else{
                        ab.append(toCitys.get(i).getCity()+"， ");
                    }
                }
            }

        }
    }


    private class site_save implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The checks run in order and stop at the first failure, each with its own toast. The
            // phone number must pass Utils.isMobileNO, and the other fields only have to be
            // non-empty. Field values are copied only after every check passes, and the dialog
            // opened here is closed by mhandler.
            if (ed_username.getText().toString().equals("")) {
                ToastUtil.toastInfo(CompileSiteActivity.this, "请输入收货人名字");
            } else if (!(Utils.isMobileNO(ed_number.getText().toString()))) {
                ToastUtil.toastInfo(CompileSiteActivity.this, "请输入正确手机号");
            } else if (ed_code.getText().toString().equals("")) {
                ToastUtil.toastInfo(CompileSiteActivity.this, "请输入邮政编码");
            } else if (tx_location_qu.getText().toString().equals("")) {
                ToastUtil.toastInfo(CompileSiteActivity.this, "请输入所在区");
            } else if (ed_location_site.getText().toString().equals("")) {
                ToastUtil.toastInfo(CompileSiteActivity.this, "请输入详细地址");
            } else {
                username = ed_username.getText().toString();
                number = ed_number.getText().toString();
                code = ed_code.getText().toString();
                location_qu = tx_location_qu.getText().toString();
                location_xiangxi = ed_location_site.getText().toString();
                RoundProgressBar.show(CompileSiteActivity.this,"稍等");
                postData();

            }
        }
    }

    /**
     * Encodes a value as UTF-8 form data, so a space becomes "+" and each non-ASCII character
     * becomes %XX bytes. Java guarantees UTF-8 support, so the checked exception is rethrown
     * unchecked instead of being handled.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public void postData(){
        String path;
        // A new address is always sent with is_default=1 and no id. An edited one keeps the
        // is_default it was loaded with and sends AppMessage.siteId.
        if(AppMessage.pagestate!=1){
            // Only the values the user typed go through encodeParam. userkey, key and siteId are
            // appended as they are.
            path=AppMessage.urlpath+"class="+"uc_do_address"+"&userkey="+AppMessage.userkey
                    +"&user_name="+encodeParam(username)+"&key="+AppMessage.key+"&user_phone="+encodeParam(number)+"&user_address="+encodeParam(location_xiangxi)
                    +"&user_provinces_cities="+encodeParam(location_qu)
                    +"&is_default="+1
                    +"&user_zip_code="+encodeParam(code);
        }else{
            path=AppMessage.urlpath+"class="+"uc_do_address"+"&userkey="+AppMessage.userkey
                    +"&user_name="+encodeParam(username)+"&key="+AppMessage.key+"&user_phone="+encodeParam(number)+"&user_address="+encodeParam(location_xiangxi)
                    +"&user_provinces_cities="+encodeParam(location_qu)
                    +"&is_default="+is_default
                    +"&user_zip_code="+encodeParam(code)
                    +"&id="+AppMessage.siteId;
        }

        Log.i("http", path);
        // response_code 1 means saved (message 1). Any other value posts message 2, and a reply
        // that cannot be read posts message 3.
        GetJSonString.getJsonString(path, new GetJSonString.interfaceaddData() {
            @Override
            public void conductdata() throws JSONException {
                try {
                    // The reply body is read from the static GetJSonString.getString() inside the
                    // callback. A missing or non-integer response_code throws, and the catch below
                    // handles it.
                    JSONObject obj = new JSONObject(GetJSonString.getString());
                    response_code=obj.getInt("response_code");
                    if(response_code==1){
                        Utils.message(1,mhandler);
                    }else{
                        Utils.message(2,mhandler);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.message(3,mhandler);
                }
            }
            @Override
            public void networkError() {
            }
        } , context);
    }
    private Handler mhandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Every message closes the progress dialog first, so success, rejection and unreadable
            // replies all dismiss the dialog shown by site_save. On success the static
            // ManageSiteActivity.is_Refresh is set to true before the screen finishes.
            RoundProgressBar.closeDialog();
            switch (msg.what){
                case 1:
                    ManageSiteActivity.is_Refresh=true;
                    CompileSiteActivity.this.finish();
                    break;
                case 2:
                    ToastUtil.toastInfo(CompileSiteActivity.this,"更改失败");
                    break;
                case 3:
                    ToastUtil.toastAbnormal(CompileSiteActivity.this);
                    break;
                default:
                    break;

            }
        }
    };
}
