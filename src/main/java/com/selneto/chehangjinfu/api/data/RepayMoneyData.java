/*
 * Bean for one loan repayment row: name, borrowed amount, rate, term, amount due, next due date,
 * current period and a penalty amount. All eight fields are Strings with plain getters and
 * setters. Nothing here computes or checks a total, so any sum of repay_money and impose_money is
 * left to the caller after parsing both values.
 */
package com.selneto.chehangjinfu.api.data;

public class RepayMoneyData {
    private String name;
    private String borrow_amount_format;
    private String rate;
    private String repay_time;
    /**
     * Text, so it must be parsed before it is added to impose_money or compared with it.
     */
    private String repay_money;
    private String next_repay_time_format;
    /**
     * Held as text even though it may be numeric, so sorting rows by this field compares strings.
     * For example, "10" sorts before "9".
     */
    private String current;
    /**
     * Null when it is never set, so callers should treat null as no amount before parsing.
     */
    private String impose_money;

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBorrow_amount_format() {
        return borrow_amount_format;
    }

    public void setBorrow_amount_format(String borrow_amount_format) {
        this.borrow_amount_format = borrow_amount_format;
    }

    public String getRepay_time() {
        return repay_time;
    }

    public void setRepay_time(String repay_time) {
        this.repay_time = repay_time;
    }

    public String getNext_repay_time_format() {
        return next_repay_time_format;
    }

    public void setNext_repay_time_format(String next_repay_time_format) {
        this.next_repay_time_format = next_repay_time_format;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public String getImpose_money() {
        return impose_money;
    }

    public void setImpose_money(String impose_money) {
        this.impose_money = impose_money;
    }

    public String getRepay_money() {
        return repay_money;
    }

    public void setRepay_money(String repay_money) {
        this.repay_money = repay_money;
    }
}
