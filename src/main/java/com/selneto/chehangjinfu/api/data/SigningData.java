/*
 * Keeps sign-in state in static fields, so the values are shared across the whole process and read
 * or written without creating an instance.
 */
package com.selneto.chehangjinfu.api.data;

import java.util.List;

public class SigningData {
    /**
     * year and month start at 0; the lists stay null until something assigns them.
     */
    public static int year=0;
    public static int month=0;
    public static int week;
    public static int day;
    public static boolean is_sign_reds_zhou;
    public static boolean is_sign_reds_yue;
    public static int sign_number;
    public static int day_num;
    public static String integral;

    public static List<String> list_rule;
    public static List<Integer> list_qd;

}
