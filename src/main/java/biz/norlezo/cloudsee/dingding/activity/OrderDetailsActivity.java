/*
 * Shows one order: consignee details parsed from a JSON extra, the goods name, unit price, count,
 * total and picture taken from a serialized goods object, and the courier name with tracking
 * number when the order has logistics. The picture URL is first read from preferences keyed by
 * goods id. If that is empty, a background thread fetches it, caches it and posts it to the
 * handler as message 1. The courier lookup runs on another thread and posts message 0, so both
 * threads depend on the handler field set up at the start of initData.
 */
package biz.norlezo.cloudsee.dingding.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.app.AppConfig;
import biz.norlezo.cloudsee.dingding.app.BaseActivity;
import biz.norlezo.cloudsee.dingding.app.MyApplication;
import biz.norlezo.cloudsee.dingding.utils.PreferenceHelper;

import com.garmetro.cloudsee.service.biz.domain.CGoods;
import com.garmetro.cloudsee.service.biz.domain.Express;
import com.garmetro.cloudsee.service.biz.domain.TopicResource;
import com.garmetro.cloudsee.service.biz.facade.ExpressFacade;
import com.garmetro.cloudsee.service.biz.facade.TopicResourcesFacade;
import com.garmetro.cloudsee.service.biz.impl.ExpressFacadeImpl;
import com.garmetro.cloudsee.service.biz.impl.TopicResourcesFacadeImpl;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class OrderDetailsActivity extends BaseActivity {
	/**
	 * Picture URL for the goods; assigned on the main thread from preferences and also by the
	 * lookup thread in getImageUrl.
	 */
	private String urlString ="";
	private ImageLoader picLoader;
	private DisplayImageOptions options;
	private ImageView ivOrderDetailsGood;
	private TextView tvOrderDetailsName;
	private TextView tvOrderDetailsPrice;
	private TextView tvOrderDetailsCount;
	private TextView tvOrderDetailsPrice2;
	private LinearLayout layoutOrderDetailsCompany;
	private LinearLayout layoutOrderDetailsLogisticsNum;
	private TextView tvOrderDetailsConsignee;
	private TextView tvOrderDetailsConsigneeNum;
	private TextView tvOrderDetailsConsigneeAddress;
	private TextView tvOrderDetailsLogisticsCompany;
	private TextView tvOrderDetailsLogisticsNum;
	/**
	 * Holds -1 when the intent lacks the extra, 0 for an order without logistics, and otherwise
	 * the id passed to the courier lookup.
	 */
	private int expressId;
	private Handler handler;
	private String postId="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_details);
		// Every load state (loading, empty URI, failure) shows the same placeholder, and a corner
		// radius of 0 leaves the bitmap square.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.empty)		// resource or drawable
		.showImageForEmptyUri(R.drawable.empty)	// resource or drawable
		.showImageOnFail(R.drawable.empty)		// resource or drawable
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(0))
		.build();
		picLoader = ImageLoader.getInstance();
		super.init();
	}

	@Override
	protected void initView() {
		ivOrderDetailsGood = (ImageView) findViewById(R.id.ivOrderDetailsGood);
		tvOrderDetailsName = (TextView) findViewById(R.id.tvOrderDetailsName);
		tvOrderDetailsPrice = (TextView) findViewById(R.id.tvOrderDetailsPrice);
		tvOrderDetailsCount = (TextView) findViewById(R.id.tvOrderDetailsCount);
		tvOrderDetailsPrice2 = (TextView) findViewById(R.id.tvOrderDetailsPrice2);
		layoutOrderDetailsCompany = (LinearLayout) findViewById(R.id.layoutOrderDetailsCompany);
		layoutOrderDetailsLogisticsNum = (LinearLayout) findViewById(R.id.layoutOrderDetailsLogisticsNum);
		tvOrderDetailsConsignee = (TextView) findViewById(R.id.tvOrderDetailsConsignee);
		tvOrderDetailsConsigneeNum = (TextView) findViewById(R.id.tvOrderDetailsConsigneeNum);
		tvOrderDetailsConsigneeAddress = (TextView)findViewById(R.id.tvOrderDetailsConsigneeAddress);
		tvOrderDetailsLogisticsCompany = (TextView) findViewById(R.id.tvOrderDetailsLogisticsCompany);
		tvOrderDetailsLogisticsNum = (TextView) findViewById(R.id.tvOrderDetailsLogisticsNum);
		findViewById(R.id.tvOrderDetailsReturn).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		initHandler();// 须在查询线程启动前创建
		final CGoods cGoods = (CGoods) getIntent().getSerializableExtra("cGoods");
		expressId = getIntent().getIntExtra("expressId", -1);
		String deliverAddress = getIntent().getStringExtra("deliverAddress");
		postId = getIntent().getStringExtra("postId");
		try {
			// Expects the keys receiver, phone and detail, read in that order; a malformed string
			// or a missing key throws JSONException, and the consignee views after the failing key
			// stay untouched.
			JSONObject jo = new JSONObject(deliverAddress);
			tvOrderDetailsConsignee.setText(jo.getString("receiver"));
			tvOrderDetailsConsigneeNum.setText(jo.getString("phone"));
			tvOrderDetailsConsigneeAddress.setText(jo.getString("detail"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(cGoods != null){
			String goodsName = cGoods.getGoodsName();
			String price = cGoods.getPrice();
			// The price string is divided by 100 for display, e.g. 1999 becomes 19.99, and the
			// total below is the count times that float, e.g. 2 × 19.99 ≈ 39.98.
			float price2 = Float.parseFloat(price)/100;
			int nums = cGoods.getNums();
			tvOrderDetailsName.setText(goodsName);
			tvOrderDetailsPrice.setText(price2+"");
			tvOrderDetailsCount.setText(nums+"");
			tvOrderDetailsPrice2.setText((nums*price2)+"");
			urlString = PreferenceHelper.readString(this, AppConfig.SAVE_DETAILS_BITMAP, cGoods.getId());
			if(StringUtils.isEmpty(urlString)){		//网络查询返回图片url
				// The lookup is asynchronous, so the re-read just after it may still find the
				// cache empty; in that case the picture arrives later through handler message 1.
				getImageUrl(cGoods.getId(),cGoods);
				urlString = PreferenceHelper.readString(this, AppConfig.SAVE_DETAILS_BITMAP, cGoods.getId());
			}
			if(!TextUtils.isEmpty(urlString)){
				picLoader.displayImage(urlString, ivOrderDetailsGood, options);
			}
		}

		//查看是否有物流
		//没物流
		if(expressId==0){
			layoutOrderDetailsCompany.setVisibility(View.GONE);
			layoutOrderDetailsLogisticsNum.setVisibility(View.GONE);
		}else if(expressId!=-1){
			queryExpress();	//查询物流公司
		}
	}

	private void queryExpress() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				ExpressFacade expressFacade = new ExpressFacadeImpl();
				// Runs off the main thread; the result, possibly null, is handed over as message
				// 0.
				Express express = expressFacade.getById(expressId);
				Message msg = Message.obtain();
				msg.what = 0;
				msg.obj = express;
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	private void initHandler() {
		// A no-argument Handler binds to the looper of the thread that creates it, so
		// handleMessage runs there and can update the views with results posted from the worker
		// threads.
		handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				if (msg.what == 1) {// 查询到的图片地址
					picLoader.displayImage((String) msg.obj, ivOrderDetailsGood, options);
					return;
				}
				// Any code other than 1 is taken as the courier lookup result; a null result
				// leaves the logistics rows as the layout defines them.
				Express express = (Express) msg.obj;
				if(express!=null){
					String expressName = express.getExpressName();
					tvOrderDetailsLogisticsCompany.setText(expressName);
					tvOrderDetailsLogisticsNum.setText(postId);
				}
			};
		};
	}

	/**
	 * 查询订单货品的图片资源
	 * 
	 * @param cGoods 
	 */
	private void getImageUrl(final String id,final CGoods cGoods){
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				//访问网络，查询图片资源
				TopicResourcesFacade topicResourcesFacade = new TopicResourcesFacadeImpl();
				List<TopicResource> queryResources = topicResourcesFacade.queryResources(id);
				if(queryResources!=null && queryResources.size()>0){
					// Only the first returned resource is used, and its URL is cached under the
					// goods id so later opens of the same goods skip the network.
					TopicResource tr = queryResources.get(0);
					urlString = tr.getResourceUrl();
					//保存下来
					PreferenceHelper.write(OrderDetailsActivity.this, AppConfig.SAVE_DETAILS_BITMAP, cGoods.getId(),urlString);
				}
				// Sent even when no resource was found, in which case the current urlString is
				// displayed; an empty value shows the placeholder through showImageForEmptyUri.
				handler.obtainMessage(1, urlString).sendToTarget();
			}
		});
		thread.start();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvOrderDetailsReturn:	//返回
			MyApplication.clearActivity(this);
			break;
		default:
			break;
		}
	}
}
