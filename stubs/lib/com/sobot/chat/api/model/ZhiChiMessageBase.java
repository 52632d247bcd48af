// Stand-in for the customer-service chat SDK (not served by any registry): only the members the
// helpers in src/main/java/com/sobot call.
package com.sobot.chat.api.model;

/** One chat message and its answer. */
public class ZhiChiMessageBase {
    private final ZhiChiReplyAnswer answer;

    public ZhiChiMessageBase(ZhiChiReplyAnswer answer) {
        this.answer = answer;
    }

    public ZhiChiReplyAnswer getAnswer() {
        return answer;
    }
}
