/*
 * Signs the user in with a phone number and password, and can ask the service to text a
 * verification code to that number. Each service call runs on its own thread and posts a non-null
 * CommonResult to the handler built in initData, which toasts the outcome. On a successful login
 * the handler caches the phone number, sets the global login and web-refresh flags and closes the
 * screen. setLogin separately fetches a safe code on a worker and loads a redirect page carrying
 * it into a WebView.
 */
package biz.norlezo.cloudsee.dingding.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toast;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.app.AppConfig;
import biz.norlezo.cloudsee.dingding.app.BaseActivity;
import biz.norlezo.cloudsee.dingding.app.MyApplication;
import biz.norlezo.cloudsee.dingding.utils.ToastUtil;

import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.facade.UserFacade;
import com.garmetro.cloudsee.service.biz.impl.UserFacadeImpl;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.apache.commons.lang.StringUtils;

/**
 * 登入
 */
public class LoginActivity extends BaseActivity {

	private EditText etPhone = null;
	private EditText etPassword;
	/**
	 * Message codes for the handler. The workers post what 0 when the service returns null, and
	 * that value matches neither code.
	 */
	private final int SEND_MESSAGE = 0x110; // 发送验证码
	private final int LOGIN_IS_SUCCESS = 0x120; // 登入是否成功

	private Handler handler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		super.init();
	}

	@Override
	protected void initView() {

		etPhone = (EditText) findViewById(R.id.editText_login_phone);
		etPassword = (EditText) findViewById(R.id.editText_login_setpassword);
		findViewById(R.id.tv_login_getpossword).setOnClickListener(this);
		findViewById(R.id.tv_login_submit).setOnClickListener(this);
		findViewById(R.id.textView_login_return).setOnClickListener(this);
	}

	@Override
	protected void initData() {

		initHandler();
	}

	/**
	 * 初始化Handler
	 */
	private void initHandler() {
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SEND_MESSAGE: // 短信验证码
					CommonResult result = (CommonResult) msg.obj;
					boolean isSuccess = result.isSuccess();
					if (isSuccess) {
						Toast.makeText(LoginActivity.this, "短信已发送，请注意查收", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(LoginActivity.this, "发送短信失败", Toast.LENGTH_LONG).show();
					}
					break;

				case LOGIN_IS_SUCCESS: // 登入是否成功
					CommonResult loginResult = (CommonResult) msg.obj;
					Boolean isSuccess1 = loginResult.isSuccess();
						if (isSuccess1) {
							Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_LONG).show();
							// Reads the phone field as it is when the reply arrives, not the
							// number that was passed to login.
							AppConfig.cachePhoneNum(LoginActivity.this, etPhone.getText().toString()); 
							AppConfig.IS_LOGIN = true;
							MainActivity.IS_REFRESH_WEB_LOGIN=true;
							MyApplication.clearActivity(LoginActivity.this);						
						} else {
							Toast.makeText(LoginActivity.this, "登录失败:"+loginResult.reason, Toast.LENGTH_LONG).show();
						}
					break;
				}
			}

		};
	}
	
	/** 
	 * 设置登入
	 */
	private void setLogin(final String querystr, final WebView view) {
		// Takes everything after the first "redirect_uri=", later parameters included, or an empty
		// string when the marker is absent. For example, "x=1&redirect_uri=abc%2Fdef" gives
		// "abc%2Fdef", which is decoded below to "abc/def".
		final String redirect_uri = StringUtils.substringAfter(querystr,
				"redirect_uri=");
		
		// A local handler, separate from the field, created on the calling thread so that loadUrl
		// runs there rather than on the worker.
		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				
				String safeCodes = (String) msg.obj;
				
				// A null or empty safe code leaves the WebView untouched.
				if (StringUtils.isNotEmpty(safeCodes)) {
					String decode_url = "";
					try {
						decode_url = URLDecoder.decode(redirect_uri, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					try {
						// Encoded so that characters such as & or + in the code cannot break the
						// query string; the example above becomes "abc/def?safecode=" followed by
						// the encoded code.
						safeCodes = URLEncoder.encode(safeCodes, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					decode_url = decode_url + "?safecode=" + safeCodes;
					view.loadUrl(decode_url);

				}
			}
		};

		new Thread(new Runnable() {

			@Override
			public void run() {
				UserFacade userFacade = new UserFacadeImpl();
				String safeCodes = userFacade.genSafeCode();
				
				Message msg = Message.obtain();
				msg.obj = safeCodes;
				handler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_login_return:
			MyApplication.clearActivity(this);
			break;
		case R.id.tv_login_getpossword:
			String phone = etPhone.getText().toString();
			// A code is requested only for a non-empty phone and only when the inherited isNetWork
			// flag is set; otherwise a no-network toast is shown.
			if (TextUtils.isEmpty(phone)) {
				Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
				return;
			}

			if (isNetWork) {
				sendCode(phone);
			} else {
				ToastUtil.noNetWork(this);
			}

			break;

		case R.id.tv_login_submit:
			final String password = etPassword.getText().toString();
			final String phone2 = etPhone.getText().toString();

			// Both fields must be non-empty before the network check or any service call.
			if (TextUtils.isEmpty(password) || TextUtils.isEmpty(phone2)) {
				Toast.makeText(this, "手机号密码不能为空", Toast.LENGTH_LONG).show();
				return;
			}

			if (isNetWork) {
				login(password, phone2);
			} else {
				ToastUtil.noNetWork(this);
			}

			break;
		}
	}

	/**
	 * 发送验证码
	 * 
	 * @param phone
	 */
	public void sendCode(final String phone) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				/** 发送验证码接口调用 */
				UserFacade userFacade = new UserFacadeImpl();
				final CommonResult result = userFacade.preCodeSend(phone);
				// The SEND_MESSAGE branch calls result.isSuccess() without a null check, so a null
				// result is posted as message 0 instead and shows nothing.
				if (result != null) {
					Message msg = Message.obtain();
					msg.what = SEND_MESSAGE;
					msg.obj = result;
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	/**
	 * 登录
	 * 
	 * @param password
	 * @param phone2
	 */
	public void login(final String password, final String phone2) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				/** 登入接口调用 */
				UserFacade userFacadeLogin = new UserFacadeImpl();
				final CommonResult loginResult = userFacadeLogin.login(phone2,
						password);
				// Same null routing as sendCode: only a real result reaches the LOGIN_IS_SUCCESS
				// branch.
				if (loginResult != null) {
					Message msg = Message.obtain();
					msg.what = LOGIN_IS_SUCCESS;
					msg.obj = loginResult;
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}
	
}
