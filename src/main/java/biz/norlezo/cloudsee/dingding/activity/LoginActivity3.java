/*
 * Drives the register and forgot-password screen: the phone number is first checked with the
 * server, a verification SMS is then requested, and the code plus a new password is submitted.
 * Each server call runs on a new background thread and returns its CommonResult to mHandler as a
 * Message, and the what code picks the branch. The static isRegister flag set by the caller
 * chooses the title and how the phone check is read. A countdown loop between startCountdown and
 * mHandler locks the code button after each send. On success the phone and password are left in
 * AppConfig for the login screen to pick up.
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
 * 忘记密码或注册界面
 * 
 */
public class LoginActivity3 extends BaseActivity {

	private TextView tv_login_title;// 标题
	private EditText etPassword;// 登录密码
	private EditText et_login_pwdConfirm;// 密码确认
	private EditText et_login_pwd;// 密码
	private TextView tv_login_getpossword;// 获取验证码按钮

	/**
	 * Message what codes that mHandler switches on; each background call tags its result with one
	 * of them.
	 */
	private final int SEND_MESSAGE = 0x110;
	private final int LOGIN_IS_SUCCESS = 0x120;
	private final int COUNT_DOWN = 0x130;
	private final int VERIFY_CODE = 0x140;
	/**
	 * Replaced on every countdown tick; each Timer runs a single delayed task.
	 */
	private TimerTask task;
	private Timer timer;

