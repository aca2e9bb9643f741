/*
 * Process-wide start-up and registries. onCreate registers the IWXAPI client, configures the
 * shared image loader with memory and disk caching, builds the thread pool and sets
 * AppConfig.IS_LOGIN from the cached phone number. The activity and fragment stacks are filled and
 * emptied by the base screen classes, and the static helpers finish or remove entries by matching
 * simple class names.
 */
package biz.norlezo.cloudsee.dingding.app;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.Iterator;
import java.util.Stack;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;

public class MyApplication extends Application {
	/**
	 * 程序入口context
	 */
	private  static MyApplication instance;
	/**
	 * IWXAPI对象
	 */

	public static IWXAPI wxApi;
	public static  String mainMenuContent = null;
	public static  String mainNetMenuContent = null;
	public static  String mainContent = null;
	public static  String mainNetContent = null;



	public static int screenW;
	public static int screenH;
	public static Stack<Activity> activities = new Stack<Activity>();
	public static Stack<Fragment> fragments = new Stack<Fragment>();
	public static ThreadPoolExecutor executor;
	public static  final int  CORE_POOL_SIZE = 1;
	public static final int MAXIMUM_POOL_SIZE = 4;
	/**
	 * Seconds an idle thread above the core size waits before it ends.
	 */
	public static final int KEEP_ALIVE = 10;
	/**
	 * With the pool built in onCreate, task 1 starts the single core thread, tasks 2 to 5 fill
	 * this four-slot queue, tasks 6 to 8 start extra threads up to the maximum of four, and task 9
	 * makes DiscardOldestPolicy drop the oldest queued task to make room.
	 */
	public static LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>(MAXIMUM_POOL_SIZE);

	public  static MyApplication  getInstance(){
		if( instance == null ){
			instance  = new MyApplication();
		}
		return instance;
	}


	@Override
	public void onCreate() {
		super.onCreate();
		wxApi = WXAPIFactory.createWXAPI(this, AppConfig.WX_APP_ID);
		wxApi.registerApp(AppConfig.WX_APP_ID);


		DisplayImageOptions options = new DisplayImageOptions.Builder().
				cacheInMemory().			//缓存在内存
				cacheOnDisc(). 				//缓存在硬盘
				build();

		//----缓存设置----
		File cacheDir = new File(getCacheDir(), "oneInHundred/imageloader/Cache");// 应用自己的缓存目录下
		// Images download with a 5 s connect and 30 s read timeout, the newest request loads
		// first, memory keeps one size per image, and disk files get MD5-derived names with no
		// size limit.
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.discCache(new UnlimitedDiskCache(cacheDir))
				.imageDownloader(new BaseImageDownloader(this,5 * 1000, 30 * 1000))
				.denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(configuration);
		instance = this;
		executor =  new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS, queue,
                new ThreadPoolExecutor.DiscardOldestPolicy());
		String phoneNum= AppConfig.getCachedPhoneNum(this);
		if(StringUtils.isNotEmpty(phoneNum)){
			AppConfig.IS_LOGIN = true;
		}else {
			AppConfig.IS_LOGIN = false;
		}
	}


	/**
	 * 取消线程池中的所有任务
	 */
	public static void cancelTask() {
		if (executor != null) {
			// shutdownNow interrupts running tasks and drops queued ones; the pool is not rebuilt
			// here, so later tasks reach DiscardOldestPolicy, which discards them silently once
			// the pool is shut down.
			executor.shutdownNow();
		}
	}


	/**
	 * 查找集合中是否存在同类的activity
	 * @param act 要查找的activity
	 * @return 存在返回true
	 */
	public static boolean isRunActivity(Activity act) {

		boolean flag = false;

		if(act != null) {
			for(Activity activity : activities) {
				// Matching is by simple class name, so a different instance of the same class
				// counts: passing a fresh object returns true if any activity of its class is on
				// the stack.
				if(activity.getClass().getSimpleName().equals(act.getClass().getSimpleName())) {
					flag = true;
					break;
				}
			}
		}

		return flag;
	}

	/**
	 * 清空集合中保存的Activity
	 */
	public static void clearActivities() {
		for(Activity activity : activities) {
			// finish() only schedules destruction, so each activity's later onDestroy removes it
			// from an already-cleared stack, which changes nothing.
			activity.finish();
		}
		activities.clear();
	}

	public static void clearActivity(Activity act) {
		if(act != null) {
			Iterator<Activity> iterator = activities.iterator();
			while(iterator.hasNext()) {
				Activity activity = iterator.next();
				if(activity.getClass().getSimpleName().equals(act.getClass().getSimpleName())) {
					activity.finish();
					// Removing through the iterator avoids ConcurrentModificationException, and
					// every entry of that class is finished and removed, not just the first.
					iterator.remove();
				}
			}
		}
	}

	public static void clearFragment(Fragment fra, FragmentTransaction fragmentTransaction) {
		if(fra != null) {
			Iterator<Fragment> iterator = fragments.iterator();
			while(iterator.hasNext()) {
				Fragment fragment = iterator.next();
				if(fragment.getClass().getSimpleName().equals(fra.getClass().getSimpleName())) {
					// This only queues the removal; the caller must commit the transaction for the
					// fragment to leave the screen.
					fragmentTransaction.remove(fragment);
					iterator.remove();
				}
			}
		}
	}

	public static void clearFragments(FragmentTransaction fragmentTransaction) {
		for(Fragment fragment : fragments) {
			fragmentTransaction.remove(fragment);
		}
		fragments.clear();
	}
}
