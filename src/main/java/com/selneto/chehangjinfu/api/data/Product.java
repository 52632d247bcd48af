/*
 * Describes one goods item with an image URL, id, name, price and description, all kept as text
 * with no checks.
 */
package com.selneto.chehangjinfu.api.data;

/**
 * 积分商城的商品
 */
public class Product {
    private String imageUrl;
    /**
     * goodsid is text, so compare it with equals.
     */
    private String goodsid;
    private String productName;
    /**
     * productPrice is a String and is null until set, so comparing or adding prices needs a null
     * check and parsing first.
     */
    private String productPrice;
    private String productDescribe;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductDescribe() {
        return productDescribe;
    }

    public void setProductDescribe(String productDescribe) {
        this.productDescribe = productDescribe;
    }
}
