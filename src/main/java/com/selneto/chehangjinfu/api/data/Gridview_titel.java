/*
 * Holds one title string for a grid cell.
 */
package com.selneto.chehangjinfu.api.data;

public class Gridview_titel {
    /**
     * Package-private rather than private, so classes in this package can read it without the
     * getter.
     */
    String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
