/*
 * Shows the site at AppConfig.ALL_WEB_URL in a pull-to-refresh WebView and lets the user share it
 * to WeChat or open page images in a gallery. SequWebClient2 sends clicked links to GoToUtils and
 * serves "cloudsc6" requests from assets or a local image store. After each page finishes,
 * injected JavaScript and the jsKit and jsKit2 bridges fill the title, description, iconUrl and
 * listImg fields, which wechatShare and openImage read later. On restart, setLogin fetches a safe
 * code on a worker thread and hands it to a main-thread Handler, which loads the redirect page.
 */
package biz.norlezo.cloudsee.dingding.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.app.AppConfig;
import biz.norlezo.cloudsee.dingding.app.BaseActivity;
import biz.norlezo.cloudsee.dingding.app.MyApplication;
import biz.norlezo.cloudsee.dingding.callback.Callback;
import biz.norlezo.cloudsee.dingding.moduleshowwebimage.ShowWebImageActivity;
import biz.norlezo.cloudsee.dingding.utils.AsyncImageLoader;
import biz.norlezo.cloudsee.dingding.utils.FileUtils;
import biz.norlezo.cloudsee.dingding.utils.GoToUtils;
import biz.norlezo.cloudsee.dingding.utils.HttpUtils;
import biz.norlezo.cloudsee.dingding.utils.JSKit;
import biz.norlezo.cloudsee.dingding.utils.PreferenceHelper;
import biz.norlezo.cloudsee.dingding.utils.Tools;
import biz.norlezo.cloudsee.dingding.view.PullToRefreshBase;
import biz.norlezo.cloudsee.dingding.view.PullToRefreshWebView;

import com.garmetro.cloudsee.service.biz.facade.UserFacade;
import com.garmetro.cloudsee.service.biz.impl.UserFacadeImpl;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

/**
 * 全站页面 web网页
 *
 */
public class AllWebActivity extends BaseActivity {

    /**
     * Static, so the flag is shared by every instance; onRestart reads it and reloads the site URL
     * when it is true.
     */
    public  static boolean isRefresh = false;

