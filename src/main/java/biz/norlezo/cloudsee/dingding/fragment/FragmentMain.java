package biz.norlezo.cloudsee.dingding.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.activity.DetailsActivity;
import biz.norlezo.cloudsee.dingding.activity.LoginActivity;
import biz.norlezo.cloudsee.dingding.activity.MainActivity;
import biz.norlezo.cloudsee.dingding.activity.OrderActivity;
import biz.norlezo.cloudsee.dingding.activity.OutLinkActivity;
import biz.norlezo.cloudsee.dingding.activity.TopicActivity;
import biz.norlezo.cloudsee.dingding.activity.TopicsActivity;
import biz.norlezo.cloudsee.dingding.app.AppConfig;
import biz.norlezo.cloudsee.dingding.app.BaseFragment;
import biz.norlezo.cloudsee.dingding.app.MyApplication;
import biz.norlezo.cloudsee.dingding.utils.FileUtils;
import biz.norlezo.cloudsee.dingding.utils.HttpUtils;
import biz.norlezo.cloudsee.dingding.utils.PreferenceHelper;
import biz.norlezo.cloudsee.dingding.utils.Tools;
import biz.norlezo.cloudsee.dingding.utils.TopicResourcesUtils;

import com.garmetro.cloudsee.service.biz.domain.BizActivity;
import com.garmetro.cloudsee.service.biz.domain.TopicResource;
import com.garmetro.cloudsee.service.biz.facade.BizActivityFacade;
import com.garmetro.cloudsee.service.biz.facade.TopicResourcesFacade;
import com.garmetro.cloudsee.service.biz.impl.BizActivityFacadeImpl;
import com.garmetro.cloudsee.service.biz.impl.TopicResourcesFacadeImpl;
import com.zxing.activity.CaptureActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

public class FragmentMain extends BaseFragment {
	private WebView webView_main_weekend;
	private LinearLayout layoutProgress;
	/**
	 * Cleared in onStop and set again in onCreateView. A background query reads it once at the
	 * start of its run, so a query already past that check still finishes and posts its message.
	 */
	private volatile boolean threadFlag = true;
	/**
	 * The last page built by webViewLoadData: the template with the content put in its place.
	 */
	private String htmlStr;
	
