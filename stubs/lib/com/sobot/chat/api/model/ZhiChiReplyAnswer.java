// Stand-in for the customer-service chat SDK (not served by any registry): only the members the
// helpers in src/main/java/com/sobot call.
package com.sobot.chat.api.model;

/** An answer: its text and, for a rich message, its picture URL. */
public class ZhiChiReplyAnswer {
    private final String msg;
    private final String richpricurl;

    public ZhiChiReplyAnswer(String msg, String richpricurl) {
        this.msg = msg;
        this.richpricurl = richpricurl;
    }

    public String getMsg() {
        return msg;
    }

    public String getRichpricurl() {
        return richpricurl;
    }
}
