/*
 * Holds a message title and its notice text as two plain string properties with accessors. Both
 * start as null until set.
 */
package com.selneto.chehangjinfu.api.data;

public class messageData {
    private String message_titme;
    private String message_notice_Data;

    public String getMessage_notice_Data() {
        return message_notice_Data;
    }

    public void setMessage_notice_Data(String message_notice_Data) {
        this.message_notice_Data = message_notice_Data;
    }

    public String getMessage_titme() {
        return message_titme;
    }

    public void setMessage_titme(String message_titme) {
        this.message_titme = message_titme;
    }
}
