/*
 * Represents one reply: its text, an id, and two User references for the receiver and the
 * commenter.
 */
package com.selneto.chehangjinfu.api.data;

public class ReplyBean {
    private String Reply_content;
    private String czId;
    /**
     * The setters store the User objects by reference, so a change made to a shared User shows up
     * in every reply that holds it.
     */
    private User mReceiver;//接受者
    private User mCommentator;//评论者

    public String getCzId() {
        return czId;
    }

    public void setCzId(String czId) {
        this.czId = czId;
    }

    public String getReply_content() {
        return Reply_content;
    }

    public void setReply_content(String reply_content) {
        Reply_content = reply_content;
    }

    public User getmReceiver() {
        return mReceiver;
    }

    public void setmReceiver(User mReceiver) {
        this.mReceiver = mReceiver;
    }

    public User getmCommentator() {
        return mCommentator;
    }

    public void setmCommentator(User mCommentator) {
        this.mCommentator = mCommentator;
    }
}
