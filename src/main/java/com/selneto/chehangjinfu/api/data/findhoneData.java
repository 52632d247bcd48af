/*
 * Pairs a menu title with an int image_path and has no logic.
 */
package com.selneto.chehangjinfu.api.data;

/**
 * 菜单的一行：标题与图标资源
 */
public class findhoneData {
    private String title;
    /**
     * image_path is an int, which the class comment describes as an icon resource rather than a
     * file path; it reads 0 when unset.
     */
    private int image_path;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImage_path() {
        return image_path;
    }

    public void setImage_path(int image_path) {
        this.image_path = image_path;
    }
}
