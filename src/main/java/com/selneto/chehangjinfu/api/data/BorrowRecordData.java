/*
 * Holds one borrow record: a numeric create_time, with fanan and money kept as strings. Each field
 * has a plain getter and setter.
 */
package com.selneto.chehangjinfu.api.data;

public class BorrowRecordData {
    private long create_time;
    private String fanan;
    private String money;

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getFanan() {
        return fanan;
    }

    public void setFanan(String fanan) {
        this.fanan = fanan;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
