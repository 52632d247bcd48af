// Stand-in for the customer-service chat SDK (not served by any registry): only the members the
// helpers in src/main/java/com/sobot call.
package com.sobot.chat.api.model;

/** What the app tells the chat about itself and the user. */
public class Information {
    public int initModeType;
    public String uid = "";
    public String appkey = "";
    public String receptionistId;
    public String robotCode;
    public String color = "";

    public int getInitModeType() {
        return initModeType;
    }

    public String getUid() {
        return uid;
    }

    public String getAppkey() {
        return appkey;
    }

    public String getReceptionistId() {
        return receptionistId;
    }

    public String getRobotCode() {
        return robotCode;
    }

    public String getColor() {
        return color;
    }
}
