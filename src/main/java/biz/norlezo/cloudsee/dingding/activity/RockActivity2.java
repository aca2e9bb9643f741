/*
 * Runs a shake-for-a-gift screen. Shaking the phone plays a sound and a staged falling-gift
 * animation, then asks the server for a gift from the selected live and shows the result in a
 * sliding card. Worker threads load nearby lives, each live's gifts, barrage messages and the
 * current user, and post each result to one main-thread handler keyed by the QUERY_ and ROCK_
 * codes. The rockFlag field gates shaking: a started shake clears it, and closing the gift card or
 * activity panel, or getting no gift, sets it again. A second handler, which holds the activity
 * weakly, drives the barrage overlay by re-arming a one-shot timer while the toggle is on.
 * Location updates stop in onPause or after twelve seconds without a fix, and each fix stores the
 * latest latitude and longitude.
 */
package biz.norlezo.cloudsee.dingding.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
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

public class RockActivity2 extends BaseActivity implements AMapLocationListener ,ViewPager.OnPageChangeListener,Runnable {
	
	/**
	 * Search radius handed to queryAround for nearby lives, in whatever unit ShakeLiveFacadeImpl
	 * expects.
	 */
	protected static final int radius = 5000;
	
	/**
	 * What codes for messages sent by the worker threads to handler; each code maps to one case in
	 * initHandler.
	 */
	private final int QUERY_GIFT = 0x0110;  
	private final int QUERY_BARRAGE = 0x0120;
	private final int ROCK_GIFT = 0x0130;
	private final int QUERY_SHAKELIVE = 0x0140;
	private final int QUERY_USER = 0x0150;
	
