/*
 * Declares the client's server calls. Two methods return an ApiResponse directly, and every other
 * method returns void and passes its result to the ActionCallbackListener it is given. Request
 * data comes either as a Map of parameters or as separate strings, and several calls take no data
 * at all.
 */
package com.selneto.chehangjinfu.api.interfaces;

import com.selneto.chehangjinfu.api.core.ActionCallbackListener;
import com.selneto.chehangjinfu.api.data.ApiResponse;
import com.selneto.chehangjinfu.api.data.InvestData;
import com.selneto.chehangjinfu.api.data.messageData;

import java.util.Map;

public interface Api {
    /**
     * getInvestdata and getMessage hand their ApiResponse back to the caller instead of using a
     * callback, so the result comes from the call itself.
     */
    ApiResponse<InvestData> getInvestdata();

    ApiResponse<messageData> getMessage(Map<String, String> params);


    void getCode(ActionCallbackListener callback);

    /**
     * Parameter order is name, phone, password, code, inviteCode; callers must match it.
     */
    void Register(ActionCallbackListener callback, String name, String phone,String password, String code, String inviteCode);

    void loginByApp(ActionCallbackListener callBack, String phone, String pwd);

    void getAnsertdMessage(ActionCallbackListener callback, Map<String, String> params);

    void getHomedata(ActionCallbackListener callback);

    void postData(ActionCallbackListener callback, Map<String, String> params);

    void getCreditorListData(ActionCallbackListener callback,  String id, String dealId);

    void getIndetailBidData(ActionCallbackListener callback, String bidId);

    /**
     * Unlike the other callback methods, getListData takes the params map first and the callback
     * last, so its argument order differs from getRedPacket and similar calls.
     */
    void getListData(Map<String, String> params, ActionCallbackListener callBack);

    void getInvestListData(ActionCallbackListener callback, String bidId);

    void getGreenhandSign(ActionCallbackListener callback);

    void postUserMessage(ActionCallbackListener callback, Map<String, String> params);

    void postFeedbackidea(ActionCallbackListener callback, Map<String, String> params);

    void RevocationWithdraw(ActionCallbackListener callback, String recordID);

    void getUserMessage(ActionCallbackListener callback);

    void sendSmsCode(ActionCallbackListener callback, Map<String, String> params);

    void getSecurityMessage(ActionCallbackListener callback);

    void getInviteMessage(ActionCallbackListener callback);

    void getRedPacket(ActionCallbackListener callback, Map<String, String> params);

    void signingMessage(ActionCallbackListener callback);
}
