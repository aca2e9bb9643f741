/*
 * Shows, read-only, the sign-up data already submitted for the topic id passed in the intent.
 * initIntent reads topicId and starts a worker thread that asks the sign-up facade for the
 * SignUpForm. A form that is found is posted to handler as message 0; parseStr renders its items
 * inside a disabled fieldset, and webViewLoadData places the result into the base.html asset
 * template. A null form is posted as empty message 999, which the handler's switch does not match,
 * so the WebView stays blank.
 */
package biz.norlezo.cloudsee.dingding.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.app.BaseActivity;
import biz.norlezo.cloudsee.dingding.app.MyApplication;
import biz.norlezo.cloudsee.dingding.view.SequWebClient;

import com.garmetro.cloudsee.service.biz.domain.SignUpForm;
import com.garmetro.cloudsee.service.biz.domain.SignUpItem;
import com.garmetro.cloudsee.service.biz.facade.SignUpsFacade;
import com.garmetro.cloudsee.service.biz.impl.SignUpsFacadeImpl;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

public class ApplyResultActivity extends BaseActivity {

	private WebView webView_applyresult;
	/**
	 * Created by initHandler; it must exist before queryApplyResult's thread sends to it.
	 */
	private Handler handler;
	/**
	 * Set from the intent before the query thread starts, because that thread reads it.
	 */
	private String topicId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_result);
		super.init();
	}

	@Override
	protected void initView() {
		findViewById(R.id.textView_applyresult_return).setOnClickListener(this);
		webView_applyresult = (WebView) findViewById(R.id.webView_applyresult_content);
	}

	/**
	 * Order matters: initHandler must run before initIntent, because the query thread started
	 * there sends its result to handler and would otherwise find it null.
	 */
	@Override
	protected void initData() {
		//webview初始化配置
		initWebView();
		//响应
		initHandler();
		//首数据加载
		initIntent();
	}

	/**
	 * JavaScript is enabled for the template's own scripts, but unlike the sign-up screen no
	 * bridge object is added here.
	 */
	private void initWebView(){
		SequWebClient sequWebClient = new SequWebClient(this);
		sequWebClient.sendActivity(this);
		webView_applyresult.setWebViewClient(sequWebClient);
		
		WebSettings webSettings = webView_applyresult.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setSupportZoom(true);
		webView_applyresult.setHorizontalScrollBarEnabled(false);
		webView_applyresult.setVerticalScrollBarEnabled(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true);
	}
	
	private void initHandler(){
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					SignUpForm signUpForm = (SignUpForm) msg.obj;
					if(signUpForm!=null){
						List<SignUpItem> items = signUpForm.getItems();
						String parseStr = parseStr(items);
						// Wrapping the fields in a disabled fieldset makes every input and
						// textarea non-editable, so the form only displays the stored values.
						String content = String.format("<div class='row'><div class='col-xs-10 col-xs-offset-1'><div class='page-header'><h3 class='text-center'>已经报名的信息</h3></div><form id=\"signUpForm\"><fieldset disabled>%s</fieldset></form></div></div>", parseStr);
						webViewLoadData(content);
					}
					break;
				}
			}
		};
	}
	


	
	/**
	 * 把html格式中的占位符替换，并加载到WebView动态显示
	 * 
	 * @param content
	 */
	private void webViewLoadData(String content) {
		/**
		 * 通过IO的方式读取assets目录下的文件
		 */
		try {
			// This uses the same template and placeholder as the sign-up form; a failed asset read
			// is only printed and leaves the WebView empty.
			InputStream in = getResources().getAssets().open("htmlResource.bundle/template/base.html");
			String htmlStr = IOUtils.toString(in);
			String placeHolderStr = "$screen_placeholder";
			htmlStr = StringUtils.replace(htmlStr, placeHolderStr, content);
			
			/**
			 * 加载HTML文本内容
			 */
			webView_applyresult.loadDataWithBaseURL(null,htmlStr,
					"text/html","utf-8",null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	private void initIntent(){
		this.topicId = getIntent().getStringExtra("topicId");
		queryApplyResult();
	}
	
	
	
	//查询已经报名好的信息
	private void queryApplyResult(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				SignUpsFacade signUpsFacade = new SignUpsFacadeImpl();
				// The facade call blocks on the worker thread; only a non-null form becomes
				// message 0, carried in obj.
				SignUpForm signUpForm = signUpsFacade.querySignUpForm(topicId);
				if(signUpForm != null){
					Message msg = Message.obtain();
					msg.what = 0;
					msg.obj = signUpForm;
					handler.sendMessage(msg);
				}else{
					handler.sendEmptyMessage(999);
				}
			}
		}).start();
	}
	
	/**
	 * 为每个组件装配各自的属性和值
	 * 
	 * @param items
	 * @return
	 */
	private String parseStr(List<SignUpItem> items) {
		// Values come from getValue(), the stored answers, not from default values. getItems()
		// must not return null, or size() throws. A type of "text" gives an input, "img" gives an
		// upload div whose imgs attribute holds the stored value, and any other type gives a
		// textarea.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < items.size(); i++) {
			SignUpItem item = items.get(i);
			/**
			 * <label for="input">标签名</label><input type="text"/ id="input">
			 */
			// 单行文本框
			String textStr = String.format(
					"<div class='form-group'><label for='%s'>%s</label><input type='text' class='form-control' id='%s' placeholder='%s' name='%s' showName='%s' itemType='%s' value='%s'></div>",
					escapeHtml(item.getName()), escapeHtml(item.getShowName()), escapeHtml(item.getName()), 
					escapeHtml("请输入:"+ item.getShowName()), escapeHtml(item.getName()), 
					escapeHtml(item.getShowName()), escapeHtml(item.getType()), escapeHtml(item.getValue()));
			 
			// 多行文本框
			String textareaHtml = String.format("<div class='form-group'><label for='%s'>%s</label><textarea type='text' class='form-control' rows='3' id='%s' placeholder='%s' name='%s' showName='%s' itemType='%s'>%s</textarea></div>",
							escapeHtml(item.getName()), escapeHtml(item.getShowName()), escapeHtml(item.getName()), escapeHtml("请输入:"+item.getShowName()),
							escapeHtml(item.getName()), escapeHtml(item.getShowName()), escapeHtml(item.getType()), escapeHtml(item.getValue()));
			
			// 图片上传
			String imgHtml= String.format("<div class='form-group'><div class='uploadRes' targetId='%s' showName='%s' itemType='%s' imgs='%s'></div></div>",
							escapeHtml(item.getName()), escapeHtml(item.getShowName()), escapeHtml(item.getType()), escapeHtml(item.getValue()));
			// 按组件类型：单行文本框、图片上传，其余为多行文本框
			if ("text".equals(item.getType())) {
				sb.append(textStr);
			} else if ("img".equals(item.getType())) {
				sb.append(imgHtml);
			} else {
				sb.append(textareaHtml);
			}
		}
		return sb.toString();
	}

	/**
	 * Null becomes "". Apostrophes are turned into &#39; after escapeHtml because all attributes
	 * are single-quoted; for example, a'b becomes a&#39;b.
	 */
	private static String escapeHtml(Object value) {
		if (value == null) {
			return "";
		}
		return StringUtils.replace(StringEscapeUtils.escapeHtml(value.toString()), "'", "&#39;");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_applyresult_return:
			MyApplication.clearActivity(this);
			break;
		default:
			break;
		}
	}

}