    protected static final String TAG = "AllWebActivity";
    private WebView webViewAllWeb;
    /**
     * Preference file name under which compareData stores freshly fetched HTML, keyed by
     * AppConfig.ALL_WEB_URL.
     */
    public static final String HTML_DATA_CACHE="HTML_DATA_CACHE";
    private TextView tvAllWebTitle;
    /**
     * compareData checks only the length of webData against a new download, not its content.
     */
    private String webData,webNetData;
    private PullToRefreshWebView mPullRefreshWebView;
    private LinearLayout layoutAllWebShareWx,layout_title_allweb;
    private TextView tvAllWebPull;
    private ImageView ivAllWebShare;
    private FileUtils fileUtils;
    /**
     * Start as empty strings so wechatShare falls back to its default description and bundled
     * thumbnail until the page supplies values.
     */
    private String title="",description="",iconUrl="";
    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper; onPageFinished posts its JavaScript calls through it.
     */
    private Handler mHandler=new Handler();
    /**
     * Shared by getImageUrl, which fills the cache, and wechatShare, which only reads it.
     */
    private AsyncImageLoader asyncImageLoader;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig.IS_SHOW_PULL_TO_REFRESH_HEAD=true;
        setContentView(R.layout.activity_all_web);
        // Kept after setContentView, since the view lookups in initView only succeed once the
        // layout is inflated.
        super.init();
    }
    @Override
    protected void initView() {
        asyncImageLoader = new AsyncImageLoader(AllWebActivity.this);
        fileUtils=new FileUtils(AllWebActivity.this);
        // These clicks go to this activity's onClick, which switches on the view id.
        findViewById(R.id.tvAllWebReturn).setOnClickListener(this);
        tvAllWebTitle = (TextView) findViewById(R.id.tvAllWebTitle);
        mPullRefreshWebView = (PullToRefreshWebView) findViewById(R.id.pullToRefreshWebView_AllWeb);
        webViewAllWeb = mPullRefreshWebView.getRefreshableView();
        tvAllWebPull = (TextView) findViewById(R.id.tvAllWebPull);
        findViewById(R.id.layoutAllWebShare).setOnClickListener(this);
        ivAllWebShare = (ImageView) findViewById(R.id.ivAllWebShare);
        layoutAllWebShareWx = (LinearLayout) findViewById(R.id.layoutAllWebShareWx);
        findViewById(R.id.tvAllWebWxShareCancel).setOnClickListener(this);
        findViewById(R.id.rbWxShare1AllWeb).setOnClickListener(this);
        findViewById(R.id.rbWxShare2AllWeb).setOnClickListener(this);
        // 设置分享图标大小,25dp
        android.view.ViewGroup.LayoutParams lp2=ivAllWebShare.getLayoutParams();
        lp2.height=Tools.dip2px(AllWebActivity.this, 25f);
        lp2.width=Tools.dip2px(AllWebActivity.this, 25f);
        ivAllWebShare.setLayoutParams(lp2);

    }
    @Override
    protected void initData() {
        initWebView();

    }

    private void initWebView(){

        // Completes the refresh at once, so a pull shows the header and then retracts without
        // reloading the page.
        mPullRefreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPullRefreshWebView.onRefreshComplete();
            }
        });
        // The client needs the activity so shouldOverrideUrlLoading can pass it to
        // GoToUtils.goTu2; it is wired up before the first loadUrl below.
        SequWebClient2 sequWebClient=new SequWebClient2(AllWebActivity.this);
        sequWebClient.sendActivity(this);
        webViewAllWeb.setWebViewClient(sequWebClient);
        // 用WebView 的 WebChromeClient 来获取网页标题
        webViewAllWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title)
            {
                super.onReceivedTitle(view, title);
                // An empty title is ignored, so the previous title stays both on screen and in the
                // share message.
                if(StringUtils.isNotEmpty(title)) {
                    AllWebActivity.this.title=title;
                    tvAllWebTitle.setText(title);
                }
            }
            @Override
            public boolean onJsAlert(WebView view, String url,   String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        WebSettings webSettings = webViewAllWeb.getSettings();

        webViewAllWeb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webViewAllWeb.setVerticalScrollbarOverlay(false);
        webViewAllWeb.setHorizontalScrollbarOverlay(false);

        String userAgent = webSettings.getUserAgentString();
        // Puts an app token in front of the platform string, for example "oneInHundred/1.0
        // Mozilla/5.0 (Linux; Android ...)".
        webSettings.setUserAgentString("oneInHundred/1.0 "+userAgent);
        webViewAllWeb.setHorizontalScrollBarEnabled(false);
        webViewAllWeb.setVerticalScrollBarEnabled(false);
        // 有网络时默认加载， 没网络时优先使用缓存
        if(isNetWork){
            webSettings.setCacheMode(android.webkit.WebSettings.LOAD_DEFAULT);
        }else{
            webSettings.setCacheMode(android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK);
        };
        // 允许加载javascript
        webSettings.setJavaScriptEnabled(true);
        // 不支持缩放
        webSettings.setSupportZoom(false);
        // 隐藏缩放工具条
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(true);
        webViewAllWeb.setInitialScale(100);

        //获取data中的图片
        webViewAllWeb.addJavascriptInterface(new JSKit(new Callback() {
            public void getStringData(String result) {
                        if (StringUtils.isNotEmpty(result)) {
                            getImageUrl(result);
                            iconUrl=result;
                        }
            }
        }), "jsKit");
        //获取js的description的值
        webViewAllWeb.addJavascriptInterface(new JSKit(new Callback() {
            public void getStringData(String result) {
                        if (StringUtils.isNotEmpty(result)) {
                            description=result;
                        }
            }
        }), "jsKit2");

        //网页中的图片点击后显示大图
        webViewAllWeb.addJavascriptInterface(new ImageJavascriptInterface(this), "imagelistner");
        //默认加载全局的网站
        webViewAllWeb.loadUrl(AppConfig.ALL_WEB_URL);
    }

    /**
     * 有网络时请求网络数据
     */
    private void loadData(){
        // Only the online branch does work: it fetches the raw HTML and passes it to compareData.
        if(isNetWork){
            queryHttpData();
        }else{
            //没网络的情况下就是html的页面数据
            if(StringUtils.isEmpty(webData)){

            }
        }
    }
    @SuppressLint("HandlerLeak")
    private void queryHttpData(){
        // Built on the calling main thread, so compareData, which touches the WebView, runs on the
        // UI thread while the HTTP GET runs on the worker.
        final Handler handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                String data=(String) msg.obj;
                compareData(data);
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                String htmlStr= Tools.executeHttpGet(AppConfig.ALL_WEB_URL);
                Message msg=Message.obtain();
                msg.obj=htmlStr;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 有网络的情况下 对比本地的是否和网络上面的一致
     * @param data
     */
    private void compareData(String data){
        // Reloads only when the download is non-empty and either no HTML is held or the lengths
        // differ. For example, a held 1200-char page and a new 1180-char page cause a reload and a
        // cache write; a new page of exactly 1200 chars keeps the current page.
        if(StringUtils.isNotEmpty(data)){
            if(StringUtils.isEmpty(webData)){
                // The base URL lets relative links and resources in the HTML string resolve as if
                // loaded from that site.
                webViewAllWeb.loadDataWithBaseURL("http://www.shop.example",data, "text/html", "utf-8", null);
                PreferenceHelper.write(AllWebActivity.this,HTML_DATA_CACHE,AppConfig.ALL_WEB_URL,data);
            }else{
                if(data.length()!=webData.length()){
                    webViewAllWeb.loadDataWithBaseURL("http://www.shop.example",data, "text/html", "utf-8", null);
                    PreferenceHelper.write(AllWebActivity.this,HTML_DATA_CACHE,AppConfig.ALL_WEB_URL,data);
                }else{
                    if(StringUtils.isEmpty(webData)){
                        webViewAllWeb.loadDataWithBaseURL("http://www.shop.example",data, "text/html", "utf-8", null);
                    }
                }
            }
        }else{
            if(StringUtils.isEmpty(webData)){

            }
        }
    }

    @Override
    // 设置回退
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 覆盖默认的后退
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webViewAllWeb.canGoBack()) {
            // 返回到上一个网页
            webViewAllWeb.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAllWebReturn:   // 点击关闭
                try {
                    // Wrapped so that a failure while closing is logged instead of crashing the
                    // screen.
                    MyApplication.clearActivity(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.layoutAllWebShare: // 点击分享
                // showPopupWindow ignores its argument and looks up its own anchor view by id.
                showPopupWindow(layout_title_allweb);
                break;
            case R.id.rbWxShare1AllWeb:// 微信分享 1
                // The flag picks the WeChat scene in wechatShare: 0 is a chat session, 1 is the
                // timeline.
                wechatShare(0);
                layoutAllWebShareWx.setVisibility(View.GONE);
                break;
            case R.id.rbWxShare2AllWeb:// 微信分享 2
                wechatShare(1);
                layoutAllWebShareWx.setVisibility(View.GONE);
                break;
            case R.id.tvAllWebWxShareCancel: //刷新当前的页面
                // 点击 取消 刷新当前网页
                webViewAllWeb.loadUrl(AppConfig.ALL_WEB_URL);
                layoutAllWebShareWx.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 显示分享的popupWindow
     */
    public void showPopupWindow(View view) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(R.layout.employee_search_popupwindow, null);
        // The last argument makes the popup focusable, so it receives Back presses and key focus.
        final PopupWindow popupWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });
        popupWindow.setOutsideTouchable(true);
        // 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键，点击后都无法dismiss弹框
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        /**
         * 设置popupWindow的位置
         */
        popupWindow.showAtLocation((View) findViewById(R.id.layout_title_allweb), Gravity.BOTTOM, 0, 0);
        // These ids match the inline panel, but the lookups run on the inflated popup, so they are
        // separate views with their own listeners; each one dismisses the popup before sharing.
        contentView.findViewById(R.id.rbWxShare1AllWeb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                wechatShare(0);
            }
        });
        contentView.findViewById(R.id.rbWxShare2AllWeb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                wechatShare(1);
            }
        });

        contentView.findViewById(R.id.tvAllWebWxShareCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Always shares AppConfig.ALL_WEB_URL, not the page currently shown, using the last received
     * title and description.
     */
    private void wechatShare(int flag) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = AppConfig.ALL_WEB_URL;
        WXMediaMessage wxmsg = new WXMediaMessage(webpage);
        wxmsg.title =title;
        if(StringUtils.isNotEmpty(description)){
            wxmsg.description =description;
        }else{
            wxmsg.description = "来自百礼挑一的分享";
        }
        Bitmap thumb = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_launcher_share);
        //获取缓存bitmap
        Bitmap icon=null;
        // Uses the page icon only when it is set and is not the one fixed image URL excluded here;
        // otherwise the bundled launcher icon is the thumbnail.
        if(StringUtils.isNotEmpty(iconUrl)&&!iconUrl.equals("http://img.shop.example/img/app/iconSmall.png")){
            // showCacheBitmap only reads the cache, so if getImageUrl's download has not finished
            // yet this is null and the fallback is used.
            icon=asyncImageLoader.showCacheBitmap(iconUrl);
        }
        if(icon!=null){
            wxmsg.setThumbImage(icon);
        }else{
            wxmsg.setThumbImage(thumb);
        }
        	SendMessageToWX.Req req = new SendMessageToWX.Req();
        	// The current time in milliseconds serves as the transaction id of the request.
        	req.transaction = String.valueOf(System.currentTimeMillis());
        	req.message = wxmsg;
        	// Any flag other than 0 means the timeline, so 1 and 2 both post to the timeline.
        	req.scene = flag ==0 ?  SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            // Relies on MyApplication.wxApi having been created before a share is tapped.
            MyApplication.wxApi.sendReq(req);

}
    /**
     * Runs on a new thread: it checks the cache first and only downloads on a miss. A downloaded
     * bitmap is saved to a file and then put into the shared LRU cache, where wechatShare looks
     * for it. A failed save is only logged, and the bitmap still goes into memory.
     */
    private void getImageUrl(final String iconUrl){
        Thread thread=new Thread(new Runnable() {
            public void run() {
                if (StringUtils.isNotEmpty(iconUrl)) {
                    Bitmap bitmap =asyncImageLoader.showCacheBitmap(iconUrl);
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
                // Sent whether or not a bitmap was fetched.
                mHandler.sendEmptyMessage(256);
            }
        });
        thread.start();


    }
    @Override
    protected void onDestroy() {
        // Compared by identity, so the shared static reference is cleared only while it still
        // points at this activity's WebView.
        if (GoToUtils.webView == webViewAllWeb) {// 关闭后不再往这个WebView里加载
            GoToUtils.webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // SET_WEB_LOGIN holds a query string containing "redirect_uri="; while it is non-empty,
        // each return to this screen repeats the login redirect.
        if (StringUtils.isNotEmpty(AppConfig.SET_WEB_LOGIN) && webViewAllWeb != null) { //是否登录状态
            setLogin(AppConfig.SET_WEB_LOGIN, webViewAllWeb);
            MainActivity.IS_REFRESH_WEB_LOGIN=true;
        }
        // Runs after setLogin has been started, so a pending safe-code redirect may load after or
        // in place of this reload.
        if(webViewAllWeb!=null&&isRefresh){
            webViewAllWeb.loadUrl(AppConfig.ALL_WEB_URL);
        }

    }
    private void setLogin(String querystr, final WebView view) {
        final String redirect_uri = StringUtils.substringAfter(querystr,
                "redirect_uri=");
        @SuppressLint("HandlerLeak")
        final Handler handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                String safeCodes=(String) msg.obj;
                String decode_url = "";
                try {
                    decode_url =URLDecoder.decode(redirect_uri, "utf-8");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                if (!GoToUtils.isOwnPage(decode_url)) {// 安全码只发给本应用的网页
                    return;
                }
                try {
                    if(StringUtils.isNotEmpty(safeCodes)){
                        safeCodes=URLEncoder.encode(safeCodes, "utf-8");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
				decode_url +="?safecode=" + StringUtils.defaultString(safeCodes);// 未登录时不带安全码
				view.loadUrl(decode_url);
            }
        };
        // Logged-in users get a code from genSafeCode on a worker thread; otherwise a null message
        // is sent at once, which defaultString turns into an empty code.
        if (AppConfig.IS_LOGIN) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String safeCodes;
                        UserFacade userFacade =new UserFacadeImpl();
                        safeCodes= userFacade.genSafeCode();
                    Message msg=Message.obtain();
                    msg.obj=safeCodes;
                    handler.sendMessage(msg);
                }
            }).start();
        }else{
            Message msg=Message.obtain();
            msg.obj=null;
            handler.sendMessage(msg);
        }
            // Set straight away, before the handler has loaded anything.
            MainActivity.IS_REFRESH_WEB_LOGIN = true;
    }

	/**
	 * Inner class that uses the outer activity's startActivity, mHandler, webViewAllWeb and
	 * tvAllWebPull directly.
	 */
	public class SequWebClient2 extends WebViewClient {
		private Context context;
		private Activity activity;
		private FileUtils fileUtils;
		
		public SequWebClient2(Context context) {
			this.context = context;
			this.fileUtils=new FileUtils(context);
		}
		public void sendActivity(Activity activity){
			this.activity=activity;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any URL containing one of these three schemes goes to GoToUtils.goTu2. Returning
            // true every time means the WebView never navigates by itself, and other schemes are
            // simply dropped.
            if(url.contains("http://")||url.contains("https://")||url.contains("cloudsc6://")){
				GoToUtils.goTu2(view, url, activity);
            }

			return true;
		}

		@SuppressWarnings("deprecation")
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,String url) {
			WebResourceResponse response = null;
			int sdkVersion = Build.VERSION.SDK_INT;
			try {
				if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
					// Schema
					String schema = StringUtils.substringBefore(url, "://");
					String otherLeft = StringUtils.substringAfter(url, "://");

					String hostWithPath = "";
					String querystr = null;
					if (StringUtils.contains(otherLeft, "?")) {
						hostWithPath = StringUtils.substringBefore(otherLeft,"?");
						querystr = StringUtils.substringAfter(otherLeft, "?");
					} else {
						hostWithPath = otherLeft;
					}

					String host = "";
					String path = "";
					if (StringUtils.contains(hostWithPath, "/")) {
						host = StringUtils.substringBefore(hostWithPath, "/");
						path = StringUtils.substringAfter(hostWithPath, "/");
					} else {
						host = hostWithPath;
					}
					if (StringUtils.equals(schema, "cloudsc6")) {
						// LOCRES
						if (StringUtils.equals(host, "LOC_RES")) {
							try {
							 // The query part is appended as-is, so it is expected to start with
							 // "/". The example above gives the asset path "web/static/css/a.css".
							 String pathFile = path + "/static" + querystr;
							InputStream in=null;
							String type="text/html";
							// Picks the MIME type from the file extension; an unmatched extension
							// stays "text/html".
							if(StringUtils.endsWith(pathFile, ".png")){
								type="image/png";
							}else if(StringUtils.endsWith(pathFile, ".gif")){
								type="image/gif";
							}else if(StringUtils.endsWith(pathFile, ".css")){
								type="text/css";
							}else if(StringUtils.endsWith(pathFile, ".js")){
								type="application/x-javascript";
							}else if(StringUtils.endsWith(pathFile, ".ttf")){
								type="application/octet-stream";
							}else if(StringUtils.endsWith(pathFile, ".svg")){
								type="image/svg-xml";
							}else if(StringUtils.endsWith(pathFile, ".woff")){
								type="application/font-woff";
							}else if(StringUtils.endsWith(pathFile, ".woff2")){
								type="application/x-font-woff";
							}else if(StringUtils.endsWith(pathFile, ".eot")){
								type="application/vnd.ms-fontobject";
							}
							in = context.getResources().getAssets().open(pathFile);
							
							response = new WebResourceResponse(type,
									"UTF-8", in);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						// image
						else if (StringUtils.equals(host, "IMG")) {
							try {
								if (!fileUtils.isFileExists(url)
										&& fileUtils.getFileSize(url) <= 0) {

									Bitmap bitmap = HttpUtils
											.getBitmap(querystr);
									fileUtils.savaBitmap(querystr, bitmap);
								}
								InputStream in;

								String fileName = fileUtils.getStorageDirectory()
										+ File.separator
										+ fileUtils.getFileName(querystr);
								in = new FileInputStream(new File(
										fileName));
								response = new WebResourceResponse("image/png",
										"UTF-8", in);

							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (StringUtils.equals(host, "safecode")) {
							String redirect_uri = StringUtils.substringAfter(
									querystr, "redirect_uri=");
							Intent intent = new Intent(AllWebActivity.this,
									OutLinkActivity.class);
							intent.putExtra("cGoodsId", redirect_uri);
							intent.putExtra("flag", "2");
							startActivity(intent);
						}
					}
				}
			} catch (Exception e) {
				// A failure anywhere in parsing or loading is logged, and null is returned.
				e.printStackTrace();
			}
			return response;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// JavaScript is switched on again both when a page starts and when it finishes.
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			// Injected only after the page finishes, so every img element is already in the DOM.
			addImageClickListner();

			//获取图片
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					webViewAllWeb.loadUrl("javascript:jsKit.setStr(getC6HeadImage())");
				}
			});

			//获取description
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					webViewAllWeb.loadUrl("javascript:jsKit2.setStr(getC6HtmlDescription())");
				}
			});

			//延时1秒显示网页来源
			new Thread(new Runnable() {
				@Override
				public void run() {
					SystemClock.sleep(1000);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							tvAllWebPull.setVisibility(View.VISIBLE);
						}
					});
				}
			}).start();
			//获取网页的域名
			String host = StringUtils.substringBefore(StringUtils.substringAfter(url, "://"), "/");
			tvAllWebPull.setText("网页由 "+host+" 提供");
		}

	}

    /**
     *
     * js回调 显示图片
     *
     */
    public class ImageJavascriptInterface {
        /**
         * Its methods are called from page JavaScript on a WebView bridge thread, not the UI
         * thread.
         */
        private Context context;
        /**
         * Instantiate the interface and set the context
         */
        public ImageJavascriptInterface(Context context) {
            this.context = context;
        }
        /**
         * 显示大图
         */
        @JavascriptInterface
        public void openImage(String img) {
            // Entries equal to the one fixed image URL are removed from the list before it is
            // handed to the gallery.
            if(listImg!=null){
                for(int i=0;i<listImg.size();i++){
                    if(listImg.get(i).equals("http://img.shop.example/img/app/iconSmall.png")){
                        listImg.remove(i);
                    }
                }
            }

            // Passes both the clicked image and the full list, so ShowWebImageActivity can show
            // the clicked image within the whole set.
            Intent intent=new Intent();
            intent.putExtra("image",img);
            intent.putStringArrayListExtra("listImg",listImg);
            intent.setClass(AllWebActivity.this, ShowWebImageActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void addImage(String img){
			/*
			 * 获取图片
			 */
			if (!listImg.contains(img)) {
				listImg.add(img);
			}

		}
	}

    /**
     * Filled by addImage and not cleared in this class, so images from earlier pages in the same
     * activity stay in the list.
     */
    private ArrayList<String> listImg=new ArrayList<String>();

    private static String safeCodes = "";
    /**
     * Writes the static field from a new thread and signals nothing, so a caller cannot tell when
     * the code is ready.
     */
    private static void getSafeCode() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserFacade userFacade = new UserFacadeImpl();
                safeCodes = userFacade.genSafeCode();
            }
        }).start();
    }

    //注入js函数监听
    private void addImageClickListner() {

        // For every img element, the script registers its src through addImage and replaces its
        // onclick handler with a call to openImage carrying that src.
        webViewAllWeb.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "window.imagelistner.addImage(objs[i].src); " +
                "   objs[i].onclick=function()  " +
                "    {  " +
                "        window.imagelistner.openImage(this.src);  " +
                "    }  " +
                "}" +
                "})()");
    }


}
