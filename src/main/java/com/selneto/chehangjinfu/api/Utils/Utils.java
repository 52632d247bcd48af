/*
 * Static, stateless helpers: whole-string regex checks for phone numbers, passwords, codes, mail
 * and 18-digit ID numbers, an MD5 user key, and time formatting from seconds. Also version lookup,
 * button styling and two view animations.
 */
package com.selneto.chehangjinfu.api.Utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.animation.CycleInterpolator;
import android.widget.Button;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 公共工具：校验、时间格式、动画、消息
 */
public class Utils {

    /** 手机号码：1 开头的 11 位数字 */
    public static boolean isMobileNO(String mobiles) {
        // matches needs the whole string to fit: 1, then a digit from 3 to 9, then nine digits. A
        // number starting 12 therefore fails.
        return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
    }

    /** 登录密码：6~16 位，只能包含字符、数字 */
    public static boolean isPassWordNO(String password) {
        return password != null && password.matches("[A-Za-z0-9]{6,16}");
    }

    /** 支付密码：6~16 位数字 */
    public static boolean isPayPassNo(String password) {
        return password != null && password.matches("\\d{6,16}");
    }

    /** 验证码：4 位数字 */
    public static boolean isInteger4(String code) {
        return code != null && code.matches("\\d{4}");
    }

    public static boolean isMailbox(String mail) {
        return mail != null && mail.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /** 18 位身份证号：出生日期与校验位 */
    public static boolean IDCardValidate(String id) {
        // Checks the shape first: 17 digits, then a digit or X in either case.
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing rejects impossible dates such as month 13 instead of rolling them over.
        // Characters 6 to 13 hold the yyyyMMdd birth date.
        format.setLenient(false);
        try {
            Date birth = format.parse(id.substring(6, 14));
            if (birth.after(new Date())) {
                return false;
            }
        } catch (java.text.ParseException e) {
            return false;
        }
        // The weighted sum of the first 17 digits, mod 11, picks the expected last character from
        // the lookup string. That character is compared without regard to case.
        int[] weight = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weight[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** 用户身份：用户名（或手机号）与密码的 MD5 */
    public static String UserKey(String user, String pwd) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((user + pwd).getBytes("UTF-8"));
            // Sign 1 makes the digest positive, and %032x pads leading zeros, so the key is always
            // 32 lowercase hex characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String format(String pattern, long seconds) {
        // Seconds are multiplied by 1000 for Date and shown in the device's default time zone. A
        // fresh SimpleDateFormat per call means no formatter is shared between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
    }

    /** 服务器时间（秒）→ yyyy-MM-dd HH:mm */
    public static String changeTime(long seconds) {
        return format("yyyy-MM-dd HH:mm", seconds);
    }

    /** 服务器时间（秒）→ yyyy-MM-dd HH:mm:ss */
    public static String changeTimes(long seconds) {
        return format("yyyy-MM-dd HH:mm:ss", seconds);
    }

    public static String changeTimeYMD(long seconds) {
        return format("yyyy-MM-dd", seconds);
    }

    public static String changeTimeYYMM(long seconds) {
        return format("yyyy年MM月", seconds);
    }

    public static String changeTimeText(long seconds) {
        return format("MM月dd日", seconds);
    }

    /** 剩余秒数 → d天h时m分 */
    public static String formatTime(long seconds) {
        // Example: 90061 seconds is 1 day, the remaining 3661 give 1 hour, and 90061 % 3600 = 61
        // gives 1 minute, so 1天1时1分. Leftover seconds are dropped.
        return seconds / 86400 + "天" + seconds % 86400 / 3600 + "时" + seconds % 3600 / 60 + "分";
    }

    public static Double formatDouble1(double value) {
        // Rounds half-up to one decimal place, so 2.36 becomes 2.4.
        return new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /** 当前版本名，如 2.2.4 */
    public static String getAppInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    public static void message(int what, Handler handler) {
        handler.sendEmptyMessage(what);
    }

    public static void setButtonStyle(int color, int drawable, Button button, Context context) {
        button.setTextColor(context.getResources().getColor(color));
        button.setBackgroundResource(drawable);
    }

    /** 从左侧滑入 */
    public static void setLeftIntoAnimation(View view) {
        // Starts one full screen width to the left and slides into place over 300 ms.
        TranslateAnimation animation = new TranslateAnimation(-view.getResources().getDisplayMetrics().widthPixels, 0, 0, 0);
        animation.setDuration(300);
        view.startAnimation(animation);
    }

    /** 左右抖动 */
    public static void startShakeAnim(Context context, View view) {
        TranslateAnimation animation = new TranslateAnimation(0, 10, 0, 0);
        // CycleInterpolator(4) swings the 10-pixel offset back and forth four times within 500 ms.
        animation.setInterpolator(new CycleInterpolator(4));
        animation.setDuration(500);
        view.startAnimation(animation);
    }

    /** 手势密码 "0125" → {0,1,2,5} */
    public static int[] toIntArray(String digits) {
        int[] result = new int[digits.length()];
        for (int i = 0; i < result.length; i++) {
            // Each character minus '0' gives its digit. Other characters give other values, and
            // null throws.
            result[i] = digits.charAt(i) - '0';
        }
        return result;
    }
}
