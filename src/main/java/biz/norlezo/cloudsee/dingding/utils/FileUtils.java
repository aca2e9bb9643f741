/*
 * Keeps one PNG file per URL in an images folder under the external cache, or the internal cache
 * when external is unavailable, with the URL turned into a file-safe name.
 */
package biz.norlezo.cloudsee.dingding.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片的文件缓存：每个url一个文件
 */
public class FileUtils {
	private final File storageDirectory;

	public FileUtils(Context context) {
		File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
		storageDirectory = new File(base, "images");
	}

	public String getStorageDirectory() {
		return storageDirectory.getAbsolutePath();
	}

	/**
	 * url对应的文件名
	 */
	public String getFileName(String url) {
		return url.replaceAll("[^A-Za-z0-9._-]", "_");
	}

	public void savaBitmap(String url, Bitmap bitmap) throws IOException {
		if (bitmap == null) {
			return;
		}
		storageDirectory.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(storageDirectory, getFileName(url)));
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}

	public boolean isFileExists(String url) {
		return new File(storageDirectory, getFileName(url)).exists();
	}

	public long getFileSize(String url) {
		// A missing file has length 0, which is how AsyncImageLoader tests presence.
		return new File(storageDirectory, getFileName(url)).length();
	}
}
