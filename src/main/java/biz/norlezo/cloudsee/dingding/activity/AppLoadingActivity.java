/*
 * Shows a full-screen splash image for three seconds, then opens MainActivity and finishes itself.
 * During onCreate it prepares the runtime helper, starts the push-notification service and loads
 * cached page HTML into MyApplication.mainContent. If the network is up, it also fetches fresh
 * HTML on a worker thread and passes it back through a Handler into MyApplication.mainNetContent.
 * The fetch is not awaited: MainActivity starts when the timer animation ends, whether or not a
 * response has arrived.
 */
package biz.norlezo.cloudsee.dingding.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.app.AppConfig;
import biz.norlezo.cloudsee.dingding.app.MyApplication;
import biz.norlezo.cloudsee.dingding.utils.PreferenceHelper;
import biz.norlezo.cloudsee.dingding.utils.RuntimeUtil;
import biz.norlezo.cloudsee.dingding.utils.Tools;
import biz.norlezo.cloudsee.dingding.utils.TopicResourcesUtils;

import com.garmetro.cloudsee.service.biz.domain.BizActivity;
import com.garmetro.cloudsee.service.biz.domain.TopicResource;
import com.garmetro.cloudsee.service.biz.facade.BizActivityFacade;
import com.garmetro.cloudsee.service.biz.facade.TopicResourcesFacade;
import com.garmetro.cloudsee.service.biz.impl.BizActivityFacadeImpl;
import com.garmetro.cloudsee.service.biz.impl.TopicResourcesFacadeImpl;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.androidpn.client.ServiceManager;
import org.apache.commons.lang.StringUtils;

/**
 * 程序加载页
 * 
 */
public class AppLoadingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 全屏
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The layout must be set before LoginMain looks up imageView_loading, or findViewById
		// returns null and setAnimation throws.
		setContentView(R.layout.app_loading);

		//初始化运行时
		RuntimeUtil.init(this);
		// 初始化Androidpn
		initAndroidPNService();
		
		LoginMain();
	}
	
	
	/**
	 * 初始化推送服务
	 */
	private void initAndroidPNService() {
		ServiceManager serviceManager = new ServiceManager(
				AppLoadingActivity.this);
		serviceManager.setNotificationIcon(R.drawable.ic_launcher);
		// The push client is configured with the launcher icon before it is started, so its
		// notifications use that icon.
		serviceManager.startService();
	}
	
	
	/**
	 * 启动页
	 */
	private void LoginMain() {
		ImageView loading_iamge = (ImageView) this
				.findViewById(R.id.imageView_loading);
		// Alpha runs from 1 to 1, so nothing visibly fades; the animation serves only as a 3000 ms
		// timer whose end starts MainActivity.
		AlphaAnimation apha = new AlphaAnimation(1F, 1F);
		apha.setDuration(3000);
		loading_iamge.setAnimation(apha);

		// The cached HTML is copied into MyApplication.mainContent before any network work, so the
		// value is set even when offline.
		MyApplication.mainContent = PreferenceHelper.readString(this, "HTML_DATA_CACHE", "HTML");
		//判断网络是否连通
		if(Tools.isNetworkAvailable(this)) {
			queryHttpData();
		}
		
		apha.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 启动主Activity
				Intent intent = new Intent(AppLoadingActivity.this, MainActivity.class);
				startActivity(intent);
				// finish() removes the splash from the back stack, so pressing Back in
				// MainActivity does not return here.
				finish();
			}
		});

	}



	/**
	 * The Handler is created on the calling thread, which is the main thread here because the call
	 * comes from onCreate, so handleMessage runs there. A null or empty response leaves
	 * mainNetContent as it was.
	 */
	private void queryHttpData(){
		/**
		 * 获取主界面返回的主数据
		 */
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				String data  = (String) msg.obj;
				// 抓取到了html数据
				if (StringUtils.isNotEmpty(data)) {
					MyApplication.mainNetContent = data; //保存
				}
				
			};
		};
		new Thread(new Runnable() {
			public void run() {
				// This GET blocks, so it runs off the main thread; its result, possibly null,
				// travels as msg.obj.
				String htmlStr = Tools.executeHttpGet("https://c.shop.example/oneActivity/index.htm?shopId=20151214145918_BUnOAMsmgXD06Jc6");
				Message msg = Message.obtain();
				msg.obj = htmlStr;
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * Runs on the shared executor. It loads the activity and its topic resources for activityId
	 * and merges them with TopicResourcesUtils.getContent, but only when both are non-null. The
	 * merged text replaces MyApplication.mainContent. It is written to preferences under
	 * activityId only when it differs from the entry getContent reads under
	 * AppConfig.Activity_ID_FragmentMain.
	 */
	private void queryBizActivity(final String activityId) {
		MyApplication.executor.execute(new Runnable() {
			@Override
			public void run() {
				BizActivityFacade bizActivityFacade = new BizActivityFacadeImpl();
				BizActivity bizActivity = bizActivityFacade.queryOne(activityId);
				
				TopicResourcesFacade topicResourcesFacade = new TopicResourcesFacadeImpl();
				List<TopicResource> list_topicResources = topicResourcesFacade.queryResources(activityId);
				
				if (bizActivity != null && list_topicResources != null) {
					String content = TopicResourcesUtils.getContent(bizActivity.getContent(), list_topicResources);
					MyApplication.mainContent = content; //保存
					//存共享域
					if(content != null){
						String mainContent = getContent();
						if(!mainContent.equals(content)){
							PreferenceHelper.write(AppLoadingActivity.this, AppConfig.SAVE_MAIN_MAINCONTENT, activityId, content);
						}
					}
				}
			}
		});
	}
	
	public String getContent(){
		return PreferenceHelper.readString(this, AppConfig.SAVE_MAIN_MAINCONTENT, AppConfig.Activity_ID_FragmentMain);
	}


	public void onResume() {
		super.onResume();
		// Paired onResume/onPause calls let the analytics agent time this screen's session.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
