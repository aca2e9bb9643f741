/*
 * Base screen that drops the title bar and gives subclasses a fixed start-up order through init():
 * push onto MyApplication.activities, record network availability in the instance and
 * AppConfig.IS_NETWORK, then run the initView and initData hooks. onDestroy takes it back off the
 * stack, and MyHttpTask uses the recorded network flag to decide whether a request runs.
 */
package biz.norlezo.cloudsee.dingding.app;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import biz.norlezo.cloudsee.dingding.utils.ToastUtil;
import biz.norlezo.cloudsee.dingding.utils.Tools;

import org.apache.commons.lang.StringUtils;

public class BaseActivity extends FragmentActivity implements View.OnClickListener{

	
	protected boolean isNetWork;
	
	Toast mToast;
	
	protected String netWorkInfo;

	protected boolean isLogin;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature works only before content is set, so subclasses must call
		// super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
	}
	

	protected void init() {
		MyApplication.activities.add(this);
		initNetWork();
		initView();
		initData();

	}

	private void initNetWork() {
		if(Tools.isNetworkAvailable(this)) {
			netWorkInfo = Tools.getCurrentNetWorkState(this);
			isNetWork = true;
			AppConfig.IS_NETWORK = true;
		} else {
			isNetWork = false;
			AppConfig.IS_NETWORK = false;
		}
	}

	private void initLogin() {
		String phoneNum = AppConfig.getCachedPhoneNum(this);
		// An empty string counts like null here, so a cleared phone number sets both isLogin and
		// IS_LOGIN to false.
		if(StringUtils.isNotEmpty(phoneNum)){
			this.isLogin = true;
			AppConfig.IS_LOGIN = true;
		}else{
			this.isLogin = false;
			AppConfig.IS_LOGIN = false;
		}
	}
	
	protected void initView() {
		
		
	}
	
	protected void initData() {
		
		
	}
	
	protected void getData() {
		
		
	}
	
	public void ShowToast(final String text) {
		// Null or empty text is ignored; the toast is posted to the UI thread so background code
		// can call this, and one Toast is reused so rapid calls replace its text instead of
		// stacking toasts.
		if(!TextUtils.isEmpty(text)) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if(mToast == null) {
						mToast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);
					} else {
						mToast.setText(text);
					}
					mToast.show();

				}
			});

		}
	}

	/** 显示Toast */
	public void ShowToast(final int resId) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if(mToast == null) {
					mToast = Toast.makeText(getApplicationContext(), resId, Toast.LENGTH_LONG);
				} else {
					mToast.setText(resId);
				}
				mToast.show();

			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.activities.remove(this);
	}

	@Override
	public void onClick(View v) {
		
		
	}

	protected abstract class MyHttpTask<Params> extends AsyncTask<Params, Void, Object>  {
		
		
		public final AsyncTask<Params, Void, Object> executeProxy(Params... params) {
			
			// isNetWork is the value captured in init(), not a fresh check; when it is false a
			// no-network toast is shown and null is returned instead of a running task.
			if(isNetWork) {
				return execute(params);
			} else {
				ToastUtil.noNetWork(BaseActivity.this);
				return null;
			}
		}
		
	}
	
}
