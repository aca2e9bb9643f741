/*
 * Runs a shake-to-win screen with a gift carousel and an optional scrolling barrage. Worker
 * threads fetch the gift list, the barrage list and each shake's gift draw, and post the results
 * to a main-thread Handler that fills the looping ViewPager and its dot indicators, the barrage
 * count or the gift cover. Accelerometer shakes are registered in onResume and removed in onPause.
 * A location request starts in onCreate and is stopped after a 12-second timeout or on pause.
 * Toggling the barrage button starts a one-shot Timer; each message it sends to MyHandler shows
 * one entry and starts the next timer while the toggle is on.
 */
package biz.norlezo.cloudsee.dingding.activity;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.adapter.MyViewPagerAdapterLoop;
import biz.norlezo.cloudsee.dingding.app.BaseActivity;
import biz.norlezo.cloudsee.dingding.app.MyApplication;
import biz.norlezo.cloudsee.dingding.callback.ShakeListener;
import biz.norlezo.cloudsee.dingding.utils.GoToUtils;
import biz.norlezo.cloudsee.dingding.utils.ToastUtil;
import biz.norlezo.cloudsee.dingding.utils.Tools;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.garmetro.cloudsee.service.biz.domain.Barrage;
import com.garmetro.cloudsee.service.biz.domain.Gift;
import com.garmetro.cloudsee.service.biz.facade.ShakeFacade;
import com.garmetro.cloudsee.service.biz.impl.BarrageFacadeImpl;
import com.garmetro.cloudsee.service.biz.impl.ShakeFacadeImpl;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 摇一摇
 */
public class RockActivity extends BaseActivity implements ViewPager.OnPageChangeListener, AMapLocationListener, Runnable {

	/**礼品列表数据状态**/
	private final int QUERY_GIFT = 0x110;
	/**弹幕列表数据状态**/
	private final int QUERY_BARRAGE = 0x120;

	/**摇到礼品的数据状态**/
	private final int ROCK_GIFT = 0x130;
	/**
	 * 轮播图ViewPager
	 */
	private ViewPager viewPager_rock;

	/**
	 * 轮播图点的容器
	 */
	private LinearLayout ll_rock_point_group;

	/**
	 * 摇一摇的摇一摇界面
	 */
	private ImageView ivRock;
	
	/**
	 * 摇一摇界面的弹幕开关按钮
	 */
	private ImageView ivRockDanmu;

	/**
	 * 摇一摇界面的弹幕数量显示
	 */
	private TextView tvRockDanmu;

	/**
	 * 弹幕放置容器对象
	 */
	private LinearLayout containerVG;

	/**
	 * 摇中礼物的封面
	 */
	private ImageView ivRockGift;

	/**
	 * 将显示在viewpager上的图片 放到集合中
	 */
	private List<View> dotslist_view = null;
	/**
	 * 之前高亮点的position
	 */
	private int previousEnabledPosition = 0;
	/**
	 * 轮播图线程的运行标记
	 */
	private boolean isPlaying = true;

	/**
	 * Main-thread receiver for the QUERY_GIFT, QUERY_BARRAGE and ROCK_GIFT results; it is built in
	 * initHandler and must exist before any worker thread posts to it.
	 */
	private Handler handler = null;

	/**
	 * 礼品数据
	 */
	private List<Gift> listGift = new ArrayList<Gift>();
	
	/**
	 * 布局参数
	 */
	private RelativeLayout.LayoutParams params;

	/**
	 * 图片显示配置
	 */
	private DisplayImageOptions options;

	/**
	 * 图片加载器
	 */
	private ImageLoader picLoader;

	/**
	 * 摇到的礼物
	 */
	private Gift gift;

	/**
	 * 摇一摇界面的弹幕背景
	 */
	private RelativeLayout layoutRockDanmu;

