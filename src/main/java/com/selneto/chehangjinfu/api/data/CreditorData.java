/*
 * One row parsed from JSON, with every field held as a string. Two fields are mapped from JSON
 * keys that differ from their Java names, and the rest match by name. Getters and setters only
 * store and return values.
 */
package com.selneto.chehangjinfu.api.data;

import com.google.gson.annotations.SerializedName;

/**
 * 债权转让市场的一行（CreditorFragment 用 Gson 按 JSON 字段名填充）
 */
public class CreditorData {
    /**
     * Gson fills name from the JSON key sub_name, so a JSON key called name would not be read into
     * it.
     */
    @SerializedName("sub_name")
    private String name;
    private String left_benjin_format;
    private String left_lixi_format;
    private String transfer_amount_format;
    private String rate;
    private String user_name;
    private String t_user_id;
    /**
     * The JSON deal_id value lands here and is read through getDlid.
     */
    @SerializedName("deal_id")
    private String dlid;
    /**
     * id is a separate JSON field from deal_id, and both are kept as strings.
     */
    private String id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLeft_benjin_format() {
        return left_benjin_format;
    }

    public void setLeft_benjin_format(String left_benjin_format) {
        this.left_benjin_format = left_benjin_format;
    }

    public String getLeft_lixi_format() {
        return left_lixi_format;
    }

    public void setLeft_lixi_format(String left_lixi_format) {
        this.left_lixi_format = left_lixi_format;
    }

    public String getTransfer_amount_format() {
        return transfer_amount_format;
    }

    public void setTransfer_amount_format(String transfer_amount_format) {
        this.transfer_amount_format = transfer_amount_format;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getT_user_id() {
        return t_user_id;
    }

    public void setT_user_id(String t_user_id) {
        this.t_user_id = t_user_id;
    }

    public String getDlid() {
        return dlid;
    }

    public void setDlid(String dlid) {
        this.dlid = dlid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
