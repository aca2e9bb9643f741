/*
 * Downloads and decodes an image over HttpURLConnection with 5 s connect and 10 s read timeouts,
 * turning any exception into null after printing it; getBitmapFormUrl only delegates.
 */
package biz.norlezo.cloudsee.dingding.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 从网络取图片
 */
public class HttpUtils {

	/**
	 * 下载url的图片，失败返回null
	 */
	public static Bitmap getBitmap(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				// decodeStream also returns null when the body is not an image.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Bitmap getBitmapFormUrl(String url) {
		return getBitmap(url);
	}
}
