/*
 * Holds one notice's title, update time and article id, exposed through getters and setters.
 */
package com.selneto.chehangjinfu.api.data;

/**
 * 平台公告（Gson 按 JSON 字段名填充）
 */
public class NoticeData {
    private String title;
    /**
     * update_time is a long that reads 0 when it is absent. art_id is text, so compare it with
     * equals.
     */
    private long update_time;
    private String art_id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public String getArt_id() {
        return art_id;
    }

    public void setArt_id(String art_id) {
        this.art_id = art_id;
    }
}
