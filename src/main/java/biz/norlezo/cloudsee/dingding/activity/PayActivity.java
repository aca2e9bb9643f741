/*
 * Shows the checkout screen for the order whose id is held in AppConfig.orderId, loads its trade
 * and the list of pay tools on a background thread, and starts an Alipay or WeChat payment when
 * the user taps pay. Worker threads never touch views: each posts its result as a Message to a
 * Handler made on the main thread, which fills the goods, price, image and pay-tool list. The
 * address shown comes from saved preferences, read once at start and again on restart. On an
 * Alipay success it clears the order id and opens PaySuccessActivity, which reads the refund
 * status this screen stores in AppConfig.closeForRefund.
 */
package biz.norlezo.cloudsee.dingding.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.adapter.MyPayLvAdapter;
import biz.norlezo.cloudsee.dingding.app.AppConfig;
import biz.norlezo.cloudsee.dingding.app.BaseActivity;
import biz.norlezo.cloudsee.dingding.app.MyApplication;
import biz.norlezo.cloudsee.dingding.utils.AsyncImageLoader;
import biz.norlezo.cloudsee.dingding.utils.FileUtils;
import biz.norlezo.cloudsee.dingding.utils.JsonUtils;
import biz.norlezo.cloudsee.dingding.utils.PreferenceHelper;
import biz.norlezo.cloudsee.dingding.utils.ToastUtil;
import biz.norlezo.cloudsee.dingding.utils.Tools;

