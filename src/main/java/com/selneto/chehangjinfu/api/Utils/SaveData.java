/*
 * Wraps one private SharedPreferences file holding login-related values: a password-state flag,
 * the user key, the last username, per-user gesture passwords and flags, and a version string.
 * Each setter opens the file, writes one entry and commits. Each getter reads one entry and
 * returns a fixed default when the key is absent. Per-user keys are built from the username and
 * sit in the same file as the fixed keys.
 */
package com.selneto.chehangjinfu.api.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SaveData {
	private static String NAME = "qhgsf";

	/**
	 * 保存密码状态
	 */
	public static void savePassState(Context context, boolean istrue) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("passState", istrue);
		// commit writes synchronously on the calling thread and returns whether it succeeded.
		editor.commit();
	}

	public static boolean getPassState(Context context) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		return sp.getBoolean("passState", false);
	}

	/**
	 * 
	 * @param context
	 *保存用户的凭证
	 */
	public static void SaveUserkey(Context context, String userkey) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("userKey", userkey);
		editor.commit();
	}

	public static String getUserkey(Context context) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		// A missing user key comes back as a single space, not an empty string, so an emptiness
		// test on the result does not detect it.
		return sp.getString("userKey", " ");
	}

	/**
	 * 
	 * @param context
	 * @param username
	 * 保存用户名
	 */
	public static void setSaveUserName(Context context, String username) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("username", username);
		editor.commit();
	}

	public static String getSaveUserName(Context context) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		return sp.getString("username", "");
	}

	/**
	 * 保存手势密码
	 * 
	 * @param context
	 * @param username
	 * @param pass
	 */
	public static void setGesturePass(Context context, String username, String pass) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// The key is the username with "1" appended, e.g. user "abc" is stored under "abc1". This
		// keeps it apart from the boolean that setGestureState stores under the bare username.
		editor.putString(username + "1", pass);
		editor.commit();
	}

	/**
	 * 读取手势密码
	 */
	public static String getGesturePass(Context context, String username) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		return sp.getString(username + "1", "");
	}

	/**
	 * 
	 * @param context
	 * @param is_state
	 *            保存用户是否设置里手势密码
	 */
	public static void setGestureState(Context context, String username, boolean is_state) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// The flag uses the bare username as its key. The matching getter takes username first and
		// context second.
		editor.putBoolean(username, is_state);
		editor.commit();
	}

	/**
	 * 
	 * @param context
	 * @return是否设置手势密码
	 */
	public static boolean getGestureState(String username, Context context) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		return sp.getBoolean(username, false);

	}

	/**
	 * 
	 * @param context
	 * @param app_versions
	 * 保存版本信息
	 */
	public static void setVersions(Context context, String app_versions) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("versions", app_versions);
		editor.commit();
	}

	/**
	 * 
	 * @param context
	 * @return当前的app版本号
	 */
	public static String getVersions(Context context) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		// When no version has been saved, "2.2.4" is returned.
		return sp != null ? sp.getString("versions", "2.2.4") : "呵呵呵";
	}
}