	/**
	 * 传感器管理对象
	 */
	private SensorManager manager;
	/**
	 * Replaced by a new ShakeListener on every registerListener call; onPause unregisters
	 * whichever instance is current.
	 */
	private SensorEventListener listener;

	/**
	 * 高德地图对象
	 */
	private LocationManagerProxy aMapLocManager = null;
	/**
	 * Stays null until the first fix arrives, and run() checks it to decide whether the 12-second
	 * timeout should stop location.
	 */
	private AMapLocation aMapLocation;// 用于判断定位超时

	/**
	 * 用于定位超时的自定义Handler
	 */
	private Handler mHandler = new Handler();

	/**
	 * Holds the activity through a WeakReference so that queued messages do not keep a finished
	 * activity reachable. Every handled message ends by starting the next timer while isDanmu is
	 * set, so the barrage chain continues until it is switched off or onDestroy runs.
	 */
	private static class MyHandler extends Handler {
		private WeakReference<RockActivity> ref;

		MyHandler(RockActivity ac) {
			this.ref = new WeakReference<RockActivity>(ac);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			RockActivity ac = ref.get();
			// Only code 1 displays an entry, using the index carried in arg1. Code 2, sent for an
			// empty list, shows nothing but still reaches the rescheduling step below.
			if (msg.what == 1) {
				if (ac != null) {
					if (ac.listBarrage != null) {
						int index = msg.arg1;
						String content = ac.listBarrage.get(index).getMsg();
						ac.showDanmu(content);
					}
				}
			}
			// 每条消息处理后安排下一次弹幕：弹幕已关闭或页面已结束时不再安排
			if (ac != null && ac.isDanmu) {
				// Each call creates a fresh one-shot Timer. This chain, not a repeating schedule,
				// spaces barrage entries 2 seconds apart.
				ac.startDanmu();
			}
		}
	}

	/**
	 * 所有的弹幕数据实体
	 */
	private List<Barrage> listBarrage = new ArrayList<Barrage>();

	/**
	 * 逐条发送弹幕消息的任务
	 */
	private CreateTanmuThread myRunnable = new CreateTanmuThread();

	/**
	 * 弹幕开关标记
	 */
	private boolean isDanmu;

	/**
	 * The current one-shot barrage timer; startDanmu replaces it, and stopDanmu and onDestroy
	 * cancel it.
	 */
	private Timer timer;

	private TimerTask task;

	/**
	 * Tap counter for the barrage button, starting at 1. Odd values switch the barrage on and even
	 * values switch it off.
	 */
	private int n = 1;
	private MyHandler myHandler;
	/**
	 * Index of the next barrage entry the timer task sends; it wraps to 0 at the end of the list
	 * and is reset by stopDanmu.
	 */
	private int i = 0;

	/**
	 * Sends barrage indexes from its own thread, sleeping 2 seconds before each one and posting it
	 * to myHandler until isDanmu turns false. Setting i back to 0 at the last entry keeps the loop
	 * running past the end of the list.
	 */
	private class CreateTanmuThread implements Runnable {

		@Override
		public void run() {
			if (listBarrage != null) {
				int N = listBarrage.size();
				for (int i = 0; i < N; i++) {
					if (isDanmu) {
						SystemClock.sleep(2000);
						myHandler.obtainMessage(1, i, 0).sendToTarget();
						if (i + 1 == N) {
							i = 0;
						}
					} else {
						break;
					}
				}
			} else {
				myHandler.obtainMessage(2).sendToTarget();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Clearing isDanmu stops MyHandler from rescheduling, cancelling the timer drops any
		// pending send, and clearing isPlaying ends the carousel loop after its current 3-second
		// sleep.
		this.isDanmu = false;
		if (timer != null) {// 弹幕随页面结束
			timer.cancel();
		}
		this.isPlaying = false;
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rock);
		//开启定位功能
		initLocation();
		
		super.init();
		
	}

