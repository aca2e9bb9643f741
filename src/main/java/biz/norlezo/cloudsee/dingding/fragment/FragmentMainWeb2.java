/*
 * Hosts the home page as a pull-to-refresh WebView and turns its links, and the text read by the
 * QR scanner, into native screens. The page loads from AppConfig.MAIN_MENU_SELECT_URL in
 * initWebView. SequWebClient2 then decides what happens to each navigation: "cloudsc6" links open
 * activities or reload the view, and other links open AllWebActivity or load in place. Its
 * shouldInterceptRequest serves "cloudsc6" asset and image requests from local storage. Scanned
 * text comes back through onActivityResult to disposeResult, which applies a similar routing
 * table. State is shared through static AppConfig fields (IS_LOGIN, ALL_WEB_URL), the iconUrl
 * field filled from a JavaScript bridge, and the error view and refresh header that several
 * callbacks toggle.
 */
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
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.activity.AddressActivity;
import biz.norlezo.cloudsee.dingding.activity.AllWebActivity;
import biz.norlezo.cloudsee.dingding.activity.DetailsActivity;
import biz.norlezo.cloudsee.dingding.activity.InfoActivity;
import biz.norlezo.cloudsee.dingding.activity.LoginActivity;
import biz.norlezo.cloudsee.dingding.activity.MainActivity;
import biz.norlezo.cloudsee.dingding.activity.OrderActivity;
import biz.norlezo.cloudsee.dingding.activity.OutLinkActivity;
import biz.norlezo.cloudsee.dingding.activity.RockActivity1;
import biz.norlezo.cloudsee.dingding.activity.TopicActivity;
import biz.norlezo.cloudsee.dingding.activity.TopicsActivity;
import biz.norlezo.cloudsee.dingding.app.AppConfig;
import biz.norlezo.cloudsee.dingding.app.BaseFragment;
import biz.norlezo.cloudsee.dingding.callback.Callback;
import biz.norlezo.cloudsee.dingding.db.DBManager;
import biz.norlezo.cloudsee.dingding.moduleclipimg.ClipImgActivity;
import biz.norlezo.cloudsee.dingding.moduleuploadimg.UpLoadImgActivity;
import biz.norlezo.cloudsee.dingding.utils.AsyncImageLoader;
import biz.norlezo.cloudsee.dingding.utils.FileUtils;
import biz.norlezo.cloudsee.dingding.utils.GoToUtils;
import biz.norlezo.cloudsee.dingding.utils.HttpUtils;
import biz.norlezo.cloudsee.dingding.utils.JSKit;
import biz.norlezo.cloudsee.dingding.utils.PreferenceHelper;
import biz.norlezo.cloudsee.dingding.utils.ToastUtil;
import biz.norlezo.cloudsee.dingding.utils.Tools;
import biz.norlezo.cloudsee.dingding.utils.UIHelper;
import biz.norlezo.cloudsee.dingding.view.GifView;
import biz.norlezo.cloudsee.dingding.view.PullToRefreshBase;
import biz.norlezo.cloudsee.dingding.view.PullToRefreshWebView;
import biz.norlezo.rpc.util.UserDataUtil;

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

/**
 * 首页，全部和扫一扫，搜索
 **/
