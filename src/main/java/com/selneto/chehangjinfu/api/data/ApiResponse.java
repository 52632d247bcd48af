/*
 * Generic holder for one API result: a status code and message, a single object of type T or lists
 * of them, and paging counts. Values are only stored and returned here; no parsing happens.
 */
package com.selneto.chehangjinfu.api.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口返回的结果：msg 为服务器返回的原始内容（或解析后的提示），response_code 为其中的状态码
 */
public class ApiResponse<T> {
    private int response_code;
    private String msg;
    private T obj;
    /**
     * Starts as an empty list, so getObjList is non-null unless setObjList is given null. mList
     * has no default and stays null until set.
     */
    private List<T> objList = new ArrayList<T>();
    private List<T> mList;
    private int maxCount;
    private int maxPage;
    private int currentPage;

    public int getResponse_code() {
        return response_code;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getObj() {
        return obj;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }

    public List<T> getObjList() {
        return objList;
    }

    public void setObjList(List<T> objList) {
        this.objList = objList;
    }

    public List<T> getmList() {
        return mList;
    }

    public void setmList(List<T> mList) {
        this.mList = mList;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setMaxPage(int maxPage) {
        this.maxPage = maxPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
