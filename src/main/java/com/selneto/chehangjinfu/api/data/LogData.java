/*
 * Bean for one account log row: a timestamp, an operation type, the amount involved and the
 * remaining balance.
 */
package com.selneto.chehangjinfu.api.data;

public class LogData {
    /**
     * A boxed Long, so it can be null. Unboxing a null value, for example to build a Date, throws
     * NullPointerException.
     */
    private Long time;
    private String operationtype;
    /**
     * Both amounts are text and must be parsed before any arithmetic is done on them.
     */
    private String operatemoney;
    private String surplus;




    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }


    public String getOperationtype() {
        return operationtype;
    }

    public void setOperationtype(String operationtype) {
        this.operationtype = operationtype;
    }

    public String getOperatemoney() {
        return operatemoney;
    }

    public void setOperatemoney(String operatemoney) {
        this.operatemoney = operatemoney;
    }

    public String getSurplus() {
        return surplus;
    }

    public void setSurplus(String surplus) {
        this.surplus = surplus;
    }
}
