/*
 * Holds one delivery address with username, usernumber, usercode, useraddress, userwohnort, a
 * default flag and an id, and has no logic.
 */
package com.selneto.chehangjinfu.api.data;

/**
 * 收货地址
 */
public class UserSiteData {
    private String username;
    private String usernumber;
    private String usercode;
    private String useraddress;
    private String userwohnort;
    /**
     * isdefault is an int, not a boolean, and it reads 0 when never set. Nothing here ensures that
     * only one address is marked as default.
     */
    private int isdefault;
    /**
     * id is an int that reads 0 when never set, so an unset id cannot be told apart from an id
     * that is really 0.
     */
    private int id;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsernumber() {
        return usernumber;
    }

    public void setUsernumber(String usernumber) {
        this.usernumber = usernumber;
    }

    public String getUsercode() {
        return usercode;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public String getUseraddress() {
        return useraddress;
    }

    public void setUseraddress(String useraddress) {
        this.useraddress = useraddress;
    }

    public String getUserwohnort() {
        return userwohnort;
    }

    public void setUserwohnort(String userwohnort) {
        this.userwohnort = userwohnort;
    }

    public int getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(int isdefault) {
        this.isdefault = isdefault;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
