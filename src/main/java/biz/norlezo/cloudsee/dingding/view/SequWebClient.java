/*
 * WebViewClient that routes page navigation and serves custom-scheme resources locally.
 * shouldOverrideUrlLoading checks the network, unwraps a redirect target from APPNAV links, and
 * hands http, https and cloudsc6 URLs to GoToUtils, so the WebView never loads them itself.
 * shouldInterceptRequest splits each request into scheme, host, path and query. A cloudsc6 request
 * to LOC_RES is answered from bundled assets, and one to IMG from an image in the FileUtils
 * storage directory, which is downloaded first when absent. Any other request, or any failure,
 * returns null.
 */
package biz.norlezo.cloudsee.dingding.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import biz.norlezo.cloudsee.dingding.utils.FileUtils;
import biz.norlezo.cloudsee.dingding.utils.GoToUtils;
import biz.norlezo.cloudsee.dingding.utils.HttpUtils;
import biz.norlezo.cloudsee.dingding.utils.ToastUtil;
import biz.norlezo.cloudsee.dingding.utils.Tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.apache.commons.lang.StringUtils;

public class SequWebClient extends WebViewClient {

	private Context context;
	private FileUtils fileUtils;
	private Activity activity;

	public SequWebClient(Context cont) {
		super();
		this.context = cont;
		fileUtils = new FileUtils(cont);
	}

	/**
	 * Must be called before any navigation, because both the network check and GoToUtils receive
	 * this activity.
	 */
	public void sendActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Returns true on every path, so the WebView loads nothing itself; without a network only a
	 * toast is shown.
	 */
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (Tools.isNetworkAvailable(activity)) {
			if (url.contains("APPNAV")) {
				if (url.contains("redirect=")) {
					url = StringUtils.substringAfter(url, "redirect=");
					try {
						url = URLDecoder.decode(url, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
			if (url.contains("http://") || url.contains("https://") || url.contains("cloudsc6://")) {
				GoToUtils.goTu(url, activity);
				return true;
			}
		} else {
			ToastUtil.noNetWork(context);
		}
		return true;
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, String url) {
		int version = Build.VERSION.SDK_INT;
		try {
			if (version >= Build.VERSION_CODES.HONEYCOMB) {
				String schema = StringUtils.substringBefore(url, "://");
				String otherLeft = StringUtils.substringAfter(url, "://");
				String host = "";
				String path = "";
				String querystr = null;
				if (StringUtils.contains(otherLeft, "?")) {
					querystr = StringUtils.substringAfter(otherLeft, "?");
					otherLeft = StringUtils.substringBefore(otherLeft, "?");
				}
				if (StringUtils.contains(otherLeft, "/")) {
					host = StringUtils.substringBefore(otherLeft, "/");
					path = StringUtils.substringAfter(otherLeft, "/");
				} else {
					host = otherLeft;
				}
				if (StringUtils.equals(schema, "cloudsc6")) {
					if (StringUtils.equals(host, "LOC_RES")) {
						WebResourceResponse response = null;
						try {
							path = path + "/static" + querystr;
							String type = "text/html";
							// The type defaults to text/html; the suffixes below are all distinct,
							// so at most one check matches.
							if (StringUtils.endsWith(path, ".png")) {
								type = "image/png";
							}
							if (StringUtils.endsWith(path, ".gif")) {
								type = "image/gif";
							}
							if (StringUtils.endsWith(path, ".css")) {
								type = "text/css";
							}
							if (StringUtils.endsWith(path, ".js")) {
								type = "application/x-javascript";
							}
							if (StringUtils.endsWith(path, ".ttf")) {
								type = "application/octet-stream";
							}
							if (StringUtils.endsWith(path, ".svg")) {
								type = "image/svg-xml";
							}
							if (StringUtils.endsWith(path, ".woff")) {
								type = "application/font-woff";
							}
							if (StringUtils.endsWith(path, ".woff2")) {
								type = "application/x-font-woff";
							}
							if (StringUtils.endsWith(path, ".eot")) {
								type = "application/vnd.ms-fontobject";
							}

							InputStream inp = context.getResources().getAssets().open(path);
							response = new WebResourceResponse(type, "UTF-8", inp);
							return response;
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else if (StringUtils.equals(host, "IMG")) {
						WebResourceResponse response = null;
						try {
							String f;
							// 可以 读取文件,注意文件路径和名
							f = fileUtils.getStorageDirectory() + File.separator + fileUtils.getFileName(querystr);
							File imageFile = new File(f);
							String baseDir = new File(String.valueOf(fileUtils.getStorageDirectory())).getCanonicalPath();
							// The canonical file path must lie inside the storage directory; a
							// query that resolves outside it raises IOException, and the request
							// falls back to null.
							if (!imageFile.getCanonicalPath().startsWith(baseDir + File.separator)) {
								throw new IOException("Invalid file path: " + f);
							}
							if (!fileUtils.isFileExists(url) && fileUtils.getFileSize(url) <= 0) {
								// The image is fetched from the query URL and saved before it is
								// streamed.
								Bitmap bm = HttpUtils.getBitmap(querystr);
								fileUtils.savaBitmap(querystr, bm);
							}

							FileInputStream fis = new FileInputStream(imageFile);
							response = new WebResourceResponse("image/png", "UTF-8", fis);
							return response;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Returning null lets the WebView load the request itself.
		return null;
	}
}
