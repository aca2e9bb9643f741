/*
 * Shows the shop's home page as HTML in a pull-to-refresh WebView. The cached HTML, taken from the
 * application-wide field or else from preferences, is shown first. A background HTTP fetch then
 * replaces it when the fetched page differs, and the new page is written back to preferences.
 * Links the page tries to open, and text returned by the scanner, are split into schema, host,
 * path and query and sent to native activities or a general web activity. A nested WebViewClient
 * serves stylesheet and script requests from a preference cache, and serves custom-scheme requests
 * from assets or cached image files. After each page loads, script bridges hand back the page's
 * head image URL, which is then downloaded into the image caches.
 */
package biz.norlezo.cloudsee.dingding.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.activity.AllWebActivity;
import biz.norlezo.cloudsee.dingding.activity.DetailsActivity;
import biz.norlezo.cloudsee.dingding.activity.MainActivity;
import biz.norlezo.cloudsee.dingding.activity.OrderActivity;
import biz.norlezo.cloudsee.dingding.activity.OutLinkActivity;
import biz.norlezo.cloudsee.dingding.activity.RockActivity1;
import biz.norlezo.cloudsee.dingding.activity.TopicActivity;
import biz.norlezo.cloudsee.dingding.activity.TopicsActivity;
import biz.norlezo.cloudsee.dingding.app.AppConfig;
import biz.norlezo.cloudsee.dingding.app.BaseFragment;
import biz.norlezo.cloudsee.dingding.app.MyApplication;
import biz.norlezo.cloudsee.dingding.callback.Callback;
import biz.norlezo.cloudsee.dingding.db.DBManager;
import biz.norlezo.cloudsee.dingding.utils.AsyncImageLoader;
import biz.norlezo.cloudsee.dingding.utils.FileUtils;
import biz.norlezo.cloudsee.dingding.utils.GoToUtils;
import biz.norlezo.cloudsee.dingding.utils.HttpUtils;
import biz.norlezo.cloudsee.dingding.utils.InputStreamUtils;
import biz.norlezo.cloudsee.dingding.utils.JSKit;
import biz.norlezo.cloudsee.dingding.utils.PreferenceHelper;
import biz.norlezo.cloudsee.dingding.utils.ToastUtil;
import biz.norlezo.cloudsee.dingding.utils.Tools;
import biz.norlezo.cloudsee.dingding.utils.UIHelper;
import biz.norlezo.cloudsee.dingding.view.GifView;
import biz.norlezo.cloudsee.dingding.view.PullToRefreshBase;
import biz.norlezo.cloudsee.dingding.view.PullToRefreshWebView;

import com.garmetro.cloudsee.service.biz.facade.UserFacade;
import com.garmetro.cloudsee.service.biz.impl.UserFacadeImpl;
import com.zxing.activity.CaptureActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.apache.commons.lang.StringUtils;

public class FragmentMainWeb extends BaseFragment {
	private FileUtils fileUtils;
	/**
	 * Log tag used by the cache-clearing methods below.
	 */
	protected static final String TAG = "AllWebActivity";
	private WebView webVieAllWeb;
	private PullToRefreshWebView mPullRefreshWebView;
	private GifView gifView;
	private TextView tvAllWebTitle;
	private LinearLayout layoutProgress;
	private TextView tvAllWebError;

	private AsyncImageLoader asyncImageLoader;

	/**
	 * Last non-empty string the jsKit bridge handed back. The download thread in getImageUrl reads
	 * this field.
	 */
	private String iconUrl = "";
	private DBManager dbManager;

