/*
 * Runs a shake-to-win gift draw screen. An AMap location request starts with a 12-second timeout.
 * Background threads fetch barrage messages, nearby live rooms, online gifts and the current user,
 * and each posts a typed Message to handler, which updates views on the main thread. An
 * accelerometer listener is registered in onResume and removed in onPause. When its rockGift hook
 * fires and a nickname is known, it plays a sound, runs a timed animation sequence, and after 3
 * seconds asks the server for a gift for liveId. rockFlag gates new draws, and the barrage overlay
 * is toggled by the parity of n and driven by a one-shot Timer that MyHandler re-arms.
 */
package biz.norlezo.cloudsee.dingding.activity;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.adapter.MyShakeLiveAdapter;
import biz.norlezo.cloudsee.dingding.adapter.MyViewPagerAdapter;
import biz.norlezo.cloudsee.dingding.adapter.RockLiveGiftAdapter;
import biz.norlezo.cloudsee.dingding.app.AppConfig;
import biz.norlezo.cloudsee.dingding.app.BaseActivity;
import biz.norlezo.cloudsee.dingding.app.MyApplication;
import biz.norlezo.cloudsee.dingding.callback.ShakeListener;
import biz.norlezo.cloudsee.dingding.utils.GoToUtils;
import biz.norlezo.cloudsee.dingding.utils.PreferenceHelper;
import biz.norlezo.cloudsee.dingding.utils.RuntimeUtil;
import biz.norlezo.cloudsee.dingding.utils.ToastUtil;
import biz.norlezo.cloudsee.dingding.utils.Tools;
import biz.norlezo.cloudsee.dingding.view.HorizontalListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.garmetro.cloudsee.service.biz.domain.Barrage;
import com.garmetro.cloudsee.service.biz.domain.Gift;
import com.garmetro.cloudsee.service.biz.domain.ShakeLive;
import com.garmetro.cloudsee.service.biz.domain.User;
import com.garmetro.cloudsee.service.biz.facade.ShakeGiftFacade;
import com.garmetro.cloudsee.service.biz.facade.UserFacade;
import com.garmetro.cloudsee.service.biz.impl.BarrageFacadeImpl;
import com.garmetro.cloudsee.service.biz.impl.ShakeGiftFacadeImpl;
import com.garmetro.cloudsee.service.biz.impl.ShakeLiveFacadeImpl;
import com.garmetro.cloudsee.service.biz.impl.UserFacadeImpl;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;

/**
 * Acts as three listeners at once: AMap location callbacks, ViewPager page changes that move the
 * indicator dot, and a Runnable that mHandler posts as the location timeout.
 */
public class RockActivity1 extends BaseActivity implements AMapLocationListener, ViewPager.OnPageChangeListener, Runnable {

	private ViewPager viewPager_rock;

	private LinearLayout ll_rock_point_group;
	/**
	 * What codes handled by handler; each background query posts exactly one of these, while
	 * MyHandler uses its own codes 1 and 2.
	 */
	private final int QUERY_GIFT = 0x110;
	private final int QUERY_BARRAGE = 0x120;
	private final int ROCK_GIFT = 0x130;
	private final int QUERY_SHAKELIVE = 0x140;
	private final int QUERY_USER = 0x150;
	private List<View> dotslist_view = new ArrayList<View>();// 礼物查询未返回时也可清空
	/**
	 * Index of the indicator dot that onPageSelected last enabled; it must point at an existing
	 * child of ll_rock_point_group, so it is reset whenever the dots are rebuilt.
	 */
	private int previousEnabledPosition = 0;
	/**
	 * Assigned in initHandler, which initData calls before starting any query thread, so the
	 * worker threads never see it null.
	 */
	private Handler handler = null;

	private List<Gift> listGift = new ArrayList<Gift>();

	private LocationManagerProxy aMapLocManager = null;

	protected static final int radius = 5000; // 定位到附近的半径
	/**
	 * Main-thread Handler used only to post this activity's run() as the 12-second location
	 * timeout.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Stays null until the first non-null fix arrives; run() treats null as a timed-out location
	 * request.
	 */
	private AMapLocation aMapLocation;// 用于判断定位超时
	private LinearLayout layoutRockPole, layoutRockGift, layoutRockActivity;
	private RelativeLayout layoutRockTang;
	private ImageView ivRockBBTang, ivRockDanmu, ivViewActivity, yy_text, yy_text1, ivGiftTop, ivGiftLeft, ivGiftRight,
			yy_stick, ivRockGift, ivRockGiftClick;
	private TextView tvRockDanmu;
	private List<Barrage> listBarrage = new ArrayList<Barrage>();
	private LinearLayout containerVG;
	private boolean isNickName = false;
	/**
	 * 0 matches the key of the default entry that QUERY_SHAKELIVE always puts in the room map, so
	 * a draw before any room is picked sends 0.
	 */
	private int liveId = 0; // 摇奖直播间id
	/**
	 * Odd means the barrage overlay is off and even means it is on; starting at 1 makes the first
	 * click turn it on.
	 */
	private int n = 1; // 弹幕次数
	/**
	 * Next barrage index; it is advanced on the Timer thread and read back through message arg1 on
	 * the main thread.
	 */
	private int i = 0; // 弹幕索引

