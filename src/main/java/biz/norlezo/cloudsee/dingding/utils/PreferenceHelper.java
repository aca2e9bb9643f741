/*
 * Reads and writes single values in named private SharedPreferences files, opening the file on
 * each call and saving with commit, which writes synchronously before returning.
 */
package biz.norlezo.cloudsee.dingding.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences读写
 */
public class PreferenceHelper {

	private static SharedPreferences get(Context context, String fileName) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	/**
	 * 读取字符串，没有时返回""
	 */
	public static String readString(Context context, String fileName, String key) {
		return get(context, fileName).getString(key, "");
	}

	public static int readInt(Context context, String fileName, String key) {
		// Missing keys read as 0, so an absent value and a stored 0 look the same.
		return get(context, fileName).getInt(key, 0);
	}

	public static void write(Context context, String fileName, String key, String value) {
		get(context, fileName).edit().putString(key, value).commit();
	}

	public static void write(Context context, String fileName, String key, int value) {
		get(context, fileName).edit().putInt(key, value).commit();
	}

	/**
	 * 清空文件
	 */
	public static void clean(Context context, String fileName) {
		get(context, fileName).edit().clear().commit();
	}
}
