/*
 * Header of an investment-detail view: a name, a base rate and an added rate as text, plus a list
 * of BidMessage rows.
 */
package com.selneto.chehangjinfu.api.data;

import java.util.List;

public class InvestDetailsData {
    private String sub_name;
    /**
     * Stored apart from rate, and nothing here adds the two together. Any combined rate has to be
     * computed by the caller after parsing both strings.
     */
    private String add_rate;
    private String rate;
    /**
     * Null until setList is called, and it is shared by reference with whoever set it.
     */
    private List<BidMessage>list;

    public List<BidMessage> getList() {
        return list;
    }

    public void setList(List<BidMessage> list) {
        this.list = list;
    }

    public String getSub_name() {
        return sub_name;
    }

    public void setSub_name(String sub_name) {
        this.sub_name = sub_name;
    }

    public String getAdd_rate() {
        return add_rate;
    }

    public void setAdd_rate(String add_rate) {
        this.add_rate = add_rate;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

}
