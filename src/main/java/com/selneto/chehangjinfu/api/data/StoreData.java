/*
 * Holds one goods entry's name, id, score, image and sub_name as plain text fields, all null until
 * set.
 */
package com.selneto.chehangjinfu.api.data;

/**
 * 积分商城的商品
 */
public class StoreData {
    private String name;
    private String id;
    /**
     * score is text, so compare or total it only after parsing; the same applies to id when it is
     * used as a number.
     */
    private String score;
    private String img;
    private String sub_name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSub_name() {
        return sub_name;
    }

    public void setSub_name(String sub_name) {
        this.sub_name = sub_name;
    }
}
