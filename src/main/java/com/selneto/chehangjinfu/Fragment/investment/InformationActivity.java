package com.selneto.chehangjinfu.Fragment.investment;

import com.selneto.chehangjinfu.MyActivity.MyActivity;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.data.ApiResponse;

//信息披露
public class InformationActivity extends MyActivity {

    /**
     * All three MyActivity hooks are empty, so this screen builds no views and sends no request of
     * its own.
     */
    @Override
    protected void initView() {
    }

    @Override
    protected void postData() {

    }

    @Override
    protected void loadSucceed(ApiResponse api_data) {

    }

    private void transfer_show() {
        String previous_url = AppMessage.urlpath + "";
        String url = previous_url + "class=transfer_show&id=&deal_id=";
    }
}