@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
public class FragmentMainWeb2 extends BaseFragment {
    /**应用程序缓存目录**/
    private static final String APP_CACAHE_DIRNAME = "/webcache";
    private static final String HTML_RESOURCES_CACHE = "HTML_CACHE";
    protected static final String TAG = "AllWebActivity";
    // webData holds the locally cached page HTML; compareData and loadData treat an empty value as
    // "no local copy".
    private String webData, webNetData;
    // Preference file name for the fetched HTML, keyed by AppConfig.ALL_WEB_URL. compareData
    // writes it and the offline branch of onClick reads it back.
    public static final String HTML_DATA_CACHE = "HTML_DATA_CACHE";
    // Opened in onCreateView and closed in onDestroy.
    private DBManager dbManager;
    private GifView gifView;
    private LinearLayout layoutProgress;
    // Last non-empty header image URL reported by the page through the "jsKit" bridge; the worker
    // thread in getImageUrl reads it.
    private String iconUrl = "";
    private AsyncImageLoader asyncImageLoader;
    // Created with no Looper argument, so it posts to the looper of the thread that constructs the
    // fragment; onPageFinished queues its JavaScript calls here.
    private Handler mHandler = new Handler();
    private FileUtils fileUtils;
    // Pull-to-refresh container; its onRefreshComplete is called from initHead, onProgressChanged
    // and the refresh listener path.
    private PullToRefreshWebView mPullRefreshWebView;
    // Inner WebView taken from the pull-to-refresh container in initView; every load in this class
    // goes through it.
    public WebView webVieAllWeb;
    private TextView tvAllWebTitle;
    // Shown in place of the web view whenever no page can be displayed; tapping it retries in
    // onClick.
    private TextView tvAllWebError;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Static flag, so the setting also reaches any other screen that reads it after this
        // fragment is created.
        AppConfig.IS_SHOW_PULL_TO_REFRESH_HEAD = false;// 隐藏刷新头
        View view = inflater.inflate(R.layout.fragmentmain_webview2, container, false);
        dbManager = new DBManager(getActivity());
        super.init(view);
        return view;
    }

    // Closes the database helper created in onCreateView before the base class finishes teardown.
    @Override
    public void onDestroy() {
        // 关闭数据库连接
        dbManager.closeDBConnect();
        super.onDestroy();
    }

    // Looks up views and registers this fragment as click listener for the return, share,
    // share-cancel, two share buttons and the error text. Only the error text is handled in
    // onClick here; the rest reach super.onClick.
    @Override
    protected void initView(View view) {
        gifView = (GifView) view.findViewById(R.id.gifView);
        // Animated GIF used as the loading indicator; onProgressChanged shows, hides and pauses
        // it.
        gifView.setMovieResource(R.drawable.c6);
        asyncImageLoader = new AsyncImageLoader(getActivity());// 异步加载图片
        fileUtils = new FileUtils(getActivity());
        mPullRefreshWebView = (PullToRefreshWebView) view.findViewById(R.id.pull_refresh_webview);
        webVieAllWeb = mPullRefreshWebView.getRefreshableView();
        view.findViewById(R.id.tvAllWebReturn).setOnClickListener(this);
        tvAllWebTitle = (TextView) view.findViewById(R.id.tvAllWebTitle);
        view.findViewById(R.id.ivAllWebShare).setOnClickListener(this);
        view.findViewById(R.id.tvAllWebWxShareCancel).setOnClickListener(this);
        view.findViewById(R.id.rbWxShare1AllWeb).setOnClickListener(this);
        view.findViewById(R.id.rbWxShare2AllWeb).setOnClickListener(this);
        // 进度条
        layoutProgress = (LinearLayout) view.findViewById(R.id.layoutProgress);
        tvAllWebError = (TextView) view.findViewById(R.id.tvAllWebError);
        tvAllWebError.setOnClickListener(this);
    }

    // Base-class hook; all data setup here is the WebView configuration and first load.
    @Override
    protected void initData() {
        initWebView();// 初始化WebView
    }

    /******************************************************************************************/
    /**
     * 初始化WebView
     */
    private void initWebView() {
        // 下拉刷新
        mPullRefreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            // A pull reloads the menu page and also starts initHead, which releases the refresh
            // header after two seconds even if progress never reaches 100.
            @Override
            public void onRefresh() {
                // 刷新页面
                webVieAllWeb.loadUrl(AppConfig.MAIN_MENU_SELECT_URL);
                initHead();
            }
        });
        // The view client routes navigations and intercepts "cloudsc6" resource requests; the
        // chrome client updates the title and the loading indicator.
        webVieAllWeb.setWebViewClient(new SequWebClient2(getActivity()));
        webVieAllWeb.setWebChromeClient(new SequWebChromeClient());
        WebSettings webSettings = webVieAllWeb.getSettings();
        // 设置User-Agent属性
        String userAgent = webSettings.getUserAgentString();
        // Prepends a fixed product token to the stock User-Agent, giving for example
        // "oneInHundred/1.0 Mozilla/5.0 ...", so every request from this view carries it.
        webSettings.setUserAgentString("oneInHundred/1.0 " + userAgent);
        // 设置支持JavaScript代码
        webSettings.setJavaScriptEnabled(true);
        // 设置支持缩放
        webSettings.setSupportZoom(true);
        // 隐藏缩放控件
        webSettings.setDisplayZoomControls(false);
        // 启用内置缩放
        webSettings.setBuiltInZoomControls(true);
        // 开启DOM存储
        webSettings.setDomStorageEnabled(true);
        // 设置开启数据库
        webSettings.setDatabaseEnabled(true);
        // 隐藏水平滚动条
        webVieAllWeb.setHorizontalScrollBarEnabled(false);
        // 隐藏垂直滚动条
        webVieAllWeb.setVerticalScrollBarEnabled(false);
        // 是否联网
        if (isNetWork) {
            // 设置缓存模式
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            // 设置缓存模式
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // 设置缩放比例
        webVieAllWeb.setInitialScale(100);
        // 获取头部图片地址
        webVieAllWeb.addJavascriptInterface(new JSKit(new Callback() {
            // Receives the string the page passes to the bridge registered as "jsKit";
            // onPageFinished calls it with the result of the page's header-image function.
            @Override
            public void getStringData(String imageUrl) {
                // Empty results are ignored, so a page without a header image leaves the previous
                // iconUrl and the cache untouched.
                if (StringUtils.isNotEmpty(imageUrl)) {
                    getImageUrl(imageUrl);
                    iconUrl = imageUrl;
                }
            }
        }), "jsKit");
        // 获取页面文字描述
        webVieAllWeb.addJavascriptInterface(new JSKit(new Callback() {
            @Override
            public void getStringData(String description) {
                if (StringUtils.isNotEmpty(description)) {
                }
            }
        }), "jsKit2");
        // First load; later loads come from pull-to-refresh, logout, in-page routing and the
        // error-view retry.
        webVieAllWeb.loadUrl(AppConfig.MAIN_MENU_SELECT_URL);
    }

    /**
     * 有网络时请求网页数据，否则根据本地缓存决定显示内容
     * */
    private void loadData() {
        // Online, the page is fetched and compared with the cache. Offline, the error view
        // replaces the web view when there is no cached HTML; otherwise only the refresh header is
        // released.
        if (isNetWork) {
            queryHttpData();
        } else {
            if (StringUtils.isEmpty(webData)) {
                tvAllWebError.setVisibility(View.VISIBLE);
                mPullRefreshWebView.setVisibility(View.GONE);
            } else {
                initHead();
            }
        }
    }

    // The Handler is created on the calling thread, so compareData runs there while the HTTP GET
    // runs on a new background thread.
    private void queryHttpData() {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String data = (String) msg.obj;// 返回网络数据
                compareData(data);
            }
        };
        new Thread(new Runnable() {
            public void run() {
                // Fetches AppConfig.ALL_WEB_URL, a static that SequWebClient2 overwrites whenever
                // it opens AllWebActivity, so the address fetched depends on the last link routed.
                String htmlStr = Tools
                        .executeHttpGet(AppConfig.ALL_WEB_URL);
                Message msg = Message.obtain();
                // The fetched body, possibly null or empty, travels as msg.obj; compareData treats
                // empty as a failed fetch.
                msg.obj = htmlStr;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 比较数据是否一样
     * */
    private void compareData(String data) {
        // Only lengths are compared. For example, cached 1200 chars against fetched 1250 reloads
        // the view and rewrites the cache; 1200 against 1200 counts as unchanged and just releases
        // the refresh header through initHead.
        if (StringUtils.isNotEmpty(data)) {// 网络缓存数据不为空
            if (StringUtils.isEmpty(webData)) {// 本地缓存数据为空
                // Base URL is the fetched address, so relative links in the HTML resolve against
                // it.
                webVieAllWeb.loadDataWithBaseURL(AppConfig.ALL_WEB_URL, data, "text/html",
                        "utf-8", null);
                // Stored under the same file and key that the offline branch of onClick reads.
                PreferenceHelper.write(getActivity(), HTML_DATA_CACHE, AppConfig.ALL_WEB_URL, data);
            } else {// 本地缓存数据不为空
                if (data.length() != webData.length()) {// 比较本地和网络数据的大小
                    webVieAllWeb.loadDataWithBaseURL(AppConfig.ALL_WEB_URL, data,
                            "text/html", "utf-8", null);
                    // 更新缓存数据
                    PreferenceHelper.write(getActivity(), HTML_DATA_CACHE,
                            AppConfig.ALL_WEB_URL, data);
                } else if (StringUtils.isEmpty(webData)) {
                    // 判断本地缓存数据是否为空
                    webVieAllWeb.loadDataWithBaseURL(AppConfig.ALL_WEB_URL, data,
                            "text/html", "utf-8", null);
                } else {
                    initHead();
                }
            }
        } else {// 网络缓存为空
            // Neither a network copy nor a cached copy exists, so the web view is swapped for the
            // tappable error text.
            if (StringUtils.isEmpty(webData)) {
                tvAllWebError.setVisibility(View.VISIBLE);
                mPullRefreshWebView.setVisibility(View.GONE);
            } else {
                initHead();
            }
        }
    }

    // Compresses to PNG (lossless, so the quality argument has no effect) and Base64-encodes the
    // bytes. Base64.DEFAULT wraps the output with line breaks. A null bitmap throws.
    public static String convertIconToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] appicon = baos.toByteArray();// 转为byte数组
        return Base64.encodeToString(appicon, Base64.DEFAULT);
    }

    // Runs off the UI thread. It first checks the loader's memory cache, then downloads, writes
    // the file and puts the bitmap into the shared lruCache. The thread reads the iconUrl field
    // when it runs, not the imageUrl argument.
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
                                // A failed disk write is only logged; the bitmap still goes into
                                // the memory cache below.
                                fileUtils.savaBitmap(iconUrl, bitmap);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Shared static cache, so other users of AsyncImageLoader see this
                            // bitmap under the same URL key.
                            AsyncImageLoader.lruCache.put(iconUrl, bitmap);
                        }
                    }
                }
            }
        });
        thread.start();
    }

    /***********************************************************************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result is taken as the scanner's answer: the request code is not checked, and the
        // text is read from the "result" extra.
        if (resultCode == Activity.RESULT_OK) {
            String url = data.getStringExtra("result");
            disposeResult(url);
        }
    }

    // Splits the scanned text the same way shouldOverrideUrlLoading does: scheme before "://",
    // query after the first "?", host before the first "/", path after it. Without "://" the
    // scheme becomes the whole text and the rest is empty, so the text goes to the final else
    // branch.
    private void disposeResult(String url) {
        // 扫一扫地址转成自定义地址
        if (Tools.isNetworkAvailable(getActivity())) {
            String schema = StringUtils.substringBefore(url, "://");
            String otherLeft = StringUtils.substringAfter(url, "://");
            String querystr = null;
            String hostWithPath;
            if (StringUtils.contains(otherLeft, "?")) {
                hostWithPath = StringUtils.substringBefore(otherLeft, "?");
                querystr = StringUtils.substringAfter(otherLeft, "?");
            } else {
                hostWithPath = otherLeft;
            }

            String host, path = "";
            if (StringUtils.contains(hostWithPath, "/")) {
                host = StringUtils.substringBefore(hostWithPath, "/");
                path = StringUtils.substringAfter(hostWithPath, "/");
            } else {
                host = hostWithPath;
            }

            if (StringUtils.equals(schema, "http")) {
                if (StringUtils.equals(path, "out/g.htm")) {
                    schema = "cloudsc6";
                    host = "GOODS";
                } else if (StringUtils.equals(path, "out/og.htm")) {
                    schema = "cloudsc6";
                    host = "OUTGOODS";
                }
            }

            // 自定义地址转成各功能界面
            Intent intent = new Intent();
            if (StringUtils.equals(schema, "cloudsc6")) {
                if (StringUtils.equals(host, "GOODS")) {// 商品
                    intent.setClass(getActivity(), DetailsActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole query string is passed as the product id, with no parameter
                    // parsing; flag "2" is what DetailsActivity receives here.
                    bundle.putString("flag", "2");
                    bundle.putString("cGoodsId", querystr);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (StringUtils.equals(host, "OUTGOODS")) {// 外部链接
                    intent.setClass(getActivity(), OutLinkActivity.class);
                    // External product pages get flag "1"; the fallback at the end sends raw text
                    // with flag "2".
                    intent.putExtra("cGoodsId", querystr);
                    intent.putExtra("flag", "1");
                    startActivity(intent);
                } else if (StringUtils.equals(host, "REDIRECT")) {

                } else if (StringUtils.equals(host, "TRADES")) {

                } else if (StringUtils.equals(host, "TOPIC")) {// 专题
                    intent.setClass(getActivity(), TopicActivity.class);
                    intent.putExtra("topicId", querystr);
                    startActivity(intent);
                } else if (StringUtils.equals(host, "TOPICS")) {// 专题列表
                    intent.setClass(getActivity(), TopicsActivity.class);
                    intent.putExtra("topicsId", path);
                    startActivity(intent);
                } else if (StringUtils.equals(host, "TRADES")) {// 订单列表
                    if (AppConfig.IS_LOGIN) {
                        intent.setClass(getActivity(), OrderActivity.class);
                        startActivity(intent);
                    } else {
                        UIHelper.showLoginDialog(getActivity());
                    }

                } else if (StringUtils.equals(host, "safepay")) {// 支付宝

                } else if (StringUtils.equals(host, "SHAKE")) {// 摇摇
                    intent.setClass(getActivity(), RockActivity1.class);
                    startActivity(intent);
                } else if (StringUtils.equals(host, "ACTIVITY")) {// 活动界面
                    // Assumes the host activity is MainActivity; under any other host the cast
                    // throws.
                    MainActivity activity = (MainActivity) getActivity();
                    activity.fragmentWeedendWebView = new FragmentWeedendWeb();
                    // The new fragment is built with no arguments, so the activity id is handed
                    // over through this static field.
                    AppConfig.Activity_ID_FragmentWeedendWebView = querystr;
                    startFragmentAdd(activity.fragmentWeedendWebView);
                    // Marks the weekend tab as current: disabled and drawn in rb_main2, with home
                    // and me re-enabled in rb_main.
                    activity.radioButton_main_weekend.setEnabled(false);
                    activity.radioButton_main_home.setEnabled(true);
                    activity.radioButton_main_me.setEnabled(true);
                    activity.radioButton_main_weekend
                            .setTextColor(FragmentMainWeb2.this.getResources()
                                    .getColor(R.color.rb_main2));
                    activity.radioButton_main_home
                            .setTextColor(FragmentMainWeb2.this.getResources()
                                    .getColor(R.color.rb_main));
                    activity.radioButton_main_me
                            .setTextColor(FragmentMainWeb2.this.getResources()
                                    .getColor(R.color.rb_main));
                }
            } else {// 将自定义地址转成外部链接
                // Any other scheme opens the untouched scanned text as an external link.
                intent.setClass(getActivity(), OutLinkActivity.class);
                intent.putExtra("cGoodsId", url);
                intent.putExtra("flag", "2");
                startActivity(intent);
            }
        } else {
            ToastUtil.noNetWork(context);// 没有联网
        }
    }

    // Uses the fragment's class name as both tag and back-stack name. If a fragment with that tag
    // exists, its back-stack entries are popped inclusively, then the new fragment replaces
    // linearLayout_show and is pushed under the same name. commitAllowingStateLoss lets the commit
    // go through even after the activity has saved its state.
    private void startFragmentAdd(Fragment fragment) {
        FragmentManager fragmentManager = getActivity()
                .getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        Fragment to_fragment = fragmentManager.findFragmentByTag(fragment
                .getClass().getName());
        if (to_fragment != null) {
            for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
                FragmentManager.BackStackEntry entry = fragmentManager
                        .getBackStackEntryAt(i);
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

    // Releases the refresh header two seconds later. The wait runs on a worker thread and the
    // release is posted back to the UI thread through the activity captured before the sleep.
    private void initHead() {
        final Activity activity = getActivity();// 睡眠后页面可能已离开，那时getActivity()为null
        new Thread(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(2000);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPullRefreshWebView.onRefreshComplete();// 加载完成的时候释放刷新头

                    }
                });
            }
        }).start();
    }

    /*****************************************************************************************
     * 监听 *
     ******************************************************************************************/
    @Override
    public void onClick(View v) {
        // Only the error text is handled here. Online it re-fetches and shows the web view at
        // once. Offline it shows the cached HTML if there is any; with an empty cache nothing
        // changes and the error stays visible.
        switch (v.getId()) {
        case R.id.tvAllWebError:
            if (Tools.isNetworkAvailable(getActivity())) {
                queryHttpData();
                mPullRefreshWebView.setVisibility(View.VISIBLE);
                tvAllWebError.setVisibility(View.GONE);
            } else {
                String readString = PreferenceHelper.readString(getActivity(),
                        HTML_DATA_CACHE, AppConfig.ALL_WEB_URL);
                if (StringUtils.isNotEmpty(readString)) {
                    mPullRefreshWebView.setVisibility(View.VISIBLE);
                    tvAllWebError.setVisibility(View.GONE);
                    // The cached page is given a fixed base address here, not the
                    // AppConfig.ALL_WEB_URL used when it was stored.
                    webVieAllWeb.loadDataWithBaseURL("http://www.shopsite.example",
                            readString, "text/html", "utf-8", null);
                }
            }
            break;
        default:
            break;
        }
        // Called for every click, so the base class handles the return and share buttons
        // registered in initView.
        super.onClick(v);
    }

    /*************************************************************************************/
    public class SequWebClient2 extends WebViewClient {
        private Context context;
        private FileUtils fileUtils;
        private boolean isFrist = true;

        public SequWebClient2(Context context) {
            this.context = context;
            fileUtils = new FileUtils(context);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String schema = StringUtils.substringBefore(url, "://");
            String otherLeft = StringUtils.substringAfter(url, "://");
            String querystr = null;
            String hostWithPath;
            if (StringUtils.contains(otherLeft, "?")) {
                hostWithPath = StringUtils.substringBefore(otherLeft, "?");
                querystr = StringUtils.substringAfter(otherLeft, "?");
            } else {
                hostWithPath = otherLeft;
            }

            String host, path = "";
            if (StringUtils.contains(hostWithPath, "/")) {
                host = StringUtils.substringBefore(hostWithPath, "/");
                path = StringUtils.substringAfter(hostWithPath, "/");
            } else {
                host = hostWithPath;
            }
            // 自定义地址转成各功能界面
            if (StringUtils.equals(schema, "cloudsc6")) {
                if (StringUtils.equals(host, "GOODS")) {// 商品

                    Intent intent = new Intent(getActivity(),
                            DetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("flag", "2");
                    bundle.putString("cGoodsId", querystr);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (StringUtils.equals(host, "UPLOADSQUAREIMG")) {// 上传头像

                    // The full link is handed to the next screen through a static field set before
                    // it starts.
                    ClipImgActivity.urlStr = url;
                    Intent intent = new Intent(getActivity(),
                            ClipImgActivity.class);
                    startActivity(intent);
                } else if (StringUtils.equals(host, "UPLOADIMG")) {// 上传图片
                    UpLoadImgActivity.urlStr = url;
                    Intent intent = new Intent(getActivity(),
                            UpLoadImgActivity.class);
                    startActivity(intent);
                } else if (StringUtils.equals(host, "TRADESHOW")) {// 订单列表
                    Intent intent = new Intent(getActivity(),
                            OrderActivity.class);
                    startActivity(intent);
                } else if (StringUtils.equals(host, "DELIVERADDRESS")) {// 地址管理
                    Intent intent = new Intent(getActivity(),
                            AddressActivity.class);
                    intent.putExtra("flag", "2");
                    startActivity(intent);
                } else if (StringUtils.equals(host, "USERINFO")) {// 个人信息
                    Intent intent = new Intent(getActivity(),
                            InfoActivity.class);
                    startActivity(intent);
                } else if (StringUtils.equals(host, "USERLOGIN")) {// 登录
                    Intent intent = new Intent(getActivity(),
                            LoginActivity.class);
                    startActivity(intent);
                } else if (StringUtils.equals(host, "USERLOGOUT")) {// 登出
                    // Logged in, a confirmation dialog is shown first; logged out, the login
                    // screen opens directly.
                    if (AppConfig.IS_LOGIN) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()); // 先得到构造器
                        builder.setMessage("确定要退出当前帐户吗？"); // 设置内容
                        builder.setTitle("提示"); // 设置标题
                        builder.setCancelable(false); // 设置是否可用返回键
                        builder.setPositiveButton("确定",// 设置确定按钮
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        // 清空缓存的账号
                                        AppConfig.cachePhoneNum(getActivity(), "");
                                        AppConfig.IS_LOGIN = false;
                                        MainActivity.IS_REFRESH_WEB_LOGIN = true;
                                        File baseDir = new File(context.getFilesDir(),
                                                "user_runtime.properties");
                                        new UserDataUtil(baseDir).remove("sessionId");
                                        // CookieSyncManager.getInstance throws unless
                                        // createInstance was called first, so the two calls must
                                        // stay in this order.
                                        CookieSyncManager
                                                .createInstance(getActivity());
                                        CookieSyncManager.getInstance()
                                                .startSync();
                                        CookieManager.getInstance()
                                                .removeSessionCookie();
                                        webVieAllWeb.loadUrl(AppConfig.MAIN_MENU_SELECT_URL);
                                        Intent intent = new Intent(getActivity(),
                                                LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                        builder.setNegativeButton("取消",// 设置取消按钮
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                    }
                                });
                        builder.create().show();// 生成并显示对话框
                    } else {
                        Intent intent = new Intent(getActivity(),
                                LoginActivity.class);
                        startActivity(intent);
                    }
                } else if (StringUtils.equals(host, "OUTGOODS")) {// 外部链接

                    Intent intent = new Intent(getActivity(),
                            OutLinkActivity.class);
                    intent.putExtra("cGoodsId", querystr);
                    intent.putExtra("flag", "1");
                    startActivity(intent);
                } else if (StringUtils.equals(host, "REDIRECT")) {

                } else if (StringUtils.equals(host, "TOPIC")) {// 专题

                    Intent intent = new Intent(getActivity(),
                            TopicActivity.class);
                    intent.putExtra("topicId", querystr);
                    // Sends the literal text "null", not a null extra.
                    intent.putExtra("topicType", "null");
                    startActivity(intent);
                } else if (StringUtils.equals(host, "SCAN")) {// 扫一扫
                    Intent intent = new Intent(getActivity(),
                            CaptureActivity.class);
                    // Request code 0; the scanned text returns through onActivityResult to
                    // disposeResult.
                    startActivityForResult(intent, 0);
                } else if (StringUtils.equals(host, "SHAKE")) {// 摇摇

                    // Here the shake screen requires login; disposeResult opens it without that
                    // check.
                    if (AppConfig.IS_LOGIN) {
                        Intent intent = new Intent(getActivity(),
                                RockActivity1.class);
                        startActivity(intent);
                    } else {
                        UIHelper.showLoginDialog(getActivity());
                    }
                } else if (StringUtils.equals(host, "TOPICS")) {// 专题列表

                    Intent intent = new Intent(getActivity(),
                            TopicsActivity.class);
                    intent.putExtra("topicsId", path);
                    startActivity(intent);
                } else if (StringUtils.equals(host, "TRADES")) {// 订单列表
                    if (AppConfig.IS_LOGIN) {
                        Intent intent = new Intent(getActivity(),
                                OrderActivity.class);
                        startActivity(intent);
                    } else {
                        UIHelper.showLoginDialog(getActivity());
                    }

                } else if (StringUtils.equals(host, "safepay")) {// 支付宝

                } else if (StringUtils.equals(host, "WEBVIEW")) {// 在当前页面打开跳转地址

                    // Takes everything after "redirectUrl=", URL-decodes it and loads it in this
                    // view. For example, "a%2Fb" becomes "a/b". Without the marker the result is
                    // empty.
                    String payUrl = StringUtils.substringAfter(url,
                            "redirectUrl=");
                    try {
                        payUrl = URLDecoder.decode(payUrl, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    webVieAllWeb.loadUrl(payUrl);// 刷新
                } else if (StringUtils.equals(host, "safecode")) {// 内部打开

                    // The whole query goes into a static field. redirect_uri is everything after
                    // "redirect_uri=", including any parameters that follow it.
                    AppConfig.SET_WEB_LOGIN = querystr;
                    final String redirect_uri = StringUtils.substringAfter(
                            querystr, "redirect_uri=");
                    // Runs on the UI thread. It decodes the redirect target and stops if
                    // GoToUtils.isOwnPage rejects it. Otherwise it URL-encodes the code and loads
                    // the target with "?safecode=" appended.
                    final Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            String safeCodes = (String) msg.obj;// 返回网络数据
                            String decode_url = "";
                            try {
                                decode_url = URLDecoder.decode(redirect_uri,
                                        "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            if (!GoToUtils.isOwnPage(decode_url)) {// 安全码只发给本应用的网页
                                return;
                            }
                            try {
                                if (StringUtils.isNotEmpty(safeCodes)) {
                                    safeCodes = URLEncoder.encode(safeCodes,
                                            "utf-8");
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            // defaultString turns a null code into "". For example, logged out the
                            // target loads as "<page>?safecode=" with no value.
                            decode_url = decode_url + "?safecode=" + StringUtils.defaultString(safeCodes);// 未登录时不带安全码
                            webVieAllWeb.loadUrl(decode_url);// 刷新
                        }
                    };
                    // Generating the code is a remote call, so it runs on a worker thread. Logged
                    // out, a null code is delivered at once through the same handler.
                    if (AppConfig.IS_LOGIN) {
                        new Thread(new Runnable() {
                            public void run() {
                                UserFacade userFacade = new UserFacadeImpl();
                                String safeCodes = userFacade.genSafeCode();// 获取安全码
                                Message msg = Message.obtain();
                                msg.obj = safeCodes;
                                handler.sendMessage(msg);
                            }
                        }).start();
                    } else {
                        Message msg = Message.obtain();
                        msg.obj = null;
                        handler.sendMessage(msg);
                    }
                }
            } else {// 外部链接
                // The two fixed wheel addresses need login and open in AllWebActivity.
                // Personal-center and login addresses load in this view. Everything else opens
                // AllWebActivity.
                if (StringUtils.contains(url,
                        "http://www.shopsite.example/app/dzp/index.htm")
                        || StringUtils
                                .contains(url,
                                        "http://lottery.shopsite.example/cjms/main.htm?")) {// 转盘的地址
                    if (AppConfig.IS_LOGIN) {
                        // AllWebActivity receives its address through this static field, which
                        // queryHttpData in this fragment also fetches.
                        AppConfig.ALL_WEB_URL = url;
                        Intent intent = new Intent(
                                getActivity(),
                                AllWebActivity.class);
                        startActivity(intent);
                    } else {
                        UIHelper.showLoginDialog(getActivity());
                    }
                } else if (url.contains("currentUserCenter.htm?shopId=")
                        || url.contains("appLogin.htm?goto=")
                        || url.contains("userCenter.htm?shopId=")) {// 个人中心的地址
                    webVieAllWeb.loadUrl(url);// 刷新
                } else {
                    AppConfig.ALL_WEB_URL = url;
                    Intent intent = new Intent(getActivity(),
                            AllWebActivity.class);
                    startActivity(intent);
                }
            }
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            WebResourceResponse response = null;
            int sdkVersion = Build.VERSION.SDK_INT;
            try {
                if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {

                    String schema = StringUtils.substringBefore(url, "://");
                    String otherLeft = StringUtils.substringAfter(url, "://");
                    String querystr = null;
                    String hostWithPath;
                    if (StringUtils.contains(otherLeft, "?")) {
                        hostWithPath = StringUtils.substringBefore(otherLeft, "?");
                        querystr = StringUtils.substringAfter(otherLeft, "?");
                    } else {
                        hostWithPath = otherLeft;
                    }

                    String host, path = "";
                    if (StringUtils.contains(hostWithPath, "/")) {
                        host = StringUtils.substringBefore(hostWithPath, "/");
                        path = StringUtils.substringAfter(hostWithPath, "/");
                    } else {
                        host = hostWithPath;
                    }
                    if (StringUtils.equals(schema, "cloudsc6")) {
                        if (StringUtils.equals(host, "LOC_RES")) {
                            try {
                                String resourcePath = path + "/static"
                                        + querystr;
                                String mimeType = "text/html";
                                // The MIME type is chosen by file extension, with text/html when
                                // none matches. ".woff" does not match names ending in ".woff2",
                                // so the two font types stay distinct.
                                if (StringUtils.endsWith(resourcePath, ".png")) {
                                    mimeType = "image/png";
                                } else if (StringUtils.endsWith(resourcePath,
                                        ".gif")) {
                                    mimeType = "image/gif";
                                } else if (StringUtils.endsWith(resourcePath,
                                        ".css")) {
                                    mimeType = "text/css";
                                } else if (StringUtils.endsWith(resourcePath,
                                        ".js")) {
                                    mimeType = "application/x-javascript";
                                } else if (StringUtils.endsWith(resourcePath,
                                        ".ttf")) {
                                    mimeType = "application/octet-stream";
                                } else if (StringUtils.endsWith(resourcePath,
                                        ".svg")) {
                                    mimeType = "image/svg-xml";
                                } else if (StringUtils.endsWith(resourcePath,
                                        ".woff")) {
                                    mimeType = "application/font-woff";
                                } else if (StringUtils.endsWith(resourcePath,
                                        ".woff2")) {
                                    mimeType = "application/x-font-woff";
                                } else if (StringUtils.endsWith(resourcePath,
                                        ".eot")) {
                                    mimeType = "application/vnd.ms-fontobject";
                                }
                                // A missing asset throws IOException, which is logged, and the
                                // request falls through to a null response.
                                InputStream in = context.getResources()
                                        .getAssets().open(resourcePath);
                                response = new WebResourceResponse(mimeType,
                                        "UTF-8", in);
                                return response;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else if (StringUtils.equals(host, "IMG")) {
                            try {
                                // The query is the remote image address. The image is downloaded
                                // and saved only when the file check fails, then always served
                                // from the storage directory as image/png.
                                if (!fileUtils.isFileExists(url)
                                        && fileUtils.getFileSize(url) <= 0) {
                                    Bitmap bitmap2 = HttpUtils.getBitmap(querystr);
                                    fileUtils.savaBitmap(querystr, bitmap2);
                                }
                                String filePath = fileUtils.getStorageDirectory() + File.separator
                                        + fileUtils.getFileName(querystr);
                                FileInputStream fileInputStream = new FileInputStream(
                                        new File(filePath));
                                response = new WebResourceResponse("image/png",
                                        "UTF-8", fileInputStream);
                                return response;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (StringUtils.equals(host, "safecode")) {// 内部打开
                            // The raw, still-encoded redirect_uri is opened in OutLinkActivity
                            // with flag "2". No response is built, so the request itself continues
                            // with null.
                            String redirect_uri = StringUtils.substringAfter(
                                    querystr, "redirect_uri=");
                            Intent intent = new Intent(
                                    getActivity(),
                                    OutLinkActivity.class);
                            intent.putExtra("cGoodsId", redirect_uri);
                            intent.putExtra("flag", "2");
                            startActivity(intent);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // JavaScript is re-enabled at both the start and the end of every page load.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.getCookie(url);
            // After each page finishes, two posted javascript: loads call the page's header-image
            // and description functions and pass the results to the "jsKit" and "jsKit2" bridges.
            // A page without those functions never triggers the callbacks.
            mHandler.post(new Runnable() {
                public void run() {
                    webVieAllWeb
                            .loadUrl("javascript:jsKit.setStr(getC6HeadImage())");// 图片
                }
            });
            mHandler.post(new Runnable() {
                public void run() {
                    webVieAllWeb
                            .loadUrl("javascript:jsKit2.setStr(getC6HtmlDescription())");// 描述
                }
            });
            super.onPageFinished(view, url);
        }

        // 加载错误时调用
        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            // Replaces the web view with the error text, which a tap retries through onClick, and
            // shows a toast.
            super.onReceivedError(view, errorCode, description, failingUrl);
            tvAllWebError.setVisibility(View.VISIBLE);
            mPullRefreshWebView.setVisibility(View.GONE);
            ToastUtil.show(getActivity(), "服务器连接出错，请稍后重试");
        }
    }

    // Keeps the title bar and the loading GIF in step with the page.
    public class SequWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Empty titles are skipped, so the previous title stays shown.
            if (StringUtils.isNotEmpty(title)) {
                tvAllWebTitle.setText(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 100 the GIF is hidden and paused and the refresh header released. Below 100 the
            // GIF shows only when no pull-refresh is running, so a manual refresh shows just its
            // own header.
            if (newProgress == 100) {
                // 关闭进度条
                gifView.setVisibility(View.GONE);
                gifView.setPaused(true);
                mPullRefreshWebView.onRefreshComplete();// 加载完成的时候释放刷新头
            } else {
                if (!mPullRefreshWebView.isRefreshing()) {
                    gifView.setVisibility(View.VISIBLE);
                    gifView.setPaused(false);
                }
            }
        }

    }
}
