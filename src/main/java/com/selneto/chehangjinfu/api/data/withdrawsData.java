/*
 * Holds one bank card's bank id, bank name, card number and image, with only getters and setters.
 */
package com.selneto.chehangjinfu.api.data;

/**
 * 银行卡（Gson 按 JSON 字段名填充）
 */
public class withdrawsData {
    /**
     * All four fields are text and are null when unset, so bank_id and bankcard must be compared
     * with equals.
     */
    private String bank_id;
    private String bank_name;
    private String bankcard;
    private String img;

    public String getBank_id() {
        return bank_id;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBankcard() {
        return bankcard;
    }

    public void setBankcard(String bankcard) {
        this.bankcard = bankcard;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
