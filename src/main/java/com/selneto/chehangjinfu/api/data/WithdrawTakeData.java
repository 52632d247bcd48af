/*
 * Describes one withdrawal record: name, bank, card, amount, fee, time and status, with a
 * status_format text kept beside the numeric status. There are only getters and setters.
 */
package com.selneto.chehangjinfu.api.data;

/**
 * 提现记录（Gson 按 JSON 字段名填充），status 为 0 时可撤销
 */
public class WithdrawTakeData {
    private String real_name;
    private String bankzone;
    private String bankcard;
    /**
     * money and fee are text, so any sum such as money minus fee needs parsing first.
     */
    private String money;
    private String fee;
    /**
     * create_time is a long that reads 0 when it is absent.
     */
    private long create_time;
    /**
     * status reads 0 when it is never set. The class comment treats 0 as cancellable, so a record
     * with no status also reads as cancellable.
     */
    private int status;
    /**
     * status_format is separate text, and nothing here keeps it in step with status.
     */
    private String status_format;
    private String ios_id;

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getBankzone() {
        return bankzone;
    }

    public void setBankzone(String bankzone) {
        this.bankzone = bankzone;
    }

    public String getBankcard() {
        return bankcard;
    }

    public void setBankcard(String bankcard) {
        this.bankcard = bankcard;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_format() {
        return status_format;
    }

    public void setStatus_format(String status_format) {
        this.status_format = status_format;
    }

    public String getIos_id() {
        return ios_id;
    }

    public void setIos_id(String ios_id) {
        this.ios_id = ios_id;
    }
}
