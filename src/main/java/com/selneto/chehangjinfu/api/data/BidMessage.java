/*
 * Plain holder for one label and value pair. position defaults to 0 until setPosition is called,
 * and nothing here checks it against any list.
 */
package com.selneto.chehangjinfu.api.data;

/**
 * 标的详情的一行：left 为名称，right 为值；position 为行号
 */
public class BidMessage {
    private String left;
    private String right;
    private int position;

    public String getLeft() {
        return left;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public String getRight() {
        return right;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
