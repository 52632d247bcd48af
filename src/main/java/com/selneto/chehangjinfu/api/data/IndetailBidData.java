/*
 * Detail payload for one bid: image URLs, an introduction given as a String array, and the list of
 * investor messages.
 */
package com.selneto.chehangjinfu.api.data;

import java.util.List;

public class IndetailBidData {
    private List<String> img_url;
    /**
     * Unlike the two List fields, this is an array. The getter returns the stored array itself, so
     * writing into its elements changes this object.
     */
    private String[] user_introduce;
    private List<InvestorMessageData> list_invest_message;

    public List<String> getImg_url() {
        return img_url;
    }

    public void setImg_url(List<String> img_url) {
        this.img_url = img_url;
    }

    public List<InvestorMessageData> getList_invest_message() {
        return list_invest_message;
    }

    public void setList_invest_message(List<InvestorMessageData> list_invest_message) {
        this.list_invest_message = list_invest_message;
    }

    public String[] getUser_introduce() {
        return user_introduce;
    }

    public void setUser_introduce(String[] user_introduce) {
        this.user_introduce = user_introduce;
    }

}
