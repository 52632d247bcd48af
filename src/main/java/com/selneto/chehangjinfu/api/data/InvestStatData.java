/*
 * Pairs a title with its content text for one row; both are plain strings, null until set, with no
 * checks.
 */
package com.selneto.chehangjinfu.api.data;

/**
 * 账单的一行：名称与数值
 */
public class InvestStatData {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
