/*
 * Shows a web page for a goods item. With flag 1, a background thread fetches the goods by id and
 * the handler loads its outLink and shows its name; with flag 2, the id extra is itself loaded as
 * a URL. The WebView gets a client whose one-shot flag gives only the first navigation special
 * handling, and onRestart reloads the fetched outLink.
 */
package biz.norlezo.cloudsee.dingding.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.app.BaseActivity;
import biz.norlezo.cloudsee.dingding.app.MyApplication;
import biz.norlezo.cloudsee.dingding.utils.GoToUtils;
import biz.norlezo.cloudsee.dingding.utils.Tools;

import com.garmetro.cloudsee.service.biz.domain.CGoods;
import com.garmetro.cloudsee.service.biz.facade.CGoodsFacade;
import com.garmetro.cloudsee.service.biz.impl.CGoodsFacadeImpl;

import org.apache.commons.lang.StringUtils;

/**
 * FileName: OutLinkActivity.java
 * Description: 显示外链网页
 */
public class OutLinkActivity extends BaseActivity {
	private WebView webView_outlink;
	/**
	 * The only message code the handler acts on; messages with any other code are ignored.
	 */
	private final int QUERYONE_OUTLINK = 0x110;
	private Handler handler;
	private TextView tvOutLinkGoodsName;
	/**
	 * Set only on the flag 1 path, so onRestart reloads nothing for pages opened with flag 2.
	 */
	private String outLink= "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_out_link);
		super.init();
	}
	
	
	@Override
	protected void onRestart() {
		if(StringUtils.isNotEmpty(outLink)){
			webView_outlink.loadUrl(outLink);
		}
		super.onRestart();
	}
	
	/** 
	 * 加载找到的Ui
	 */
	@Override
	protected void initView() {
		
		findViewById(R.id.textView_outlink_return).setOnClickListener(this);
		tvOutLinkGoodsName = (TextView) findViewById(R.id.tvOutLinkGoodsName);
		webView_outlink = (WebView)findViewById(R.id.webView_outlink);	
	}
	
	@Override
	protected void initData() {
			
		// handler 须在查询线程启动前创建
		initHandler();
		initUi();
		initWebView();
		
	}
	
	private void initHandler() {
		handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				switch(msg.what){
				case QUERYONE_OUTLINK:
					CGoods cGoods = (CGoods) msg.obj;
					if(cGoods!=null){
						outLink = cGoods.getOutLink();
						String goodsName = cGoods.getGoodsName();
						tvOutLinkGoodsName.setText(goodsName);
						webView_outlink.loadUrl(outLink);
					}
					break;	
				}
			}
		};
	}


	private void initUi() {
		final String flag = getIntent().getStringExtra("flag");
		final String cGoodsId = getIntent().getStringExtra("cGoodsId");
		// A flag other than 1 or 2 loads nothing.
		if(flag.equals("1")){
			queryOutLink(cGoodsId);
		}else if(flag.equals("2")){
			// For flag 2 the cGoodsId extra carries the URL itself.
			webView_outlink.loadUrl(cGoodsId);
		}
	}

	/**
	 * 初始化WebView
	 */

	private void initWebView() {
		webView_outlink.setWebViewClient(new SequWebClient2());
		WebSettings webSettings = webView_outlink.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		
		webSettings.setSupportZoom(true);         // 页面可以缩放
		webSettings.setDisplayZoomControls(false);// 隐藏原生缩放控件
		webSettings.setBuiltInZoomControls(true);  // 设置内置的缩放控件,不显示缩放按钮
		webView_outlink.setInitialScale(100);       // 设置默认缩放为100
	
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 渲染优先级高
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不缓存
		webView_outlink.setHorizontalScrollBarEnabled(false);// 水平不显示
		webView_outlink.setVerticalScrollBarEnabled(false); 
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	
		webSettings.setUseWideViewPort(true);					// 可任意比例缩放//大视图打开
		webSettings.setLoadWithOverviewMode(true);				// 和setUseWideViewPort(true)一起解决webview自适应问题
	
}
	/**
	 * @param cGoodsId 
	 * 查询外链webView
	 * 
	 */
	private void queryOutLink(final String cGoodsId) {
		final Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				CGoodsFacade cGoodsFacade = new CGoodsFacadeImpl();
				CGoods cGoods =  cGoodsFacade.queryOne(cGoodsId);
				Message msg = Message.obtain();
				msg.what = QUERYONE_OUTLINK;
				msg.obj = cGoods;
				// The goods, possibly null, reach the handler as QUERYONE_OUTLINK; a null result
				// leaves the page and the name unchanged.
				handler.sendMessage(msg);
			}
		});
		thread.start();
	}
	
	/**
	 * A one-shot flag shared by both client callbacks and never reset, so only the first callback
	 * that sees it false acts on it.
	 */
	boolean isLoadUrl = false;

	public class SequWebClient2 extends WebViewClient {
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The first intercepted URL goes to GoToUtils.goTu when the network is available, and
			// otherwise a toast is shown; returning false lets the WebView load the URL itself in
			// either case.
			if (!isLoadUrl) {
				isLoadUrl = true;
				if (Tools.isNetworkAvailable(OutLinkActivity.this)) {		
					GoToUtils.goTu(url, OutLinkActivity.this);
				} else {
					Toast.makeText(OutLinkActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
				}
			}
			return false;
		}
	
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// If this callback runs first, it loads the starting URL again and uses up the flag,
			// so later link clicks bypass GoToUtils.
			if (!isLoadUrl) {
				isLoadUrl = true;
				view.loadUrl(url);
			}
			super.onPageStarted(view, url, favicon);
			}
		}
		
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_outlink_return:
			MyApplication.clearActivity(this);
			break;

		default:
			break;
		}
	}
	
}
