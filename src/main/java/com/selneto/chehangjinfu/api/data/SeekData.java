/*
 * Carries one int type code and three string values for a single entry, with plain accessors and
 * no validation.
 */
package com.selneto.chehangjinfu.api.data;

public class SeekData {
    /**
     * An int field defaults to 0 when unset, while the three strings default to null.
     */
    private int Title_type;
    private String one_data;
    private String tow_data;
    private String three_data;

    public int getTitle_type() {
        return Title_type;
    }

    public void setTitle_type(int title_type) {
        Title_type = title_type;
    }

    public String getOne_data() {
        return one_data;
    }

    public void setOne_data(String one_data) {
        this.one_data = one_data;
    }

    public String getTow_data() {
        return tow_data;
    }

    public void setTow_data(String tow_data) {
        this.tow_data = tow_data;
    }

    public String getThree_data() {
        return three_data;
    }

    public void setThree_data(String three_data) {
        this.three_data = three_data;
    }
}
