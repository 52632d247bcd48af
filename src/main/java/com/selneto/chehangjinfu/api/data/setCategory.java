/*
 * Builds a header-plus-rows list for one category, in which position 0 is the category name and
 * each later position maps to one added title.
 */
package com.selneto.chehangjinfu.api.data;

import java.util.ArrayList;
import java.util.List;

public class setCategory {
    private String titleName;
    private List<String> titlehead = new ArrayList<>();
    private List<String> content = new ArrayList<>();


    public setCategory(String titlename) {
        this.titleName = titlename;
    }

    public String getTitleName() {
        return titleName;
    }

    public void addtitle(String title) {
        titlehead.add(title);
    }

    public void addContent(String mcontent) {
        content.add(mcontent);
    }

    /**
     * Position n of 1 or more reads titlehead.get(n - 1). For example, after addtitle("a") and
     * addtitle("b"), position 2 returns "b".
     */
    public String getTitleheadText(int position) {
        return position == 0 ? titleName : titlehead.get(position - 1);
    }

    /**
     * Content also uses position - 1, so position must be at least 1. Its list is sized by
     * addContent calls, independently of titlehead.
     */
    public String getContentText(int position) {
        return content.get(position - 1);
    }

    /**
     * The count includes the header row, so two titles give 3.
     */
    public int getItemCount() {
        return titlehead.size() + 1;
    }
}