	private Handler handler;
	/**
	 * The message code for a failed query. 0x100 (256) keeps it apart from 1, the new-content
	 * code, and from 0, the unchanged-content code that the handler ignores.
	 */
	private final int SERVER_ERROR = 0x100;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragmentmain_webview, container,false);
		// Reset here because onStop clears it, and a view recreated after a stop must allow
		// queries again.
		threadFlag = true;
		super.init(view);
		return view;
	}

	@Override
	protected void initView(View view) {
		webView_main_weekend = (WebView) view.findViewById(R.id.webView_main_weekend);
		view.findViewById(R.id.imageView_fragmentmain_richscan).setOnClickListener(this);
		layoutProgress = (LinearLayout) view.findViewById(R.id.layoutProgress);
		layoutProgress.setVisibility(View.VISIBLE);
		
	}

	@Override
	protected void initData() {
		// The client and settings go on first, so the first page loaded already has JavaScript and
		// link interception. The handler is created before initContent because the query posts to
		// it.
		initWebView();
		initHandler();
		// When the in-memory copy exists, this call reads no preferences and sends no server
		// query.
		if(MyApplication.mainContent!=null) {
			webViewLoadData(MyApplication.mainContent);
		}else {
			initContent();
		}
	}
	
	@SuppressLint("HandlerLeak")
	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (getActivity() == null) {// 查询返回前页面已离开
					return;
				}
				switch (msg.what) {
				// Fresh content from queryBizActivity, which the worker thread has already written
				// to preferences.
				case 1:
					String content = (String) msg.obj;
					webViewLoadData(content);
					break;
					// 服务器连接出错
				case SERVER_ERROR:
					Toast.makeText(getActivity(), "服务器连接出错，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		};
	}
	
	private void initContent() {
		// Cached content is shown at once and is still refreshed when online. With an empty cache
		// and no network, only a toast appears.
		String content = getContent();
		if (content.equals("")) {
			if (Tools.isNetworkAvailable(getActivity())) {
				queryBizActivity(AppConfig.Activity_ID_FragmentMain);
			} else {
				Toast.makeText(getActivity(), "当前网络不可用", Toast.LENGTH_SHORT).show();
			}
		} else {
			webViewLoadData(content);
			if (Tools.isNetworkAvailable(getActivity())) {
				queryBizActivity(AppConfig.Activity_ID_FragmentMain);
			}
		}
	}
	
	public String getContent() {// 也在后台线程里读：离开页面后getActivity()为null，用应用的Context
		return PreferenceHelper.readString(MyApplication.getInstance(), AppConfig.SAVE_MAIN_MAINCONTENT,AppConfig.Activity_ID_FragmentMain);
	}

	private void webViewLoadData(String content) {
		try {
			// The template is read again on every call, and every occurrence of
			// $screen_placeholder is replaced by the content. For example, a template holding it
			// once and the content "<div>x</div>" gives the template with that div in its place.
			InputStream in = getResources().getAssets().open("htmlResource.bundle/template/base.html");
			htmlStr = StringUtils.replace(IOUtils.toString(in), "$screen_placeholder", content);
			// The page is loaded from a string with a null base URL, and its navigation and
			// resource requests go through SequWebClient2.
			webView_main_weekend.loadDataWithBaseURL(null, htmlStr, "text/html", "utf-8", null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void initWebView() {
		// The client gets the hosting activity twice: as the Context used to start screens and
		// reach files, and as the Activity used for network checks and preference reads.
		SequWebClient2 sequWebClient = new SequWebClient2(getActivity());
		sequWebClient.sendActivity(getActivity());
		webView_main_weekend.setWebViewClient(sequWebClient);
		WebSettings webSettings = webView_main_weekend.getSettings();
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);// 设置允许访问文件数据
		webSettings.setAllowContentAccess(true);
		webSettings.setAllowFileAccessFromFileURLs(true);
		// 支持插件
		webSettings.setPluginState(WebSettings.PluginState.ON);
		// 开启DOM storage API 功能
		webSettings.setDomStorageEnabled(true);
		// 开启JavaScript支持
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("UTF-8");

		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView_main_weekend.setHorizontalScrollBarEnabled(false);
		webView_main_weekend.setVerticalScrollBarEnabled(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webView_main_weekend.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// While the finger moves, half the view's vertical scroll offset is passed as a
				// string to the page's webViewScroll function. For example, a scroll of 301 px
				// gives (int)150.5 = 150 and the call webViewScroll('150').
				case MotionEvent.ACTION_MOVE:
					float v_y = v.getScrollY();
						int webViewScroll = (int)(v_y*0.5f);
						webView_main_weekend.loadUrl("javascript:webViewScroll('"+webViewScroll+"')");
					break;
				}
				// Returning false leaves the event to the WebView, so it still scrolls.
				return false;
			}
		});
	}
	
	@Override
	public void onStop() {
		// Only query runs that start after this point see false.
		threadFlag = false;
		super.onStop();
	}
	
	/**
	 * Runs both facade queries off the main thread on MyApplication.executor and reports back
	 * through handler, which runs on the thread that created it in initHandler.
	 */
	private void queryBizActivity(final String activityId) {
		MyApplication.executor.execute(new Runnable() {
			@Override
			public void run() {
				if (threadFlag == true) {
					BizActivityFacade bizActivityFacade = new BizActivityFacadeImpl();
					BizActivity bizActivity = bizActivityFacade.queryOne(activityId);
					TopicResourcesFacade topicResourcesFacade = new TopicResourcesFacadeImpl();
					List<TopicResource> list_topicResources = topicResourcesFacade.queryResources(activityId);
					// The content needs both the activity and its resource list; if either is
					// null, the handler gets a server error.
					if (bizActivity != null && list_topicResources != null) {
						String content = TopicResourcesUtils.getContent(bizActivity.getContent(),list_topicResources);
						String oldContent = getContent();
						// Content is saved and shown again only when the rebuilt text differs from
						// the stored copy. If they are equal, only what 0 is sent, and the
						// handler's default branch ignores it.
						if (!oldContent.equals(content)) {
							// Written before the message is sent, so getContent sees the new text
							// even if the page is gone when the message arrives.
							PreferenceHelper.write(MyApplication.getInstance(), AppConfig.SAVE_MAIN_MAINCONTENT,
									activityId, content);
							Message msg = Message.obtain();
							msg.what = 1;
							msg.obj = content;
							handler.sendMessage(msg);
						} else {
							handler.sendEmptyMessage(0);
						}
					} else {
						Message msg = new Message();
						msg.what = SERVER_ERROR;
						handler.sendMessage(msg);
					}
				}
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 处理扫描结果
		if (resultCode == Activity.RESULT_OK) {
			String result = data.getStringExtra("result");
			disposeResult(result);
		}
	}

	private void disposeResult(String result) {
		String schema = StringUtils.substringBefore(result, "://");// 协议头
		String otherLeft = StringUtils.substringAfter(result, "://");// "://"截去左边后剩下的右边部分
		String querystr = null;
		String hostWithPath = null;
		if (StringUtils.contains(otherLeft, "?")) {
			hostWithPath = StringUtils.substringBefore(otherLeft,"?");// 参数之前部分
			querystr = StringUtils.substringAfter(otherLeft, "?");// 参数部分
		} else {
			hostWithPath = otherLeft;
		}
		String host = "";
		String uri = "";
		if (StringUtils.contains(hostWithPath, "/")) {
			host = StringUtils.substringBefore(hostWithPath, "/");// 主机名
			uri = StringUtils.substringAfter(hostWithPath, "/");// uri部分
		} else {
			host = hostWithPath;
		}
		//兼容http协议
		if(StringUtils.equals(schema, "http")) {
			if(StringUtils.equals(uri, "out/g.htm")) {
				schema="cloudsc6";
				host = "GOODS";
			}
			if(StringUtils.equals(uri, "out/og.htm")) {
				schema="cloudsc6";
				host = "OUTGOODS";
			}
		}
		Intent intent = new Intent();
		// Within cloudsc6, REDIRECT, safepay and any unlisted host open nothing. TOPICS alone
		// skips the network check and takes its id from the path instead of the query.
		if (StringUtils.equals(schema, "cloudsc6")) {
			if (StringUtils.equals(host, "GOODS")) {
				if (Tools.isNetworkAvailable(getActivity())) {
					intent.setClass(getActivity(), DetailsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("flag", "2");
					bundle.putString("cGoodsId", querystr);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					Toast.makeText(getActivity(), "当前网络不可用", Toast.LENGTH_SHORT).show();
				}
			} else if (StringUtils.equals(host, "OUTGOODS")) {
				if (Tools.isNetworkAvailable(getActivity())) {
					intent.setClass(getActivity(), OutLinkActivity.class);
					intent.putExtra("cGoodsId", querystr);
					intent.putExtra("flag", "1");
					startActivity(intent);
				} else {
					Toast.makeText(getActivity(), "当前网络不可用", Toast.LENGTH_SHORT).show();
				}
			} else if (StringUtils.equals(host, "REDIRECT")) {
				
			} else if (StringUtils.equals(host, "TOPIC")) {
				if (Tools.isNetworkAvailable(getActivity())) {
					intent.setClass(getActivity(), TopicActivity.class);
					intent.putExtra("topicId", querystr);
					startActivity(intent);
				} else {
					Toast.makeText(getActivity(), "当前网络不可用", Toast.LENGTH_SHORT).show();
				}
			} else if (StringUtils.equals(host, "TOPICS")) {
				intent.setClass(getActivity(), TopicsActivity.class);
				intent.putExtra("topicsId", uri);
				startActivity(intent);
			} else if (StringUtils.equals(host, "TRADES")) {
				if (Tools.isNetworkAvailable(getActivity())) {
					// An empty stored phone leads to a dialog that offers LoginActivity;
					// cancelling does nothing.
					if (!cachedPhone().equals("")) {
						intent.setClass(getActivity(), OrderActivity.class);
						startActivity(intent);
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								getActivity());
						builder.setMessage("您还没登录，是否登录？");
						builder.setTitle("提示");
						builder.setCancelable(false);
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// The same intent object is reused, with its target
										// switched to LoginActivity when the user confirms.
										intent.setClass(getActivity(),
												LoginActivity.class);
										startActivity(intent);
									}
								});
						builder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
									}
								});
						builder.create().show();
					}
				} else {
					Toast.makeText(getActivity(), "当前网络不可用", Toast.LENGTH_SHORT).show();
				}
			} else if (StringUtils.equals(host, "safepay")) {

			} else if (StringUtils.equals(host, "ACTIVITY")) {
				if (Tools.isNetworkAvailable(getActivity())) {
					// This route needs the host to be MainActivity, because it writes that
					// activity's fragment field and radio buttons directly.
					MainActivity activity = (MainActivity) getActivity();
					activity.fragmentWeedendWebView = new FragmentWeedendWeb();
					// The query string is stored in AppConfig before the fragment is swapped in.
					AppConfig.Activity_ID_FragmentWeedendWebView = querystr;
					startFragmentAdd(activity.fragmentWeedendWebView);
					// The weekend button is disabled and given rb_main2; the other two are enabled
					// and given rb_main.
					activity.radioButton_main_weekend.setEnabled(false);
					activity.radioButton_main_home.setEnabled(true);
					activity.radioButton_main_me.setEnabled(true);
					activity.radioButton_main_weekend.setTextColor(getResources().getColor(R.color.rb_main2));
					activity.radioButton_main_home.setTextColor(getResources().getColor(R.color.rb_main));
					activity.radioButton_main_me.setTextColor(getResources().getColor(R.color.rb_main));
				} else {
					Toast.makeText(getActivity(), "当前网络不可用", Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			// Any other schema, plain web text included, opens OutLinkActivity with the full text
			// and flag "2".
			if (Tools.isNetworkAvailable(getActivity())) {
				intent.setClass(getActivity(), OutLinkActivity.class);
				intent.putExtra("cGoodsId", result);
				intent.putExtra("flag", "2");
				startActivity(intent);
			} else {
				Toast.makeText(getActivity(), "当前网络不可用", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * The phone stored under SAVE_LOGIN_LOGININFO; disposeResult treats an empty value as not
	 * logged in.
	 */
	private String cachedPhone() {
		return PreferenceHelper.readString(getActivity(), AppConfig.SAVE_LOGIN_LOGININFO,
				"phone");
	}
	
	/**
	 * Puts the fragment into linearLayout_show and tags both it and its back-stack entry with the
	 * class name. If a fragment with that tag exists, back-stack entries of that name are popped
	 * inclusively first. For example, a stack [A, FragmentWeedendWeb] becomes [A] before the new
	 * one is pushed.
	 */
	private void startFragmentAdd(Fragment fragment) {
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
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
		fragmentTransaction.replace(R.id.linearLayout_show, fragment,
				fragment.getClass().getName()).commitAllowingStateLoss();
	}


	@Override
	public void onClick(View v) {
	}
	
	/**
	 * An inner class, not static, so it can call the fragment's startActivityForResult and send
	 * the capture result back to this fragment.
	 */
	public class SequWebClient2 extends WebViewClient{
		private FileUtils fileUtils;
		private Context context;
		private Activity activity;
		
		public SequWebClient2(Context context) {
			this.context = context;
			fileUtils = new FileUtils(context);
		}
		public void sendActivity(Activity activity) {
			this.activity = activity;
		}
		
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    	// true means the WebView does not load the URL itself. Only REDIRECT sets false and
	    	// gives the URL back to it.
	    	boolean override = true;
	    	String schema = StringUtils.substringBefore(url, "://");//协议头
	    	String otherLeft = StringUtils.substringAfter(url, "://");//"://"截去左边后剩下的右边部分
	    	String querystr = null;
	    	String hostWithPath = null;
	    	if(StringUtils.contains(otherLeft, "?")){
	    		hostWithPath = StringUtils.substringBefore(otherLeft, "?");//参数之前部分
	    		querystr = StringUtils.substringAfter(otherLeft, "?");//参数部分
	    	}else {
	    		hostWithPath = otherLeft;
	    	}
	    	String host = "";
	    	String uri = "";
	    	if(StringUtils.contains(hostWithPath, "/")){
	    		host = StringUtils.substringBefore(hostWithPath, "/");//主机名
	    		uri = StringUtils.substringAfter(hostWithPath, "/");//uri部分
	    	}else {
	    		host = hostWithPath;
	    	}
	    	Intent intent = new Intent();
	    	if(StringUtils.equals(schema, "cloudsc6")){
	    		if(StringUtils.equals(host, "GOODS")){
	    			if(Tools.isNetworkAvailable(activity)){
	    				intent.setClass(context, DetailsActivity.class);
	    				Bundle bundle = new Bundle();
	    				bundle.putString("flag", "2");
	    				bundle.putString("cGoodsId", querystr);
	    				intent.putExtras(bundle);
	    				context.startActivity(intent);
	    			}else {
	    				Toast.makeText(context, "当前网络不可用", Toast.LENGTH_SHORT).show();
	    			}
	    		}else if(StringUtils.equals(host, "OUTGOODS")){
	    			if(Tools.isNetworkAvailable(activity)){
	    				intent.setClass(context, OutLinkActivity.class);
	    				intent.putExtra("cGoodsId", querystr);
	    				intent.putExtra("flag", "1");
	    				context.startActivity(intent);
	    			}else {
	    				Toast.makeText(context, "当前网络不可用", Toast.LENGTH_SHORT).show();
	    			}
	    		}else if(StringUtils.equals(host, "REDIRECT")){
	    			override = false;
	    		}else if(StringUtils.equals(host, "TOPIC")){
	    			if(Tools.isNetworkAvailable(activity)){
	    				intent.setClass(context, TopicActivity.class);
	    				intent.putExtra("topicId", querystr);
	    				// Unlike the scanned TOPIC route, this adds a topicType extra holding the
	    				// literal string "null".
	    				intent.putExtra("topicType", "null");
	    				context.startActivity(intent);
	    			}else {
	    				Toast.makeText(context, "当前网络不可用", Toast.LENGTH_SHORT).show();
	    			}
	    		}else if(StringUtils.equals(host, "SCAN")){
	    			intent.setClass(context, CaptureActivity.class);
	    			// Started from the fragment, not the context, so the result arrives in
	    			// FragmentMain.onActivityResult.
	    			startActivityForResult(intent, 0);
	    		}else if(StringUtils.equals(host, "TOPICS")){
	    			intent.setClass(context, TopicsActivity.class);
	    			intent.putExtra("topicsId", uri);
	    			context.startActivity(intent);
	    		}else if(StringUtils.equals(host, "TRADES")){
	    			// Unlike the scanned TRADES route, no network check comes before the login
	    			// check.
	    			if(!cachedPhone().equals("")){
	    				intent.setClass(context, OrderActivity.class);
	    				context.startActivity(intent);
	    			}else {
	    				AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    				builder.setMessage("您还没登录，是否登录？");
	    				builder.setTitle("提示");
	    				builder.setCancelable(false);
	    				builder.setPositiveButton("确定",
	    						new DialogInterface.OnClickListener() {
	    					public void onClick(DialogInterface dialog,
	    							int which) {
	    						intent.setClass(context, LoginActivity.class);
	    						context.startActivity(intent);
	    					}
	    				});
	    				builder.setNegativeButton("取消",
	    						new DialogInterface.OnClickListener() {
	    					public void onClick(DialogInterface dialog,
	    							int which) {
	    					}
	    				});
	    				builder.create().show();
	    			}
	    		}else if(StringUtils.equals(host, "safepay")){
	    			
	    		}
	    	}else {
	    		// Every non-cloudsc6 link, http included, opens OutLinkActivity with the whole
	    		// URL; the out/g.htm rewrite in disposeResult does not happen here.
	    		if(Tools.isNetworkAvailable(activity)){
	    			intent.setClass(context, OutLinkActivity.class);
	    			intent.putExtra("cGoodsId", url);
	    			intent.putExtra("flag", "2");
	    			context.startActivity(intent);
	    		}else {
	    			Toast.makeText(context, "当前网络不可用", Toast.LENGTH_SHORT).show();
	    		}
	    	}
	    	return override;
	    }

		/**
		 * Reads preferences through the activity given by sendActivity.
		 */
		private String cachedPhone() {
			return PreferenceHelper.readString(activity, AppConfig.SAVE_LOGIN_LOGININFO,
					"phone");
		}
	    
	    @SuppressLint("NewApi")
	    @Override
	    public WebResourceResponse shouldInterceptRequest(WebView view,String url) {
	    	WebResourceResponse response = null;
	    	int version = Build.VERSION.SDK_INT;
	    	try {
	    		// Below HONEYCOMB, nothing is intercepted and null is returned.
	    		if(version >= Build.VERSION_CODES.HONEYCOMB){
	    			String schema = StringUtils.substringBefore(url, "://");//协议头
	    			String otherLeft = StringUtils.substringAfter(url, "://");//"://"截去左边后剩下的右边部分
	    			String querystr = null;
	    			String hostWithPath = null;
	    			if(StringUtils.contains(otherLeft, "?")){
	    				hostWithPath = StringUtils.substringBefore(otherLeft, "?");//参数之前部分
	    				querystr = StringUtils.substringAfter(otherLeft, "?");//参数部分
	    			}else {
	    				hostWithPath = otherLeft;
	    			}
	    			String host = "";
	    			String uri = "";
	    			if(StringUtils.contains(hostWithPath, "/")){
	    				host = StringUtils.substringBefore(hostWithPath, "/");//主机名
	    				uri = StringUtils.substringAfter(hostWithPath, "/");//uri部分
	    			}else {
	    				host = hostWithPath;
	    			}
	    			if(StringUtils.equals(schema, "cloudsc6")){
	    				if(StringUtils.equals(host, "LOC_RES")){
	    					InputStream in = null;
	    					String resourcePath = uri + "/static"+querystr;
	    					String mime = "text/html";
	    					// Suffixes are tested in this order, with text/html as the default;
	    					// .woff2 does not end in .woff, so both entries can be reached.
	    					if(StringUtils.endsWith(resourcePath, ".png")){
	    						mime = "image/png";
	    					}else if(StringUtils.endsWith(resourcePath, ".css")){
	    						mime = "text/css";
	    					}else if(StringUtils.endsWith(resourcePath, ".js")){
	    						mime = "application/x-javascript";
	    					}else if(StringUtils.endsWith(resourcePath, ".ttf")){
	    						mime = "application/octet-stream";
	    					}else if(StringUtils.endsWith(resourcePath, ".svg")){
	    						mime = "image/svg-xml";
	    					}else if(StringUtils.endsWith(resourcePath, ".woff")){
	    						mime = "application/font-woff";
	    					}else if(StringUtils.endsWith(resourcePath, ".woff2")){
	    						mime = "application/x-font-woff";
	    					}else if(StringUtils.endsWith(resourcePath, ".eot")){
	    						mime = "application/vnd.ms-fontobject";
	    					}
	    					in = context.getResources().getAssets().open(resourcePath);
	    					response = new WebResourceResponse(mime, "UTF-8", in);
	    				}else if(StringUtils.equals(host, "IMG")){
	    					try {
	    						// The image is downloaded from the query string and saved only
	    						// when this check finds no file. The response then reads the file
	    						// named from querystr in the storage directory.
	    						if (!fileUtils.isFileExists(url)&& fileUtils.getFileSize(url) <= 0) {
	    							Bitmap bitmap = HttpUtils.getBitmap(querystr);
	    							fileUtils.savaBitmap(querystr, bitmap);
	    						}
	    						String filePath = fileUtils.getStorageDirectory()
	    								+ File.separator
	    								+ fileUtils.getFileName(querystr);
	    						FileInputStream fileInputStream = new FileInputStream(
	    								new File(filePath));
	    						if (fileInputStream!= null) {
	    							response = new WebResourceResponse("image/png", "UTF-8", fileInputStream);
	    						}
	    					} catch (Exception e) {
	    						// Download, save and open failures are caught here, and the image
	    						// request gets a null response.
	    						e.printStackTrace();
	    					}
	    				}
	    			}
	    		}
	    	} catch (IOException e) {
	    		// A missing LOC_RES asset lands here, leaving the response null.
	    		e.printStackTrace();
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
	    	return response;
	    }
	}

}
