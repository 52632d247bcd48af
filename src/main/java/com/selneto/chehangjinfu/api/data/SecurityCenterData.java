/*
 * Carries the account name, real name, verification state, mailbox and phone number for one user,
 * with only getters and setters.
 */
package com.selneto.chehangjinfu.api.data;

/**
 * 安全中心：账户、实名（state 为认证状态）、邮箱、手机
 */
public class SecurityCenterData {
    private String user_name;
    private String true_name;
    /**
     * state is an int that reads 0 when never set, so an absent value looks the same as an
     * explicit 0. Nothing here defines which numbers mean verified.
     */
    private int state;
    private String mailbox;
    private String phone_num;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getTrue_name() {
        return true_name;
    }

    public void setTrue_name(String true_name) {
        this.true_name = true_name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMailbox() {
        return mailbox;
    }

    public void setMailbox(String mailbox) {
        this.mailbox = mailbox;
    }

    public String getPhone_num() {
        return phone_num;
    }

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }
}