	/**
	 * Fetches a safe code in the background, then loads the decoded redirect_uri into the WebView
	 * with the code appended.
	 */
	private void setLogin(String querystr, final WebView view) {
		// Everything after the first "redirect_uri=", to the end of the string; an empty string if
		// the key is absent.
		final String redirect_uri = StringUtils.substringAfter(querystr, "redirect_uri=");

		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String safeCodes = (String) msg.obj;
				// A null or empty code leaves the WebView untouched.
				if (StringUtils.isNotEmpty(safeCodes)) {
					String decode_url = "";
					try {
						// If decoding throws, decode_url stays empty and only the query part is
						// loaded.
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

		// The network call runs off the UI thread; the Handler was created in the calling thread,
		// so loadUrl runs back on that thread.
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
		setContentView(R.layout.activity_login3);
		super.init();
	}

	@Override
	protected void initView() {
		etPhone = (EditText) findViewById(R.id.editText_login_phone);
		etPassword = (EditText) findViewById(R.id.editText_login_setpassword);
		et_login_pwdConfirm = (EditText) findViewById(R.id.et_login_pwdConfirm);
		et_login_pwd = (EditText) findViewById(R.id.et_login_pwd);
		tv_login_title = (TextView) findViewById(R.id.tv_login_title);
		tv_login_getpossword = (TextView) findViewById(R.id.tv_login_getpossword);
		// All three clickable views are dispatched through onClick.
		tv_login_getpossword.setOnClickListener(this);
		findViewById(R.id.tv_login_submit).setOnClickListener(this);
		findViewById(R.id.textView_login_return).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The background methods post to mHandler, so it must exist before any button can start a
		// call.
		initHandler();
		if (isRegister) {
			tv_login_title.setText("注册");
		} else {
			tv_login_title.setText("忘记密码");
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

					if (result != null) {
						boolean success = result.isSuccess();
						if (success) {
							Toast.makeText(LoginActivity3.this, "短信已发送，请注意查收", Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(LoginActivity3.this, "发送短信失败:" + result.reason, Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(LoginActivity3.this, "发送短信失败", Toast.LENGTH_LONG).show();
					}

					break;

				// Posted only by loginByPassword and login, whose buttons are not wired on this
				// screen.
				case LOGIN_IS_SUCCESS: // 登入接口回调
					CommonResult loginResult = (CommonResult) msg.obj;
					if (loginResult != null) {
						boolean success = loginResult.isSuccess();
						if (success) {
							Toast.makeText(LoginActivity3.this, "登录成功", Toast.LENGTH_LONG).show();
							AppConfig.cachePhoneNum(LoginActivity3.this, etPhone.getText().toString());
							AppConfig.IS_LOGIN = true;
							MainActivity.IS_REFRESH_WEB_LOGIN = true;
							MyApplication.clearActivity(LoginActivity3.this);
						} else {
							Toast.makeText(LoginActivity3.this, "登录失败:" + loginResult.reason, Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(LoginActivity3.this, "登录失败", Toast.LENGTH_LONG).show();
					}
					break;

				// Each tick shows the current i, then either schedules the next tick or resets the
				// button once i reaches 0.
				case COUNT_DOWN: // 让文本框数字逐渐递减
					tv_login_getpossword.setText("已发送(" + i + "s)");
					if (i == 0) {
						stopCountdown();
					} else {
						startCountdown();
					}
					break;

				// 注册验证码校验
				case VERIFY_CODE:
					// Answer to the submit button; on success the phone and the confirmed password
					// go into AppConfig so the login screen can refill its fields on restart.
					CommonResult verifyResult = (CommonResult) msg.obj;
					if (verifyResult != null) {
						boolean success = verifyResult.isSuccess;
						if (success) {
							ToastUtil.show(LoginActivity3.this, "操作成功");
							AppConfig.phone = etPhone.getText().toString();
							AppConfig.password = et_login_pwdConfirm.getText().toString();
							MyApplication.clearActivity(LoginActivity3.this);
						} else {
							ToastUtil.show(LoginActivity3.this, "操作失败:" + verifyResult.reason);
						}
					} else {
						ToastUtil.show(LoginActivity3.this, "操作失败");
					}
					break;
				default:
					break;
				}
			};
		};
	}

	/**
	 * False while a countdown runs, so repeated taps cannot send a second SMS.
	 */
	private boolean isSendCode = true;
	/**
	 * Seconds left in the countdown; it is decremented when a tick is scheduled, not when it is
	 * shown.
	 */
	private int i = 60;// 获取验证码倒计时需要的时间

	/**
	 * Trace: the first call drops i from 60 to 59, and one second later the button shows 59s.
	 * Ticks go on down to 0s and then stopCountdown runs, so the lock lasts about 60 seconds.
	 */
	private void startCountdown() {
		// Cancels the Timer of the previous tick before a new one is created.
		if (timer != null) {// 上一秒的计时器已执行完，结束其线程
			timer.cancel();
		}
		timer = new Timer();
		task = new TimerTask() {
			public void run() {
				mHandler.sendEmptyMessage(COUNT_DOWN);
			}
		};
		// A one-shot task with a 1000 ms delay; the chain goes on only because the COUNT_DOWN
		// branch calls this method again.
		timer.schedule(task, 1000);
		i--;
	}

	/**
	 * Ends the chain and puts back i, the send flag, the background and the label, so the next
	 * send starts from 60.
	 */
	private void stopCountdown() {
		/** 停止倒计时任务 */
		timer.cancel();
		i = 60;
		isSendCode = true;
		tv_login_getpossword.setBackgroundResource(R.drawable.side_bg);
		tv_login_getpossword.setText("获取验证码");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.textView_login_return:// 返回
			MyApplication.clearActivity(LoginActivity3.this);
			break;
		case R.id.tv_login_getpossword:// 获取验证码
			String phone = etPhone.getText().toString();
			if (TextUtils.isEmpty(phone)) {
				Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
			} else {
				if (isNetWork) {
					// The server check comes first; whether an SMS is sent depends on its answer.
					judgeRegister(phone);
				} else {
					ToastUtil.noNetWork(LoginActivity3.this);
				}
			}
			break;
		case R.id.tv_login_submit:// 提交
			String password2 = et_login_pwdConfirm.getText().toString();
			String password = et_login_pwd.getText().toString();
			String verifyCode = etPassword.getText().toString();

			String phone2 = etPhone.getText().toString();
			// All four fields are required; any empty one shows a single generic message.
			if (TextUtils.isEmpty(password) || TextUtils.isEmpty(password2) || TextUtils.isEmpty(verifyCode)
					|| TextUtils.isEmpty(phone2)) {
				Toast.makeText(this, "手机号密码不能为空", Toast.LENGTH_LONG).show();
			} else {
				if (isNetWork) {
					// The code is only verified when both password entries match exactly.
					if (password2.equals(password)) {
						verifyCode(password2, phone2, verifyCode);
					} else {
						ToastUtil.show(LoginActivity3.this, "两次输入的密码不一致");
					}
				} else {
					ToastUtil.noNetWork(LoginActivity3.this);
				}
			}
			break;
		}
	}

	/**
	 * Sends the SMS and starts the countdown together; calls made while isSendCode is false do
	 * nothing.
	 */
	private void sendCode(String phone) {
		if (isSendCode) {
			sendPreCode(phone);
			startCountdown();
			tv_login_getpossword.setBackgroundResource(R.drawable.side_bg4);
			isSendCode = false;
		}

	}

	/**
	 * Static, so the calling screen sets it before starting this activity and it applies to the
	 * next instance.
	 */
	public static boolean isRegister = false;

	/**
	 * Asks the server about the phone number, then reads isSuccess in opposite ways for the two
	 * modes.
	 */
	private void judgeRegister(final String phone) {
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				CommonResult phoneResult = (CommonResult) msg.obj;
				if (phoneResult != null) {
					// The network flag is checked again when the answer arrives, since it may have
					// changed during the call.
					if (isNetWork) {
						if (isRegister) {
							if (phoneResult.isSuccess) {
								sendCode(phone);
							} else {
								ToastUtil.show(LoginActivity3.this, phoneResult.reason);
							}
						} else {
							// In forgot-password mode a successful check brings the register
							// prompt, and a failed one sends the code.
							if (phoneResult.isSuccess) {
								ToastUtil.show(LoginActivity3.this, "该手机未被注册，请先去注册");
							} else {
								sendCode(phone);
							}
						}
					} else {
						ToastUtil.noNetWork(LoginActivity3.this);
					}
				} else {
					ToastUtil.show(LoginActivity3.this, "发送短信失败，请稍后重试");
				}
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				UserFacade userFacadeLogin = new UserFacadeImpl();
				CommonResult phoneResult = userFacadeLogin.judgeRegister(phone);
				Message msg = Message.obtain();
				msg.obj = phoneResult;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Sends phone, code and password in one call; the answer arrives as VERIFY_CODE.
	 */
	private void verifyCode(final String password2, final String phone2, final String verifyCode) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				UserFacade userFacadeLogin = new UserFacadeImpl();
				CommonResult loginResult = userFacadeLogin.verify(phone2, verifyCode, password2);
				Message msg = Message.obtain();
				msg.what = VERIFY_CODE;
				msg.obj = loginResult;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	// //*********服务端接口调用********8/

	private void loginByPassword(final String password2, final String phone2) {
		// Its answer goes to the LOGIN_IS_SUCCESS branch of mHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				UserFacade userFacadeLogin = new UserFacadeImpl();
				CommonResult loginResult = userFacadeLogin.loginByPassword(phone2, password2);
				Message msg = Message.obtain();
				msg.what = LOGIN_IS_SUCCESS;
				msg.obj = loginResult;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	// 发送短信
	public void sendPreCode(final String phone) {
		// The result is posted even when null; the SEND_MESSAGE branch handles null with a generic
		// failure toast.
		new Thread(new Runnable() {
			public void run() {
				UserFacade userFacade = new UserFacadeImpl();
				CommonResult result = userFacade.sendPreCode(phone);
				Message msg = Message.obtain();
				msg.what = SEND_MESSAGE;
				msg.obj = result;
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
				if (loginResult != null) {
					Message msg = Message.obtain();
					msg.what = LOGIN_IS_SUCCESS;
					msg.obj = loginResult;
					mHandler.sendMessage(msg);
				} else {
					// A what of 0 matches no case, so a null login result is dropped by the
					// default branch.
					mHandler.sendEmptyMessage(0);
				}
			}
		}).start();
	}
}
