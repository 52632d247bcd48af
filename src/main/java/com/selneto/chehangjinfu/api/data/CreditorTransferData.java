/*
 * Holds one creditor-transfer record as plain fields with a getter and setter each. There is no
 * logic, validation or default, so every String starts as null and tras_status_op as 0 until it is
 * set. Amounts, times and ids are all kept as text, so callers that sort, add or compare them
 * numerically must parse them first.
 */
package com.selneto.chehangjinfu.api.data;

/**
 * 债权转让
 */
public class CreditorTransferData {
    private String name;
    private String how_much_month;
    private String repay_time;
    /**
     * left_benjin_format, left_lixi_format and transfer_amount_format are text as received.
     * Nothing here parses them, so a caller must convert them before any arithmetic and must
     * handle null when they are unset.
     */
    private String left_benjin_format;
    private String left_lixi_format;
    private String transfer_amount_format;
    private String tras_status;
    /**
     * tras_status_op is the only int field. It reads 0 when never set, whereas tras_status beside
     * it is text and reads null.
     */
    private int tras_status_op;
    /**
     * dltid, dlid, t_user_id and id are strings, so compare them with equals rather than ==.
     */
    private String dltid;
    private String dlid;
    private String t_user_id;
    private String id;
    private String transfer_time_format;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHow_much_month() {
        return how_much_month;
    }

    public void setHow_much_month(String how_much_month) {
        this.how_much_month = how_much_month;
    }

    public String getRepay_time() {
        return repay_time;
    }

    public void setRepay_time(String repay_time) {
        this.repay_time = repay_time;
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

    public String getTras_status() {
        return tras_status;
    }

    public void setTras_status(String tras_status) {
        this.tras_status = tras_status;
    }

    public int getTras_status_op() {
        return tras_status_op;
    }

    public void setTras_status_op(int tras_status_op) {
        this.tras_status_op = tras_status_op;
    }

    public String getDltid() {
        return dltid;
    }

    public void setDltid(String dltid) {
        this.dltid = dltid;
    }

    public String getDlid() {
        return dlid;
    }

    public void setDlid(String dlid) {
        this.dlid = dlid;
    }

    public String getT_user_id() {
        return t_user_id;
    }

    public void setT_user_id(String t_user_id) {
        this.t_user_id = t_user_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTransfer_time_format() {
        return transfer_time_format;
    }

    public void setTransfer_time_format(String transfer_time_format) {
        this.transfer_time_format = transfer_time_format;
    }
}
