/*
 * Holds a message's content and its create_time as a long, which reads 0 if never set; there is no
 * logic.
 */
package com.selneto.chehangjinfu.api.data;

/**
 * 平台消息（Gson 按 JSON 字段名填充）
 */
public class PlatformData {
    private String content;
    private long create_time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }
}