	@Override
	protected void initView() {
		findViewById(R.id.textView_rock_return).setOnClickListener(this);
		viewPager_rock = (ViewPager) findViewById(R.id.viewPager_rock);
		ll_rock_point_group = (LinearLayout) findViewById(R.id.ll_rock_point_group);
		ivRock = (ImageView) findViewById(R.id.ivRock);
		
		layoutRockDanmu = (RelativeLayout) findViewById(R.id.layoutRockDanmu);
		layoutRockDanmu.setOnClickListener(this);
		
		ivRockDanmu = (ImageView) findViewById(R.id.ivRockDanmu);
		ivRockDanmu.setOnClickListener(this);
		
		tvRockDanmu = (TextView) findViewById(R.id.tvRockDanmu);

		containerVG = (LinearLayout) findViewById(R.id.tanmu_container);
		ivRockGift = (ImageView) findViewById(R.id.ivRockGift);
		ivRockGift.setOnClickListener(this);
		
		// 获取礼物height 宽
		ViewGroup.LayoutParams lp = ivRockGift.getLayoutParams();
		// The gift cover is sized from the screen: 14% of its height and half its width. For
		// example, a 1920×1080 screen gives 268 × 540 pixels.
		lp.height = (int) (MyApplication.screenH * 0.14);
		lp.width = (int) (MyApplication.screenW * 0.5);
		ivRockGift.setLayoutParams(lp);
		
		// 获取摇一摇layout height 宽
		RelativeLayout layoutRock = (RelativeLayout) findViewById(R.id.layoutRock);
		ViewGroup.LayoutParams lp2 = layoutRock.getLayoutParams();
		// The shake area is 33% of screen height, for example 633 pixels of 1920.
		lp2.height = (int) (MyApplication.screenH * 0.33);
		layoutRock.setLayoutParams(lp2); // 注意,不要忘了这一句-刷新

		// 获取ViewPager的布局params,用来重新设置ViewPager大小
		ViewGroup.LayoutParams lp1 = viewPager_rock.getLayoutParams();
		// The carousel is 20% of screen height, for example 384 pixels of 1920.
		lp1.height = (int) (MyApplication.screenH * 0.20);
		viewPager_rock.setLayoutParams(lp1);
		
		// 配置参数
		params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		
		// These params are shared by every barrage TextView that showDanmu creates.
		params.setMargins(0, 20, 0, 0);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		// 使用DisplayImageOptions.Builder()创建DisplayImageOptions
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.empty) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.empty) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.empty) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.displayer(new RoundedBitmapDisplayer(0)) // 设置成圆角图片
				.build(); // 构建完成
		
		// 获取ImageLoader的实例
		picLoader = ImageLoader.getInstance();
	}

	@Override
	protected void initData() {
		// myHandler and handler are created before the queries start, so the worker threads and
		// the barrage timer always have a target to post to.
		myHandler=new MyHandler(RockActivity.this);
		initHandler();
		//初始化传感器
		initSensor();
		// Without a network, neither query runs, so the carousel stays empty and the barrage count
		// text is never set here.
		if (!Tools.isNetworkAvailable(this)) {
			return;
		}
		//查询礼品数据
		queryGiftsHeader();
		//查询弹幕数据
		queryBarrage();
	}

	/**
	 * 查询礼品数据
	 */
	private void queryGiftsHeader() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				ShakeFacade shakeFacade = new ShakeFacadeImpl();
				List<Gift> listGift = shakeFacade.getScrollGift();
				Date currentDate = Tools.getCurrentDate();
				Date add1Hour = Tools.getAdd1Hour(currentDate);
				add1Hour.getTime();
				Message msg = Message.obtain();
				msg.what = QUERY_GIFT;
				msg.obj = listGift;
				// The result, which may be null, goes to the main thread, where QUERY_GIFT builds
				// the carousel from it.
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 查询评论数据
	 */
	private void queryBarrage() {
		new Thread(new Runnable() {

			@Override
			public void run() {

				// 获取弹幕的数据
				BarrageFacadeImpl facade = new BarrageFacadeImpl();

				List<Barrage> list_barrage = facade.query(0, 200);
				Message msg = Message.obtain();
				msg.what = QUERY_BARRAGE;
				msg.obj = list_barrage;
				// The barrage result is posted as QUERY_BARRAGE, and the main thread appends it
				// and updates the count label.
				handler.sendMessage(msg);
			}
		}).start();
	}

	private void initHandler() {
		// Created without a Looper argument, so it binds to the thread that calls initHandler and
		// runs these cases there. The worker threads only post to it.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case QUERY_GIFT:
					// 获取礼品数据
					List<Gift> list_Gift = (List<Gift>) msg.obj;
					if (list_Gift != null) {
						listGift.addAll(list_Gift);
						// 初始化ViewPager数据
						initViewPager();
						// The carousel advances on its own only when more than one gift exists; a
						// single image stays still.
						if(listGift.size()>1){
							// 让轮播图的图片动态变化
							viewPagerPlay();
						}
					}
					break;

				case QUERY_BARRAGE:
					// 获取弹幕数据
					List<Barrage> list_barrage = (List<Barrage>) msg.obj;
					if (list_barrage != null && list_barrage.size() > 0) {
						listBarrage.addAll(list_barrage);
						int size = listBarrage.size();
						// Counts above 99 are capped in the label. For example, 150 entries show
						// "99+" and 42 show "42".
						if (size > 99) {
							tvRockDanmu.setText("99+");
						} else {
							tvRockDanmu.setText(size+"");
						}
					} else {
						tvRockDanmu.setText("0");
					}
					break;
				case ROCK_GIFT:
					// 通过摇摇晃晃得到的礼品
					Gift gift = (Gift) msg.obj;
					// A null draw means no gift. A toast appears, and any earlier gift stays
					// stored and tappable.
					if (gift != null) {
						picLoader.displayImage(gift.getCoverImageUrl(),
								ivRockGift, options);
						ivRockGift.startAnimation(giftAnimation(ivRockGift));
						// The gift is kept so that tapping the cover opens this gift's link.
						RockActivity.this.gift = gift;
					} else {
						Toast.makeText(RockActivity.this, "没有摇到礼物，再来摇一摇吧",
										Toast.LENGTH_LONG).show();
					}
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * 使用ViewPager设置广告轮播图
	 */
	private void viewPagerPlay() {
		// Each pass sleeps 3 seconds, then advances one page through runOnUiThread, because the
		// ViewPager must be changed on the UI thread. The loop ends when isPlaying is cleared.
		Thread mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (isPlaying) {
					// 睡眠3秒钟
					SystemClock.sleep(3000);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							viewPager_rock
									.setCurrentItem(viewPager_rock
											.getCurrentItem() + 1);
						}
					});
				}
			}
		});
		mThread.start();
	}

	/**
	 * 初始化ViewPager数据
	 */
	private void initViewPager() {
		// 加载广告图
		if (listGift != null) {
			// One ImageView and one dot are added per gift, so dot k matches every page position
			// whose remainder modulo the gift count is k.
			dotslist_view = new ArrayList<View>();
			// 加载广告图

			for (int i = 0; i < listGift.size(); i++) {
				// 添加动态的图片
				ImageView imageView = new ImageView(this);
				// 网络动态图片
				String linkUrl = listGift.get(i).getCoverImageUrl();
				picLoader.displayImage(linkUrl, imageView, options);
				// 设置轮播图的填充方法(设置的为拉伸填充)
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				dotslist_view.add(imageView);
				// 添加指示点
				View pointView = new View(this);
				// 给view加上背景
				pointView.setBackgroundResource(R.drawable.point_background);
				// 设置图片原点的大小
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						20, 20);
				// 设置图片原点之间的间距
				params.leftMargin = 5;
				// 指示点默认为未选中状态
				pointView.setEnabled(false);
				pointView.setLayoutParams(params);
				// 将小圆点追加到父容器中
				ll_rock_point_group.addView(pointView);
			}
			viewPager_rock.setAdapter(new MyViewPagerAdapterLoop(dotslist_view));
			viewPager_rock.setOnPageChangeListener(this);
			if(listGift.size()>1){
				// Starting at the gift count times 300 leaves many pages on the left to swipe back
				// through. For example, 3 gifts start at item 900, and 900 % 3 = 0 selects the
				// first dot.
				viewPager_rock.setCurrentItem(dotslist_view.size() * 300);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// With a single gift, no dot is ever highlighted. For example, with 3 gifts, position 901
		// gives 901 % 3 = 1, so the dot at previousEnabledPosition is disabled and dot 1 is
		// enabled.
		if (dotslist_view.size() > 1) {
			int newPosition = position % dotslist_view.size();
			// 将高亮的点设置为默认
			ll_rock_point_group.getChildAt(previousEnabledPosition).setEnabled(
					false);
			// 将当前页对应的点设置高亮
			ll_rock_point_group.getChildAt(newPosition).setEnabled(true);
			// 记录当前的位置
			previousEnabledPosition = newPosition;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_rock_return:// 返回按钮
			MyApplication.clearActivity(this);
			break;
		case R.id.ivRockGift:
			if (gift != null) {
				String linkUrl = gift.getLinkUrl();
				// The link opens only when a gift has been drawn and it carries a non-null link.
				if (linkUrl != null) {
					GoToUtils.goTu(linkUrl, RockActivity.this);
				}
			}
			break;
		case R.id.ivRockDanmu:
			// Because n starts at 1, the first tap takes the else branch and switches the barrage
			// on, and the next tap switches it off; the n++ after both branches makes them
			// alternate.
			if(n%2==0){
				//弹幕按钮
				isDanmu=false;
				tvRockDanmu.setVisibility(View.VISIBLE);
				ivRockDanmu.setImageResource(R.drawable.dm_rock_open);
				// Switching off removes the shown entries, hides the container and cancels the
				// pending timer through stopDanmu.
				containerVG.removeAllViewsInLayout();
				containerVG.setVisibility(View.GONE);
				stopDanmu();
			}else{
				//弹幕按钮
				isDanmu = true;
				tvRockDanmu.setVisibility(View.GONE);
				ivRockDanmu.setImageResource(R.drawable.dm_rock_close);
				containerVG.setVisibility(View.VISIBLE);
				startDanmu();
			}
			n++;
			break;	
		default:
			break;
		}
	}

	//开始弹幕
	private void startDanmu() {
		// The previous Timer is cancelled before it is replaced, so its thread ends instead of
		// lingering alongside the new one.
		if (timer != null) {// 上一次的计时器已执行完，结束其线程
			timer.cancel();
		}
		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				// The task wraps i to 0 once it reaches the list size, sends that index and then
				// increments it. With 3 entries, successive runs send 0, 1, 2, 0. An empty list
				// sends code 2 instead.
				if (listBarrage.size() > 0) {
					if(i>=listBarrage.size()){
						i = 0;
					}
					if(i<listBarrage.size()){
						myHandler.obtainMessage(1, i, 0).sendToTarget();
					}
				}else{
					myHandler.obtainMessage(2).sendToTarget();
				}
				i++;
			}
		};
		// The task runs once after 2 seconds; the repetition comes from MyHandler calling
		// startDanmu again.
		timer.schedule(task,2000);
	}
	//关闭弹幕
	private void stopDanmu() {
		timer.cancel();
		// Resetting i makes the next switch-on start again from the first entry.
		i = 0;
	}
	//清空弹屏页面
	private void clearView() {
		containerVG.removeAllViewsInLayout();
		ivRockDanmu.setImageResource(R.drawable.dm_rock_open);
		containerVG.setVisibility(View.GONE);
		isDanmu = false;
	}
	
	
	/**
	 * 在container添加弹幕 管理所有的弹幕
	 * 
	 * @param content
	 */
	public void showDanmu(final String content) {
		// Each entry fades out over 12 seconds and then hides itself. Once the container reaches 7
		// children, the oldest is removed, so at most 6 remain after each call.
		final TextView textView = new TextView(this);
		textView.setText(content);
		textView.setTextColor(getResources().getColor(R.color.white));
		textView.setLayoutParams(params);
		textView.setPadding(10, 10, 10, 10);
		textView.startAnimation(initAnimation(textView));
		containerVG.addView(textView);

		if (containerVG.getChildCount() >= 7) {
			containerVG.removeViewAt(0);
		}
	}

	/**
	 * 动画 弹出
	 * 
	 * @param view
	 * @return
	 */
	private AnimationSet initAnimation(final View view) {
		// 奏疏动画 属性集合(组合动画)
		AnimationSet animation = new AnimationSet(false);
		// 透明度动画 透明度从完全可是变为完全隐藏
		Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		// The accelerating fade keeps the text mostly visible at first, then drops faster toward
		// full transparency at 12 seconds. fillAfter keeps it invisible until the end listener
		// hides the view.
		alphaAnimation.setDuration(12000);
		alphaAnimation.setFillAfter(true);
		alphaAnimation.setInterpolator(new AccelerateInterpolator());
		// 缓冲效果 先慢后快

		animation.addAnimation(alphaAnimation);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// 让当前已完成的动画设置为隐藏的
				view.setVisibility(View.GONE);

			}
		});

		return animation;
	}

	/**
	 * 礼品动画 弹出
	 * 
	 * @param view
	 * @return
	 */
	private AnimationSet giftAnimation(final View view) {
		// 奏疏动画 属性集合(组合动画)
		AnimationSet animation = new AnimationSet(false);
		// 平移动画
		int dip2px = Tools.dip2px(this, 60);
		// The cover slides 60 dp straight down, converted to pixels by Tools.dip2px, over 500 ms
		// at constant speed. fillAfter on both the animation and its set leaves the cover at the
		// lowered position.
		Animation translateAnimation = new TranslateAnimation(0, 0, 0, dip2px);// 只向下平移
		translateAnimation.setDuration(500);
		translateAnimation.setFillAfter(true);
		translateAnimation.setInterpolator(new LinearInterpolator());// 设置为匀速
		animation.addAnimation(translateAnimation);

		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
			}
		});

		return animation;
	}

	/**
	 * 初始化传感器
	 */
	private void initSensor() {
		// 传感器管理对象
		manager = (SensorManager) getSystemService(SENSOR_SERVICE);
	}

	/**
	 * 注册监听
	 */
	private void registerListener() {
		// 摇一摇事件监听器
		listener = new ShakeListener(this) {
			// rockGift plays the shake animation on ivRock, then starts a background gift draw
			// when a network is available, or shows a toast when it is not.
			@Override
			public void rockGift() {
				// 使用动画加载机加载摇一摇动画效果
				Animation animation = AnimationUtils.loadAnimation(
						RockActivity.this, R.anim.rock_anim);
				ivRock.startAnimation(animation);
				if (Tools.isNetworkAvailable(RockActivity.this)) {
					// 摇摇晃晃得到礼品
					rockGifts();
				} else {
					Toast.makeText(RockActivity.this, "当前无网络", Toast.LENGTH_SHORT)
							.show();
				}
			}
		};
		// 注册监听器。将监听器 传感器管理对象 和 传感器类型 联动起来
		manager.registerListener(listener,
				manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_FASTEST);// 注册加速度传感器事件监听器---刷新率
	}

	/**
	 * 摇一摇得到的礼品
	 */
	private void rockGifts() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				ShakeFacade shakeFacade = new ShakeFacadeImpl();
				// The draw runs on a worker thread, and its result, possibly null, reaches the
				// main thread as ROCK_GIFT.
				Gift gift = shakeFacade.shakeGift();
				Message msg = Message.obtain();
				msg.what = ROCK_GIFT;
				msg.obj = gift;
				handler.sendMessage(msg);
			}
		}).start();
	}

	// 定位代码部分start
	@Override
	public void onLocationChanged(Location location) {
	}
	@Override
	public void onProviderDisabled(String provider) {
	}
	@Override
	public void onProviderEnabled(String provider) {
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
	/**
	 * 初始化定位
	 */
	private void initLocation() {
		//初始化定位
		aMapLocManager = LocationManagerProxy.getInstance(this);
        // Requests fixes from the "lbs" provider with 2000 and 10 as the time and distance
        // thresholds, reported to this activity. The run() posted next fires 12 seconds later and
        // stops location if no fix has arrived.
        aMapLocManager.requestLocationData(
                "lbs", 2000, 10, this);
		//调用自定义定时器，12秒钟后没有定位成功就停止定位
		mHandler.postDelayed(this, 12000);

	}
	@Override
	public void onLocationChanged(AMapLocation location) {
		// Storing the fix makes the timeout in run() skip its stop. The toast lists the
		// coordinates as (longitude, latitude), followed by accuracy, provider, time and address
		// fields.
		if(location != null){
			this.aMapLocation = location;// 判断超时机制

			Double geoLat = location.getLatitude();
			Double geoLng = location.getLongitude();
			String cityCode = "";
			String desc = "";
			Bundle locBundle = location.getExtras();
			if(locBundle != null){
				cityCode = locBundle.getString("citycode");
				desc = locBundle.getString("desc");
			}
			String str = ("定位成功:(" + geoLng + "," + geoLat + ")"
					+ "\n精    度    :" + location.getAccuracy() + "米"
					+ "\n定位方式:" + location.getProvider() + "\n定位时间:"
					+ convertToTime(location.getTime()) + "\n城市编码:" + cityCode
					+ "\n位置描述:" + desc + "\n省:" + location.getProvince()
					+ "\n市:" + location.getCity() + "\n区(县):"
					+ location.getDistrict() + "\n区域编码:" + location.getAdCode());
			ToastUtil.show(this, str);
		}
	}
	/**
	 * The proxy is set to null after being destroyed, so a later call from run() or onPause skips
	 * the removal step.
	 */
	private void stopLocation(){
		// 停止定位
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destroy();
		}
		aMapLocManager = null;
	}
	/**
	 * 注册监听
	 */
	@Override
	public void onResume() {
		// A new shake listener is registered on every resume and paired with the unregister call
		// in onPause.
		registerListener();
		super.onResume();
	}
	/**
	 * 移除监听
	 */
	@Override
	public void onPause() {
		// 当界面不在时，关闭摇一摇
		manager.unregisterListener(listener);
		// Location stops on every pause and is requested again only by initLocation, which
		// onCreate calls.
		stopLocation();
		super.onPause();
	}
	/**
	 * 定时器，超时后调用
	 */
	@Override
	public void run() {
		// This is the 12-second timeout posted by initLocation. It stops location only if
		// onLocationChanged has not stored a fix by then.
		if(aMapLocation == null){
			ToastUtil.show(this, "12秒内还没有定位成功，停止定位");
			stopLocation();//销毁掉定位
		}		
	}

	/**
	 * 根据时间戳转成时间
	 * @param time
	 * @return
	 */
	public static String convertToTime(long time){
		// Formats the millisecond timestamp as year-month-day and 24-hour time in the device's
		// default time zone, building a new formatter on each call.
		SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date=new Date(time);
		return df.format(date);
	}
	//定位代码部分end
}
