/*
 * Bundles the data for an invite: a path, a title and its URL, two lists of rule lines and an
 * amount held as text. Accessors only store and return the values as they are given.
 */
package com.selneto.chehangjinfu.api.data;

import java.util.List;

public class UserInviteData {
    private String copy_path;
    private String WxTitle;
    private String WxTitle_url;
    private List<String> rule_one;
    private List<String> rule_tow;
    private String money;

    public String getCopy_path() {
        return copy_path;
    }

    public void setCopy_path(String copy_path) {
        this.copy_path = copy_path;
    }

    public String getWxTitle() {
        return WxTitle;
    }

    public void setWxTitle(String wxTitle) {
        WxTitle = wxTitle;
    }

    public String getWxTitle_url() {
        return WxTitle_url;
    }

    public void setWxTitle_url(String wxTitle_url) {
        WxTitle_url = wxTitle_url;
    }

    /**
     * The getter returns the same list object the setter received, not a copy, so a change made
     * through either reference shows up in both.
     */
    public List<String> getRule_one() {
        return rule_one;
    }

    public void setRule_one(List<String> rule_one) {
        this.rule_one = rule_one;
    }

    public List<String> getRule_tow() {
        return rule_tow;
    }

    public void setRule_tow(List<String> rule_tow) {
        this.rule_tow = rule_tow;
    }

    /**
     * The amount is kept as a String, so any arithmetic on it needs parsing by the caller.
     */
    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
