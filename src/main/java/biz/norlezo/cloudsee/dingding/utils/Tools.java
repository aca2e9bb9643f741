/*
 * Groups stateless helpers: network status from ConnectivityManager, a blocking HTTP GET returning
 * text, an installed-app check, dp to pixel conversion and one-hour date arithmetic.
 */
package biz.norlezo.cloudsee.dingding.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.io.IOUtils;

/**
 * 常用工具：网络状态、http请求、尺寸换算、日期
 */
public class Tools {

	/**
	 * 网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	/**
	 * 当前网络类型的名称，如 WIFI、MOBILE；无网络时为null
	 */
	public static String getCurrentNetWorkState(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info == null ? null : info.getTypeName();
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when the service is absent or no network is active, which both callers treat as
		// offline.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/**
	 * GET请求，返回内容；失败返回null
	 */
	public static String executeHttpGet(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			// Any status other than 200 yields null, the same as a network failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return IOUtils.toString(in, "utf-8");
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			// Throws NameNotFoundException when the package is absent, which becomes false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to nearest: 3 dp at density 1.5 is 4.5, giving 5.
		return (int) (dpValue * scale + 0.5f);
	}

	public static Date getCurrentDate() {
		return new Date();
	}

	public static Date getAdd1Hour(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Works on a Calendar in the default time zone and returns a new Date, so the given date
		// is left unchanged.
		calendar.add(Calendar.HOUR_OF_DAY, 1);
		return calendar.getTime();
	}
}
