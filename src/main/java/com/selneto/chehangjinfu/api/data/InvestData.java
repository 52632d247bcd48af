/*
 * Bean for one investment listing, as shown on a list or home card: id, name, rate, amounts,
 * repayment term, status and display flags. Money values are mostly Strings, except
 * min_loan_money, which is an int. The int codes decide how the card is drawn, and the meaning of
 * each value is given in the field comments.
 */
package com.selneto.chehangjinfu.api.data;

public class InvestData {
    private String ios_deal_id;//ID
    private String sub_name;//名字
    private String rate;//利率
    private String borrow_amount;//总共贷款金额
    /**
     * Says whether repay_time is counted in days or in months, so repay_time cannot be read
     * without this field.
     */
    private int repay_time_type;///1天,0月
    private String user_bid_rebate;//返利
    private String repay_time;//返利时间
    /**
     * A primitive int, so it reads 0 when it is never set.
     */
    private int deal_status; //标种
    private int remain_time;//标种时间
    /**
     * Reads 0 when it is never set, which is neither of the two listed values, so a caller has to
     * handle that case as well.
     */
    private int is_wait;// 1显示进度条   2显示投标时间。
    /**
     * Reads 0 when it is never set, so an item with no flag falls into the "all others" group.
     */
    private int is_new;// 3紧急标  1新手标，其他全部显示。
    /**
     * Kept as text, unlike min_loan_money below. Comparing the two therefore needs a parse, for
     * example Double.parseDouble on "5000.00" gives 5000.0, which can then be checked against the
     * int.
     */
    private String need_money_float;//需要金额
    /**
     * The only whole-number money field in this class. Any fraction the source carries cannot be
     * stored here.
     */
    private int min_loan_money; //最小标的金额
    private String virtual_money_1;
    private String virtual_money_2;

    public String getVirtual_money_1() {
        return virtual_money_1;
    }

    public void setVirtual_money_1(String virtual_money_1) {
        this.virtual_money_1 = virtual_money_1;
    }

    public String getVirtual_money_2() {
        return virtual_money_2;
    }

    public void setVirtual_money_2(String virtual_money_2) {
        this.virtual_money_2 = virtual_money_2;
    }

    public int getMin_loan_money() {
        return min_loan_money;
    }

    public void setMin_loan_money(int min_loan_money) {
        this.min_loan_money = min_loan_money;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public String getNeed_money_float() {
        return need_money_float;
    }

    public void setNeed_money_float(String need_money_float) {
        this.need_money_float = need_money_float;
    }

    public String getIos_deal_id() {
        return ios_deal_id;
    }

    public void setIos_deal_id(String ios_deal_id) {
        this.ios_deal_id = ios_deal_id;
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

    public String getBorrow_amount() {
        return borrow_amount;
    }

    public void setBorrow_amount(String borrow_amount) {
        this.borrow_amount = borrow_amount;
    }

    public String getUser_bid_rebate() {
        return user_bid_rebate;
    }

    public void setUser_bid_rebate(String user_bid_rebate) {
        this.user_bid_rebate = user_bid_rebate;
    }

    public int getRepay_time_type() {
        return repay_time_type;
    }

    public void setRepay_time_type(int repay_time_type) {
        this.repay_time_type = repay_time_type;
    }

    public String getRepay_time() {
        return repay_time;
    }

    public void setRepay_time(String repay_time) {
        this.repay_time = repay_time;
    }

    public int getRemain_time() {
        return remain_time;
    }

    public void setRemain_time(int remain_time) {
        this.remain_time = remain_time;
    }

    public int getDeal_status() {
        return deal_status;
    }

    public void setDeal_status(int deal_status) {
        this.deal_status = deal_status;
    }

    public int getIs_wait() {
        return is_wait;
    }

    public void setIs_wait(int is_wait) {
        this.is_wait = is_wait;
    }
}
