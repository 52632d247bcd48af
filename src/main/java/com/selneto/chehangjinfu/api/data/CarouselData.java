/*
 * Both urls are null until set. ImageCycleView passes getImg_url to displayImage and getLink_url
 * to onImageClick.
 */
package com.selneto.chehangjinfu.api.data;

/**
 * 首页轮播图：图片地址与点击后打开的链接
 */
public class CarouselData {
    private String img_url;
    private String link_url;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }
}
