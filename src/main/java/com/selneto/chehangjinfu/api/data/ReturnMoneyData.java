/*
 * Pairs a repayment time, stored as a primitive long that defaults to 0, with a total amount kept
 * as text.
 */
package com.selneto.chehangjinfu.api.data;

public class ReturnMoneyData {
    private long repay_time;
    private String TotalMoney;

    public String getTotalMoney() {
        return TotalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        TotalMoney = totalMoney;
    }

    public long getRepay_time() {
        return repay_time;
    }

    public void setRepay_time(long repay_time) {
        this.repay_time = repay_time;
    }
}
