/*
 * Looks up decoded bitmaps by URL, first in one memory cache shared by all instances and then in
 * the FileUtils file cache, promoting any file hit into memory.
 */
package biz.norlezo.cloudsee.dingding.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;

/**
 * 图片的内存缓存，其次是文件缓存
 */
public class AsyncImageLoader {
	/**
	 * Capacity and sizeOf are both in bytes: an eighth of the heap limit, so a 256 MB limit allows
	 * 32 MB of bitmaps.
	 */
	public static final LruCache<String, Bitmap> lruCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	private final FileUtils fileUtils;

	public AsyncImageLoader(Context context) {
		fileUtils = new FileUtils(context);
	}

	/**
	 * 缓存中的图片，没有时返回null
	 */
	public Bitmap showCacheBitmap(String url) {
		if (url == null) {
			return null;
		}
		Bitmap bitmap = lruCache.get(url);
		if (bitmap == null && fileUtils.getFileSize(url) > 0) {
			bitmap = BitmapFactory.decodeFile(fileUtils.getStorageDirectory() + File.separator + fileUtils.getFileName(url));
			if (bitmap != null) {
				lruCache.put(url, bitmap);
			}
		}
		return bitmap;
	}
}
