/*
 * Shows an activity page in a WebView. Cached content for the current activity ID is put into an
 * asset HTML template and displayed. A background thread fetches the same activity from the
 * server, caches the content if it changed, and passes it back through a Handler to reload the
 * page. initData builds the handler and the WebView before any load or query, because both use
 * them. Once a query starts, the shared AppConfig.Activity_ID_FragmentWeedendWebView is switched
 * to its _CHANGE value, so later cache reads and queries use that ID.
 */
package biz.norlezo.cloudsee.dingding.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.app.AppConfig;
import biz.norlezo.cloudsee.dingding.app.BaseFragment;
import biz.norlezo.cloudsee.dingding.utils.PreferenceHelper;
import biz.norlezo.cloudsee.dingding.utils.ToastUtil;
import biz.norlezo.cloudsee.dingding.utils.TopicResourcesUtils;
import biz.norlezo.cloudsee.dingding.view.SequWebClient;

import com.garmetro.cloudsee.service.biz.domain.BizActivity;
import com.garmetro.cloudsee.service.biz.facade.BizActivityFacade;
import com.garmetro.cloudsee.service.biz.impl.BizActivityFacadeImpl;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

public class FragmentWeedendWeb extends BaseFragment {

	public WebView webView_main_weekend;
	/**
	 * Holds the last full page built from the template.
	 */
	private String htmlStr;
	// 通讯处理
	private Handler handler;
	/**
	 * Message code for new content. Messages with code 0 mean the content is unchanged or missing,
	 * and they reach the no-op default branch.
	 */
	private final int QUERY_ACTIVITY = 0x0110;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragmentday_webview, container, false);
		super.init(view);
		return view;
	}
	
	@Override
	protected void initView(View view) {
		webView_main_weekend = (WebView) view.findViewById(R.id.webView_main_weekend);
	}

	@Override
	protected void initData() {
		initHandler();
		initWebView();
		String content = getContent();
		// An empty cached string means there is nothing to show until the server answers.
		if (content.isEmpty()) {
			// 本地缓存为空，向服务器第一次请求并写入SP
			if (isNetWork) {
				queryBizActivity(AppConfig.Activity_ID_FragmentWeedendWebView);
				AppConfig.Activity_ID_FragmentWeedendWebView=AppConfig.Activity_ID_FragmentWeedendWebView_CHANGE;
			} else {
				// 提示当前没有网络
				ToastUtil.noNetWork(getActivity());
			}
		} else {
			// 本地缓存不为空，加载本地缓存
			webViewLoadData(content);
			if (isNetWork) {
				// 再次向服务器发送请求更新数据
				queryBizActivity(AppConfig.Activity_ID_FragmentWeedendWebView);
				AppConfig.Activity_ID_FragmentWeedendWebView=AppConfig.Activity_ID_FragmentWeedendWebView_CHANGE;
			} else {
				// 提示当前没有网络
				ToastUtil.noNetWork(getActivity());
			}
		}
	}
	/**
	 * 通信处理
	 */
	private void initHandler() {
		// A Handler made without a Looper attaches to the looper of the thread that creates it. So
		// handleMessage, and the WebView load inside it, run on that thread and not on the worker
		// thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case QUERY_ACTIVITY:
					String content = (String) msg.obj;
					FragmentWeedendWeb.this.webViewLoadData(content);
					break;
				default:
					break;
				}
			}
		};
	}	
	/**
	 * Reads under whatever ID is current at the time of the call, and that ID changes after the
	 * first query.
	 */
	public String getContent() {
		return PreferenceHelper.readString(getActivity(), AppConfig.SAVE_WEEDEND_WEEDENTCONTENT,AppConfig.Activity_ID_FragmentWeedendWebView);
	}
	/**
	 * 向WebView加载数据
	 */
	private void webViewLoadData(String content) {
		try {
			// Every "$screen_placeholder" in the template is replaced with the content. If reading
			// the asset throws IOException, nothing is loaded and the current page stays.
			InputStream in = getResources().getAssets().open("htmlResource.bundle/template/base.html");
			htmlStr = IOUtils.toString(in);
			htmlStr = StringUtils.replace(htmlStr, "$screen_placeholder", content);
			webView_main_weekend.loadDataWithBaseURL(null, htmlStr, "text/html", "utf-8", null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 初始化本地webview
	 */
	private void initWebView() {
		// 自定义webclient
		SequWebClient sequWebClient = new SequWebClient(getActivity());
		sequWebClient.sendActivity(getActivity());
		webView_main_weekend.setWebViewClient(sequWebClient);
		WebSettings wSet = this.webView_main_weekend.getSettings();
		wSet.setJavaScriptEnabled(true);
		wSet.setDefaultTextEncodingName("UTF-8");
		wSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
		wSet.setRenderPriority(WebSettings.RenderPriority.HIGH);
		wSet.setSupportZoom(true);
		webView_main_weekend.setHorizontalScrollBarEnabled(false);
		webView_main_weekend.setVerticalScrollBarEnabled(false);
		
		wSet.setUseWideViewPort(true);// 设置此属性，可任意比例缩放
		wSet.setLoadWithOverviewMode(true);
		wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		webView_main_weekend.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// This runs on every progress step, so both page scripts are called several times
				// for each load.
				FragmentWeedendWeb.this.webView_main_weekend.loadUrl("javascript:webViewScroll('0')");
				//主动获取一次
				FragmentWeedendWeb.this.webView_main_weekend.loadUrl("javascript:didWebViewScroll()");
			}
		});
	}
	/**
	 * 获取活动信息
	 */
	private void queryBizActivity(final String id) {
		// Each call starts its own thread, so queryOne's server request is kept off the caller's
		// thread.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// 向服务器发送请求
				BizActivityFacade activityFacade = new BizActivityFacadeImpl();
				BizActivity activity = activityFacade.queryOne(id);
				if (activity != null) {
					String content = TopicResourcesUtils.getContent(activity.getContent(),id);
					// 与写入时同一个键比较：全局的活动ID在线程启动后已改
					String contentCache=PreferenceHelper.readString(getActivity(), AppConfig.SAVE_WEEDEND_WEEDENTCONTENT, id);
					// Only changed content is saved and posted. Identical content sends code 0, so
					// the page is not reloaded.
					if (!contentCache.equals(content)) {
						PreferenceHelper.write(getActivity(), AppConfig.SAVE_WEEDEND_WEEDENTCONTENT, id, content);
						Message msg = Message.obtain();
						msg.what = QUERY_ACTIVITY;
						msg.obj = content;
						FragmentWeedendWeb.this.handler.sendMessage(msg);
					} else {
						FragmentWeedendWeb.this.handler.sendEmptyMessage(0);
					}
				} else {
					// A null result also sends code 0, which leaves the current page and the cache
					// as they are.
					FragmentWeedendWeb.this.handler.sendEmptyMessage(0);
				}
			}
		});
		thread.start();
	}
 
}
