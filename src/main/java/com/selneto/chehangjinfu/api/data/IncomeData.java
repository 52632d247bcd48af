/*
 * Bean for one income entry: the referred user's name, the invested and earned amounts as text, a
 * repayment time and a referral type.
 */
package com.selneto.chehangjinfu.api.data;

public class IncomeData {

    private String re_user_name;
    private String load_money;
    private String money;
    /**
     * A boxed Long, so it stays null when it is never set, and auto-unboxing it to long then
     * throws NullPointerException.
     */
    private Long repay_time;
    /**
     * A primitive int, so it reads 0 when it is never set.
     */
    private int referral_type;

    public String getRe_user_name() {
        return re_user_name;
    }

    public void setRe_user_name(String re_user_name) {
        this.re_user_name = re_user_name;
    }

    public String getLoad_money() {
        return load_money;
    }

    public void setLoad_money(String load_money) {
        this.load_money = load_money;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public Long getRepay_time() {
        return repay_time;
    }

    public void setRepay_time(Long repay_time) {
        this.repay_time = repay_time;
    }

    public int getReferral_type() {
        return referral_type;
    }

    public void setReferral_type(int referral_type) {
        this.referral_type = referral_type;
    }
}
