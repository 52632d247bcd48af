/*
 * Bean for one of the user's bids: ids, name, rate, start time, progress, term unit, amount,
 * status and a countdown. Its types differ from InvestData for similar fields. Here
 * repay_time_type is a String and borrow_amount is a Double, while InvestData uses an int and a
 * String. Code that copies values between the two classes has to convert them.
 */
package com.selneto.chehangjinfu.api.data;

public class MyBidData {
    private String id;//ID
    private String sub_name;//贷款名称
    private String rate;//利率
    private String create_time_format;//开始时间
    /**
     * A primitive int. Any fraction sent by the source cannot be stored, and the field reads 0
     * when it is never set.
     */
    private int progress_point;//进度条
    /**
     * Holds a unit word as text, per its comment, while InvestData stores the same idea as an int
     * code. Compare it with equals, not ==.
     */
    private String repay_time_type;//月//hour小时
    /**
     * A boxed Double, so it is null when it is never set. Passing it to code that expects a
     * primitive double then throws NullPointerException.
     */
    private Double borrow_amount;//贷款金额
    private int deal_status;//状态
    /**
     * Stored apart from id, so code that looks up a bid must choose which of the two identifiers
     * it means.
     */
    private String load_id;//load_id
    private int is_wait;// 1满标待复测   2满标待复测。
    /**
     * Reads 0 when it is never set.
     */
    private int remain_time;//时间
    private String user_bid;

    public String getUser_bid() {
        return user_bid;
    }

    public void setUser_bid(String user_bid) {
        this.user_bid = user_bid;
    }

    public int getIs_wait() {
        return is_wait;
    }

    public void setIs_wait(int is_wait) {
        this.is_wait = is_wait;
    }

    public int getRemain_time() {
        return remain_time;
    }

    public void setRemain_time(int remain_time) {
        this.remain_time = remain_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getDeal_status() {
        return deal_status;
    }

    public void setDeal_status(int deal_status) {
        this.deal_status = deal_status;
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

    public String getCreate_time_format() {
        return create_time_format;
    }

    public void setCreate_time_format(String create_time_format) {
        this.create_time_format = create_time_format;
    }

    public int getProgress_point() {
        return progress_point;
    }

    public void setProgress_point(int progress_point) {
        this.progress_point = progress_point;
    }

    public String getRepay_time_type() {
        return repay_time_type;
    }

    public void setRepay_time_type(String repay_time_type) {
        this.repay_time_type = repay_time_type;
    }

    public Double getBorrow_amount() {
        return borrow_amount;
    }

    public void setBorrow_amount(Double borrow_amount) {
        this.borrow_amount = borrow_amount;
    }

    public String getLoad_id() {
        return load_id;
    }

    public void setLoad_id(String load_id) {
        this.load_id = load_id;
    }
}
