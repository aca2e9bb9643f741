/*
 * Test screen that configures a WebView and loads a fixed shop page into it, at setup and again on
 * each button press. initView finds the views and wires the button; initData then configures the
 * WebView, which needs webViewTest already found.
 */
package biz.norlezo.cloudsee.dingding.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.app.BaseActivity;
import biz.norlezo.cloudsee.dingding.view.SequWebClient;

public class TestPayWebViewActivity extends BaseActivity {

    private WebView webViewTest;
    private Button btnTest;

    private String urlString = "http://shop.example/oneActivity/index.htm?shopId=SHOP_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android throws if window features are requested after setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_test_web_view);
        super.init();
    }

    @Override
    protected void initView() {
        webViewTest = (WebView) findViewById(R.id.webViewTest);
        btnTest = (Button) findViewById(R.id.btnTest);

        btnTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webViewTest.loadUrl(urlString);
            }
        });
    }

    @Override
    protected void initData() {
        initWebView();
    }

    /**
     *  初始化webView
     */
    private void initWebView(){
        // SequWebClient gets this activity through its constructor and sendActivity, and handles
        // the WebView's navigation as its WebViewClient.
        SequWebClient sequWebClient = new SequWebClient(this);
        sequWebClient.sendActivity(this);
        webViewTest.setWebViewClient(sequWebClient);
        webViewTest.setWebChromeClient(new WebChromeClient());

        WebSettings webSettings = webViewTest.getSettings();
        String userAgent = webSettings.getUserAgentString();
        // Prefixes the default user agent with "oneInHundred/1.0 ", so requests carry both the app
        // marker and the stock string.
        webSettings.setUserAgentString("oneInHundred/1.0 "+userAgent);

        //设置编码
        webSettings.setDefaultTextEncodingName("UTF-8");
        // 缓存模式  缓存策略
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //支持缩放
        webSettings.setSupportZoom(true);
        webViewTest.setHorizontalScrollBarEnabled(false);//水平向滚动条
        webViewTest.setVerticalScrollBarEnabled(false);

        // Together with overview mode, lays the page out at its declared width and zooms out to
        // fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //加载网络页面
        webViewTest.loadUrl(urlString);
    }
}
