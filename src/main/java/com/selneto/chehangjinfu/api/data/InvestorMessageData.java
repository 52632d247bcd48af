/*
 * Carries one investor's name, the amount as text and the creation time as a long, with no logic.
 */
package com.selneto.chehangjinfu.api.data;

/**
 * 投资记录：投资人、金额、时间（秒）
 */
public class InvestorMessageData {
    private String user_name;
    private String money;
    /**
     * Seconds, per the class comment, so multiply by 1000 before passing it to java.util.Date or
     * other millisecond APIs; it reads 0 when unset.
     */
    private long create_time;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }
}
