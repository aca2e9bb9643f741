/*
 * Drives the password login screen: phone and password are sent to the server on a background
 * thread, and the answer returns to mHandler as a LOGIN_IS_SUCCESS message. A successful login
 * caches the phone number, sets the login flags and closes the screen. The register and
 * forgot-password links open LoginActivity3 after setting its static isRegister flag. initData
 * clears AppConfig.phone and AppConfig.password and onRestart copies them back into the fields, so
 * only values stored after this screen was created are shown on return.
 */
package biz.norlezo.cloudsee.dingding.activity;

import android.content.Intent;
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
 * 登入界面
 * 
 */
public class LoginActivity4 extends BaseActivity {
	private EditText etPassword;// 登录密码

	/**
	 * what codes matched by mHandler; a what of 0 from sendCode falls to the default branch.
	 */
	private final int SEND_MESSAGE = 0x110;
	private final int LOGIN_IS_SUCCESS = 0x120;

	/**
	 * The same safe-code redirect flow as in LoginActivity3: the decoded redirect_uri gets
	 * "?safecode=" plus the URL-encoded code and is loaded into the WebView.
	 */
	private void setLogin(String querystr, final WebView view) {
		final String redirect_uri = StringUtils.substringAfter(querystr, "redirect_uri=");

		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String safeCodes = (String) msg.obj;
				if (StringUtils.isNotEmpty(safeCodes)) {
					String decode_url = "";
					try {
						decode_url = URLDecoder.decode(redirect_uri, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// 编码
					try {
						safeCodes = URLEncoder.encode(safeCodes, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					decode_url += "?safecode=" + safeCodes;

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

	private EditText etPhone = null;// 手机号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login4);
		super.init();
	}

	/**
	 * Runs on returning from another screen. It refills the fields from AppConfig, which the
	 * register or forgot-password screen sets after a successful verification.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (StringUtils.isNotEmpty(AppConfig.phone)) {
			etPhone.setText(AppConfig.phone);
		}
		if (StringUtils.isNotEmpty(AppConfig.password)) {
			etPassword.setText(AppConfig.password);
		}
	}

	@Override
	protected void initView() {
		etPhone = (EditText) findViewById(R.id.editText_login_phone);
		etPassword = (EditText) findViewById(R.id.editText_login_setpassword);
		findViewById(R.id.iv_login_phone).setOnClickListener(this);
		findViewById(R.id.tv_login_forgetPwd).setOnClickListener(this);
		findViewById(R.id.tv_login_register).setOnClickListener(this);
		findViewById(R.id.tv_login_submit).setOnClickListener(this);
		findViewById(R.id.textView_login_return).setOnClickListener(this);
	}

	/**
	 * Empties the shared phone and password when the screen is created, so onRestart only restores
	 * values stored afterwards.
	 */
	@Override
	protected void initData() {
		initHandler();

		if (StringUtils.isNotEmpty(AppConfig.phone)) {
			AppConfig.phone = "";
		}
		if (StringUtils.isNotEmpty(AppConfig.password)) {
			AppConfig.password = "";
		}
	}

	private Handler mHandler = null;

	private void initHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// 发送短信回调
				case SEND_MESSAGE:
					CommonResult result = (CommonResult) msg.obj;

					// sendCode posts SEND_MESSAGE only with a non-null result, so result is set in
					// this branch.
					boolean success = result.isSuccess();
					if (success) {
						Toast.makeText(LoginActivity4.this, "短信已发送，请注意查收", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(LoginActivity4.this, "发送短信失败", Toast.LENGTH_LONG).show();
					}
					break;

				case LOGIN_IS_SUCCESS: // 登入接口回调
					CommonResult loginResult = (CommonResult) msg.obj;
					if (loginResult != null) {
						boolean success2 = loginResult.isSuccess();
						if (success2) {
							Toast.makeText(LoginActivity4.this, "登录成功", Toast.LENGTH_LONG).show();
							// The phone number is cached only after the server reports success.
							AppConfig.cachePhoneNum(LoginActivity4.this, etPhone.getText().toString());
							AppConfig.IS_LOGIN = true;
							MainActivity.IS_REFRESH_WEB_LOGIN = true;
							MyApplication.clearActivity(LoginActivity4.this);
						} else {
							Toast.makeText(LoginActivity4.this, "登录失败:" + loginResult.reason, Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(LoginActivity4.this, "登录失败", Toast.LENGTH_LONG).show();
					}
					break;

				default:
					break;
				}
			};
		};
	}

	@Override
	public void onClick(View v) {
		// A new Intent is built on each click but is only used by the navigation cases.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.textView_login_return:// 返回
			MyApplication.clearActivity(LoginActivity4.this);
			break;
		case R.id.tv_login_submit:// 登录
			String password = etPassword.getText().toString();
			String phone2 = etPhone.getText().toString();
			if (TextUtils.isEmpty(password) || TextUtils.isEmpty(phone2)) {
				Toast.makeText(this, "手机号密码不能为空", Toast.LENGTH_LONG).show();
			} else {
				if (isNetWork) {
					loginByPassword(password, phone2);
				} else {
					ToastUtil.noNetWork(LoginActivity4.this);
				}
			}

			break;
		case R.id.tv_login_forgetPwd:// 忘记密码
			// Set before startActivity so the new LoginActivity3 reads the right mode in initData.
			LoginActivity3.isRegister = false;
			intent.setClass(LoginActivity4.this, LoginActivity3.class);
			startActivity(intent);
			break;
		case R.id.tv_login_register:// 立即注册
			LoginActivity3.isRegister = true;
			intent.setClass(LoginActivity4.this, LoginActivity3.class);
			startActivity(intent);
			break;
		// Opens the phone-number picker screen; nothing is read back from it here.
		case R.id.iv_login_phone:// 手机号下拉框
			intent.setClass(LoginActivity4.this, LoginActivity2.class);
			startActivity(intent);
			break;
		}
	}

	// //*********服务端接口调用********8/

	// 发送短信
	public void sendCode(final String phone) {
		// Posts SEND_MESSAGE only for a non-null result; a null one becomes an empty message that
		// mHandler ignores.
		new Thread(new Runnable() {
			public void run() {
				UserFacade userFacade = new UserFacadeImpl();
				CommonResult result = userFacade.preCodeSend(phone);
				if (result != null) {
					Message msg = Message.obtain();
					msg.what = SEND_MESSAGE;
					msg.obj = result;
					mHandler.sendMessage(msg);
				} else {
					mHandler.sendEmptyMessage(0);
				}

			}
		}).start();
	}

	/**
	 * The submit path; the result is posted even when null, and the handler then shows a generic
	 * failure toast.
	 */
	private void loginByPassword(final String password, final String phone2) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				UserFacade userFacadeLogin = new UserFacadeImpl();
				CommonResult loginResult = userFacadeLogin.loginByPassword(phone2, password);
				Message msg = Message.obtain();
				msg.what = LOGIN_IS_SUCCESS;
				msg.obj = loginResult;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	// 登入接口
	public void login(final String password, final String phone) {
		new Thread(new Runnable() {
			public void run() {
				UserFacade userFacadeLogin = new UserFacadeImpl();
				CommonResult loginResult = userFacadeLogin.login(phone, password);
				// Unlike sendCode, a null result is also posted with LOGIN_IS_SUCCESS, where the
				// null check handles it.
				Message msg = Message.obtain();
				msg.what = LOGIN_IS_SUCCESS;
				msg.obj = loginResult;
				mHandler.sendMessage(msg);
			}
		}).start();
	}
}
