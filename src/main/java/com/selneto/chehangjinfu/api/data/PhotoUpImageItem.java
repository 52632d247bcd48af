/*
 * Pairs an image path with a selection flag that starts as false.
 */
package com.selneto.chehangjinfu.api.data;

/**
 * 相册中的图片
 */
public class PhotoUpImageItem {
    private String imagePath;
    private boolean selected;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * The getter is named getisSelected, not isSelected, so JavaBeans-style tools that look for
     * isSelected will not find this property.
     */
    public boolean getisSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
