/*
 * Signs the user in with a phone number and password and requests SMS verification codes, limiting
 * requests with a 60-second countdown on the code button. Service calls run on worker threads and
 * post their results, null included, to mHandler. The handler toasts the outcome, and on login
 * success it caches the phone number, sets the global login and web-refresh flags and closes the
 * screen. The countdown is a chain of one-shot timers: each tick posts COUNT_DOWN, and the handler
 * updates the label, then either schedules the next tick or resets the button. setLogin fetches a
 * safe code and loads a redirect page carrying it into a WebView.
 */
package biz.norlezo.cloudsee.dingding.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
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
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;

/**
 * 登入
 */
public class LoginActivity2 extends BaseActivity {

	private EditText etPhone = null;
	private EditText etPassword;
	private final int SEND_MESSAGE = 0x110; // 发送验证码
	private final int LOGIN_IS_SUCCESS = 0x120; // 登入是否成功
	/**
	 * Posted once a second by the timer task while the countdown runs.
	 */
	private final int COUNT_DOWN = 0x130; // 重新获取验证码倒计时
	private Handler mHandler = null;
	private Timer timer;	//计时器
	private TimerTask task; 	//计时器调用的方法
	/**
	 * True while a new code may be requested; cleared when one is sent and set again by
	 * stopCountdown.
	 */
	private boolean isSendCode = true;
	/**
	 * Seconds left. startCountdown decrements it as it schedules each tick, so the label reads 59
	 * on the first tick and 0 on the sixtieth.
	 */
	private int i =60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login2);
		super.init();
	}

	@Override
	protected void initView() {

		etPhone = (EditText) findViewById(R.id.editText_login_phone);
		etPassword = (EditText) findViewById(R.id.editText_login_setpassword);
		tv_login_getpossword = (TextView) findViewById(R.id.tv_login_getpossword);
		tv_login_getpossword.setOnClickListener(this);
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
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SEND_MESSAGE: // 短信验证码
					CommonResult result = (CommonResult) msg.obj;
					// result may be null, because sendCode posts whatever preCodeSend returns.
					if (result != null) {
						boolean isSuccess = result.isSuccess();
						if (isSuccess) {
							Toast.makeText(LoginActivity2.this, "短信已发送，请注意查收", Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(LoginActivity2.this, "发送短信失败：" +result.reason, Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(LoginActivity2.this, "发送短信失败", Toast.LENGTH_LONG).show();
					}
					break;

				case LOGIN_IS_SUCCESS: // 登入是否成功
					CommonResult loginResult = (CommonResult) msg.obj;
					if (loginResult != null) {
						if (loginResult.isSuccess()) {
							Toast.makeText(LoginActivity2.this, "登录成功", Toast.LENGTH_LONG).show();
							AppConfig.cachePhoneNum(LoginActivity2.this, etPhone.getText().toString()); 
							AppConfig.IS_LOGIN = true;
							MainActivity.IS_REFRESH_WEB_LOGIN=true;
							MyApplication.clearActivity(LoginActivity2.this);						
						} else {
							Toast.makeText(LoginActivity2.this, "登录失败:"+loginResult.reason, Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(LoginActivity2.this, "登录失败", Toast.LENGTH_LONG).show();
					}
					break;
					
				case COUNT_DOWN:
					// Trace: a tap calls startCountdown, leaving i at 59. The first tick shows 59s
					// and schedules the next with i at 58, and so on until a tick shows 0s;
					// stopCountdown then restores the button at once.
					tv_login_getpossword.setText("已发送("+i+"s)");
					if (i==0) {
						stopCountdown();
					}else{
						startCountdown();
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
		// Everything after the first "redirect_uri=" is taken, or an empty string if the marker is
		// absent. It is URL-decoded, and the safe code is URL-encoded and appended as a safecode
		// query before loading.
		final String redirect_uri = StringUtils.substringAfter(querystr,
				"redirect_uri=");
		
		// Built on the calling thread, so loadUrl runs there; a null or empty code loads nothing.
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
					try {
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
	
	/**
	 * The code button: its label shows the countdown, and its background marks whether a new code
	 * may be requested.
	 */
	private TextView tv_login_getpossword;
	/**
	 * 倒计时管理
	 */

	/**
	 * 开始倒计时
	 */
	private void startCountdown() {
		
		/** 
		 * 计时器
		 */
		if (timer != null) {// 上一秒的计时器已执行完，结束其线程
			timer.cancel();
		}
		// A fresh Timer is made for every tick, because a cancelled Timer cannot schedule any more
		// tasks.
		timer = new Timer();
		task = new TimerTask(){

			@Override
			public void run() {
				mHandler.sendEmptyMessage(COUNT_DOWN);
			}
		};
		
		// Runs once after one second rather than on a repeating schedule; the handler starts the
		// next tick.
		timer.schedule(task, 1000);
		i--;
		
	}
	
	/**
	 * 停止倒计时,清空倒计时缓存
	 */
	private void stopCountdown() {
		// timer is non-null here, because this is reached only from a COUNT_DOWN tick that
		// startCountdown scheduled.
		timer.cancel();
		i=60;
		isSendCode =true;
		tv_login_getpossword.setBackgroundResource(R.drawable.side_bg);	// 设置获取验证码的背景
		tv_login_getpossword.setText("获取验证码"); 	// 重置获取验证码
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_login_return:
			MyApplication.clearActivity(this);
			break;
		case R.id.tv_login_getpossword:
			String phone = etPhone.getText().toString();
			if (TextUtils.isEmpty(phone)) {
				Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
				return;
			}

			if (isNetWork) {
				// Taps while the countdown runs are ignored, because isSendCode stays false until
				// it ends.
				if (isSendCode) {
					sendCode(phone);
					// The countdown starts at once, whatever the send result turns out to be.
					startCountdown();
					tv_login_getpossword.setBackgroundResource(R.drawable.side_bg4);	// 设置获取验证码的背景
					isSendCode = false;
				}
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
				CommonResult result = userFacade.preCodeSend(phone);
				// Unlike LoginActivity, a null result is posted too, and the handler checks for
				// it.
				Message msg = Message.obtain();
				msg.what = SEND_MESSAGE;
				msg.obj = result;
				mHandler.sendMessage(msg);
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
				CommonResult loginResult = userFacadeLogin.login(phone2,
						password);
				// The login result is posted whether or not it is null; the LOGIN_IS_SUCCESS
				// branch shows a plain failure toast for null.
				Message msg = Message.obtain();
				msg.what = LOGIN_IS_SUCCESS;
				msg.obj = loginResult;
				mHandler.sendMessage(msg);
			}
		}).start();
	}
}
