/*
 * Bean for one red packet or ticket: an id, int flags for click, background and use state, and
 * text fields for amount, type, name, validity, source and use condition. The int flags read 0
 * when they are never set, and the meaning of each value is decided by the code that reads them.
 * The getters and setters do no checking, so callers must handle null strings.
 */
package com.selneto.chehangjinfu.api.data;

public class RedPacjetData {
    private int redpacje_id;
    /**
     * A primitive int, so the first value an object ever holds is 0, which is also the value of a
     * packet that was never clicked.
     */
    private int is_onclick;
    private String content;
    private int is_background;
    /**
     * The amount is text, so code that totals several packets must parse each one first.
     */
    private String ticket_money;
    private String ticket_type;
    /**
     * An int code, while ticket_type above is a String. The two fields are compared in different
     * ways.
     */
    private int is_use_type;
    private String ticket_name;
    /**
     * Kept as a raw string, so code that checks expiry must parse it.
     */
    private String valid_time;
    private String gain_way;
    private String use_condition;


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIs_onclick() {
        return is_onclick;
    }

    public void setIs_onclick(int is_onclick) {
        this.is_onclick = is_onclick;
    }

    public int getIs_background() {
        return is_background;
    }

    public void setIs_background(int is_background) {
        this.is_background = is_background;
    }

    public String getTicket_money() {
        return ticket_money;
    }

    public void setTicket_money(String ticket_money) {
        this.ticket_money = ticket_money;
    }

    public String getTicket_type() {
        return ticket_type;
    }

    public void setTicket_type(String ticket_type) {
        this.ticket_type = ticket_type;
    }

    public int getRedpacje_id() {
        return redpacje_id;
    }

    public void setRedpacje_id(int redpacje_id) {
        this.redpacje_id = redpacje_id;
    }

    public int getIs_use_type() {
        return is_use_type;
    }

    public void setIs_use_type(int is_use_type) {
        this.is_use_type = is_use_type;
    }

    public String getTicket_name() {
        return ticket_name;
    }

    public void setTicket_name(String ticket_name) {
        this.ticket_name = ticket_name;
    }

    public String getValid_time() {
        return valid_time;
    }

    public void setValid_time(String valid_time) {
        this.valid_time = valid_time;
    }

    public String getGain_way() {
        return gain_way;
    }

    public void setGain_way(String gain_way) {
        this.gain_way = gain_way;
    }

    public String getUse_condition() {
        return use_condition;
    }

    public void setUse_condition(String use_condition) {
        this.use_condition = use_condition;
    }
}