	private List<View> dotslist_view = new ArrayList<View>();    // 存放点点View的集合，礼物查询未返回时也可清空
	private int previousEnabledPosition = 0;    // 用于记录上一次被选中的索引值
	private DisplayImageOptions options;
	private ImageLoader picLoader;
	private SensorManager manager;
	private SensorEventListener listener;
	private SoundPool soundPool;
	private int hitOkSfx;
	/**
	 * Main-thread handler built in initHandler; every worker thread posts to it, so no query may
	 * start before initData has created it.
	 */
	private Handler handler = null;
	/**
	 * Gifts of the selected live; QUERY_GIFT appends to this list, and picking another live clears
	 * it.
	 */
	private List<Gift> listGift = new ArrayList<Gift>();
	private LocationManagerProxy aMapLocManager = null;
	private Handler mHandler = new Handler();
	private TextView tvRockDanmu;
	private ImageView ivRockDanmu;
	private LinearLayout containerVG;
	private LinearLayout.LayoutParams tvParams;
	private Timer timer;
	private TimerTask task;
	/**
	 * Barrages loaded in initData; the timer task walks through them by index.
	 */
	private List<Barrage> listBarrage = new ArrayList<Barrage>();
	/**
	 * Drives the barrage loop and holds the activity only through a weak reference.
	 */
	private MyHandler myHandler;
	/**
	 * Set once the server returns a user with a non-empty nickname; together with NickName it
	 * decides whether a shake goes ahead or the profile prompt appears.
	 */
	private boolean isNickName = false;
	private MyShakeLiveAdapter mAdapter;
	private ViewPager viewPager_rock;
	private LinearLayout ll_rock_point_group;
	private ImageView ivRockBBTang; 
	private LinearLayout layoutRockPole;
    private RelativeLayout layoutRockTang;
    private ImageView ivGiftTop;
    private ImageView ivGiftLeft;
	private ImageView ivGiftRight;
	private LinearLayout layoutRockGift;
	private LinearLayout layoutRockActivity;
	private AMapLocation aMapLocation;
	/**
	 * Live whose gifts are listed and shaken for; 0 is the default entry that the live strip
	 * always shows first.
	 */
	private int liveId = 0;
	private ImageView ivRockGift;
	private HorizontalListView horizontalListView;
	/**
	 * Barrage toggle counter: odd means off and even means on, and it starts at 1 so the first tap
	 * turns barrages on.
	 */
	private int n = 1;
	/**
	 * Index of the next barrage to show; the timer task advances it, and stopDanmu or passing the
	 * end of listBarrage resets it to 0.
	 */
	private int i = 0;
	/**
	 * True while a shake may start the animation; it is cleared when the animation starts and set
	 * again when a panel closes or no gift is won.
	 */
	private boolean rockFlag = true;
	/**
	 * Last gift won; the gift card's click opens its link.
	 */
	private Gift gift;
	/**
	 * Nickname read from preferences in getInfo; a non-empty value lets shakes through even before
	 * the server user arrives.
	 */
	private String NickName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rock1);
		// Location starts here, so the 12-second check that initLocation posts counts from screen
		// creation.
		initLocation();
		super.init();
	}

	@Override
	protected void initView() {
		this.findViewById(R.id.textView_rock_return).setOnClickListener(this);
		
		viewPager_rock=(ViewPager) findViewById(R.id.viewPager_rock);
		ll_rock_point_group = (LinearLayout) findViewById(R.id.ll_rock_point_group); 
		findViewById(R.id.yy_k_close).setOnClickListener(this);
		
		ivRockBBTang = (ImageView) findViewById(R.id.ivRockBBTang);
		layoutRockPole = (LinearLayout) findViewById(R.id.layoutRockPole);
		ivRockDanmu = (ImageView)findViewById(R.id.ivRockDanmu);
		ivRockDanmu.setOnClickListener(this);
		tvRockDanmu = (TextView)findViewById(R.id.tvRockDanmu);
		containerVG = (LinearLayout) findViewById(R.id.tanmu_container);
		
		layoutRockTang = (RelativeLayout) findViewById(R.id.layoutRockTang);
		ivGiftTop = (ImageView) findViewById(R.id.ivGiftTop);
		ivGiftLeft = (ImageView) findViewById(R.id.ivGiftLeft);
		ivGiftRight = (ImageView) findViewById(R.id.ivGiftRight);
		RelativeLayout.LayoutParams ivTopParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The top gift image gets a 66 dp left margin and the right image 50 dp on both left and
		// top, which sets where each falls from.
		int left = Tools.dip2px(this, 66);
		ivTopParams.setMargins(left, 0, 0, 0);
		ivGiftTop.setLayoutParams(ivTopParams);
		RelativeLayout.LayoutParams ivRightParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int distance = Tools.dip2px(this, 50);
		ivRightParams.setMargins(distance, distance, 0, 0);
		ivGiftRight.setLayoutParams(ivRightParams);
		layoutRockGift = (LinearLayout) findViewById(R.id.layoutRockGift);
		ivRockGift = (ImageView) findViewById(R.id.ivRockGift);
		findViewById(R.id.iv_close).setOnClickListener(this);
		findViewById(R.id.ivRockGiftClick).setOnClickListener(this);
		layoutRockActivity = (LinearLayout) findViewById(R.id.layoutRockActivity);
		findViewById(R.id.ivViewActivity).setOnClickListener(this);
		RelativeLayout layout_rock = (RelativeLayout) findViewById(R.id.layout_rock);
		RelativeLayout  layout= (RelativeLayout) findViewById(R.id.layout_rock2);
		ViewGroup.LayoutParams lp2 = layout_rock.getLayoutParams();
		// Sizes come from screen fractions: on a 1080 x 1920 screen the shake area is 1344 px tall
		// and the barrage button is 216 px wide and 192 px high.
		lp2.height = (int) (MyApplication.screenH * 0.7);
		layout_rock.setLayoutParams(lp2);
		ViewGroup.LayoutParams lp4 = ivRockDanmu.getLayoutParams();
		lp4.height=(int)(MyApplication.screenH*0.1);
		lp4.width=(int)(MyApplication.screenW*0.2);		
		ivRockDanmu.setLayoutParams(lp4);
		
		// Shared by every barrage TextView that showDanmu creates; the 10 px top margin separates
		// stacked messages.
		tvParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tvParams.setMargins(0, 10, 0, 0);
		
		// Options for the gift card's cover image; loading, an empty URL and a failure all show
		// the empty drawable.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.empty) 
		.showImageForEmptyUri(R.drawable.empty) 
		.showImageOnFail(R.drawable.empty) 
		.cacheInMemory(true) 
		.cacheOnDisc(true) 
		.considerExifParams(true) 
		.displayer(new RoundedBitmapDisplayer(0))
		.build(); 
		picLoader = ImageLoader.getInstance();
		
		horizontalListView = (HorizontalListView)findViewById(R.id.horizontalListView);
		
	}

	@Override
	protected void initData() {
		// Both handlers must exist before the queries below, because each worker thread posts its
		// result to handler.
		myHandler = new MyHandler(this);
		initHandler();
		initSensor();
		initSound();
		// Without a network none of the four queries runs, so the gift pager, live strip and
		// barrage badge stay unset.
		if(Tools.isNetworkAvailable(this)){
			queryBarrage();//查询弹幕信息
			queryAround();//查询周围的摇一摇直播
			queryGifts(0);//查询礼物信息
			getInfo();
		}
	}

	private void initSensor() {
		manager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
	}
	
	private void initSound() {
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5); //第一个参数为同时播放数据流的最大个数，第二数据流类型，第三为声音质量
        hitOkSfx = soundPool.load(this, R.raw.shake, 0); 
	}
	
    private void startVibrato() {
        soundPool.play(hitOkSfx, 1, 1, 0, 0, 1); //第二个和第三个参数为左右声道，第四个参数为优先级，第五个为循环次数（0不循环，-1循环），最后一个为播放速率（1为正常播放）
    }
	
	private void queryBarrage(){
		// Loads barrages off the main thread and hands the list, possibly null, to the
		// QUERY_BARRAGE case.
		Thread queryThread = new Thread(new Runnable() {
	        public void run() {
	        	List<Barrage> list_barrage=new BarrageFacadeImpl().query(0, 200);
	        	Message msg = Message.obtain();  
	        	msg.what = QUERY_BARRAGE;
	        	msg.obj = list_barrage;
	        	handler.sendMessage(msg);
	        }  
         });  
         queryThread.start();     
	}
	
	private void queryAround(){
		// Loads lives within radius off the main thread; the QUERY_SHAKELIVE case builds the live
		// strip from the result.
		Thread queryThread = new Thread(new Runnable() {
	        public void run() {
	        	
	        	int distance = radius;
	        	List<ShakeLive> list_shakeLive = new ShakeLiveFacadeImpl().queryAround(distance);
	        	Message msg = Message.obtain();  
	        	msg.what = QUERY_SHAKELIVE;
	        	msg.obj = list_shakeLive;
	        	handler.sendMessage(msg);
	        }
         });  
         queryThread.start();     
	}

	/**
	 * Loads the gifts of the given live, 0 for the default entry, off the main thread; QUERY_GIFT
	 * appends them, so a caller that switches lives clears listGift first.
	 */
	private void queryGifts(final int live){
		Thread queryThread = new Thread(new Runnable() {
	        public void run() {
	        	ShakeGiftFacade shakeGiftFacade = new ShakeGiftFacadeImpl();
	        	List<Gift> listShakeGifts = shakeGiftFacade.queryOnLineGift(live);
	        	Message msg = Message.obtain();  
	        	msg.what = QUERY_GIFT;
	        	msg.obj = listShakeGifts;
	        	handler.sendMessage(msg);
	        }
         });  
         queryThread.start();      
	}
	
	@SuppressLint("HandlerLeak")
	private void initHandler() {
		handler = new Handler() { 
        	@Override
            public void handleMessage(Message msg) {  
                // Runs on the main thread, so each case may touch views directly.
                switch(msg.what){
                	case QUERY_GIFT:
                		@SuppressWarnings("unchecked")
						List<Gift> list_gift = (List<Gift>) msg.obj;
                		if(list_gift != null){
                			// Appending instead of replacing relies on the item click having
                			// cleared listGift and the dot row before asking for another live.
                			listGift.addAll(list_gift);
                			initViewPager();
                			int size = listGift.size();
                		}
                		
                		break;
                	case ROCK_GIFT:
                		Gift gift = (Gift) msg.obj;
                		if(gift != null){
                			// A won gift slides its card 90 dp down over 500 ms and is kept in
                			// gift; rockFlag stays false, so no new shake starts until the card is
                			// closed.
                			layoutRockGift.setVisibility(View.VISIBLE);
                			picLoader.displayImage(gift.getCoverImageUrl(), ivRockGift, options);
                			int distance = Tools.dip2px(RockActivity2.this, 90);
                			ValueAnimator translateY = ObjectAnimator.ofFloat(layoutRockGift, "translationY", 0, distance).setDuration(500);
                			translateY.start();
                			RockActivity2.this.gift = gift;
                		}else{
                			Toast.makeText(RockActivity2.this, "没有摇到礼物，再来摇一摇吧", Toast.LENGTH_LONG).show();
                			rockFlag = true;
                		}
                		// Both branches bring back the idle image and hide the pole and the
                		// falling-gift area.
                		initRockView();
                		break;
                	case QUERY_SHAKELIVE:
                		@SuppressWarnings("unchecked")
						List<ShakeLive> listShakeLive = (List<ShakeLive>) msg.obj;
                		// Key 0 maps to the default entry, so the strip has at least one item even
                		// when no live is nearby; lives are keyed by id, and a live with id 0
                		// would replace the default.
                		Map<Integer,String> mapShake = new HashMap<Integer, String>();
                		mapShake.put(0, "默认");
                		if(listShakeLive != null && listShakeLive.size() !=0){
                			for(int i = 0;i<listShakeLive.size(); i++){
                				mapShake.put(listShakeLive.get(i).getId(), listShakeLive.get(i).getLiveName());
                			}
                		}
                		mAdapter = new MyShakeLiveAdapter(RockActivity2.this, mapShake);
                        // Item 0, the default entry, is highlighted to match liveId starting at 0.
                        mAdapter.setSelectedItem(0);
                        horizontalListView.setAdapter(mAdapter);
                       
                		horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View v,
													int position, long id) {
								// Switching lives clears the old gifts and dots first, because the
								// gift query appends to listGift and initViewPager adds dots to
								// the row.
								listGift.clear();
								ll_rock_point_group.removeAllViews();
								dotslist_view.clear();
								// The click's id becomes the live id for the new gift query and
								// for later shakes.
								liveId = (int) id;// 列表项的id是直播的id
								queryGifts(liveId);
								mAdapter.setSelectedItem(position);

							}
						});
                		break;
                	case QUERY_BARRAGE:
                		@SuppressWarnings("unchecked")
						List<Barrage> list_barrage = (List<Barrage>) msg.obj;
                		if(list_barrage != null && list_barrage.size()>0){
                			listBarrage.addAll(list_barrage);
                			int size = listBarrage.size();
                			// The badge text is capped: 1000 barrages show as "999+", 37 shows as
                			// "37", and none shows "0".
                			if(size>999){
                				tvRockDanmu.setText("999+");
                			}else{
                				tvRockDanmu.setText(size+"");
                			}
                		}else{
                			tvRockDanmu.setText("0");
                		}
                		
                		break;
                	case QUERY_USER:
                		User user = (User) msg.obj;
                		if(user != null){
                			String nickName = user.getNickName();
                			// Only a non-empty nickname counts; a user without one leaves
                			// isNickName unchanged.
                			if(StringUtils.isNotEmpty(nickName)){
                				isNickName = true;
                			}
                		}
                		break;
                }
            }  
        };  
	}
	
	/**
	 * 初始化ViewPager
	 */
	private void initViewPager(){
		if(listGift != null){
			// 每页展示两个礼物，按页数生成列表和指示点
			dotslist_view = new ArrayList<View>();
			previousEnabledPosition = 0;// 指示点已重建
			// Two gifts per page: up to 2 gifts give 1 page, 4 give 2, and 5 give 5/2 + 1 = 3; an
			// empty list still gives one page.
			int count = 1;
			if(listGift.size()>2){
				if(listGift.size()%2 == 0){
					count = listGift.size() / 2;
				}else{
					count = listGift.size() / 2 + 1;
				}
			}
			for(int i = 0;i < count;i++){
				View childView = getLayoutInflater().inflate(R.layout.dl_selfpunish_illegal_child_list, null);
				ListView childLV = (ListView) childView.findViewById(R.id.dl_selfpunish_illegal_child_list_lv);
				// Each page adapter gets the page index and the whole list; which gifts a page
				// shows depends on how the adapter uses that index.
				RockLiveGiftAdapter adapter = new RockLiveGiftAdapter(RockActivity2.this,i,listGift);
				childLV.setAdapter(adapter);
				
				// Pages and dots are added in step, one dot per page, so onPageSelected can use a
				// page position as a dot index.
				dotslist_view.add(childLV);
				View pointView = new View(this);
				pointView.setBackgroundResource(R.drawable.point_background);
				// Dots are 8 dp squares with a 5 px left gap.
				int distance = Tools.dip2px(this, 8);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(distance, distance);
				params.leftMargin = 5;
			
				
				
				// 默认初始化为未选中
				pointView.setEnabled(false);
				pointView.setLayoutParams(params);
				
				ll_rock_point_group.addView(pointView);		
			}
			// A new adapter replaces all pager pages each time gifts arrive.
			viewPager_rock.setAdapter(new MyViewPagerAdapter(dotslist_view));
			viewPager_rock.setOnPageChangeListener(this);
		}	
	
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// With a single page nothing switches and the dots are left alone; the modulo keeps the
		// index inside the dot row.
		if(dotslist_view.size() > 1){
			position %= dotslist_view.size();
			// 把之前记录的设置为未被选中
			ll_rock_point_group.getChildAt(previousEnabledPosition).setEnabled(false);

			// 把当前位置设置为被选中
			ll_rock_point_group.getChildAt(position).setEnabled(true);

			// 把当前位置赋值给上一次的位置
			previousEnabledPosition = position;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	private void startDanmu(){
		if (timer != null) {// 上一次的计时器已执行完，结束其线程
			timer.cancel();
		}
		// A fresh Timer each round fires its task once after 2000 ms, and the handler's reply
		// calls startDanmu again while barrages are on, so about one message shows every two
		// seconds.
		timer = new Timer();
		task = new TimerTask() {
			public void run () {
				if(listBarrage.size()>0){
					// Wraps the index: with 3 barrages, i runs 0, 1, 2, and the fourth tick resets
					// it to 0.
					if(i >= listBarrage.size()){
						i = 0;
					}
					if(i<listBarrage.size()){
						myHandler.obtainMessage(1, i, 0).sendToTarget();
					}
				}else{
					// With no barrages, message 2 still reaches the handler, so the loop keeps
					// re-arming until barrages are turned off.
					myHandler.obtainMessage(2).sendToTarget();
				}
				// i advances on the timer thread; the handler only reads the index carried in
				// arg1.
				i++;
			}
		};
		timer.schedule(task, 2000);
	}
	
	private void stopDanmu(){
		// Cancelling drops the pending tick, and resetting i makes the next start begin from the
		// first barrage.
		timer.cancel();
		i=0;
	}
	
	/**
	 * Adds one message at the bottom of the container, and it fades out over 12 seconds.
	 */
	public void showDanmu(String content){
		TextView textView = new TextView(this);
		textView.setText(content);
		textView.setTextColor(getResources().getColor(R.color.white));
		textView.setLayoutParams(tvParams);
		textView.setPadding(10, 18, 10, 18);
		textView.setBackgroundResource(R.drawable.danmu_content_bg);
		textView.startAnimation(initAnimation(textView));
		containerVG.addView(textView);
		
		// Once a seventh view is added the oldest is removed, so at most six messages remain.
		if(containerVG.getChildCount() >= 7){
			containerVG.removeViewAt(0);
		}
	}
	
	private AnimationSet initAnimation(final View view) {
		// The fade speeds up toward its end and keeps its final state; at the end the view turns
		// GONE but stays in the container until it is pushed out.
		AnimationSet animation = new AnimationSet(false);

		Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(12000);
		alphaAnimation.setFillAfter(true);
		alphaAnimation.setInterpolator(new AccelerateInterpolator());
		animation.addAnimation(alphaAnimation);

		animation.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.GONE);
			}
		});
		return animation;
	}
	
	/**
	 * Drops a falling gift 150 dp in a straight line while it fades out over one second, then
	 * hides it.
	 */
	private AnimationSet tangAnimation(final View view){
		AnimationSet animation = new AnimationSet(false);
		int distance = Tools.dip2px(this, 150);
        //位移的动画，第一、二个参数为x轴的起点跟终点，第三个参数为y轴的起点，第四个参数为y轴的终点
        Animation translateAnimation = new TranslateAnimation(0, 0, 0, distance);
        translateAnimation.setDuration(1000);
        translateAnimation.setFillAfter(true);
        translateAnimation.setInterpolator(new LinearInterpolator());
		
		Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(1000);
		alphaAnimation.setFillAfter(true);
		alphaAnimation.setInterpolator(new AccelerateInterpolator());
		
		animation.addAnimation(translateAnimation);
		animation.addAnimation(alphaAnimation);

		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.GONE);
			}
		});
		return animation;
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Refreshes the nickname check on returning to this screen, for example from the profile
		// screen that the shake prompt opens.
		if(Tools.isNetworkAvailable(this)){
			getInfo();
		}
	}
	
	private void getInfo(){
		// The stored nickname is read on the calling thread before the server check starts.
		NickName = PreferenceHelper.readString(this, AppConfig.SAVE_INFO_MYINFO, "name");
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				UserFacade userFacade = new UserFacadeImpl();
				User user = userFacade.currentUser();
				
				Message msg = Message.obtain();
				msg.what = QUERY_USER;
				msg.obj = user;
				handler.sendMessage(msg);
			}
		});
		thread.start();
	}
	
	private void registerListener(){
		// rockGift is the shake callback; a new listener is built on each resume, registered on
		// the accelerometer at the fastest rate, and removed in onPause.
		listener = new ShakeListener(this) {

			@Override
			public void rockGift() {
				
				// Prompts only when both the server nickname flag and the stored nickname are
				// empty; either one is enough to play.
				if(!isNickName && !StringUtils.isNotEmpty(NickName)){
	            	AlertDialog.Builder builder = new AlertDialog.Builder(RockActivity2.this);
					builder.setTitle("提示");
					builder.setMessage("需要设置个人信息才能参加活动哦");
					builder.setCancelable(false);
					builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							Intent intent = new Intent(RockActivity2.this, InfoActivity.class);
							startActivity(intent);
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
						}
					});
					builder.create().show();
	            }else{
					// The sound plays and the pole hides only when a shake is allowed; a shake
					// while rockFlag is false builds an animation that is never started.
					if(rockFlag){
						layoutRockPole.setVisibility(View.GONE);
						layoutRockTang.setVisibility(View.GONE);
						startVibrato(); //播放摇一摇音效
					}
					Animation animation = AnimationUtils.loadAnimation(RockActivity2.this,R.anim.rock_anim);
					animation.setAnimationListener(new Animation.AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation arg0) {
						}
						
						@Override
						public void onAnimationRepeat(Animation arg0) {
						}
						
						@Override
						public void onAnimationEnd(Animation arg0) {
							
							// After the shake animation ends, sleeping threads stage the sequence
							// on the UI thread: the pole and three gifts appear at 150 ms, the
							// right gift falls at 400 ms, the left at 1200 ms, the top at 1400 ms,
							// and the server request goes out at 3000 ms.
							new Thread(new Runnable() {
								@Override
								public void run() {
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
											// Without a network no request is sent and the idle
											// image returns.
											if(Tools.isNetworkAvailable(RockActivity2.this)){
												rockGifts();
											}else{
												Toast.makeText(RockActivity2.this, "当前无网络", Toast.LENGTH_SHORT).show();
												initRockView();
											}
										}
									});
								}
							}).start();
						}
					});
					
					// Starting the animation clears rockFlag, so further shakes do nothing until a
					// result or a panel close sets it again.
					if(rockFlag){
						ivRockBBTang.startAnimation(animation);
						rockFlag = false;
					}
				}
			}
		};
		//注册监听     
		manager.registerListener(listener,manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_FASTEST);
	}
	
	/**
	 * Idle state: the shaking image shows while the pole and the falling-gift area are hidden.
	 */
	private void initRockView(){
		ivRockBBTang.setVisibility(View.VISIBLE);
		layoutRockPole.setVisibility(View.GONE);
		layoutRockTang.setVisibility(View.GONE);
	}
	
	private void rockGifts(){
		Thread rockGiftThread = new Thread(new Runnable() {
			@Override
			public void run() {
				ShakeGiftFacade shakeFacade = new ShakeGiftFacadeImpl();
				// The gift comes from the currently selected live; a null result means nothing was
				// won and ends in a toast.
				Gift gift = shakeFacade.shakeGift(liveId);
				Message msg = Message.obtain();
				msg.what = ROCK_GIFT;
				msg.obj = gift;
				handler.sendMessage(msg);
			}
		});
		rockGiftThread.start();
	}

	/**
	 * This Location overload is empty; fixes arrive through the AMapLocation overload below.
	 */
	@Override
	public void onLocationChanged(Location arg0) {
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
	
	private void initLocation(){
		aMapLocManager = LocationManagerProxy.getInstance(this);
		// Asks the "lbs" provider for updates, with 2000 and 10 as the time and distance limits;
		// run checks 12 seconds later whether any fix arrived.
		aMapLocManager.requestLocationData("lbs", 2000, 10, this);
		mHandler.postDelayed(this, 12000);
	}
	
	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			this.aMapLocation = location;
			Double geoLat = location.getLatitude();
			Double geoLng = location.getLongitude();
			String cityCode = "";
			String desc = "";
			Bundle locBundle = location.getExtras();
			if (locBundle != null) {
				cityCode = locBundle.getString("citycode");
				desc = locBundle.getString("desc");
			}
			String s = "定位成功:(" + geoLng + "," + geoLat + ")" + "\n精    度    :"
					+ location.getAccuracy() + "米" + "\n定位方式:"
					+ location.getProvider() + "\n定位时间:"
					+ convertToTime(location.getTime()) + "\n城市编码:"
					+ cityCode + "\n位置描述:" + desc + "\n省:"
					+ location.getProvince() + "\n市:" + location.getCity()
					+ "\n区(县):" + location.getDistrict() + "\n区域编码:"
					+ location.getAdCode();
			
			// Stored as "latitude,longitude", so a fix at 30.5 and 114.3 gives "30.5,114.3".
			String lalo = geoLat + "," + geoLng;
			RuntimeUtil.setLALO(lalo);
		}
	}
	
	/**
	 * Nulls the proxy after releasing it, so a second call from onPause or from the 12-second
	 * check does nothing.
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
		// The shake listener is registered here and removed in onPause, so shakes are only sensed
		// while the screen is in front.
		registerListener();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {// 弹幕随页面结束
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		manager.unregisterListener(listener);
		stopLocation();
        super.onPause();
	}
	
	@Override
	public void run() {
		// Runs 12 seconds after initLocation through mHandler; if no fix has arrived yet, it shows
		// a notice and stops updates.
		if(aMapLocation == null){
			ToastUtil.show(this, "12秒内还没有定位成功，停止定位");
			stopLocation();//销毁定位
		}
	}
	
	public static String convertToTime(long time) {
		// Formats a millisecond timestamp in the default time zone, so 0 gives 1970-01-01 00:00:00
		// when that zone is UTC.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(time);
		return df.format(date);
	}
	
	/**
	 * Handles barrage ticks: message 1 shows the barrage at index arg1, and any message may re-arm
	 * the timer.
	 */
	private static class MyHandler extends Handler {
		private WeakReference<RockActivity2> ref;  
      
        MyHandler(RockActivity2 ac) {
        	ref = new WeakReference<RockActivity2>(ac);  
        }
        
        @Override  
        public void handleMessage(Message msg) {
        	super.handleMessage(msg);
        	// The reference is null once the activity has been collected, and then nothing is
        	// shown or scheduled.
        	RockActivity2 ac = ref.get();
        	
        	if (msg.what == 1) {
        		if(ac != null && ac.listBarrage != null){
        			int index = msg.arg1;
        			String content = ac.listBarrage.get(index).getMsg();
        			ac.showDanmu(content);	
        		}
        	}
        	// 弹幕开着(n为偶数)且页面未结束时安排下一条
        	if (ac != null && ac.n % 2 == 0 && !ac.isFinishing()) {
        		// startDanmu cancels the finished timer and arms the next tick.
        		ac.startDanmu();
        	}
        }  
    } 
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // Back first closes an open gift card, then the activity panel, and both closes allow
        // shaking again; returning false keeps the screen. Only a back press with neither panel
        // open reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	if(layoutRockGift.getVisibility() == View.VISIBLE){
        		layoutRockGift.setVisibility(View.GONE);
        		rockFlag = true;// 同关闭按钮：可以再摇
        		return false;
        	}else if(layoutRockActivity.getVisibility() == View.VISIBLE){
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
		case R.id.ivRockGift:
			if(gift != null){
				String linkUrl = gift.getLinkUrl();
				if(linkUrl != null){
					GoToUtils.goTu(linkUrl, this);
				}
			}
			break;
		case R.id.ivRockDanmu:
			// An even n means barrages are on, so this tap hides the badge and container, clears
			// the messages and stops the timer, while an odd n turns them on; n++ flips the state
			// for the next tap and for MyHandler's check.
			if(n%2 == 0){
				tvRockDanmu.setVisibility(View.GONE);
				ivRockDanmu.setImageResource(R.drawable.yy_bomb);
				containerVG.removeAllViewsInLayout();
				containerVG.setVisibility(View.GONE);
				stopDanmu();
			}else{
				tvRockDanmu.setVisibility(View.VISIBLE);
				ivRockDanmu.setImageResource(R.drawable.yy_close);
				containerVG.setVisibility(View.VISIBLE);
				startDanmu();
			}
			n++;
			break;
		case R.id.ivViewActivity:
			// Opening the activity panel first closes any gift card; while the panel is open
			// rockFlag is false, so shaking is paused.
			if(layoutRockGift.getVisibility() == View.VISIBLE){
        		layoutRockGift.setVisibility(View.GONE);
        		rockFlag = true;
        	}
			if(layoutRockActivity.getVisibility() == View.VISIBLE){
				layoutRockActivity.setVisibility(View.GONE);
				rockFlag = true;
			}else{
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
		case R.id.ivRockGiftClick:
			// Opens the gift's link if it has one, then closes the card so the user can shake
			// again.
			if(gift != null){
				String linkUrl = gift.getLinkUrl();
				if(linkUrl != null){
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
	
}
