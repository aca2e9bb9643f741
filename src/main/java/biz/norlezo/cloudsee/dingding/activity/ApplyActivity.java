/*
 * Builds a sign-up form from the JSON description passed in the intent, shows it in a WebView,
 * then submits what the user entered. initIntent parses the description into Apply items, parseStr
 * turns each item into single-line, image-upload or multi-line HTML, and webViewLoadData drops
 * that markup into the base.html asset template. Pressing submit runs the page's
 * submitSignUpForm() and passes its result to the jsKit bridge. The bridge's callback sends the
 * string to querySignUp, which calls the sign-up facade on a worker thread and returns the result
 * to handler for a toast.
 */
package biz.norlezo.cloudsee.dingding.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.app.BaseActivity;
import biz.norlezo.cloudsee.dingding.app.MyApplication;
import biz.norlezo.cloudsee.dingding.callback.Callback;
import biz.norlezo.cloudsee.dingding.entity.Apply;
import biz.norlezo.cloudsee.dingding.utils.JSKit;
import biz.norlezo.cloudsee.dingding.utils.JsonUtils;
import biz.norlezo.cloudsee.dingding.view.SequWebClient;

import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.domain.SignUpDescription;
import com.garmetro.cloudsee.service.biz.facade.SignUpsFacade;
import com.garmetro.cloudsee.service.biz.impl.SignUpsFacadeImpl;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 报名Activity
 */
public class ApplyActivity extends BaseActivity {

	/** 获取数据返回码 */
	private final int APPLY_RESULT = 0X110;

	/** 调用安卓本地方法的js工具类 */
	private JSKit js;

	/**
	 * Created during activity construction on the main thread; onClick uses it to queue the
	 * JavaScript call rather than run it inline.
	 */
	private Handler mHandler = new Handler();
	
	/** 报名按钮 */
	private TextView textView_apply_submit;
	
	/** 主题Id */
	private String topicId;

	/** 所有报名组件的集合 */
	private List<Apply> listApply;

	/** 在WebView中显示报名表单 */
	private WebView webView_apply_content;

