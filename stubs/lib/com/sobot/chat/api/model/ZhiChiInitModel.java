// Stand-in for the customer-service chat SDK (not served by any registry): only the members the
// helpers in src/main/java/com/sobot call.
package com.sobot.chat.api.model;

/** The answer to the chat's init call: a code ("1" = accepted) and its data. */
public class ZhiChiInitModel {
    private final String code;
    private final ZhiChiInitModeBase data;

    public ZhiChiInitModel(String code, ZhiChiInitModeBase data) {
        this.code = code;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public ZhiChiInitModeBase getData() {
        return data;
    }
}
