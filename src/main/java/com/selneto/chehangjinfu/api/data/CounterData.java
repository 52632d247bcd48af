/*
 * A plain data holder with five String fields and their getters and setters. It describes one
 * repayment entry: amounts due, a month and an expiry value. Every value is kept as text, so
 * callers must parse amounts before doing arithmetic on them.
 */
package com.selneto.chehangjinfu.api.data;

public class CounterData {


    /**
     * Null until its setter runs; no field has a default or any validation.
     */
    private String due_in_current;
    private String month;
    private String due_in_interest;
    private String due_in_principal;
    private String expire_data;

    public String getDue_in_current() {
        return due_in_current;
    }

    public void setDue_in_current(String due_in_current) {
        this.due_in_current = due_in_current;
    }

    public String getMonth() {
        return month;
    }



    public void setMonth(String month) {
        this.month = month;
    }

    public String getDue_in_interest() {
        return due_in_interest;
    }

    public void setDue_in_interest(String due_in_interest) {
        this.due_in_interest = due_in_interest;
    }

    public String getDue_in_principal() {
        return due_in_principal;
    }

    public void setDue_in_principal(String due_in_principal) {
        this.due_in_principal = due_in_principal;
    }

    public String getExpire_data() {
        return expire_data;
    }

    public void setExpire_data(String expire_data) {
        this.expire_data = expire_data;
    }
}
