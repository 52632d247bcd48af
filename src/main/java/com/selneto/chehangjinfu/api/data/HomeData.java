/*
 * Groups one InvestData item with a list of CarouselData entries, for a single home-screen
 * payload.
 */
package com.selneto.chehangjinfu.api.data;

import java.util.ArrayList;

public class HomeData {

    private InvestData investData;
    /**
     * Null until setList is called. The getter hands back the same list object, so changes made by
     * a caller show up here.
     */
    private ArrayList<CarouselData> list;

    public InvestData getInvestData() {
        return investData;
    }

    public void setInvestData(InvestData investData) {
        this.investData = investData;
    }

    public ArrayList<CarouselData> getList() {
        return list;
    }

    public void setList(ArrayList<CarouselData> list) {
        this.list = list;
    }

}
