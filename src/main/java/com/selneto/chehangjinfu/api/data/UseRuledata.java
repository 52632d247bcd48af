/*
 * Pairs a rule message with an int type and has no logic.
 */
package com.selneto.chehangjinfu.api.data;

/**
 * 使用规则的一行：type 为 1 时是标题
 */
public class UseRuledata {
    private String message;
    /**
     * type reads 0 when never set, so such a row is never treated as a title.
     */
    private int type;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