import com.alipay.domain.PayResult;
import com.alipay.sdk.app.PayTask;
import com.garmetro.cloudsee.service.biz.domain.BizOrder;
import com.garmetro.cloudsee.service.biz.domain.CGoods;
import com.garmetro.cloudsee.service.biz.domain.PayTool;
import com.garmetro.cloudsee.service.biz.domain.TopicResource;
import com.garmetro.cloudsee.service.biz.domain.Trade;
import com.garmetro.cloudsee.service.biz.facade.BizOrderFacade;
import com.garmetro.cloudsee.service.biz.facade.TopicResourcesFacade;
import com.garmetro.cloudsee.service.biz.facade.TradeFacade;
import com.garmetro.cloudsee.service.biz.impl.BizOrderFacadeImpl;
import com.garmetro.cloudsee.service.biz.impl.TopicResourcesFacadeImpl;
import com.garmetro.cloudsee.service.biz.impl.TradeFacadeImpl;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class PayActivity extends BaseActivity {

	/**
	 * Message codes that tell the main-thread handler which result a worker thread posted; the
	 * only rule is that the three values differ.
	 */
	private static final int SDK_PAY_FLAG = 0x130;
	private static final int GAIN_ORDER_FLAG = 0x110;
	private static final int TRADE_LIST_FLAG = 0x120;
	private ListView listView_pay_payTool;
	private String payToolName;
	/**
	 * Stays null until initHandler runs, so queryOrder and aliPay must not start before it.
	 */
	private Handler handler = null;
	private String detail;
	private String name;
	private String phone;
	private CGoods cGoods;
	private AsyncImageLoader asyncImageLoader;
	private ImageLoader picLoader;
	private ImageView imageView_pay_good;
	private FileUtils fileUtils;
	/**
	 * The adapter holds this same list, so the handler fills it in place and then calls
	 * notifyDataSetChanged to redraw the rows.
	 */
	private List<PayTool> lvPayTool = new ArrayList<PayTool>();
	private MyPayLvAdapter adapter;
	private TextView textView_pay_goodsName;
	private TextView textView_pay_goodsName2;
	private TextView textview_pay_addressName;
	private TextView textview_pay_addressPhone;
	private TextView textview_pay_addressDetail;
	private TextView textView_pay_goodsPrice;
	private TextView textView_pay_goodsPrice2;
	/**
	 * A value of -1 means no pay tool has been picked yet; after that it is the list position of
	 * the row showing the red hook.
	 */
	private int oldindex = -1;
	private int newindex;
	Context context;

	@Override
	protected void onRestart() {
		super.onRestart();
		detail = PreferenceHelper.readString(this, AppConfig.SAVE_ADDRESS_ADDRESS1, "detail");
		name = PreferenceHelper.readString(this, AppConfig.SAVE_ADDRESS_ADDRESS1, "name");
		phone = PreferenceHelper.readString(this, AppConfig.SAVE_ADDRESS_ADDRESS1, "phone");
		if (StringUtils.isNotBlank(detail)) {
			textview_pay_addressDetail.setText(detail);
		}
		if (StringUtils.isNotBlank(name)) {
			textview_pay_addressName.setText(name);
		}
		if (StringUtils.isNotBlank(phone)) {
			textview_pay_addressPhone.setText(phone);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		super.init();
	}

	@Override
	protected void initView() {
		asyncImageLoader = new AsyncImageLoader(getApplicationContext());
		fileUtils = new FileUtils(this);
		textView_pay_goodsName = (TextView) findViewById(R.id.textView_pay_goodsName);
		textView_pay_goodsName2 = (TextView) findViewById(R.id.textView_pay_goodsName2);
		textView_pay_goodsPrice = (TextView) findViewById(R.id.textView_pay_goodsPrice);
		textView_pay_goodsPrice2 = (TextView) findViewById(R.id.textView_pay_goodsPrice2);
		textview_pay_addressName = (TextView) findViewById(R.id.textview_pay_addressName);
		textview_pay_addressPhone = (TextView) findViewById(R.id.textview_pay_addressPhone);
		textview_pay_addressDetail = (TextView) findViewById(R.id.textview_pay_addressDetail);
		imageView_pay_good = (ImageView) findViewById(R.id.imageView_pay_good);
		findViewById(R.id.textView_payActivity_pay).setOnClickListener(this);
		findViewById(R.id.layout_pay_user).setOnClickListener(this);
		findViewById(R.id.textView_pay_return).setOnClickListener(this);
		picLoader = ImageLoader.getInstance();
	}

	@Override
	protected void initData() {
		// 从订单列表付款时，支付所点的交易
		if (getIntent().getStringExtra("bizId") != null) {
			// A bizId extra replaces the shared order id; with no extra, the id already in
			// AppConfig is used.
			AppConfig.orderId = getIntent().getStringExtra("bizId");
		}
		// The adapter and handler must exist before queryOrder starts, since its worker thread
		// posts into the handler and the TRADE_LIST_FLAG case calls the adapter.
		initUi();
		initHandler();
		initAddress();
		// With no network nothing is loaded, so the list stays empty, no tool can be picked, and
		// tapping pay only asks the user to choose a method.
		if (Tools.isNetworkAvailable(this)){
		queryOrder();
		}
	}

	/**
	 * Makes two remote calls off the main thread, then posts the trade and the pay-tool list as
	 * separate messages. Either object may be null; the handler skips a null one.
	 */
	private void queryOrder() {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				TradeFacade tradeFacade = new TradeFacadeImpl();
				Trade trade = tradeFacade.queryOne(AppConfig.orderId);

				BizOrderFacade bizOrderFacade = new BizOrderFacadeImpl();
				List<PayTool> payTool = bizOrderFacade.getPayTool();

				Message msg = Message.obtain();
				msg.what = GAIN_ORDER_FLAG;
				msg.obj = trade;
				handler.sendMessage(msg);

				Message msg2 = Message.obtain();
				msg2.what = TRADE_LIST_FLAG;
				msg2.obj = payTool;
				handler.sendMessage(msg2);
			}
		});
		thread.start();
	}

	private void initHandler() {
		handler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				// Runs on the main thread, because the Handler was created there in initHandler.
				switch (msg.what) {
				case TRADE_LIST_FLAG:
					List<PayTool> pay_Tool = (List<PayTool>) msg.obj;
					if (pay_Tool != null) {
						// Appends rather than replaces, so each queryOrder run adds its tools
						// once; initData calls it a single time.
						lvPayTool.addAll(pay_Tool);
						adapter.notifyDataSetChanged();
					}
					break;
				case SDK_PAY_FLAG:
					PayResult payResult = new PayResult((String) msg.obj);
					payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
					if (TextUtils.equals(resultStatus, "9000")) {
						// After the order id is cleared, a later pay tap hits the empty-id check
						// in onClick and shows the invalid-order toast instead of paying again.
						AppConfig.orderId = "";
						Intent intent = new Intent(PayActivity.this, PaySuccessActivity.class);
						startActivity(intent);
					} else {
						// 判断resultStatus 为非"9000"则代表可能支付失败
						// "8000"
						// 代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
						if (TextUtils.equals(resultStatus, "8000")) {
							Toast.makeText(PayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case GAIN_ORDER_FLAG:
					Trade trade = (Trade) msg.obj;
					if (trade != null) {
						// Saved for PaySuccessActivity, which picks its hint from this value.
						AppConfig.closeForRefund = trade.getCloseForRefund();
						String goods = trade.getGoods();
						CGoods cGoods = JsonUtils.parseJsonToCGoods(goods);
						textView_pay_goodsName.setText(cGoods.getGoodsName());
						textView_pay_goodsName2.setText(cGoods.getGoodsName());
						// The price string is divided by 100. For example, "2500" shows 25.0, and
						// with getNums() of 2 the total shows 50.0.
						float f = Float.parseFloat(cGoods.getPrice()) / 100;
						textView_pay_goodsPrice.setText(f + "");
						textView_pay_goodsPrice2.setText(f * cGoods.getNums() + "");
						// A non-empty AppConfig.imgUrl is used directly; otherwise the goods id is
						// used to look up the image.
						if (StringUtils.isNotEmpty(AppConfig.imgUrl)) {
							picLoader.displayImage(AppConfig.imgUrl, imageView_pay_good);
						} else {
							getImageUrl(cGoods.getId());
						}
					}
				default:
					break;
				}
			}
		};
	}

	/**
	 * Reads the ADDRESS2 preferences at start; onRestart later reads ADDRESS1 in the same way.
	 */
	private void initAddress() {
		detail = PreferenceHelper.readString(this, AppConfig.SAVE_ADDRESS_ADDRESS2, "detail");
		name = PreferenceHelper.readString(this, AppConfig.SAVE_ADDRESS_ADDRESS2, "name");
		phone = PreferenceHelper.readString(this, AppConfig.SAVE_ADDRESS_ADDRESS2, "phone");
		if (StringUtils.isNotBlank(detail)) {
			textview_pay_addressDetail.setText(detail);
		}
		if (StringUtils.isNotBlank(name)) {
			textview_pay_addressName.setText(name);
		}
		if (StringUtils.isNotBlank(phone)) {
			textview_pay_addressPhone.setText(phone);
		}
	}

	private void initUi() {
		// 该方法中初始化listView和其Adapter
		listView_pay_payTool = (ListView) findViewById(R.id.listView_pay_payTool);
		adapter = new MyPayLvAdapter(getApplicationContext(), lvPayTool);
		listView_pay_payTool.setAdapter(adapter);
		listView_pay_payTool.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only two rows are redrawn: the newly tapped one gets a red hook and the previous
				// one gets a gray hook. Tapping the same row again changes nothing.
				newindex = position;
				ImageView imageView_payTool_selecter = (ImageView) view.findViewById(R.id.imageView_payTool_selecter);
				if (oldindex == -1) {
					imageView_payTool_selecter.setImageResource(R.drawable.redhook);
					oldindex = newindex;
				} else if (oldindex != newindex) {
					// For example, if oldindex is 5 and the first visible position is 3, child 2
					// is the old row. If that row has scrolled away, getChildAt returns null and
					// it is skipped.
					View oldView = parent.getChildAt(oldindex - parent.getFirstVisiblePosition());// 子View按可见位置编号
					if (oldView != null) {
						((ImageView) oldView.findViewById(R.id.imageView_payTool_selecter)).setImageResource(R.drawable.grayhook);
					}
					imageView_payTool_selecter.setImageResource(R.drawable.redhook);
					oldindex = newindex;
				}
				// onClick compares this name with "alipay" and "weixin".
				payToolName = lvPayTool.get(position).getName();
			}
		});
	}

	/**
	 * Uses its own Handler, made on the main thread because this method is called from the main
	 * handler. Only the first resource's URL is shown, and an empty list or empty URL leaves the
	 * image unchanged.
	 */
	private void getImageUrl(final String id) {
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				@SuppressWarnings("unchecked")
				List<TopicResource> listTopicResources = (List<TopicResource>) msg.obj;
				if (listTopicResources != null && listTopicResources.size() > 0) {
					String url = listTopicResources.get(0).getResourceUrl();
					if (StringUtils.isNotEmpty(url)) {
						picLoader.displayImage(url, imageView_pay_good);
					}
				}
			}
		};
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				TopicResourcesFacade topicResourcesFacade = new TopicResourcesFacadeImpl();
				List<TopicResource> listTopicResources = topicResourcesFacade.queryResources(id);
				Message msg = Message.obtain();
				msg.obj = listTopicResources;
				handler.sendMessage(msg);
			}
		});
		thread.start();
	}

	/**
	 * Creates a server order for the trade, gets the signed pay string, and hands it to the Alipay
	 * PayTask. pay blocks until the user finishes, which is why all of this runs on a worker
	 * thread. The raw result goes back to the main handler under SDK_PAY_FLAG.
	 */
	private void aliPay() {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				BizOrderFacade bizOrderFacade = new BizOrderFacadeImpl();
				BizOrder bizOrder = bizOrderFacade.createOneByTrade(AppConfig.orderId, "ALIPAY");
				String payString = bizOrderFacade.useOne(bizOrder.getId());
				PayTask alipay = new PayTask(PayActivity.this);
				String result = alipay.pay(payString);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		});
		thread.start();
	}

	/**
	 * Follows the same server steps as aliPay, but the pay string is JSON. A local main-thread
	 * handler builds a PayReq from its fields and sends it through MyApplication.wxApi.
	 */
	public void wxPay() {
		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				String payString = (String) msg.obj;
				if (StringUtils.isNotEmpty(payString)) {
					try {
						Log.e("get server pay params:", payString);
						JSONObject json = new JSONObject(payString);
						// A "retcode" key marks a server error reply; its "retmsg" is logged and
						// no request is sent.
						if (json != null && !json.has("retcode")) {
							PayReq req = new PayReq();
							req.appId = "YOUR_WX_APP_ID";
							req.partnerId = json.getString("partnerid");
							req.prepayId = json.getString("prepayid");
							req.nonceStr = json.getString("noncestr");
							req.timeStamp = json.getString("timestamp");
							req.packageValue = json.getString("package");
							req.sign = json.getString("sign");
							MyApplication.wxApi.sendReq(req);
						} else {
							Log.d("PAY_GET", "返回错误" + json.getString("retmsg"));
						}
					} catch (Exception e) {
						// A missing field or bad JSON lands here and is only logged, so the user
						// sees nothing.
						Log.e("PAY_GET", "异常：" + e.getMessage());
					}
				} else {
					ToastUtil.show(PayActivity.this, "获取订单失败");
				}
			}
		};
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				BizOrderFacade bizOrderFacade = new BizOrderFacadeImpl();
				BizOrder bizOrder = bizOrderFacade.createOneByTrade(AppConfig.orderId, "WEIXIN_APP");
				String payString = bizOrderFacade.useOne(bizOrder.getId());
				Message msg = new Message();
				msg.obj = payString;
				handler.sendMessage(msg);
			}
		});
		thread.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_pay_return:
			MyApplication.clearActivity(this);
			break;
		case R.id.layout_pay_user:
			Intent intent = new Intent(getApplication(), AddressActivity.class);
			// The "1" flag is passed to AddressActivity; coming back from it triggers onRestart,
			// which reloads the address.
			intent.putExtra("flag", "1");
			startActivity(intent);
			break;
		case R.id.textView_payActivity_pay:
			// 支付
			if (payToolName == null) {
				Toast.makeText(getApplicationContext(), "请选择支付方式", Toast.LENGTH_SHORT).show();

			} else if (StringUtils.isBlank(detail) && StringUtils.isBlank(name) && StringUtils.isBlank(phone)) {
				Toast.makeText(getApplicationContext(), "请选择收货地址", Toast.LENGTH_SHORT).show();
			}
			else {
				// A tool name other than "alipay" or "weixin" falls through both branches, and the
				// tap does nothing.
				if (payToolName.equals("alipay")) {
					boolean appInstalled = Tools.isAppInstalled(this, "com.eg.android.AlipayGphone");
					if (appInstalled) {
						if (StringUtils.isNotEmpty(AppConfig.orderId)) {
							aliPay();
						} else {
							ToastUtil.show(this, "订单失效");
						}
					} else {
						Toast.makeText(this, "您没有安装支付宝", Toast.LENGTH_LONG).show();
					}
				}
				 else if (payToolName.equals("weixin")) {
					 if (StringUtils.isNotEmpty(AppConfig.orderId)) {
					 wxPay();
					 } else {
						 ToastUtil.show(this, "订单失效");
					 }
				 }
			}
			break;
		default:
			break;
		}
	}

}
