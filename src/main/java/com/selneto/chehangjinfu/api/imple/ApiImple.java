/*
 * Maps each Api call onto a POST through one HttpEngine. A method fills a string map with a
 * "class" field naming the server action, plus "key" and often "userkey". postHandle then sends
 * that map and reports the outcome to the given ActionCallbackListener.
 */
package com.selneto.chehangjinfu.api.imple;

import android.content.Context;

import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.core.ActionCallbackListener;
import com.selneto.chehangjinfu.api.data.ApiResponse;
import com.selneto.chehangjinfu.api.data.InvestData;
import com.selneto.chehangjinfu.api.data.messageData;
import com.selneto.chehangjinfu.api.http.HttpEngine;
import com.selneto.chehangjinfu.api.interfaces.Api;

import java.util.HashMap;
import java.util.Map;

public class ApiImple implements Api {
    private HttpEngine httpEngine;
    /**
     * Sent as "key" by the methods near the top. Several later methods send AppMessage.key
     * instead, and the two values are separate fields.
     */
    private static final String APP_KEY = "YOUR_APP_KEY";

    /**
     * The engine is fetched once here and reused for every request this instance makes.
     */
    public ApiImple(Context context) {
        httpEngine = HttpEngine.getInstance(context);
    }

    @Override
    public void getHomedata(ActionCallbackListener actionCallbackListener) {
        // A new map is built on each call, so no parameters carry over between requests.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("key", APP_KEY);
        paramMap.put("class", "home");
        httpEngine.postHandle(paramMap, actionCallbackListener);
    }

    @Override
    public void sendSmsCode(ActionCallbackListener actionCallbackListener, Map<String, String> paramMap) {
        // This writes into the caller's map, so the map must be mutable and the caller must
        // already have put in "class" and the other fields.
        paramMap.put("key", APP_KEY);
        httpEngine.postHandle(paramMap, actionCallbackListener);
    }

