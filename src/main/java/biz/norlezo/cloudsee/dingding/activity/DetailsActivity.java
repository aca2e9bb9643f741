/*
 * Shows one goods item's detail page: an image carousel with indicator dots, name, prices, sale
 * counts, an HTML description, a quantity picker and a buy button that creates an order. Goods
 * arrive either serialized in the intent (flag "1") or as an id (flag "2"), in which case a
 * background thread fetches them; sale info is fetched in both cases and again on each restart.
 * Each remote call runs on its own thread and posts its result as a Message to the Handler built
 * in initHandler, whose cases update views on the main thread and may start further queries. For
 * goods of type 1, server time from a nested handler drives a once-a-second countdown. A
 * successful order stores its id in AppConfig and opens PayActivity; a failure shows a dialog with
 * the reason.
 */
package biz.norlezo.cloudsee.dingding.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.adapter.MyViewPagerAdapter;
import biz.norlezo.cloudsee.dingding.app.AppConfig;
import biz.norlezo.cloudsee.dingding.app.BaseActivity;
import biz.norlezo.cloudsee.dingding.app.MyApplication;
import biz.norlezo.cloudsee.dingding.utils.Tools;
import biz.norlezo.cloudsee.dingding.utils.TopicResourcesUtils;
import biz.norlezo.cloudsee.dingding.utils.UIHelper;
import biz.norlezo.cloudsee.dingding.view.InsideViewPager;
import biz.norlezo.cloudsee.dingding.view.SequWebClient;

import com.garmetro.cloudsee.service.biz.domain.CGoods;
import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.domain.SaleInfo;
import com.garmetro.cloudsee.service.biz.domain.TopicResource;
import com.garmetro.cloudsee.service.biz.facade.CGoodsFacade;
import com.garmetro.cloudsee.service.biz.facade.GiftFacade;
import com.garmetro.cloudsee.service.biz.facade.TopicResourcesFacade;
import com.garmetro.cloudsee.service.biz.facade.TradeFacade;
import com.garmetro.cloudsee.service.biz.impl.CGoodsFacadeImpl;
import com.garmetro.cloudsee.service.biz.impl.GiftFacadeImpl;
import com.garmetro.cloudsee.service.biz.impl.TopicResourcesFacadeImpl;
import com.garmetro.cloudsee.service.biz.impl.TradeFacadeImpl;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

