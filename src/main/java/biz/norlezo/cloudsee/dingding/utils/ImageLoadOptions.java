/*
 * Builds one Universal Image Loader options object with memory and disk caching, shared by every
 * caller.
 */
package biz.norlezo.cloudsee.dingding.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片加载的显示选项：内存与磁盘缓存
 */
public class ImageLoadOptions {
	private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();

	public static DisplayImageOptions getOptions() {
		return OPTIONS;
	}
}