	/**
	 * Created in the field initializer, so it posts to the looper of the thread that builds the
	 * fragment. onPageFinished uses it to queue script calls.
	 */
	private Handler mHandler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragmentmain_webview2,
				container, false);

		// Opened here and closed in onDestroy.
		dbManager = new DBManager(getActivity());
		// initView has to have run before initData, because initWebView uses the views and helpers
		// that initView looks up.
		super.init(view);
		return view;
	}

	@Override
	public void onDestroy() {
		dbManager.closeDBConnect();
		super.onDestroy();
	}
	
	@Override
	protected void initView(View view) {
		gifView = (GifView) view.findViewById(R.id.gifView);
		// Loading animation. It is shown while page progress is below 100, unless a pull refresh
		// is already showing its own indicator.
		gifView.setMovieResource(R.drawable.c6);

		asyncImageLoader = new AsyncImageLoader(getActivity());
		fileUtils = new FileUtils(getActivity());

		mPullRefreshWebView = (PullToRefreshWebView) view
				.findViewById(R.id.pull_refresh_webview);
		// Every page load goes through this inner WebView, not through the pull-to-refresh
		// wrapper.
		webVieAllWeb = mPullRefreshWebView.getRefreshableView();

		// All these listeners point at this fragment. onClick handles only the error label itself
		// and passes every click on to super.onClick.
		view.findViewById(R.id.tvAllWebReturn).setOnClickListener(this);

		tvAllWebTitle = (TextView) view.findViewById(R.id.tvAllWebTitle);

		view.findViewById(R.id.ivAllWebShare).setOnClickListener(this);
		view.findViewById(R.id.tvAllWebWxShareCancel).setOnClickListener(this);
		view.findViewById(R.id.rbWxShare1AllWeb).setOnClickListener(this);
		view.findViewById(R.id.rbWxShare2AllWeb).setOnClickListener(this);

		layoutProgress = (LinearLayout) view.findViewById(R.id.layoutProgress);
		tvAllWebError = (TextView) view.findViewById(R.id.tvAllWebError);
		// The error label doubles as a retry button; see onClick.
		tvAllWebError.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		initWebView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {

		// A pull-down runs loadData again. The refresh indicator is cleared either when progress
		// reaches 100 or by the delayed initHead.
		mPullRefreshWebView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

					@Override
					public void onRefresh() {
						loadData();
					}

				});

		webVieAllWeb.setWebViewClient(new SequWebClient2(getActivity()));
		webVieAllWeb.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Empty or null titles are ignored, so the header keeps the last title it showed.
				if (StringUtils.isNotEmpty(title)) {
					tvAllWebTitle.setText(title);
				}
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// At 100 the animation stops and any pull refresh ends. Below 100 the animation
				// shows only when no pull refresh is running, so the two indicators never appear
				// together.
				if (newProgress == 100) {
					gifView.setVisibility(View.GONE);
					gifView.setPaused(true);
					mPullRefreshWebView.onRefreshComplete();
				} else {
					if (!mPullRefreshWebView.isRefreshing()) {
						gifView.setVisibility(View.VISIBLE);
						gifView.setPaused(false);
					}
				}
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
		});
		WebSettings webSettings = webVieAllWeb.getSettings();
		String userAgent = webSettings.getUserAgentString();
		// Prepends a fixed token to the platform agent: an agent "X" becomes "oneInHundred/1.0 X".
		webSettings.setUserAgentString("oneInHundred/1.0 " + userAgent);

		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setBuiltInZoomControls(true);
		webVieAllWeb.setHorizontalScrollBarEnabled(false);
		webVieAllWeb.setVerticalScrollBarEnabled(false);
		// Starts at 100 percent scale, with zoom gestures allowed and the zoom buttons hidden.
		webVieAllWeb.setInitialScale(100);

		// Receives the result of the head-image script that onPageFinished runs. Only a non-empty
		// result starts a download and replaces iconUrl.
		webVieAllWeb.addJavascriptInterface(new JSKit(new Callback() {
			@Override
			public void getStringData(String s) {
				if (StringUtils.isNotEmpty(s)) {
					getImageUrl(s);
					iconUrl = s;
				}
			}
		}), "jsKit");

		// Receives the page description from onPageFinished's second script call. The value is
		// dropped, but the bridge object must still exist or that script call fails inside the
		// page.
		webVieAllWeb.addJavascriptInterface(new JSKit(new Callback() {
			@Override
			public void getStringData(String s) {
			}
		}), "jsKit2");

		// The in-memory page wins. Otherwise the copy in preferences is used, which is empty on a
		// first run. The fixed base URL is what relative links and same-origin rules in the page
		// resolve against.
		if (StringUtils.isNotEmpty(MyApplication.mainContent)) {
			webVieAllWeb.loadDataWithBaseURL("http://main.shop.example", MyApplication.mainContent, "text/html", "utf-8", null);
		} else {
			// The stored copy is also kept in mainContent, so compareData measures the fetched
			// page against what is on screen.
			MyApplication.mainContent = PreferenceHelper.readString(getActivity(), HTML_DATA_CACHE, "HTML");
			// 先显示缓存的页面，网上的页面不同时再替换
			webVieAllWeb.loadDataWithBaseURL("http://main.shop.example", MyApplication.mainContent, "text/html", "utf-8", null);
		}
		// If a fetched page is already held application-wide, it is compared straight away and no
		// new request is made.
		if (StringUtils.isNotEmpty(MyApplication.mainNetContent)) {
			compareData(MyApplication.mainNetContent);
		} else {
			loadData();
		}
	}
	

	/**
	 * When online, fetches again. When offline with nothing shown, the error label replaces the
	 * web view. When offline with cached content showing, only the pull indicator is ended, after
	 * initHead's delay.
	 */
	private void loadData() {
		if (isNetWork) {
			queryHttpData();
		} else {
			if(StringUtils.isEmpty(MyApplication.mainContent)) {
				tvAllWebError.setVisibility(View.VISIBLE);
				mPullRefreshWebView.setVisibility(View.GONE);
			} else {
				initHead();
			}
		}
		
	}

	private void queryHttpData() {
		// This handler is created on the calling UI thread, so compareData runs there even though
		// the fetch runs on a worker thread.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				String data = (String) msg.obj;
				compareData(data);
			}
		};
		new Thread(new Runnable() { // 开启线程联网获取数据
			@Override
			public void run() {
				// Whatever the GET returns, null or empty included, is passed on. compareData
				// treats null and empty alike as a failed fetch.
				String htmlStr = Tools
						.executeHttpGet("https://promo.shop.example/oneActivity/index.htm?shopId=20151214145918_BUnOAMsmgXD06Jc6");
				Message msg = Message.obtain();
				msg.obj = htmlStr;
				handler.sendMessage(msg);
			}
		}).start();// 开线程运行
	}
	
	/**
	 * Decides whether the fetched page replaces the shown one. With "A" shown: fetching "B" loads
	 * B and stores it under key "HTML"; fetching "A" again only ends the refresh; fetching nothing
	 * keeps A and ends the refresh. With nothing shown, a fetched page is loaded and stored, and a
	 * failed fetch shows the error label.
	 */
	private void compareData(String data) {
		if (StringUtils.isNotEmpty(data)) {
			
			if (StringUtils.isEmpty(MyApplication.mainContent)) {
				webVieAllWeb.loadDataWithBaseURL("http://main.shop.example", data, "text/html", "utf-8", null);
				PreferenceHelper.write(getActivity(), HTML_DATA_CACHE, "HTML", data);
			} else {
				if (!data.equals(MyApplication.mainContent)) {
					webVieAllWeb.loadDataWithBaseURL("http://main.shop.example", data, "text/html", "utf-8", null);
					PreferenceHelper.write(getActivity(), HTML_DATA_CACHE, "HTML", data);
				} else {
					if (StringUtils.isEmpty(MyApplication.mainContent)) {
						webVieAllWeb.loadDataWithBaseURL("http://main.shop.example", data, "text/html", "utf-8", null);
					} else {
						initHead();
					}
				}
			}
		} else {
			if(StringUtils.isEmpty(MyApplication.mainContent)) {
				tvAllWebError.setVisibility(View.VISIBLE);
				mPullRefreshWebView.setVisibility(View.GONE);
			} else {
				initHead();
			}
		}
		
	}
	

	/**
	 * The page HTML lives in the HTML_DATA_CACHE preference file under key "HTML". Script and
	 * stylesheet bodies live in HTML_RESOURCES_CACHE, keyed by their full URL.
	 */
	private static final String APP_CACAHE_DIRNAME = "/webcache"; // web缓存目录
	public static final String HTML_DATA_CACHE = "HTML_DATA_CACHE";
	private static final String HTML_RESOURCES_CACHE = "HTML_CACHE";
	/**
	 * 清除WebView缓存
	 */
	public void clearWebViewCache() {
		// Two directories are targeted: webcache under the files dir, and webviewCache under the
		// cache dir. Each is removed only if it exists.
		File appCacheDir = new File(getActivity().getFilesDir()
				.getAbsolutePath() + APP_CACAHE_DIRNAME);
		Log.e(TAG, "appCacheDir path=" + appCacheDir.getAbsolutePath());
		File webviewCacheDir = new File(getActivity().getCacheDir()
				.getAbsolutePath() + "/webviewCache");
		Log.e(TAG, "webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());

		if (webviewCacheDir.exists()) {
			deleteFile(webviewCacheDir);
		}
		if (appCacheDir.exists()) {
			deleteFile(appCacheDir);
		}

	}

	/**
	 * 递归删除 文件/文件夹
	 */
	public void deleteFile(File file) {
		// Deletes depth first. Children go before their directory, since File.delete cannot remove
		// a directory that still has entries.
		Log.i(TAG, "delete file path=" + file.getAbsolutePath());

		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					this.deleteFile(files[i]);
				}
			}
			// Runs for both kinds of entry. For a plain file this second delete just returns
			// false; for a directory it removes the now-empty folder.
			file.delete();
		} else {
			Log.e(TAG, "delete file no exists " + file.getAbsolutePath());

		}
	}

	/**
	 * PNG is lossless, so the quality value of 100 has no effect. Base64.DEFAULT wraps its output
	 * with line breaks.
	 */
	public static String convertIconToString(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();// outputstream
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] appicon = baos.toByteArray();// 转为byte数组
		return Base64.encodeToString(appicon, Base64.DEFAULT);

	}

	/**
	 * Shared by every getSafeCode call and overwritten by each one. Receivers read the value from
	 * the message instead.
	 */
	private static String safeCodes = "";

	/**
	 * Calls genSafeCode on a worker thread and delivers the result as message 0, so the handler's
	 * code runs on the handler's own looper thread.
	 */
	private static void getSafeCode(final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final UserFacade userFacade = new UserFacadeImpl();
				safeCodes = userFacade.genSafeCode();
				handler.obtainMessage(0, safeCodes).sendToTarget();
			}
		}).start();
	}

	/**
	 * Works on a worker thread. It checks the memory and disk cache via showCacheBitmap first,
	 * then downloads. A downloaded bitmap goes to disk and then into lruCache; if the disk save
	 * fails, the failure is logged and the bitmap still enters lruCache.
	 */
	private void getImageUrl(final String imageUrl) {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				if (StringUtils.isNotEmpty(iconUrl)) {
					Bitmap bitmap = asyncImageLoader.showCacheBitmap(iconUrl);
					if (bitmap == null) {
						bitmap = HttpUtils.getBitmapFormUrl(iconUrl);
						if (bitmap != null) {
							try {
								fileUtils.savaBitmap(iconUrl, bitmap);
							} catch (IOException e) {
								e.printStackTrace();
							}
							AsyncImageLoader.lruCache.put(iconUrl, bitmap);
						}
					}
				}
			}
		});
		thread.start();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result is handled, and the request code is not checked. In this class
		// only the scanner launch, with request code 0, asks for a result.
		if (resultCode == Activity.RESULT_OK) {
			String url = data.getStringExtra("result");
			disposeResult(url);
		}
	}

	private void disposeResult(String url) {
		if (Tools.isNetworkAvailable(getActivity())) {
			String schema = StringUtils.substringBefore(url, "://");
			String otherLeft = StringUtils.substringAfter(url, "://");
			String host = "";
			String hostWithPath = "";
			String querystr = null;
			// Splits at the first '?', so "safepay?no?param" yields the query "no?param". Without
			// a '?', querystr stays null.
			if (StringUtils.contains(otherLeft, "?")) {
				hostWithPath = StringUtils.substringBefore(otherLeft, "?");
				querystr = StringUtils.substringAfter(otherLeft, "?");
			} else {
				hostWithPath = otherLeft;
			}

			String path = "";
			// Splits at the first '/': "TOPICS/abc" gives host "TOPICS" and path "abc".
			if (StringUtils.contains(hostWithPath, "/")) {
				host = StringUtils.substringBefore(hostWithPath, "/");
				path = StringUtils.substringAfter(hostWithPath, "/");
			} else {
				host = hostWithPath;
			}

			// Only the path is tested, so these two paths are remapped whatever host they come
			// from.
			if (StringUtils.equals(schema, "http")) {
				if (StringUtils.equals(path, "out/g.htm")) {
					schema = "cloudsc6";
					host = "GOODS";
				} else if (StringUtils.equals(path, "out/og.htm")) {
					schema = "cloudsc6";
					host = "OUTGOODS";
				}
			}

			Intent intent = new Intent();
			if (StringUtils.equals(schema, "cloudsc6")) {

				if (StringUtils.equals(host, "GOODS")) {
					/**
					 * 1. 站内商品链接
					 */
					// cloudsc6://GOODS?{cGoodsId}
					intent.setClass(getActivity(), DetailsActivity.class);
					// The goods id is the whole query, and it is null when the text had no '?'.
					Bundle bundle = new Bundle();
					bundle.putString("flag", "2");
					bundle.putString("cGoodsId", querystr);
					intent.putExtras(bundle);
					startActivity(intent);
				} else if (StringUtils.equals(host, "OUTGOODS")) {
					/**
					 * 2. 外部产品的连接
					 */
					// cloudsc6://OUTGOODS?{cGoodsId}
					intent.setClass(getActivity(), OutLinkActivity.class);
					// Flag "1" goes with a goods id, while the fallback below sends flag "2" with
					// a full URL.
					intent.putExtra("cGoodsId", querystr);
					intent.putExtra("flag", "1");
					startActivity(intent);
				} else if (StringUtils.equals(host, "REDIRECT")) {
					/**
					 * 3. 补充页面跳转, redirect_uri是加密参数
					 */
					// cloudsc6://REDIRECT/{redirect_uri加密参数}
				} else if (StringUtils.equals(host, "safepay")) {
					/**
					 * 7. 支付的接口
					 */
					// cloudsc6://safepay?{orderno}?{param}
				} else if (StringUtils.equals(host, "TOPIC")) {
					/**
					 * 8. 产品的分享
					 */
					// cloudsc6://TOPIC?{cGoodsId}
					intent.setClass(getActivity(), TopicActivity.class);
					intent.putExtra("topicId", querystr);
					startActivity(intent);
				} else if (StringUtils.equals(host, "TOPICS")) {
					/**
					 * 10. 跳转至专辑页面指定的数据
					 */
					// cloudsc6://TOPICS/{pathcode}
					intent.setClass(getActivity(), TopicsActivity.class);
					// The topics id is taken from the path after the host, not from the query.
					intent.putExtra("topicsId", path);
					startActivity(intent);
				} else if (StringUtils.equals(host, "TRADES")) {
					/**
					 * 6. 查看交易记录, 如果未登录则跳转到登录界面
					 */
					if(AppConfig.IS_LOGIN) {
						// Trade records open only for a logged-in user; otherwise the login dialog
						// is shown.
						intent.setClass(getActivity(), OrderActivity.class);
						startActivity(intent);
					} else {
						UIHelper.showLoginDialog(getActivity());
					}
				} else if (StringUtils.equals(host, "SHAKE")) {
					intent.setClass(getActivity(), RockActivity1.class);
					startActivity(intent);
				} else if (StringUtils.equals(host, "ACTIVITY")) {
					// The cast requires the host activity to be MainActivity. The query is put in
					// a static field before the new weekend fragment is shown, and that fragment
					// then replaces this one in the main container.
					MainActivity mainActivity = (MainActivity) getActivity();
					mainActivity.fragmentWeedendWebView = new FragmentWeedendWeb();
					AppConfig.Activity_ID_FragmentWeedendWebView = querystr;
					startFragmentAdd(mainActivity.fragmentWeedendWebView);
					
					// Marks the weekend tab as current: it is disabled and given the highlight
					// colour, while home and me are enabled with the normal colour.
					mainActivity.radioButton_main_weekend.setEnabled(false);
					mainActivity.radioButton_main_home.setEnabled(true);
					mainActivity.radioButton_main_me.setEnabled(true);
					mainActivity.radioButton_main_weekend.setTextColor(getResources()
							.getColor(R.color.rb_main2));
					mainActivity.radioButton_main_home.setTextColor(getResources()
							.getColor(R.color.rb_main));
					mainActivity.radioButton_main_me.setTextColor(getResources()
							.getColor(R.color.rb_main));
				}
			} else {
				intent.setClass(getActivity(), OutLinkActivity.class);
				intent.putExtra("cGoodsId", url);
				intent.putExtra("flag", "2");
				startActivity(intent);
			}
		} else {
			// Uses the inherited context field for the no-network toast.
			ToastUtil.noNetWork(context);
		}
	}

	/**
	 * The fragment's class name serves as both its tag and its back stack name. If a fragment with
	 * that tag exists, every back stack entry with that name is popped inclusively before the new
	 * transaction is added. commitAllowingStateLoss lets this run after the activity has saved its
	 * state, where a plain commit would throw.
	 */
	private void startFragmentAdd(Fragment fragment) {
		FragmentManager fragmentManager = getActivity()
				.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		Fragment to_fragment = fragmentManager.findFragmentByTag(fragment
				.getClass().getName());
		if (to_fragment != null) {
			for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
				FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(i);
				if (fragment.getClass().getName().equals(entry.getName())) {
					fragmentManager.popBackStack(entry.getName(),
							FragmentManager.POP_BACK_STACK_INCLUSIVE);

				}
			}
		}
		fragmentTransaction.addToBackStack(fragment.getClass().getName());
		fragmentTransaction
				.replace(R.id.linearLayout_show, fragment,
						fragment.getClass().getName())
				.commitAllowingStateLoss();
	}

	/**
	 * 重写 WebViewClient
	 * 
	 * 改错误页面为自己的错误页面
	 * 
	 * 
	 * **/
	public class SequWebClient2 extends WebViewClient {
		/**
		 * Context given at construction; used for the toast and for asset access.
		 */
		private Context context;
		private FileUtils fileUtils;
		public SequWebClient2(Context context) {
			this.context = context;
			fileUtils = new FileUtils(context);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (isNetWork) {
				String schema = StringUtils.substringBefore(url, "://");
				String otherLeft = StringUtils.substringAfter(url, "://");
				String host = "";
				String hostWithPath = "";
				String querystr = null;
				if (StringUtils.contains(otherLeft, "?")) {
					hostWithPath = StringUtils.substringBefore(otherLeft, "?");
					querystr = StringUtils.substringAfter(otherLeft, "?");
				} else {
					hostWithPath = otherLeft;
				}

				String path = "";
				if (StringUtils.contains(hostWithPath, "/")) {
					host = StringUtils.substringBefore(hostWithPath, "/");
					path = StringUtils.substringAfter(hostWithPath, "/");
				} else {
					host = hostWithPath;
				}

				if (StringUtils.equals(schema, "cloudsc6")) {
					if (StringUtils.equals(host, "GOODS")) {
						/**
						 * 1. 站内商品链接
						 */
						// cloudsc6://GOODS?{cGoodsId}
						Intent intent = new Intent(getActivity(),
								DetailsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("flag", "2");
						bundle.putString("cGoodsId", querystr);
						intent.putExtras(bundle);
						startActivity(intent);
					} else if (StringUtils.equals(host, "OUTGOODS")) {
						/**
						 * 2. 外部产品的连接
						 */
						// cloudsc6://OUTGOODS?{cGoodsId}
						Intent intent = new Intent(getActivity(),
								OutLinkActivity.class);
						intent.putExtra("cGoodsId", querystr);
						intent.putExtra("flag", "1");
						startActivity(intent);
					} else if (StringUtils.equals(host, "REDIRECT")) {
						/**
						 * 3. 补充页面跳转, redirect_uri是加密参数
						 */
						// cloudsc6://REDIRECT/{redirect_uri加密参数}
					} else if (StringUtils.equals(host, "TOPIC")) {
						/**
						 * 5. 达人分享页面
						 */
						Intent intent = new Intent(getActivity(),
								TopicActivity.class);
						intent.putExtra("topicId", querystr);
						// Passes the literal string "null" as the topic type.
						intent.putExtra("topicType", "null");
						startActivity(intent);
					} else if (StringUtils.equals(host, "SCAN")) {
						/**
						 * 2. 扫一扫
						 */
						Intent intent = new Intent(getActivity(),
								CaptureActivity.class);
						// The scan result comes back through onActivityResult into disposeResult.
						startActivityForResult(intent, 0);
					} else if (StringUtils.equals(host, "SHAKE")) {
						/**
						 * 3. 摇一摇
						 */
						if(AppConfig.IS_LOGIN) {
							// Shake opens only for a logged-in user; otherwise the login dialog is
							// shown.
							Intent intent = new Intent(getActivity(),
									RockActivity1.class);
							startActivity(intent);
						} else {
							UIHelper.showLoginDialog(getActivity());
						}
					} else if (StringUtils.equals(host, "TOPICS")) {
						/**
						 * 4. 跳转至专辑页面指定的数据
						 */
						// cloudsc6://TOPICS/{pathcode}
						Intent intent = new Intent(getActivity(),
								TopicsActivity.class);
						intent.putExtra("topicsId", path);
						startActivity(intent);
					} else if (StringUtils.equals(host, "TRADES")) {
						/**
						 * 6. 查看交易记录, 如果未登录则跳转到登录界面
						 */
						// cloudsc6://TRADES?{safecode}
						if(AppConfig.IS_LOGIN) {
							Intent intent = new Intent(getActivity(),
									OrderActivity.class);
							startActivity(intent);
						} else {
							UIHelper.showLoginDialog(getActivity());
						}
					} else if (StringUtils.equals(host, "safepay")) {
						/**
						 * 7. 支付的接口
						 */
					} else if (StringUtils.equals(host, "safecode")) {
						/**
						 * 8. 获取当前环境的safecode, 拼接到redirect_uri后打开
						 */
						// cloudsc6://safecode?{redirect_uri加密参数}
						String redirect_uri = StringUtils.substringAfter(
								querystr, "redirect_uri=");
						String decode_url = "";
						try {
							decode_url = URLDecoder.decode(redirect_uri, "utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						// Copied into a final local so the handler below can read it.
						final String target = decode_url;
						// 安全码由后台线程取得后再拼接打开
						getSafeCode(new Handler() {
							@Override
							public void handleMessage(Message msg) {
								String safeCodes = (String) msg.obj;
								String decode_url = target;
								if (StringUtils.isNotEmpty(safeCodes) && GoToUtils.isOwnPage(decode_url)) {// 安全码只发给本应用的网页
									try {
										safeCodes = URLEncoder.encode(safeCodes,
												"utf-8");
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
									decode_url += "?safecode=" + safeCodes;
									Intent intent = new Intent(getActivity(),
											OutLinkActivity.class);
									intent.putExtra("cGoodsId", decode_url);
									intent.putExtra("flag", "2");
									startActivity(intent);
								}
							}
						});
					}
				} else if (StringUtils.contains(url,
						"http://main.shop.example/app/dzp/index.htm") || StringUtils.contains(url,
								"http://promo.shop.example/cjms/main.htm?")) {
					if(AppConfig.IS_LOGIN) {
						AppConfig.ALL_WEB_URL = url;
						Intent intent = new Intent(getActivity(),
								AllWebActivity.class);
						startActivity(intent);
					} else {
						UIHelper.showLoginDialog(getActivity());
					}
				} else {
					// Any other link opens in AllWebActivity by way of the same static field.
					AppConfig.ALL_WEB_URL = url;
					Intent intent = new Intent(getActivity(),
							AllWebActivity.class);
					startActivity(intent);
				}
			} else {
				ToastUtil.noNetWork(context);
			}
			return true;
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,
				String url) {
			// A null return lets the WebView load the request itself. This method is called off
			// the UI thread, which is why blocking HTTP calls are made inline.
			WebResourceResponse response = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// Only URLs ending in .css or .js reach this block, so only the .css and .js
				// branches of the chain below can apply here.
				if(StringUtils.endsWith(url, ".css") || StringUtils.endsWith(url, ".js")) {
					String mimeType = "text/html";
					if (StringUtils.endsWith(url, ".png")) {
						mimeType = "image/png";
					} else if (StringUtils.endsWith(url, ".jpg")) {
						mimeType = "image/jpg";
					} else if (StringUtils.endsWith(url, ".gif")) {
						mimeType = "image/gif";
					} else if (StringUtils.endsWith(url, ".css")) {
						mimeType = "text/css";
					} else if (StringUtils.endsWith(url, ".js")) {
						mimeType = "application/x-javascript";
					} else if (StringUtils.endsWith(url, ".ttf")) {
						mimeType = "application/octet-stream";
					} else if (StringUtils.endsWith(url, ".svg")) {
						mimeType = "image/svg-xml";
					} else if (StringUtils.endsWith(url, ".woff")) {
						mimeType = "application/font-woff";
					} else if (StringUtils.endsWith(url, ".woff2")) {
						mimeType = "application/x-font-woff";
					} else if (StringUtils.endsWith(url, ".eot")) {
						mimeType = "application/vnd.ms-fontobject";
					}
					
					// Every such request fetches over the network, whether or not a cached copy
					// exists. A changed non-empty body overwrites the cache and is served. An
					// empty fetch serves the cache. With no cache, a non-empty fetch is stored and
					// served. When both are empty, the response stays null.
					String cache = PreferenceHelper.readString(getActivity(), HTML_RESOURCES_CACHE, url);
					String httpStr = Tools.executeHttpGet(url);
					if (StringUtils.isNotEmpty(cache)) {
						if (StringUtils.isNotEmpty(httpStr)) {
							if (!httpStr.equals(cache)) {
								PreferenceHelper.write(getActivity(), HTML_RESOURCES_CACHE, url, httpStr);
								cache = PreferenceHelper.readString(getActivity(), HTML_RESOURCES_CACHE, url);
							}
						}
						try {
							response = new WebResourceResponse(mimeType, "UTF-8", InputStreamUtils.StringTOInputStream(cache));
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						if (StringUtils.isNotEmpty(httpStr)) {
							PreferenceHelper.write(getActivity(), HTML_RESOURCES_CACHE, url, httpStr);
							
							try {
								response = new WebResourceResponse(mimeType, "UTF-8", InputStreamUtils.StringTOInputStream(httpStr));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}

				// The custom-scheme parse runs after the cache block, so its response, when it
				// sets one, replaces any response from above.
				try {
					String schema = StringUtils.substringBefore(url, "://");
					String otherLeft = StringUtils.substringAfter(url, "://");
					String host = "";
					String hostWithPath = "";
					String querystr = null;
					if (StringUtils.contains(otherLeft, "?")) {
						hostWithPath = StringUtils
								.substringBefore(otherLeft, "?");
						querystr = StringUtils.substringAfter(otherLeft, "?");
					} else {
						hostWithPath = otherLeft;
					}
					String path = "";
					if (StringUtils.contains(hostWithPath, "/")) {
						host = StringUtils.substringBefore(hostWithPath, "/");
						path = StringUtils.substringAfter(hostWithPath, "/");
					} else {
						host = hostWithPath;
					}

					if (StringUtils.equals(schema, "cloudsc6")) {
						if (StringUtils.equals(host, "LOC_RES")) {
							try {
								String resourcePath = path + "/static" + querystr;
								String mimeType = "text/html";
								if (StringUtils.endsWith(resourcePath, ".png")) {
									mimeType = "image/png";
								} else if (StringUtils.endsWith(resourcePath, ".gif")) {
									mimeType = "image/gif";
								} else if (StringUtils.endsWith(resourcePath, ".css")) {
									mimeType = "text/css";
								} else if (StringUtils.endsWith(resourcePath, ".js")) {
									mimeType = "application/x-javascript";
								} else if (StringUtils.endsWith(resourcePath, ".ttf")) {
									mimeType = "application/octet-stream";
								} else if (StringUtils.endsWith(resourcePath, ".svg")) {
									mimeType = "image/svg-xml";
								} else if (StringUtils.endsWith(resourcePath, ".woff")) {
									mimeType = "application/font-woff";
								} else if (StringUtils.endsWith(resourcePath, ".woff2")) {
									mimeType = "application/x-font-woff";
								} else if (StringUtils.endsWith(resourcePath, ".eot")) {
									mimeType = "application/vnd.ms-fontobject";
								}

								InputStream in = context.getResources()
										.getAssets().open(resourcePath);

								response = new WebResourceResponse(mimeType,
										"UTF-8", in);
							} catch (IOException e) {
								e.printStackTrace();
							}
						} else if (StringUtils.equals(host, "IMG")) {
							try {
								if (!fileUtils.isFileExists(url) && fileUtils.getFileSize(url) <= 0) {
									Bitmap bitmap = HttpUtils.getBitmap(querystr);
									fileUtils.savaBitmap(querystr, bitmap);
								}
								String filePath = fileUtils
										.getStorageDirectory()
										+ File.separator
										+ fileUtils.getFileName(querystr);
								FileInputStream fileInputStream = new FileInputStream(
										new File(filePath));
								response = new WebResourceResponse("image/png",
										"UTF-8", fileInputStream);

							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (StringUtils.equals(host, "safecode")) {
							// cloudsc6://safecode?{redirect_uri加密参数}
							String redirect_uri = StringUtils.substringAfter(
									querystr, "redirect_uri=");

							// Unlike the navigation handler, this passes the redirect value still
							// URL-encoded and without a code.
							Intent intent = new Intent(getActivity(),
									OutLinkActivity.class);
							intent.putExtra("cGoodsId", redirect_uri);
							intent.putExtra("flag", "2");
							startActivity(intent);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return response;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Both calls are posted to mHandler, so they run after this callback has returned. The
			// page must define getC6HeadImage and getC6HtmlDescription, and their results arrive
			// in the jsKit and jsKit2 bridges.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					webVieAllWeb.loadUrl("javascript:jsKit.setStr(getC6HeadImage())");
				}
			});
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					webVieAllWeb.loadUrl("javascript:jsKit2.setStr(getC6HtmlDescription())");
				}
			});
			super.onPageFinished(view, url);
		}

		/*** 当网页出现错误怎么处理 **/
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// On a load error the web view is hidden, the retry label is shown, and a toast
			// appears.
			super.onReceivedError(view, errorCode, description, failingUrl);
			tvAllWebError.setVisibility(View.VISIBLE);
			mPullRefreshWebView.setVisibility(View.GONE);
			ToastUtil.show(getActivity(), "服务器连接出错，请稍后重试");
		}

	}

	/**
	 * 延时结束刷新状态
	 */
	private void initHead() {
		// Sleeps on a worker thread and then ends the pull refresh on the UI thread. This is used
		// when no new page loads, so the progress callback never clears the indicator.
		final Activity activity = getActivity();// 睡眠后页面可能已离开，那时getActivity()为null
		new Thread(new Runnable() {
			public void run() {
				SystemClock.sleep(2000);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mPullRefreshWebView.onRefreshComplete();
					}
				});
			}
		}).start();
	}

	@Override
	public void onClick(View view) {
		// Retry from the error label. When online, the page is fetched again and the web view is
		// restored at once. When offline, stored HTML is loaded without a base URL, and if nothing
		// is stored the label stays visible.
		switch (view.getId()) {
		case R.id.tvAllWebError:
			if (Tools.isNetworkAvailable(getActivity())) {
				queryHttpData();
				mPullRefreshWebView.setVisibility(View.VISIBLE);
				tvAllWebError.setVisibility(View.GONE);
			} else {
				String html = PreferenceHelper.readString(getActivity(),
						HTML_DATA_CACHE, "HTML");
				if (StringUtils.isNotEmpty(html)) {
					mPullRefreshWebView.setVisibility(View.VISIBLE);
					tvAllWebError.setVisibility(View.GONE);
					webVieAllWeb.loadData(html, "text/html; charset=UTF-8", null);
				}
			}
			break;
		default:
			break;
		}

		// Every click, this one included, also reaches the base class.
		super.onClick(view);
	}

}
