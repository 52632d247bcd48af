/*
 * Describes one exchange order: goods name, image, order number, quantity, status and ids. It has
 * no behaviour beyond getters and setters.
 */
package com.selneto.chehangjinfu.api.data;

/**
 * 兑换订单
 */
public class MyConvert {
    private String imageUrl;
    /**
     * goodStatus and number are ints that read 0 when never set; nothing here limits their range.
     */
    private int goodStatus;
    private String orderNumber;
    private String goodsName;
    private int number;
    /**
     * goodSintegra is text, so a caller that multiplies it by number must parse it first.
     */
    private String goodSintegra;
    /**
     * order_id is an int while goods_id is a String, so compare order_id with == but goods_id with
     * equals.
     */
    private int order_id;
    private String goods_id;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getGoodStatus() {
        return goodStatus;
    }

    public void setGoodStatus(int goodStatus) {
        this.goodStatus = goodStatus;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getGoodSintegra() {
        return goodSintegra;
    }

    public void setGoodSintegra(String goodSintegra) {
        this.goodSintegra = goodSintegra;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }
}
