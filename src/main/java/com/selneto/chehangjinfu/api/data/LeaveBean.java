/*
 * Holds one comment with its author, text and time, plus the list of ReplyBean replies under it.
 * There are only getters and setters and no logic.
 */
package com.selneto.chehangjinfu.api.data;

import java.util.List;

/**
 * 评论
 */
public class LeaveBean {
    private String czid;
    private String tid;
    private String head_iamge;
    private String user_name;
    private String cz_context;
    /**
     * create_time is text here, unlike the long create_time in InvestorMessageData and
     * PlatformData.
     */
    private String create_time;
    /**
     * The setter stores the list it is given and the getter returns that same list, so changes
     * made through getReplu_data show in this object. It is null until set, so callers must check
     * before iterating.
     */
    private List<ReplyBean> replu_data;

    public String getCzid() {
        return czid;
    }

    public void setCzid(String czid) {
        this.czid = czid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getHead_iamge() {
        return head_iamge;
    }

    public void setHead_iamge(String head_iamge) {
        this.head_iamge = head_iamge;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getCz_context() {
        return cz_context;
    }

    public void setCz_context(String cz_context) {
        this.cz_context = cz_context;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public List<ReplyBean> getReplu_data() {
        return replu_data;
    }

    public void setReplu_data(List<ReplyBean> replu_data) {
        this.replu_data = replu_data;
    }
}
