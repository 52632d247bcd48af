/*
 * Holds ten independent string slots, each with a plain getter and setter and no logic linking
 * them. Nothing checks or converts the values, so the meaning and format of each slot is decided
 * entirely by the code that fills and reads it.
 */
package com.selneto.chehangjinfu.api.data;

public class Return_data {
    /**
     * Each slot starts as null and stays null until its setter runs, so a getter called first
     * returns null.
     */
    private String  Return1;
    private String Return2 ;
    private String  Return3;
    private String  Return4;
    private String  Return5;
    private String  Return6;
    private String  Return7;
    private String  Return8;
    private String Return9 ;
    private String Return10 ;

    public String getReturn1() {
        return Return1;
    }

    /**
     * The fields are capitalised and the parameters are lowercase, so the bare assignment reaches
     * the field without needing this.
     */
    public void setReturn1(String return1) {
        Return1 = return1;
    }

    public String getReturn2() {
        return Return2;
    }

    public void setReturn2(String return2) {
        Return2 = return2;
    }

    public String getReturn3() {
        return Return3;
    }

    public void setReturn3(String return3) {
        Return3 = return3;
    }

    public String getReturn4() {
        return Return4;
    }

    public void setReturn4(String return4) {
        Return4 = return4;
    }

    public String getReturn5() {
        return Return5;
    }

    public void setReturn5(String return5) {
        Return5 = return5;
    }

    public String getReturn6() {
        return Return6;
    }

    public void setReturn6(String return6) {
        Return6 = return6;
    }

    public String getReturn7() {
        return Return7;
    }

    public void setReturn7(String return7) {
        Return7 = return7;
    }

    public String getReturn8() {
        return Return8;
    }

    public void setReturn8(String return8) {
        Return8 = return8;
    }

    public String getReturn9() {
        return Return9;
    }

    public void setReturn9(String return9) {
        Return9 = return9;
    }

    public String getReturn10() {
        return Return10;
    }

    public void setReturn10(String return10) {
        Return10 = return10;
    }
}
