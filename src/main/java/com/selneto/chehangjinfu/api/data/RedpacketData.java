/*
 * Bean for one red packet as returned in a list: id, name, use condition, effective time, memo and
 * amount as text, plus int flags for activity and click. status is a String while click is an int,
 * so the two are compared in different ways.
 */
package com.selneto.chehangjinfu.api.data;

public class RedpacketData {
    /**
     * Compare this with equals, because it is a String while the similar click flag is an int.
     */
    private String status;//是否点击
    private String redsid;//id
    private String reds_name;
    private String use_condition;
    private String eff_time;
    private String memo;
    private String type_money;
    /**
     * A primitive int, defaulting to 0 when it is never set.
     */
    private int is_act;
    /**
     * Separate from status, so setting one does not update the other; callers that change click
     * state must keep both in step.
     */
    private int click;

    public int getClick() {
        return click;
    }

    public void setClick(int click) {
        this.click = click;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRedsid() {
        return redsid;
    }

    public void setRedsid(String redsid) {
        this.redsid = redsid;
    }

    public String getReds_name() {
        return reds_name;
    }

    public void setReds_name(String reds_name) {
        this.reds_name = reds_name;
    }

    public String getUse_condition() {
        return use_condition;
    }

    public void setUse_condition(String use_condition) {
        this.use_condition = use_condition;
    }

    public String getEff_time() {
        return eff_time;
    }

    public void setEff_time(String eff_time) {
        this.eff_time = eff_time;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getType_money() {
        return type_money;
    }

    public void setType_money(String type_money) {
        this.type_money = type_money;
    }

    public int getIs_act() {
        return is_act;
    }

    public void setIs_act(int is_act) {
        this.is_act = is_act;
    }
}
