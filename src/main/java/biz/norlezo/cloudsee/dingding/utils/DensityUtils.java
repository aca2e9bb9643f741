/*
 * Reports the display's current width and height in pixels from the context's resource metrics.
 */
package biz.norlezo.cloudsee.dingding.utils;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class DensityUtils {

	public static int getScreenW(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenH(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
