// Stand-in for the customer-service chat SDK (not served by any registry): only the members the
// helpers in src/main/java/com/sobot call.
package com.sobot.chat.api.model;

/** The init data: service type (1 robot only, 2 human only, 3 robot first, 4 human first), user state, blacklist flag. */
public class ZhiChiInitModeBase {
    private String type;
    private String uid;
    private String cid;
    private int msgFlag;
    private String color;
    private int ustatus;
    private String isblack;

    public ZhiChiInitModeBase(String type, String uid, String cid, int ustatus, String isblack) {
        this.type = type;
        this.uid = uid;
        this.cid = cid;
        this.ustatus = ustatus;
        this.isblack = isblack;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public String getCid() {
        return cid;
    }

    public int getMsgFlag() {
        return msgFlag;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getUstatus() {
        return ustatus;
    }

    public String getIsblack() {
        return isblack;
    }
}
