/*
 * Bean for one of the user's borrowing records: name, rate, amount and term as text, plus a
 * creation time and a publish-wait code.
 */
package com.selneto.chehangjinfu.api.data;

public class MyborrowData {
    private String repay_time;
    private String sub_name;
    /**
     * A primitive long, so an unset value reads 0 rather than null. Formatting it as a date then
     * gives the epoch instead of failing.
     */
    private long create_time;
    /**
     * Also a primitive, defaulting to 0 when the source leaves it out.
     */
    private int publish_wait;
    private String rate;
    private String borrow_amount;

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getBorrow_amount() {
        return borrow_amount;
    }

    public void setBorrow_amount(String borrow_amount) {
        this.borrow_amount = borrow_amount;
    }

    public int getPublish_wait() {
        return publish_wait;
    }

    public void setPublish_wait(int publish_wait) {
        this.publish_wait = publish_wait;
    }

    public String getSub_name() {
        return sub_name;
    }

    public void setSub_name(String sub_name) {
        this.sub_name = sub_name;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getRepay_time() {
        return repay_time;
    }

    public void setRepay_time(String repay_time) {
        this.repay_time = repay_time;
    }
}