	/**
	 * Built in initHandler; it receives sign-up results from querySignUp's worker thread, so it
	 * must exist before the first submit.
	 */
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply);
		super.init();
	}

	@Override
	protected void initView() {
		findViewById(R.id.textView_apply_return).setOnClickListener(this);
		//报名
		textView_apply_submit = (TextView) findViewById(R.id.textView_apply_submit);
		textView_apply_submit.setOnClickListener(this);
		//报名webview
		webView_apply_content = (WebView) findViewById(R.id.webView_apply_content);
	}

	@Override
	protected void initData() {
		//初始化webview
		initWebView();
		//初始化intent, 获取Json数据
		initIntent();
		initHandler();
	}

	/**
	 * Only APPLY_RESULT is acted on. A null result shows nothing, isSuccess() true shows the
	 * success toast, and any unsuccessful result shows the already-signed-up message.
	 */
	private void initHandler(){
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				// 报名结果
				case APPLY_RESULT: {
					CommonResult result = (CommonResult) msg.obj;
					if(result != null){
						boolean success = result.isSuccess();
						if(success){
							Toast.makeText(ApplyActivity.this.getApplicationContext(), "报名成功", Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(ApplyActivity.this.getApplicationContext(), "您已参与过报名了", Toast.LENGTH_LONG).show();
						}
					}
					break;
				}
				default:
					break;
				}
			};
		};
	}

	/**
	 * 初始化Intent
	 */
	private void initIntent() {
		//报名描述对象
		SignUpDescription signUpDescription = (SignUpDescription) getIntent().getSerializableExtra("signUpDescription");
		//该报名所对应的topicId
		this.topicId = getIntent().getStringExtra("topicId");
		// The intent must carry a SignUpDescription under "signUpDescription"; otherwise getBody()
		// throws a NullPointerException. body holds the JSON form definition that JsonUtils parses
		// below.
		String body = signUpDescription.getBody();
		Date gmtStart = signUpDescription.getGmtStart();
		Date gmtEnd = signUpDescription.getGmtEnd();
		// 格式化报名日期
		new SimpleDateFormat("yyyy.MM.dd").format(gmtStart);
		new SimpleDateFormat("HH:mm:ss").format(gmtStart);
		new SimpleDateFormat("yyyy.MM.dd").format(gmtEnd);
		new SimpleDateFormat("HH:mm:ss").format(gmtEnd);
		//解析json文件
		listApply = JsonUtils.parseJsonToApply(body);
		//转换成html格式
		String parseStr = parseStr();
		// parseStr is passed as an argument, not as the pattern, so a % inside field names or
		// values cannot break the format call.
		String content = String.format("<div class='row'><div class='col-xs-10 col-xs-offset-1'><form id=\"signUpForm\">%s</form></div></div>", parseStr);
		//把html格式中的占位符替换，并加载到WebView动态显示
		webViewLoadData(content);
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
			// The template is read from assets on every load. If an IOException occurs, the error
			// is only printed and the WebView stays empty.
			InputStream in = getResources().getAssets().open("htmlResource.bundle/template/base.html");
			String htmlStr = IOUtils.toString(in);
			String placeHolderStr = "$screen_placeholder";
			// StringUtils.replace swaps every occurrence of the placeholder, not just the first,
			// for the form markup.
			htmlStr = StringUtils.replace(htmlStr, placeHolderStr, content);
			
			/**
			 * 加载HTML文本内容
			 */
			webView_apply_content.loadDataWithBaseURL(null,htmlStr,
					"text/html","utf-8",null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 为每个组件装配各自的属性和值
	 * 
	 * @return
	 */
	private String parseStr() {
		// All three markups are formatted for every item, and one is chosen by getType(): "text"
		// gives an input, "img" gives an uploadRes div whose imgs attribute carries the default
		// value, and any other type, including null, gives a textarea. For example, items typed
		// "text", "img" and "date" yield one input, one upload div and one textarea, in list
		// order.
		StringBuffer sb = new StringBuffer();
		
		for (int i = 0; i < listApply.size(); i++) {
			Apply apply = listApply.get(i);
			
			/**
			 * <label for="input">标签名</label><input type="text"/ id="input">
			 */
			// 单行文本框
			String textStr = String.format(
					"<div class='form-group'><label for='%s'>%s</label><input type='text' class='form-control' id='%s' placeholder='%s' name='%s' showName='%s' itemType='%s' value='%s'></div>",
					escapeHtml(apply.getName()), escapeHtml(apply.getShowName()), escapeHtml(apply.getName()), escapeHtml("请输入:"+ apply.getShowName()), escapeHtml(apply.getName()), escapeHtml(apply.getShowName()), escapeHtml(apply.getType()), escapeHtml(apply.getDefaultValue()));
			
			// 多行文本框
			String textareaHtml = String
					.format("<div class='form-group'><label for='%s'>%s</label><textarea type='text' class='form-control' rows='3' id='%s' placeholder='%s' name='%s' showName='%s' itemType='%s'>%s</textarea></div>",
							escapeHtml(apply.getName()), escapeHtml(apply.getShowName()), escapeHtml(apply.getName()), escapeHtml("请输入:"+apply.getShowName()),	escapeHtml(apply.getName()), escapeHtml(apply.getShowName()), escapeHtml(apply.getType()), escapeHtml(apply.getDefaultValue()));
			// 图片上传
			String imgHtml= String.format(
							"<div class='form-group'><div class='uploadRes' targetId='%s' showName='%s' itemType='%s' imgs='%s'></div></div>",
							escapeHtml(apply.getName()), escapeHtml(apply.getShowName()), escapeHtml(apply.getType()), escapeHtml(apply.getDefaultValue()));
			
			// 按组件类型：单行文本框、图片上传，其余为多行文本框
			if ("text".equals(apply.getType())) {
				sb.append(textStr);
			} else if ("img".equals(apply.getType())) {
				sb.append(imgHtml);
			} else {
				sb.append(textareaHtml);
			}
		}
		return sb.toString();
	}

	/**
	 * Returns "" for null. Otherwise it HTML-escapes the string and also turns apostrophes into
	 * &#39;, because escapeHtml leaves them unchanged and every attribute above is single-quoted;
	 * for example, it's becomes it&#39;s.
	 */
	private static String escapeHtml(Object value) {
		if (value == null) {
			return "";
		}
		return StringUtils.replace(StringEscapeUtils.escapeHtml(value.toString()), "'", "&#39;");
	}

	/**
	 * 对WebView进行初始化
	 */
	private void initWebView() {
		/**
		 * 处理JS函数 <br>
		 * 自定义控制台消息对象
		 */
		SequWebClient sequWebClient = new SequWebClient(this);
		sequWebClient.sendActivity(this);
		webView_apply_content.setWebViewClient(sequWebClient);

		/**
		 * Web设置 <br>
		 */
		// 启用JavaScript
		WebSettings webSettings = webView_apply_content.getSettings();
		// JavaScript must be on, because the template's form script and the submitSignUpForm()
		// call made from onClick both depend on it.
		webSettings.setJavaScriptEnabled(true);
		// 默认文本编码
		webSettings.setDefaultTextEncodingName("UTF-8");
		// 支持缩放
		webSettings.setSupportZoom(true);
		webView_apply_content.setHorizontalScrollBarEnabled(false);
		webView_apply_content.setVerticalScrollBarEnabled(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		/**
		 * 给WebView设置JavaScript对象接口 <br>
		 */
		// 绑定接口
		js = new JSKit(new Callback() {
			@Override
			public void getStringData(String string) {
				querySignUp(string);
			}
		});
		// 绑定到js上
		webView_apply_content.addJavascriptInterface(js, "jsKit");
		// 显示缩放工具
		webSettings.setBuiltInZoomControls(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回主页
		case R.id.textView_apply_return:
			MyApplication.clearActivity(this);
			break;
		// 发送请求
		case R.id.textView_apply_submit:
			// Posting defers loadUrl to a later turn of the main message queue. The value returned
			// by the page's submitSignUpForm() is handed to jsKit.setStr.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					//调用javascript方法获取报名信息
					webView_apply_content.loadUrl("javascript:jsKit.setStr(submitSignUpForm())");
				}
			});
			break;
		default:
			break;
		}
	}
	
	
	//报名
	private void querySignUp(final String content) {
		// Each submit starts a new thread, where the facade call blocks. Its result, which may be
		// null, is sent to handler as APPLY_RESULT.
		new Thread(new Runnable() {
			@Override
			public void run() {
				SignUpsFacade signUpsFacade = new SignUpsFacadeImpl();
				CommonResult signUp = signUpsFacade.signUp(topicId, content);
					Message msg = Message.obtain();
					msg.what = APPLY_RESULT;
					msg.obj = signUp;
					handler.sendMessage(msg);
			}
		}).start();
	}
	
	
}
