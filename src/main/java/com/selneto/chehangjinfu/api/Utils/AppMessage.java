/*
 * Holds session state shared through static fields across the app: login and gesture flags, the
 * user key, profile strings and network flags. It also holds the base address from which request
 * and page addresses are built. Nothing here is written to storage, so every value resets when the
 * process restarts.
 */
package com.selneto.chehangjinfu.api.Utils;

public class AppMessage {
    /**
     * 
     * app是否登陆成功
     */
    public static boolean is_Login = false;
    /**
     * 
     * 是否设置手势密码
     */
    public static boolean is_setGesture = false;
    /**
     *
     * 用户的唯一身份
     */
    public static String userkey = "";
    public static String user_name;
    public static String id;
    public static String number;
    public static String idcardnumber;
    public static String head_img_url;
    public static String user_integral;
    public static String true_name;
    public static boolean wifi_state = true;
    public static boolean network_state = true;
    public static int pagestate = 0;
    /**
     *
     * 请求列表时里面的位置
     */
    public static int position = 0;
    public static String url_head = "http://www.appsite.example";
    /**
     * urlpath and webhead are computed once, when the class loads, so a later change to url_head
     * does not affect them.
     */
    public static String urlpath = url_head + "/newapi/index.php?";
    public static String webhead = url_head + "/wap/index.php?";
    public static int siteId;
    public static String phone_number = "";
    /**
     * 判断是否实名认证
     */
    public static boolean isapprove = false;
    public static int user_state = 0;
    /**
     * 判断是否设置支付密码
     */
    public static boolean issetPayPass = false;
    public static String key = "YOUR_API_KEY";

    public static boolean is_password = false;

    /**
     * 最新版本的信息
     */
    public static int newest_version = 0;

}