public class DetailsActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	private TextView textView_details_buy;
	private TextView tvDetailsGoodsName;
	private InsideViewPager viewPagerDetails;
	private LinearLayout ll_rock_point_group;
	private TextView textView_cgoods_name;
	private TextView textView_cgoods_price;
	private WebView webView_details_show;
	private TextView textView_cgoods_marketPrice;
	private TextView textView_cgoods_yizhifu;
	private TextView textView_cgoods_remain;
	private DisplayImageOptions options;
	private ImageLoader picLoader;
	/**
	 * Message codes for the results posted to handler; a what of 0 (sent when a query returns
	 * null) and of 1 (description content) are handled separately in handleMessage.
	 */
	private final int CREATEONE_ORDER = 0x110;
	private final int QUERYONE_CGOODS = 0x120;
	private final int QUERY_RESOURCES = 0x130;
	private final int QUERY_SALEINFO = 0x140;
	private LinearLayout layoutDetailSeckill;
	private TextView tvDetailTimerDay;
	private TextView tvDetailTimerDay2;
	private TextView tvDetailTimerHour;
	private TextView tvDetailTimerMinute;
	private TextView tvDetailTimerSecond;
	private Handler handler = null;
	private CGoods cGoods;
	private TextView tv_Detail_limit;
	private TextView tv_detail_timer;
	private LinearLayout layout_detail_timer;
	private TextView tv_detail_count;
	private TextView tv_detail_add;
	private TextView tv_detail_subtract;
	/**
	 * Maximum quantity per order, set only for type 1 goods; it stays 0 otherwise, which the add
	 * button treats as a cap of 1.
	 */
	private int limit;
	private String cGoodsId;
	/**
	 * Pages of the image carousel, shared with the adapter; each entry has a matching dot view in
	 * ll_rock_point_group at the same index.
	 */
	private List<View> dotslist_view = null;
	/**
	 * Index of the dot currently enabled; starts at 0 to match the dot that initViewPager enables.
	 */
	private int previousEnabledPosition = 0;
	private LinearLayout.LayoutParams pointParams;
	/**
	 * Countdown state shared between the timer handler, its ticking Runnable and ComputeTime; the
	 * ticking stops when all four reach zero.
	 */
	private long mday = 0, mhour = 0, mmin = 0, msecond = 0;// 天，小时，分钟，秒
	/**
	 * Server time from GiftFacade, also read by showDialog to pick its title; stays null until the
	 * countdown has been started.
	 */
	private Date currentDate = null;
	private Date gmtStart = null;
	private Date gmtEnd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		// BaseActivity.init is called after setContentView so that initView can find the views it
		// looks up.
		super.init();
	}

	@Override
	protected void initView() {
		textView_details_buy = (TextView) findViewById(R.id.textView_details_buy);
		textView_details_buy.setOnClickListener(this);
		View view_return = findViewById(R.id.textView_details_return);
		view_return.setOnClickListener(this);
		tvDetailsGoodsName = (TextView) findViewById(R.id.tvDetailsGoodsName);
		viewPagerDetails = (InsideViewPager) findViewById(R.id.viewPagerDetails);
		ll_rock_point_group = (LinearLayout) findViewById(R.id.ll_rock_point_group);
		dotslist_view = new ArrayList<View>();
		textView_cgoods_name = (TextView) findViewById(R.id.textView_cgoods_name);
		textView_cgoods_price = (TextView) findViewById(R.id.textView_cgoods_price);
		webView_details_show = (WebView) findViewById(R.id.webView_details_show);
		textView_cgoods_marketPrice = (TextView) findViewById(R.id.textView_cgoods_marketPrice);
		textView_cgoods_marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
		TextView textView_cgoods_marketPrice1 = (TextView) findViewById(R.id.textView_cgoods_marketPrice1);
		textView_cgoods_marketPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
		textView_cgoods_yizhifu = (TextView) findViewById(R.id.textView_cgoods_yizhifu);
		textView_cgoods_remain = (TextView) findViewById(R.id.textView_cgoods_remain);
		layoutDetailSeckill = (LinearLayout) findViewById(R.id.layoutDetailSeckill);
		tvDetailTimerDay = (TextView) findViewById(R.id.tvDetailTimerDay);
		tvDetailTimerDay2 = (TextView) findViewById(R.id.tvDetailTimerDay2);
		tvDetailTimerHour = (TextView) findViewById(R.id.tvDetailTimerHour);
		tvDetailTimerMinute = (TextView) findViewById(R.id.tvDetailTimerMinute);
		tvDetailTimerSecond = (TextView) findViewById(R.id.tvDetailTimerSecond);
		tv_Detail_limit = (TextView) findViewById(R.id.tv_Detail_limit);
		tv_detail_timer = (TextView) findViewById(R.id.tv_detail_timer);
		layout_detail_timer = (LinearLayout) findViewById(R.id.layout_detail_timer);
		tv_detail_count = (TextView) findViewById(R.id.tv_detail_count);
		tv_detail_add = (TextView) findViewById(R.id.tv_detail_add);
		tv_detail_subtract = (TextView) findViewById(R.id.tv_detail_subtract);
		tv_detail_add.setOnClickListener(this);
		tv_detail_subtract.setOnClickListener(this);
		// 图片高度
		ViewGroup.LayoutParams lp = viewPagerDetails.getLayoutParams();
		// The carousel takes 30% of the screen height, so a 1920 pixel tall screen gives a 576
		// pixel high pager.
		lp.height = (int) (MyApplication.screenH * 0.3);
		viewPagerDetails.setLayoutParams(lp);
		int distance = Tools.dip2px(this, 8);
		pointParams = new LinearLayout.LayoutParams(distance, distance);
		// Each dot is an 8dp square with 3 pixels of space on the left and right.
		pointParams.setMargins(3, 0, 3, 0);
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.empty).showImageForEmptyUri(R.drawable.empty).showImageOnFail(R.drawable.empty)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(0)).build();
		picLoader = ImageLoader.getInstance();
	}

	@Override
	protected void initData() {
		// handler 须在查询线程启动前创建
		initHandler();
		initBundle();
		initWebView();
	}

	/**
	 * Binds the carousel to dotslist_view and lights the first dot, but only when there is more
	 * than one image, since a single image needs no indicator.
	 */
	private void initViewPager() {
		MyViewPagerAdapter mAdapter = new MyViewPagerAdapter(dotslist_view);
		viewPagerDetails.setAdapter(mAdapter);
		viewPagerDetails.setOnPageChangeListener(this);
		viewPagerDetails.setOffscreenPageLimit(1);
		if (dotslist_view.size() > 1) {
			ll_rock_point_group.getChildAt(0).setEnabled(true);
		}
	}

	private void initBundle() {
		Bundle bundle = getIntent().getExtras();
		String flag = bundle.getString("flag");
		// flag "1" means the full goods object came with the intent, so only sale info is fetched;
		// flag "2" carries only an id, so the goods themselves must be queried too.
		if (flag.equals("1")) {
			cGoods = (CGoods) getIntent().getSerializableExtra("cGoods");
			cGoodsId = cGoods.getId();// 返回本页时据此刷新销量
			if (Tools.isNetworkAvailable(this)) {
				quertCGoodsSaleInfo(cGoods.getId());
			}
			textView_cgoods_name.setText(cGoods.getGoodsName());
			// 价格以分为单位
			textView_cgoods_price.setText(Float.parseFloat(cGoods.getPrice()) / 100 + "");
			textView_cgoods_marketPrice.setText(Float.parseFloat(cGoods.getMarketPrice()) / 100 + "");
			String description = cGoods.getDescription();
			webView_details_show.loadDataWithBaseURL(null, description, "text/html", "utf-8", null);
			// The image url extra is kept in AppConfig.imgUrl and, when present, becomes the
			// carousel's only page with one dot.
			AppConfig.imgUrl = bundle.getString("url");
			if (StringUtils.isNotEmpty(AppConfig.imgUrl)) {
				ImageView imageView = new ImageView(this);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				picLoader.displayImage(AppConfig.imgUrl, imageView);
				dotslist_view.add(imageView);
				View pointView = new View(this);
				pointView.setBackgroundResource(R.drawable.point_background);
				pointView.setEnabled(false);
				pointView.setLayoutParams(pointParams);
				ll_rock_point_group.addView(pointView);
				initViewPager();
			}
		} else if (flag.equals("2")) {
			// In this branch all views are filled later, when QUERYONE_CGOODS reaches the handler.
			cGoodsId = bundle.getString("cGoodsId");
			if (Tools.isNetworkAvailable(this)) {
				quertCGoods(cGoodsId);
				quertCGoodsSaleInfo(cGoodsId);
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (Tools.isNetworkAvailable(this)) {
			// cGoodsId was set by either branch of initBundle, so sale counts are refreshed
			// whichever way the page was opened.
			quertCGoodsSaleInfo(cGoodsId);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	private void initWebView() {
		SequWebClient sequWebClient = new SequWebClient(this);
		sequWebClient.sendActivity(this);
		webView_details_show.setWebViewClient(sequWebClient);
		WebSettings webSettings = webView_details_show.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setSupportZoom(true);
		webView_details_show.setHorizontalScrollBarEnabled(false);
		webView_details_show.setVerticalScrollBarEnabled(false);// 禁止水平、垂直滚动条
		webSettings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放。大视图模式
		webSettings.setLoadWithOverviewMode(true);// 和setUseWideViewPort(true)一起解决网页自适应问题
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 适应内容大小
	}

	/**
	 * The title depends on the server time fetched for the countdown: before gmtStart it says the
	 * flash sale has not started; otherwise, or when no server time was fetched, it says the trade
	 * cannot be created.
	 */
	private void showDialog(String reason) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if ((gmtStart != null && currentDate != null)) {
			if (gmtStart.getTime() > currentDate.getTime()) {
				builder.setTitle("秒杀还未开始");
			} else {
				builder.setTitle("无法创建交易");
			}
		} else {
			builder.setTitle("无法创建交易");
		}
		builder.setMessage(reason);
		builder.setNegativeButton("算了", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.create().show();

	}

	/**
	 * Moves the countdown back one second, borrowing from the next larger unit when a unit drops
	 * below zero; for example 1 day 00:00:00 becomes 0 days 23:59:59.
	 */
	private void ComputeTime() {
		msecond--;
		if (msecond < 0) {
			mmin--;
			msecond = 59;
			if (mmin < 0) {
				mmin = 59;
				mhour--;
				if (mhour < 0) {
					mhour = 23;
					mday--;
				}
			}
		}
	}

	private void initHandler() {
		// Runs on the main thread and is the only place where remote results touch views, since
		// the query threads cannot update the UI themselves.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case QUERYONE_CGOODS:
					cGoods = (CGoods) msg.obj;
					int type = cGoods.getType();
					// Type 1 goods show the flash-sale area with its order limit and a countdown;
					// other types hide it and keep limit at 0.
					if (type == 1) {
						layoutDetailSeckill.setVisibility(View.VISIBLE);
						limit = cGoods.getLimit();
						tv_Detail_limit.setText(limit + "");
						gmtStart = cGoods.getGmtStart();
						gmtEnd = cGoods.getGmtEnd();
						// Receives the server time and sets up the countdown: it counts to
						// gmtStart if the sale has not begun, otherwise to gmtEnd if that is still
						// ahead, and otherwise leaves time at 0.
						final Handler handlerTimer = new Handler() {
							@Override
							public void handleMessage(Message msg) {
								currentDate = (Date) msg.obj;
								long time = 0;
								// 计算开始结束剩余的毫秒数
								if (gmtStart != null && currentDate != null) {
									if (gmtStart.getTime() > currentDate.getTime()) {
										tv_detail_timer.setText("距开始 ");
										time = gmtStart.getTime() - currentDate.getTime();
									} else if (gmtEnd != null && gmtEnd.getTime() > currentDate.getTime()) {
										tv_detail_timer.setText("距结束 ");
										time = gmtEnd.getTime() - currentDate.getTime();
									}
								} else if (gmtEnd != null && currentDate != null) {
									if (gmtEnd.getTime() > currentDate.getTime()) {
										tv_detail_timer.setText("距结束");
										time = gmtEnd.getTime() - currentDate.getTime();
									}
								} else {
									layout_detail_timer.setVisibility(View.GONE);
								}
								// Splits the remaining milliseconds into units; for example
								// 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second.
								mday = time / 1000 / 60 / 60 / 24;
								mhour = (time / 1000 / 60 / 60 - mday * 24);
								mmin = (time / 1000 / 60 - mday * 24 * 60 - mhour * 60);
								msecond = (time / 1000 - mday * 24 * 60 * 60 - mhour * 60 * 60 - mmin * 60);
								// All units at zero means neither start nor end lies ahead, so the
								// buy button is greyed out, relabelled as sale ended and disabled.
								if (mday == 0 && mhour == 0 && mmin == 0 && msecond == 0) {
									layout_detail_timer.setVisibility(View.GONE);
									textView_details_buy.setBackgroundColor(0xffB3B3B3);
									textView_details_buy.setText("秒杀已结束");
									textView_details_buy.setEnabled(false);
								}
								// Each tick first checks for zero, then decrements with
								// ComputeTime, redraws two-digit fields and reposts itself one
								// second later through the main handler.
								Runnable runnable = new Runnable() {
									@Override
									public void run() {
										if (mday == 0 && mhour == 0 && mmin == 0 && msecond == 0) {
											layout_detail_timer.setVisibility(View.GONE);
										} else {
											layout_detail_timer.setVisibility(View.VISIBLE);
											ComputeTime();
											// Once the days reach zero the day fields are hidden
											// and never shown again by this Runnable.
											if (mday <= 0) {
												mday = 0;
												tvDetailTimerDay.setVisibility(View.GONE);
												tvDetailTimerDay2.setVisibility(View.GONE);
											}
											if (mday < 10 && mday > 0) {
												tvDetailTimerDay.setText("0" + mday);
											} else {
												tvDetailTimerDay.setText(mday + "");
											}
											if (mhour < 10) {
												tvDetailTimerHour.setText("0" + mhour);
											} else {
												tvDetailTimerHour.setText("" + mhour);
											}
											if (mmin < 10) {
												tvDetailTimerMinute.setText("0" + mmin);
											} else {
												tvDetailTimerMinute.setText("" + mmin);
											}
											if (msecond < 10) {
												tvDetailTimerSecond.setText("0" + msecond);
											} else {
												tvDetailTimerSecond.setText("" + msecond);
											}
											handler.postDelayed(this, 1000);
										}
									}
								};
								handler.postDelayed(runnable, 1000);
							}

						};
						// Server time is fetched only when a start or end date exists; without
						// both, no countdown is started.
						if (gmtStart != null || gmtEnd != null) {
							new Thread(new Runnable() {
								@Override
								public void run() {
									GiftFacade giftFacade = new GiftFacadeImpl();
									Date currentDate = giftFacade.getSysDate();
									Message msg = Message.obtain();
									msg.obj = currentDate;
									handlerTimer.sendMessage(msg);
								}
							}).start();
						}
					} else {
						layoutDetailSeckill.setVisibility(View.GONE);
					}
					// The same cents-to-units conversion as in initBundle, applied to the fetched
					// goods.
					float price = Float.parseFloat(cGoods.getPrice()) / 100;
					float marketPrice = Float.parseFloat(cGoods.getMarketPrice()) / 100;
					tvDetailsGoodsName.setText(cGoods.getGoodsName());
					textView_cgoods_name.setText(cGoods.getGoodsName());
					textView_cgoods_price.setText(price + "");
					textView_cgoods_marketPrice.setText(marketPrice + "");
					String description = cGoods.getDescription();
					// Two follow-up queries: one builds the description HTML (answered with what
					// 1) and one loads the carousel images (answered with QUERY_RESOURCES).
					queryTopicResource(description, cGoods.getId());
					getImageUrl(cGoods.getId());
					break;
				case QUERY_SALEINFO:
					SaleInfo saleInfo = (SaleInfo) msg.obj;
					int saleNum = saleInfo.getSaleNum();
					int remainNum = saleInfo.getRemainNum();
					textView_cgoods_yizhifu.setText(saleNum + "");
					textView_cgoods_remain.setText(remainNum + "");
					break;
				case CREATEONE_ORDER:
					CommonResult commonResult = (CommonResult) msg.obj;
					boolean success = commonResult.isSuccess();
					if (success) {
						// The new order id is handed to PayActivity through AppConfig.orderId
						// instead of the intent.
						String orderId = commonResult.getBizId();
						Intent intent = new Intent(getApplication(), PayActivity.class);
						AppConfig.orderId = orderId;
						startActivity(intent);
					} else {
						// commonResult.reason is shown as the dialog message, under a title chosen
						// by showDialog.
						String reason = commonResult.reason;
						showDialog(reason);
					}
					break;
				case QUERY_RESOURCES:
					// 将查询到的图片加入轮播
					@SuppressWarnings("unchecked")
					List<TopicResource> listTopicResources = (List<TopicResource>) msg.obj;
					if (listTopicResources != null && listTopicResources.size() > 0) {
						TopicResource topicResource = null;
						// Every resource adds one image page and one disabled dot, keeping
						// dotslist_view and the dot group the same length as onPageSelected
						// expects.
						for (int i = 0; i < listTopicResources.size(); i++) {
							topicResource = listTopicResources.get(i);
							ImageView imageView = new ImageView(DetailsActivity.this);
							imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
							picLoader.displayImage(topicResource.getResourceUrl(), imageView);
							dotslist_view.add(imageView);
							View pointView = new View(DetailsActivity.this);
							pointView.setBackgroundResource(R.drawable.point_background);
							pointView.setEnabled(false);
							pointView.setLayoutParams(pointParams);
							ll_rock_point_group.addView(pointView);
						}
						// The first resource url replaces AppConfig.imgUrl, so later readers of
						// that field get the first carousel image.
						AppConfig.imgUrl = listTopicResources.get(0).getResourceUrl();
						initViewPager();
					}
					break;
				// Content built by queryTopicResource from the goods description; it is placed
				// into the HTML template before display.
				case 1:
					webViewLoadData((String) msg.obj);
					break;
				default:
					break;
				}
			}
		};
	}

	private void queryTopicResource(final String data, final String topicId) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// TopicResourcesUtils.getContent runs off the main thread, and its result is
				// posted back with what 1 for webViewLoadData.
				String content = TopicResourcesUtils.getContent(data, topicId);
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = content;
				handler.sendMessage(msg);
			}
		});
		thread.start();
	}

	private void webViewLoadData(String content) {
		try {
			// Reads the HTML template from the app's assets and puts the content in place of
			// "$screen_placeholder"; on an IOException the web view keeps whatever it showed
			// before.
			InputStream in = getResources().getAssets().open("htmlResource.bundle/template/base.html");
			String htmlStr = StringUtils.replace(IOUtils.toString(in), "$screen_placeholder", content);
			webView_details_show.loadDataWithBaseURL(null, htmlStr, "text/html", "utf-8", null);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private void getImageUrl(final String id) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				TopicResourcesFacade topicResourcesFacade = new TopicResourcesFacadeImpl();
				// The resource list may be null or empty; the QUERY_RESOURCES case then adds
				// nothing to the carousel.
				List<TopicResource> listTopicResources = topicResourcesFacade.queryResources(id);
				Message msg = Message.obtain();
				msg.what = QUERY_RESOURCES;
				msg.obj = listTopicResources;
				handler.sendMessage(msg);
			}
		});
		thread.start();
	}

	private void quertCGoods(final String cGoodsId) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				CGoodsFacade cGoodsFacade = new CGoodsFacadeImpl();
				CGoods cGoods = cGoodsFacade.queryOne(cGoodsId);
				// A null result is posted as an empty message with what 0, which handleMessage
				// ignores, so the page stays unfilled.
				if (cGoods != null) {
					Message msg = Message.obtain();
					msg.what = QUERYONE_CGOODS;
					msg.obj = cGoods;
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(0);
				}
			}
		});
		thread.start();
	}

	private void quertCGoodsSaleInfo(final String cGoodsId) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				CGoodsFacade cGoodsFacade = new CGoodsFacadeImpl();
				// Sale counts are posted as QUERY_SALEINFO; a null result falls through to the
				// ignored what 0 message.
				SaleInfo saleInfo = cGoodsFacade.queryByGoods(cGoodsId);
				if (saleInfo != null) {
					Message msg = Message.obtain();
					msg.what = QUERY_SALEINFO;
					msg.obj = saleInfo;
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(0);
				}
			}
		});
		thread.start();
	}

	/**
	 * Needs cGoods to be set, which on the flag "2" path happens only after QUERYONE_CGOODS has
	 * been handled.
	 */
	private void createOrder() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				TradeFacade tradeFacade = new TradeFacadeImpl();
				String countText = tv_detail_count.getText().toString();
				// The quantity is taken from the number shown in tv_detail_count, which the add
				// and subtract buttons keep at 1 or more.
				int count = Integer.parseInt(countText);
				CommonResult commonResult = tradeFacade.createOne(cGoods.getId(), count);
				if (commonResult != null) {
					Message msg = Message.obtain();
					msg.what = CREATEONE_ORDER;
					msg.obj = commonResult;
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(0);
				}
			}
		});
		thread.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_details_return:
			MyApplication.clearActivity(this);
			break;
		case R.id.tv_detail_subtract:
			String countText = tv_detail_count.getText().toString();
			int count = Integer.parseInt(countText);
			count--;
			// The count never goes below 1; reaching 1 turns the subtract button blue, and
			// otherwise both buttons turn red.
			if (count <= 1) {
				count = 1;
				tv_detail_subtract.setTextColor(getResources().getColor(R.color.blue));
			} else {
				tv_detail_subtract.setTextColor(getResources().getColor(R.color.red));
				tv_detail_add.setTextColor(getResources().getColor(R.color.red));
			}
			tv_detail_count.setText(count + "");
			break;
		case R.id.tv_detail_add:
			countText = tv_detail_count.getText().toString();
			count = Integer.parseInt(countText);
			count++;
			// The count is capped at limit; for example with limit 3 and count 2, pressing add
			// gives 3 and turns the add button blue. With limit 0 the count is held at 1.
			if (count >= limit) {
				if (limit == 0) {
					count = 1;
				} else {
					count = limit;
				}
				tv_detail_add.setTextColor(getResources().getColor(R.color.blue));
			} else {
				tv_detail_add.setTextColor(getResources().getColor(R.color.red));
				tv_detail_subtract.setTextColor(getResources().getColor(R.color.red));
			}
			tv_detail_count.setText(count + "");
			break;
		case R.id.textView_details_buy:
			// Orders are created only for a logged-in user; otherwise a login dialog is shown and
			// no order thread starts.
			if (AppConfig.IS_LOGIN) {
				createOrder();
			} else {
				UIHelper.showLoginDialog(this);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		if (dotslist_view.size() > 1) {
			// The modulo maps the page position onto a dot index, so with 3 images position 4
			// lights dot 1, after the previously lit dot is turned off.
			int newPosition = position % dotslist_view.size();
			ll_rock_point_group.getChildAt(previousEnabledPosition).setEnabled(false);
			ll_rock_point_group.getChildAt(newPosition).setEnabled(true);
			previousEnabledPosition = newPosition;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
