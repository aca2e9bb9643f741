package biz.norlezo.cloudsee.dingding.utils;

import android.app.ProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件并显示进度
 */
public class DownLoadManager {

	public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(30000);// 服务器中途停住时不一直等
		pd.setMax(conn.getContentLength());
		// Always the same file name, so each download replaces the previous one.
		File file = new File(pd.getContext().getExternalFilesDir(null), "update.apk");
		InputStream is = conn.getInputStream();
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);// 打不开时也要关闭网络流
			byte[] buffer = new byte[4096];
			int len;
			int total = 0;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;
				// Progress is in bytes, on the same scale as the max taken from the content
				// length.
				pd.setProgress(total);
			}
		} finally {
			if (fos != null) {
				fos.close();
			}
			is.close();
			conn.disconnect();
		}
		return file;
	}
}
