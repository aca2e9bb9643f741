/*
 * Writes info-level messages under one fixed log tag.
 */
package biz.norlezo.cloudsee.dingding.utils;

import android.util.Log;

public class Logger {
	private static final String TAG = "dingding";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}
}