	/**
	 * Shared by every barrage TextView that showDanmu creates: wrap content with a 10 px top
	 * margin.
	 */
	private LinearLayout.LayoutParams tvParams;

	private SensorManager manager;
	private SensorEventListener listener;
	private DisplayImageOptions options;
	private ImageLoader picLoader;
	/**
	 * Last gift won; the gift image and button clicks open its link, and it is kept until a later
	 * draw replaces it.
	 */
	private Gift gift;

	private TimerTask task;
	private Timer timer;

	private MyHandler myHandler;
	/**
	 * Sound id returned by SoundPool.load in initSound and played by startVibrato.
	 */
	private int hitOkSfx;

	private SoundPool soundPool;

	private HorizontalListView horizontalListView;
	private MyShakeLiveAdapter mAdapter;

	/**
	 * Set to false when a shake starts a draw or the activity panel opens, and back to true when a
	 * draw finds nothing or a gift/activity panel is closed.
	 */
	private boolean rockFlag = true; // 判断摇奖摇一摇开关
	/**
	 * Nickname read from local preferences in getInfo; it lets a user draw even when the server
	 * user has no nickname.
	 */
	private String NickName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rock1);
		// Location is requested before super.init(), so the 12-second timeout starts counting
		// before views and data are set up.
		initLocation();
		super.init();// 加载布局、填充组件
	}

	/** 控件填充 */
	@Override
	protected void initView() {

		findViewById(R.id.textView_rock_return).setOnClickListener(this);

		viewPager_rock = (ViewPager) findViewById(R.id.viewPager_rock);
		ll_rock_point_group = (LinearLayout) findViewById(R.id.ll_rock_point_group);
		findViewById(R.id.yy_k_close).setOnClickListener(this);
		ivRockBBTang = (ImageView) findViewById(R.id.ivRockBBTang);
		layoutRockPole = (LinearLayout) findViewById(R.id.layoutRockPole);
		ivRockDanmu = (ImageView) findViewById(R.id.ivRockDanmu);
		ivRockDanmu.setOnClickListener(this);

		ivViewActivity = (ImageView) findViewById(R.id.ivViewActivity);
		tvRockDanmu = (TextView) findViewById(R.id.tvRockDanmu);
		containerVG = (LinearLayout) findViewById(R.id.tanmu_container);
		layoutRockTang = (RelativeLayout) findViewById(R.id.layoutRockTang);
		ivRockGiftClick = (ImageView) findViewById(R.id.ivRockGiftClick);

		yy_text = (ImageView) findViewById(R.id.yy_text);
		yy_text1 = (ImageView) findViewById(R.id.yy_text1);

		ivGiftTop = (ImageView) findViewById(R.id.ivGiftTop);
		ivGiftLeft = (ImageView) findViewById(R.id.ivGiftLeft);
		ivGiftRight = (ImageView) findViewById(R.id.ivGiftRight);
		yy_stick = (ImageView) findViewById(R.id.yy_stick);

		RelativeLayout.LayoutParams ivTopParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Margins are given in dp and converted to pixels so the gift image sits at the same place
		// on any screen density.
		int left = Tools.dip2px(this, 45);
		int top = Tools.dip2px(this, 45);
		ivTopParams.setMargins(left, top, 0, 0);
		ivGiftTop.setLayoutParams(ivTopParams);

		RelativeLayout.LayoutParams ivRightParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		int distance = Tools.dip2px(this, 32);
		int left1 = Tools.dip2px(this, 37);
		ivRightParams.setMargins(left1, distance, 0, 0);
		ivGiftRight.setLayoutParams(ivRightParams);

		layoutRockGift = (LinearLayout) findViewById(R.id.layoutRockGift);
		ivRockGift = (ImageView) findViewById(R.id.ivRockGift);
		findViewById(R.id.iv_close).setOnClickListener(this);
		findViewById(R.id.ivRockGiftClick).setOnClickListener(this);
		layoutRockActivity = (LinearLayout) findViewById(R.id.layoutRockActivity);
		findViewById(R.id.ivViewActivity).setOnClickListener(this);

		RelativeLayout layout_rock = (RelativeLayout) findViewById(R.id.layout_rock);
		RelativeLayout layout_rock2 = (RelativeLayout) findViewById(R.id.layout_rock2);

		// Sizes are fractions of the screen recorded in MyApplication; for example a 1080x1920
		// screen gives layout_rock2 1080x960 and layout_rock a height of 1344.
		ViewGroup.LayoutParams lp1 = layout_rock2.getLayoutParams();
		lp1.height = (int) (MyApplication.screenH * 0.5);
		lp1.width = MyApplication.screenW * 1;
		layout_rock2.setLayoutParams(lp1);

		ViewGroup.LayoutParams lp2 = layout_rock.getLayoutParams();
		lp2.height = (int) (MyApplication.screenH * 0.7);
		layout_rock.setLayoutParams(lp2);

		// On a 1080x1920 screen each of these two buttons becomes 216 px wide and 192 px tall (20%
		// and 10%).
		ViewGroup.LayoutParams lp4 = ivRockDanmu.getLayoutParams();
		lp4.height = (int) (MyApplication.screenH * 0.1);
		lp4.width = (int) (MyApplication.screenW * 0.2);
		ivRockDanmu.setLayoutParams(lp4);

		ViewGroup.LayoutParams lp5 = ivViewActivity.getLayoutParams();
		lp5.height = (int) (MyApplication.screenH * 0.1);
		lp5.width = (int) (MyApplication.screenW * 0.2);
		ivViewActivity.setLayoutParams(lp5);

		ViewGroup.LayoutParams lp6 = ivGiftTop.getLayoutParams();
		lp6.height = (int) (MyApplication.screenH * 0.14);
		lp6.width = (int) (MyApplication.screenW * 0.17);
		ivGiftTop.setLayoutParams(lp6);

		ViewGroup.LayoutParams lp7 = ivGiftLeft.getLayoutParams();
		lp7.height = (int) (MyApplication.screenH * 0.37);
		lp7.width = (int) (MyApplication.screenW * 0.17);
		ivGiftLeft.setLayoutParams(lp7);

		ViewGroup.LayoutParams lp8 = ivGiftRight.getLayoutParams();
		lp8.height = (int) (MyApplication.screenH * 0.32);
		lp8.width = (int) (MyApplication.screenW * 0.18);
		ivGiftRight.setLayoutParams(lp8);

		ViewGroup.LayoutParams lp9 = ivRockBBTang.getLayoutParams();
		lp9.height = (int) (MyApplication.screenH * 0.4);
		lp9.width = (int) (MyApplication.screenW * 0.3);
		ivRockBBTang.setLayoutParams(lp9);

		ViewGroup.LayoutParams lp10 = yy_stick.getLayoutParams();
		lp10.height = (int) (MyApplication.screenH * 0.03);
		lp10.width = (int) (MyApplication.screenW * 0.025);
		yy_stick.setLayoutParams(lp10);

		ViewGroup.LayoutParams lp11 = ivRockGiftClick.getLayoutParams();
		lp11.height = (int) (MyApplication.screenH * 0.05);
		lp11.width = (int) (MyApplication.screenW * 0.4);
		ivRockGiftClick.setLayoutParams(lp11);

		ViewGroup.LayoutParams lp12 = yy_text.getLayoutParams();
		lp12.height = (int) (MyApplication.screenH * 0.06);
		lp12.width = (int) (MyApplication.screenW * 0.6);
		yy_text.setLayoutParams(lp12);

		ViewGroup.LayoutParams lp13 = yy_text1.getLayoutParams();
		lp13.height = (int) (MyApplication.screenH * 0.05);
		lp13.width = (int) (MyApplication.screenW * 0.8);
		yy_text1.setLayoutParams(lp13);

		// One params object reused for all barrage entries; the 10 px top margin separates the
		// stacked lines.
		tvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tvParams.setMargins(0, 10, 0, 0);

		// Loading, empty-URI and failure states all show the same empty drawable; images are
		// cached in memory and on disc, and a corner radius of 0 keeps them square.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.empty)
				.showImageForEmptyUri(R.drawable.empty).showImageOnFail(R.drawable.empty).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(0)).build();
		picLoader = ImageLoader.getInstance();
		
		horizontalListView = (HorizontalListView) findViewById(R.id.horizontalListView);
	}

	/** 数据初始化 */
	@Override
	protected void initData() {
		// Both handlers must exist before the queries start, because the worker threads post
		// straight to handler and the barrage timer posts to myHandler.
		myHandler = new MyHandler(this);
		initHandler();
		initSensor();
		initSound();
		// Without network no query is started, so the barrage count, room strip and gift pager
		// stay in their layout defaults.
		if (Tools.isNetworkAvailable(this)) {
			queryBarrage();
			queryAround();
			queryGifts(0);
			getInfo();
		}
	}

	private void initSensor() {
		// Only fetches the SensorManager; the shake listener itself is registered in onResume and
		// removed in onPause.
		manager = (SensorManager) getSystemService(Service.SENSOR_SERVICE);
	}

	private void initSound() {
		soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		hitOkSfx = soundPool.load(this, R.raw.shake, 0);
	}

	/**
	 * Plays the sound loaded in initSound once, at full volume on both channels.
	 */
	private void startVibrato() {
		soundPool.play(hitOkSfx, 1, // 左耳道音量【0~1】
				1, // 右耳道音量【0~1】
				0, // 播放优先级【0表示最低优先级】
				0, // 循环模式【0表示循环一次，-1表示一直循环，其他表示数字+1表示当前数字对应的循环次数】
				1 // 播放速度【1是正常，范围从0~2】
		);
	}

	/**
	 * The server call runs off the main thread; the list (possibly null) goes back to handler as
	 * QUERY_BARRAGE with 0 and 200 passed to query as given.
	 */
	private void queryBarrage() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<Barrage> list_barrage = new BarrageFacadeImpl().query(0, 200);
				Message msg = Message.obtain();
				msg.what = QUERY_BARRAGE;
				msg.obj = list_barrage;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Asks for live rooms within radius and returns the list, possibly null, as QUERY_SHAKELIVE.
	 */
	private void queryAround() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				List<ShakeLive> list_shakeLive = new ShakeLiveFacadeImpl().queryAround(radius);
				Message msg = Message.obtain();
				msg.what = QUERY_SHAKELIVE;
				msg.obj = list_shakeLive;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * live is 0 for the first load and the clicked room id afterwards; the result arrives as
	 * QUERY_GIFT.
	 */
	private void queryGifts(final int live) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ShakeGiftFacade shakeGiftFacade = new ShakeGiftFacadeImpl();
				List<Gift> listShakeGifts = shakeGiftFacade.queryOnLineGift(live);
				Message msg = Message.obtain();
				msg.what = QUERY_GIFT;
				msg.obj = listShakeGifts;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private void initHandler() {
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Runs on the main thread, so every view change from the background queries
				// happens here.
				switch (msg.what) {
				case QUERY_GIFT:
					@SuppressWarnings("unchecked")
					List<Gift> list_gift = (List<Gift>) msg.obj;
					// Gifts are appended rather than replaced, which is why a room click clears
					// listGift and the dots before querying again; a null result leaves the pager
					// untouched.
					if (list_gift != null) {
						listGift.addAll(list_gift);
						initViewPager();
					}
					break;
				case QUERY_BARRAGE:
					@SuppressWarnings("unchecked")
					List<Barrage> list_barrage = (List<Barrage>) msg.obj;
					if (list_barrage != null && list_barrage.size() > 0) {
						listBarrage.addAll(list_barrage);
						int size = listBarrage.size();
						// The badge is capped: 1000 messages show "999+", 999 shows "999", and an
						// empty or null result shows "0".
						if (size > 999) {
							tvRockDanmu.setText("999+");
						} else {
							tvRockDanmu.setText(size + "");
						}
					} else {
						tvRockDanmu.setText("0");
					}
					break;
				case ROCK_GIFT:
					Gift gift = (Gift) msg.obj;
					// A won gift slides the gift panel 90 dp down over 500 ms; rockFlag stays
					// false until that panel is closed.
					if (gift != null) {
						layoutRockGift.setVisibility(View.VISIBLE);
						picLoader.displayImage(gift.getCoverImageUrl(), ivRockGift, options);
						int distance = Tools.dip2px(RockActivity1.this, 90);
						ObjectAnimator.ofFloat(layoutRockGift, "translationY", 0, distance).setDuration(500).start();
						RockActivity1.this.gift = gift;
					} else {
						// No gift means the user may shake again at once, so rockFlag is reset
						// here.
						Toast.makeText(RockActivity1.this, "没有摇到礼物，再来摇一摇吧", Toast.LENGTH_LONG).show();
						rockFlag = true;
					}
					// Both outcomes restore the idle bucket image and hide the pole and drop
					// layers.
					initRockView();
					break;
				case QUERY_SHAKELIVE:
					@SuppressWarnings("unchecked")
					List<ShakeLive> listShakeLive = (List<ShakeLive>) msg.obj;
					// Room id maps to room name, with key 0 always present as the default; a
					// HashMap keeps one entry per id, so a duplicate id keeps the last name seen.
					Map<Integer, String> mapShake = new HashMap<Integer, String>();
					mapShake.put(0, "默认");
					if (listShakeLive != null && listShakeLive.size() != 0) {
						for (int i = 0; i < listShakeLive.size(); i++) {
							mapShake.put(listShakeLive.get(i).getId(), listShakeLive.get(i).getLiveName());
						}
					}

					mAdapter = new MyShakeLiveAdapter(RockActivity1.this, mapShake);
					mAdapter.setSelectedItem(0);
					horizontalListView.setAdapter(mAdapter);
					
					horizontalListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// QUERY_GIFT appends, so the old gifts, dots and pages are cleared
							// before the new room's gifts are requested.
							listGift.clear();
							ll_rock_point_group.removeAllViews();
							dotslist_view.clear();
							// The id the adapter reports for the clicked item becomes the room
							// used by later draws via rockGifts.
							liveId = (int) id;
							queryGifts(liveId);
							mAdapter.setSelectedItem(position);
						}
					});
					break;
				case QUERY_USER:
					User user = (User) msg.obj;
					// Only ever sets isNickName to true; a user without a nickname leaves the
					// earlier value in place.
					if (user != null) {
						String nickName = user.getNickName();
						if (StringUtils.isNotEmpty(nickName)) {
							isNickName = true;
						}
					}
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * Builds the gift pages, two gifts per page: more than two gifts gives ceil(size/2) pages, for
	 * example 5 gifts give 3 pages and 4 give 2, while 0 to 2 gifts give a single page.
	 */
	private void initViewPager() {
		if (listGift != null) {
			dotslist_view = new ArrayList<View>();
			previousEnabledPosition = 0;// 指示点已重建
			int count = 1;
			if (listGift.size() > 2) {
				if (listGift.size() % 2 == 0) {
					count = listGift.size() / 2;
				} else {
					count = (listGift.size() / 2) + 1;
				}
			}
			for (int i = 0; i < count; i++) {
				ListView childLV = (ListView) getLayoutInflater()
						.inflate(R.layout.dl_selfpunish_illegal_child_list, null)
						.findViewById(R.id.dl_selfpunish_illegal_child_list_lv);
				// Each page gets the whole gift list plus its page index i, and the adapter works
				// out which gifts to show.
				RockLiveGiftAdapter adapter = new RockLiveGiftAdapter(this, i, listGift);
				childLV.setAdapter(adapter);
				dotslist_view.add(childLV);

				View pointView = new View(this);
				// Each page adds one indicator dot, created disabled, so no dot is highlighted
				// until onPageSelected runs.
				pointView.setBackgroundResource(R.drawable.point_background);

				// The dot is 8 dp square, while its 5 px left margin is set in raw pixels.
				int distance = Tools.dip2px(RockActivity1.this, 8);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(distance, distance);
				params.leftMargin = 5;
				pointView.setEnabled(false);
				pointView.setLayoutParams(params);

				ll_rock_point_group.addView(pointView);
			}

			viewPager_rock.setAdapter(new MyViewPagerAdapter(dotslist_view));
			viewPager_rock.setOnPageChangeListener(this);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Moves the highlight from the old dot to the new one; with a single page nothing changes. For
	 * example, with 3 pages and page 2 selected, dot 0 is disabled and dot 2 enabled.
	 */
	@Override
	public void onPageSelected(int arg0) {
		if (dotslist_view.size() > 1) {
			int newPosition = arg0 % dotslist_view.size();
			ll_rock_point_group.getChildAt(previousEnabledPosition).setEnabled(false);
			ll_rock_point_group.getChildAt(newPosition).setEnabled(true);
			previousEnabledPosition = newPosition;
		}
	}

	/**
	 * Schedules one task 2 s ahead on a new Timer; MyHandler calls this again after each message
	 * while the overlay is on, so barrages appear about every 2 s. Cancelling the previous Timer
	 * keeps at most one timer thread alive.
	 */
	private void startDanmu() {
		if (timer != null) {// 上一次的计时器已执行完，结束其线程
			timer.cancel();
		}
		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				if (listBarrage.size() > 0) {
					// Wraps around the list; with 3 barrages, i = 3 goes back to 0.
					if (i >= listBarrage.size()) {
						i = 0;
					}
					if (i < listBarrage.size()) {
						myHandler.obtainMessage(1, i, 0).sendToTarget();
					}
				} else {
					// An empty list still posts code 2 so that MyHandler keeps re-arming the timer
					// until barrages exist or the overlay is turned off.
					myHandler.obtainMessage(2).sendToTarget();
				}
				i++;
			}
		};
		timer.schedule(task, 2000);
	}

	/**
	 * Resets i so the next start begins from the first barrage; MyHandler stops re-arming because
	 * onClick makes n odd right after this call.
	 */
	private void stopDanmu() {
		timer.cancel();
		i = 0;
	}

	/**
	 * Adds a fading line to the overlay and keeps at most 6 children: adding the 7th removes index
	 * 0, leaving 6.
	 */
	public void showDanmu(String content) {
		TextView textView = new TextView(this);
		textView.setText(content);
		textView.setTextColor(getResources().getColor(R.color.white));
		textView.setLayoutParams(tvParams);
		textView.setPadding(10, 18, 10, 18);
		textView.setBackgroundResource(R.drawable.danmu_content_bg);
		textView.startAnimation(initAnimation(textView));
		containerVG.addView(textView);
		if (containerVG.getChildCount() >= 7) {
			containerVG.removeViewAt(0);
		}
	}

	/**
	 * Each barrage line fades from opaque to clear over 12 s with an accelerating curve, then is
	 * set to GONE.
	 */
	private AnimationSet initAnimation(final View view) {
		AnimationSet animation = new AnimationSet(false);
		Animation alphaAnimation = new AlphaAnimation(1f, 0f);
		alphaAnimation.setDuration(12000);
		alphaAnimation.setFillAfter(true);
		alphaAnimation.setInterpolator(new AccelerateInterpolator());
		animation.addAnimation(alphaAnimation);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		return animation;
	}

	/**
	 * Drops a gift image 150 dp while fading it out over 1 s; AnimationSet(false) lets each part
	 * keep its own interpolator, and the view is set to GONE at the end.
	 */
	private AnimationSet tangAnimation(final View view) {
		AnimationSet animation = new AnimationSet(false);
		int distance = Tools.dip2px(RockActivity1.this, 150);
		Animation translateAnimation = new TranslateAnimation(0, 0, 0, distance);
		translateAnimation.setDuration(1000);
		translateAnimation.setFillAfter(true);
		translateAnimation.setInterpolator(new LinearInterpolator());
		Animation alphaAnimation = new AlphaAnimation(1f, 0f);
		alphaAnimation.setDuration(1000);
		alphaAnimation.setFillAfter(true);
		alphaAnimation.setInterpolator(new AccelerateInterpolator());
		animation.addAnimation(translateAnimation);
		animation.addAnimation(alphaAnimation);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		return animation;
	}

	/**
	 * Refreshes the user info when coming back, for example from InfoActivity, so isNickName can
	 * become true without recreating the screen.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (Tools.isNetworkAvailable(this)) {
			getInfo();
		}
	}

	/**
	 * The stored name is read on the main thread before the thread starts, so rockGift can check
	 * it at once, while the server user arrives later as QUERY_USER.
	 */
	private void getInfo() {
		NickName = PreferenceHelper.readString(this, AppConfig.SAVE_INFO_MYINFO, "name");
		new Thread(new Runnable() {

			@Override
			public void run() {
				UserFacade userFacade = new UserFacadeImpl();
				User user = userFacade.currentUser();
				Message msg = Message.obtain();
				msg.what = QUERY_USER;
				msg.obj = user;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Creates a fresh ShakeListener on each onResume; onPause unregisters the one stored in
	 * listener.
	 */
	private void registerListener() {
		listener = new ShakeListener(this) {
			@Override
			public void rockGift() {
				// The dialog appears only when the server gave no nickname and the stored name is
				// null or empty; either one alone is enough to draw.
				if (!isNickName && !StringUtils.isNotEmpty(NickName)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(RockActivity1.this);
					builder.setTitle("提示");
					builder.setMessage("需要设置个人信息才能参加活动哦");
					builder.setCancelable(false);
					builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 跳转到个人资料界面
							Intent intent = new Intent(RockActivity1.this, InfoActivity.class);
							startActivity(intent);
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
					AlertDialog alertDialog = builder.create();
					alertDialog.show();
				} else {
					// When a draw is already running, the sound and hiding steps are skipped, and
					// the animation below is built but never started.
					if (rockFlag) {
						layoutRockPole.setVisibility(View.GONE);
						layoutRockTang.setVisibility(View.GONE);
						startVibrato();
					}
					// 摇一摇动画
					Animation animation = AnimationUtils.loadAnimation(RockActivity1.this, R.anim.rock_anim);
					animation.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						// Fixed timeline after the shake animation: at 150 ms the pole, drop layer
						// and three gifts appear, then the right, left and top gifts drop at 400,
						// 1200 and 1400 ms, and at 3000 ms the draw request is sent.
						@Override
						public void onAnimationEnd(Animation animation) {
							new Thread(new Runnable() {

								@Override
								public void run() {
									// Each step uses its own sleeping thread and then hops back
									// with runOnUiThread, because views may only be changed on the
									// main thread.
									SystemClock.sleep(150);
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											ivRockBBTang.setVisibility(View.GONE);
											layoutRockPole.setVisibility(View.VISIBLE);
											layoutRockTang.setVisibility(View.VISIBLE);
											ivGiftLeft.setVisibility(View.VISIBLE);
											ivGiftTop.setVisibility(View.VISIBLE);
											ivGiftRight.setVisibility(View.VISIBLE);
										}
									});
								}
							}).start();
							new Thread(new Runnable() {

								@Override
								public void run() {
									SystemClock.sleep(400);
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											ivGiftRight.startAnimation(tangAnimation(ivGiftRight));
										}
									});
								}
							}).start();
							new Thread(new Runnable() {

								@Override
								public void run() {
									SystemClock.sleep(1200);
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											ivGiftLeft.startAnimation(tangAnimation(ivGiftLeft));
										}
									});
								}
							}).start();
							new Thread(new Runnable() {

								@Override
								public void run() {
									SystemClock.sleep(1400);
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											ivGiftTop.startAnimation(tangAnimation(ivGiftTop));
										}
									});
								}
							}).start();
							new Thread(new Runnable() {

								@Override
								public void run() {
									SystemClock.sleep(3000);
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											if (Tools.isNetworkAvailable(RockActivity1.this)) {
												rockGifts();
											} else {
												Toast.makeText(RockActivity1.this, "当前无网络", Toast.LENGTH_SHORT).show();
												// Without network the draw is skipped and the view
												// returns to its idle state, while rockFlag is left
												// unchanged.
												initRockView();
											}
										}
									});
								}
							}).start();
						}
					});
					// Clearing rockFlag here makes repeated callbacks during the animation and
					// server round trip do nothing.
					if (rockFlag) {
						ivRockBBTang.startAnimation(animation);
						rockFlag = false;
					}
				}
			}
		};
		// The fastest sampling rate is requested for the accelerometer.
		manager.registerListener(listener, manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_FASTEST);
	}

	/**
	 * Idle state: bucket image shown, pole and drop layers hidden.
	 */
	private void initRockView() {
		ivRockBBTang.setVisibility(View.VISIBLE);
		layoutRockPole.setVisibility(View.GONE);
		layoutRockTang.setVisibility(View.GONE);
	}

	/**
	 * liveId is read on the worker thread at request time; a null result is passed through and
	 * shown as "no gift" by ROCK_GIFT.
	 */
	private void rockGifts() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				ShakeGiftFacade shakeFacade = new ShakeGiftFacadeImpl();
				Gift gift = shakeFacade.shakeGift(RockActivity1.this.liveId);
				Message msg = Message.obtain();
				msg.what = ROCK_GIFT;
				msg.obj = gift;
				RockActivity1.this.handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Only the AMapLocation overload below does any work; these plain Location callbacks are left
	 * empty.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String arg0) {

	}

	@Override
	public void onProviderEnabled(String arg0) {

	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

	}

	private void initLocation() {
		aMapLocManager = LocationManagerProxy.getInstance(this);
		// 第一个参数是定位provider，第二个参数时间最短是2000毫秒，第三个参数距离间隔单位是米，第四个参数是定位监听者
		aMapLocManager.requestLocationData("lbs", 2000, 10, this);
		// This activity is passed both as the location listener and as the timeout Runnable.
		mHandler.postDelayed(this, 12000);// 设置超过12秒还没有定位到就停止定位
	}

	/**
	 * Saves the fix as "latitude,longitude"; for example latitude 31.2 and longitude 121.5 are
	 * stored as "31.2,121.5". Null fixes are ignored, so they do not cancel the timeout.
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			aMapLocation = location;// 判断超时机制
			// 定位成功回调信息，设置相关消息
			Double geoLat = location.getLatitude();
			Double geoLng = location.getLongitude();
			String cityCode = "";
			String desc = "";
			Bundle locBundle = location.getExtras();
			if (locBundle != null) {
				cityCode = locBundle.getString("citycode");
				desc = locBundle.getString("desc");
			}
			String s = "定位成功:(" + geoLng + "," + geoLat + ")" + "\n精    度    :" + location.getAccuracy() + "米" + "\n"
					+ "定位方式:" + location.getProvider() + "\n" + "定位时间:" + convertToTime(location.getTime()) + "\n"
					+ "城市编码:" + cityCode + "\n" + "位置描述:" + desc + "\n" + "省:" + location.getProvince() + "\n"
					+ "市:" + location.getCity() + "\n" + "区(县):" + location.getDistrict() + "\n" + "区域编码:"
					+ location.getAdCode();
			String lalo = geoLat + "," + geoLng;
			RuntimeUtil.setLALO(lalo);
		}
	}

	/**
	 * The null check and reset make repeat calls harmless, for example a timeout followed by
	 * onPause.
	 */
	private void stopLocation() {
		// 停止定位
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destroy();
		}
		aMapLocManager = null;
	}

	@Override
	public void onResume() {
		// A new listener is registered on every resume, pairing with the unregister in onPause.
		registerListener();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// With the timer cancelled no further barrage task runs, and MyHandler also checks
		// isFinishing before re-arming.
		if (timer != null) {// 弹幕随页面结束
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Stops shake detection and location updates while the screen is in the background;
		// onResume only registers the sensor again.
		manager.unregisterListener(listener);

		stopLocation();// 停止定位
		super.onPause();
	}

	@Override
	public void run() {
		// A fix that arrives within 12 s leaves updates running until onPause; otherwise the user
		// is told and location is stopped.
		if (aMapLocation == null) {
			ToastUtil.show(this, "12秒内还没有定位成功，停止定位");
			stopLocation();// 销毁掉定位
		}
	}

	/**
	 * Formats epoch milliseconds as local "yyyy-MM-dd HH:mm:ss"; a new formatter is made on each
	 * call.
	 */
	public static String convertToTime(long time) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(time);
		return df.format(date);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the gift panel, then the activity panel; in those cases super is not
		// called, so the activity stays open, and shaking is allowed again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (layoutRockGift.getVisibility() == View.VISIBLE) {
				layoutRockGift.setVisibility(View.GONE);
				rockFlag = true;// 同关闭按钮：可以再摇
				return false;
			} else if (layoutRockActivity.getVisibility() == View.VISIBLE) {
				layoutRockActivity.setVisibility(View.GONE);
				rockFlag = true;
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_rock_return:
			MyApplication.clearActivity(this);
			break;
		// Opens the won gift's link when there is one; nothing happens before a gift has been won.
		case R.id.ivRockGift:
			if (gift != null) {
				String linkUrl = gift.getLinkUrl();
				if (linkUrl != null) {
					GoToUtils.goTu(linkUrl, this);
				}
			}
			break;
		case R.id.ivRockDanmu:
			// Toggles by parity: n = 1 turns the overlay on and becomes 2, then n = 2 turns it
			// off, clears the lines and becomes 3.
			if (n % 2 == 0) {
				tvRockDanmu.setVisibility(View.GONE);
				ivRockDanmu.setImageResource(R.drawable.yy_bomb);
				containerVG.removeAllViewsInLayout();
				containerVG.setVisibility(View.GONE);

				stopDanmu();
			} else {
				tvRockDanmu.setVisibility(View.VISIBLE);
				ivRockDanmu.setImageResource(R.drawable.yy_close);
				containerVG.setVisibility(View.VISIBLE);

				startDanmu();
			}
			n++;
			break;
		// Opening the activity panel first closes any gift panel and blocks shaking; closing it
		// allows shaking again.
		case R.id.ivViewActivity:
			if (layoutRockGift.getVisibility() == View.VISIBLE) {
				layoutRockGift.setVisibility(View.GONE);
				rockFlag = true;
			}
			if (layoutRockActivity.getVisibility() == View.VISIBLE) {
				layoutRockActivity.setVisibility(View.GONE);
				rockFlag = true;
			} else {
				layoutRockActivity.setVisibility(View.VISIBLE);
				rockFlag = false;
			}
			break;
		case R.id.yy_k_close:
			layoutRockActivity.setVisibility(View.GONE);
			rockFlag = true;
			break;
		case R.id.iv_close:
			layoutRockGift.setVisibility(View.GONE);
			rockFlag = true;
			break;
		// Follows the gift link if present, then closes the panel so the user can shake again.
		case R.id.ivRockGiftClick:
			if (gift != null) {
				String linkUrl = gift.getLinkUrl();
				if (linkUrl != null) {
					GoToUtils.goTu(linkUrl, this);
				}
			}
			layoutRockGift.setVisibility(View.GONE);
			rockFlag = true;
			break;
		default:
			break;
		}
	}

	/**
	 * Static with a WeakReference so queued barrage messages do not keep a finished activity
	 * reachable.
	 */
	private static class MyHandler extends Handler {
		private WeakReference<RockActivity1> ref;

		MyHandler(RockActivity1 ac) {
			ref = new WeakReference<RockActivity1>(ac);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			RockActivity1 ac = ref.get();
			// Code 1 carries the barrage index in arg1; code 2 only falls through to the re-arm
			// check below.
			if (msg.what == 1 && ac != null && ac.listBarrage != null) {
				int index = msg.arg1;
				String content = ac.listBarrage.get(index).getMsg();
				ac.showDanmu(content);
			}
			// 弹幕开着(n为偶数)且页面未结束时安排下一条
			if (ac != null && ac.n % 2 == 0 && !ac.isFinishing()) {
				ac.startDanmu();
			}
		}
	}
}