    @Override
    public void loginByApp(ActionCallbackListener actionCallbackListener, String loginName,
                           String password) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("key", APP_KEY);
        paramMap.put("class", "login");
        // Credentials are sent as the form fields "username" and "userpwd".
        paramMap.put("username", loginName);
        paramMap.put("userpwd", password);
        httpEngine.postHandle(paramMap, actionCallbackListener);

    }

    @Override
    public ApiResponse<InvestData> getInvestdata() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("key", APP_KEY);
        paramMap.put("class", "init");
        return null;
    }

    @Override
    public ApiResponse<messageData> getMessage(Map<String, String> paramMap) {
        return null;
    }


    @Override
    public void getListData(Map<String, String> paramMap, ActionCallbackListener actionCallbackListener) {
        // The caller's map is forwarded unchanged, with no key or userkey added, so the caller
        // must supply every field.
        httpEngine.postHandle(paramMap, actionCallbackListener);
    }

    @Override
    public void getInvestListData(ActionCallbackListener actionCallbackListener,
                                  String id) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("key", APP_KEY);
        paramMap.put("class", "deal");
        // String concatenation turns a null id into the text "null" instead of throwing.
        paramMap.put("id", "" + id);
        // AppMessage.userkey is read at call time, so the request carries whatever value is
        // current, for example before or after login.
        paramMap.put("userkey", AppMessage.userkey);
        httpEngine.postHandle(paramMap, actionCallbackListener);
    }

    @Override
    public void getCreditorListData(ActionCallbackListener actionCallbackListener, String id,
                                    String deal_id) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("key", APP_KEY);
        paramMap.put("class", "uc_transfer_show");
        paramMap.put("id", "" + id);
        paramMap.put("deal_id", deal_id);
        httpEngine.postHandle(paramMap, actionCallbackListener);
    }

    @Override
    public void getIndetailBidData(ActionCallbackListener actionCallbackListener, String id) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("key", APP_KEY);
        paramMap.put("class", "deal_mobile");
        paramMap.put("id", "" + id);
        // An empty userkey is sent here, unlike getInvestListData, which sends the current
        // AppMessage.userkey.
        paramMap.put("userkey", "");

        httpEngine.postHandle(paramMap, actionCallbackListener);
    }

    @Override
    public void postData(ActionCallbackListener actionCallbackListener, Map<String, String> paramMap) {
        // These puts overwrite any "key" or "userkey" the caller already placed in the map.
        paramMap.put("key", APP_KEY);
        paramMap.put("userkey", AppMessage.userkey);
        httpEngine.postHandle(paramMap, actionCallbackListener);
    }

    @Override
    public void getInviteMessage(ActionCallbackListener actionCallbackListener) {

        // With a null listener the request is skipped entirely and nothing reports that it was not
        // sent.
        if (actionCallbackListener != null) {

            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("key", APP_KEY);
            paramMap.put("userkey", AppMessage.userkey);
            paramMap.put("class", "uc_myinvite");
            httpEngine.postHandle(paramMap, actionCallbackListener);
        }

    }

    @Override
    public void getAnsertdMessage(ActionCallbackListener actionCallbackListener, Map<String, String> paramMap) {
        // The caller's map goes out unchanged, and only when a listener is given.
        if (actionCallbackListener != null) {
            httpEngine.postHandle(paramMap, actionCallbackListener);
        }
    }

    @Override
    public void postFeedbackidea(ActionCallbackListener actionCallbackListener, Map<String, String> paramMap) {
        paramMap.put("key", APP_KEY);
        paramMap.put("userkey", AppMessage.userkey);
        httpEngine.postHandle(paramMap, actionCallbackListener);

    }

    @Override
    public void signingMessage(ActionCallbackListener actionCallbackListener) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("class", "sign");
        paramMap.put("key", APP_KEY);
        paramMap.put("userkey", AppMessage.userkey);
        httpEngine.postHandle(paramMap, actionCallbackListener);
    }

    @Override
    public void getUserMessage(ActionCallbackListener actionCallbackListener) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("class", "uc_center");
        paramMap.put("key", APP_KEY);
        paramMap.put("userkey", AppMessage.userkey);
        httpEngine.postHandle(paramMap, actionCallbackListener);
    }

    @Override
    public void Register(ActionCallbackListener actionCallbackListener, String name, String phone_num,
                         String pass, String code, String register) {

        // Registration sends AppMessage.key rather than APP_KEY. It sends no userkey, and the
        // register argument travels as "referer".
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("class", "register");
        paramMap.put("mobile", phone_num);
        paramMap.put("userpwd", pass);
        paramMap.put("referer", register);
        paramMap.put("mobilecode", code);
        paramMap.put("key", AppMessage.key);
        paramMap.put("user_name", name);
        httpEngine.postHandle(paramMap, actionCallbackListener);
    }

    @Override
    public void RevocationWithdraw(ActionCallbackListener actionCallbackListener, String id) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("key", AppMessage.key);
        paramMap.put("class", "uc_carry_revoke_apply");
        paramMap.put("userkey", AppMessage.userkey);
        // The id to revoke is sent under the field name "dltid".
        paramMap.put("dltid", id);
        httpEngine.postHandle(paramMap, actionCallbackListener);
    }

    @Override
    public void getSecurityMessage(ActionCallbackListener actionCallbackListener) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("key", AppMessage.key);
        // This uses the same "uc_center" class as getUserMessage but sends AppMessage.key instead
        // of APP_KEY.
        paramMap.put("class", "uc_center");
        paramMap.put("userkey", AppMessage.userkey);
        httpEngine.postHandle(paramMap, actionCallbackListener);
    }

    @Override
    public void getCode(ActionCallbackListener actionCallbackListener) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("key", AppMessage.key);
        // Only key and class are sent, with no userkey, so this request does not depend on login
        // state.
        paramMap.put("class", "upgrade");
        httpEngine.postHandle(paramMap, actionCallbackListener);
    }

    @Override
    public void postUserMessage(ActionCallbackListener actionCallbackListener, Map<String, String> paramMap) {
        // The map is forwarded as given, and the caller is responsible for key, userkey and class.
        httpEngine.postHandle(paramMap, actionCallbackListener);
    }

    @Override
    public void getGreenhandSign(ActionCallbackListener actionCallbackListener) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("key", AppMessage.key);
        paramMap.put("class", "novice");
        httpEngine.postHandle(paramMap, actionCallbackListener);
    }

    @Override
    public void getRedPacket(ActionCallbackListener actionCallbackListener, Map<String, String> paramMap) {
       // The caller's map is passed through untouched, in the same way as postUserMessage.
       httpEngine.postHandle(paramMap, actionCallbackListener);
    }
}
