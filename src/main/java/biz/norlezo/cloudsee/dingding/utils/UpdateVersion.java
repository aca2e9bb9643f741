/*
 * Returns this app's versionName from its own package info; lookup failures propagate to the
 * caller.
 */
package biz.norlezo.cloudsee.dingding.utils;

import android.content.Context;

public class UpdateVersion {

	/**
	 * 当前应用的版本名
	 */
	public static String getVersionName(Context context) throws Exception {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	}
}
