/*
 * Shows the user's order list: each Trade row is bound from its goods JSON, a cached image URL,
 * and the pair of trade status and logistics status that picks the label and which action areas
 * show. Row taps open payment or logistics details. Cancel and confirm-receipt taps call the trade
 * service on a background thread and hand the result to a main-thread Handler, which calls
 * OrderActivity.refresh() on success. Missing image URLs are fetched in the background and written
 * to preferences, and the list is then redrawn so getView can read them. The host activity must be
 * supplied through sendActivity before any row is tapped.
 */
package biz.norlezo.cloudsee.dingding.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.activity.OrderActivity;
import biz.norlezo.cloudsee.dingding.activity.OrderDetailsActivity;
import biz.norlezo.cloudsee.dingding.activity.PayActivity;
import biz.norlezo.cloudsee.dingding.app.AppConfig;
import biz.norlezo.cloudsee.dingding.utils.AsyncImageLoader;
import biz.norlezo.cloudsee.dingding.utils.ImageLoadOptions;
import biz.norlezo.cloudsee.dingding.utils.JsonUtils;
import biz.norlezo.cloudsee.dingding.utils.PreferenceHelper;

import com.garmetro.cloudsee.service.biz.domain.CGoods;
import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.domain.TopicResource;
import com.garmetro.cloudsee.service.biz.domain.Trade;
import com.garmetro.cloudsee.service.biz.facade.TopicResourcesFacade;
import com.garmetro.cloudsee.service.biz.facade.TradeFacade;
import com.garmetro.cloudsee.service.biz.impl.TopicResourcesFacadeImpl;
import com.garmetro.cloudsee.service.biz.impl.TradeFacadeImpl;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class OrderActivityLvAdapter extends BaseAdapter{

	/**
	 * Starts as an empty list. refresh stores the caller's reference, so later addAll and clear
	 * change that caller's list. getCount treats a null list as zero rows.
	 */
	private List<Trade> listTrade;
	private Context context;
	private AsyncImageLoader asyncImageLoader;
	private ImageLoader picLoader;
	/**
	 * Both fields hold only the most recent confirm-receipt dialog and its inflated content;
	 * myBuilder overwrites CustomView on every call.
	 */
	private AlertDialog dialog;
	private View CustomView;
	/**
	 * Set only by sendActivity. It launches PayActivity and OrderDetailsActivity, and is cast to
	 * OrderActivity after a cancel or receipt succeeds, so it must be that activity and must be
	 * set before any tap.
	 */
	private Activity activity;

	public OrderActivityLvAdapter(Context context) {
		listTrade = new ArrayList<Trade>();
		this.context = context;
		asyncImageLoader = new AsyncImageLoader(context);
		picLoader = ImageLoader.getInstance();
	}
	public void sendActivity(Activity a){
		activity = a;
	}

	@Override
	public int getCount() {
		return listTrade == null ? 0 : listTrade.size();
	}

	@Override
	public Object getItem(int position) {
		return listTrade.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces the whole list rather than copying into it, then redraws every visible row.
	 */
	public void refresh(List<Trade> listTrade) {
		this.listTrade = listTrade;
		notifyDataSetChanged();
	}

	public void addAll(List<Trade> data) {
		listTrade.addAll(data);
		notifyDataSetChanged();
	}

	public void clear() {
		listTrade.clear();// empty list
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// A new row inflates the layout once and caches its views in a ViewHolder; a recycled row
		// reuses them, so every view state below is set again on each bind.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lv_orderactitvity_item, parent, false);
			mHolder.imageView_order_lv_goods = (ImageView) convertView
					.findViewById(R.id.imageView_order_lv_goods);
			
			mHolder.textView_order_lv_unpaid = (TextView) convertView
					.findViewById(R.id.textView_order_lv_unpaid);
			mHolder.textView_order_lv_price = (TextView) convertView
					.findViewById(R.id.textView_order_lv_price);
			mHolder.textView_order_lv_price2 = (TextView) convertView
					.findViewById(R.id.textView_order_lv_price2);
			mHolder.textView_order_lv_goodsName = (TextView) convertView
					.findViewById(R.id.textView_order_lv_goodsName);
			mHolder.textView_order_lv_nums = (TextView) convertView
					.findViewById(R.id.textView_order_lv_nums);
			mHolder.textView_order_lv_orderId = (TextView) convertView
					.findViewById(R.id.textView_order_lv_orderId);
			mHolder.textView_order_lv_data = (TextView) convertView
					.findViewById(R.id.textView_order_lv_data);
			mHolder.textView_order_lv_time = (TextView) convertView
					.findViewById(R.id.textView_order_lv_time);
			// 付款按钮
			mHolder.tv_order_lv_pay = (TextView) convertView
					.findViewById(R.id.tv_order_lv_pay);
			//订单物流
			mHolder.layoutOrderLogistics = (LinearLayout) convertView
					.findViewById(R.id.layoutOrderLogistics);
			// 确认收货布局
			mHolder.layout_order_receiving = (LinearLayout) convertView
					.findViewById(R.id.layout_order_receiving);
			mHolder.tv_order_logistics = (TextView) convertView
					.findViewById(R.id.tv_order_logistics);
			mHolder.tv_order_receiving = (TextView) convertView
					.findViewById(R.id.tv_order_receiving);
			// 待付款分界线
			mHolder.view_order_line = convertView.findViewById(R.id.view_order_line);

			// 取消订单按钮
			mHolder.tv_order_cancelOrder = (TextView) convertView
					.findViewById(R.id.tv_order_cancelOrder);
			
			// 付款布局
			mHolder.layout_order_pay = (LinearLayout) convertView
					.findViewById(R.id.layout_order_pay);
			mHolder.layoutOrderItem = (LinearLayout) convertView
					.findViewById(R.id.layoutOrderItem);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		final Trade trade = (Trade) getItem(position);
		final String goods = trade.getGoods();
		// The goods JSON is parsed again on every bind; the same CGoods instance is captured by
		// the details click and passed as an extra.
		final CGoods cGoods = JsonUtils.parseJsonToCGoods(goods);
		String price = cGoods.getPrice();
		// The price string is parsed as a float and divided by 100, so "1999" becomes 19.99.
		final float price2 = (Float.parseFloat(price)) / 100;
		
			// The image URL is cached in preferences under the goods id, and the field holds it
			// for this bind only.
			urlString = PreferenceHelper.readString(context,
					AppConfig.SAVE_DETAILS_BITMAP, cGoods.getId());
			if (StringUtils.isEmpty(urlString)) {
				// getImageUrl returns at once, so the second read finds a URL only if the fetch
				// thread has already written it. Otherwise this bind shows no image until the
				// handler's notifyDataSetChanged binds the row again.
				getImageUrl(cGoods);
				urlString = PreferenceHelper.readString(context,
						AppConfig.SAVE_DETAILS_BITMAP, cGoods.getId());
			}
		if (TextUtils.isEmpty(urlString)) {
			// 复用的行不留上一件商品的图
			picLoader.cancelDisplayTask(mHolder.imageView_order_lv_goods);
			mHolder.imageView_order_lv_goods.setImageDrawable(null);
		} else {
			picLoader.displayImage(urlString, mHolder.imageView_order_lv_goods,
					ImageLoadOptions.getOptions());
		}
		
		String text = null;
		// 复用的行先还原确认收货和物流的初始显示，下面按状态再设
		mHolder.layout_order_receiving.setVisibility(View.GONE);
		mHolder.layoutOrderLogistics.setVisibility(View.VISIBLE);
		// 0：待备货，1：已备货，2：货已到，3：已发货，4：已签收
		if (trade.getWlstatus() == 0) {
			switch(trade.getStatus()) {
			case 0:
			case 1:
				text = "未付款";
				mHolder.view_order_line.setVisibility(View.VISIBLE);//显示分界线
				mHolder.layout_order_pay.setVisibility(View.VISIBLE);
				mHolder.layoutOrderLogistics.setVisibility(View.GONE);
				break;
			case 2:
				text = "待发货";
				mHolder.view_order_line.setVisibility(View.VISIBLE);//显示分界线
				mHolder.layout_order_pay.setVisibility(View.GONE);
				mHolder.layoutOrderLogistics.setVisibility(View.VISIBLE);
				mHolder.layout_order_receiving.setVisibility(View.VISIBLE);
				break;
			case 3:
			case 4:
				text = "已取消";
				mHolder.view_order_line.setVisibility(View.GONE);//隐藏分界线
				mHolder.layout_order_pay.setVisibility(View.GONE);
				mHolder.layoutOrderLogistics.setVisibility(View.GONE);
				break;
			case 5:
				text = "已完成";
				mHolder.view_order_line.setVisibility(View.VISIBLE);//显示分界线
				mHolder.layout_order_pay.setVisibility(View.GONE);
				break;
			}
		}else {
		// Any non-zero logistics status overrides the trade status. For example, a wlstatus of 3
		// gives the shipped label with both logistics and receipt areas shown, whatever the trade
		// status is.
		switch(trade.getWlstatus()) {
		case 1:
			text = "已备货";
			mHolder.view_order_line.setVisibility(View.VISIBLE);//显示分界线
			mHolder.layout_order_pay.setVisibility(View.GONE);
			mHolder.layoutOrderLogistics.setVisibility(View.GONE);
			mHolder.layout_order_receiving.setVisibility(View.VISIBLE);
			break;
		case 2:
			text = "货已到";
			mHolder.view_order_line.setVisibility(View.VISIBLE);//显示分界线
			mHolder.layout_order_pay.setVisibility(View.GONE);
			mHolder.layoutOrderLogistics.setVisibility(View.GONE);
			mHolder.layout_order_receiving.setVisibility(View.VISIBLE);
			break;
		case 3:
			text = "已发货";
			mHolder.view_order_line.setVisibility(View.VISIBLE);//显示分界线
			mHolder.layout_order_pay.setVisibility(View.GONE);
			mHolder.layoutOrderLogistics.setVisibility(View.VISIBLE);
			mHolder.layout_order_receiving.setVisibility(View.VISIBLE);
			break;
		case 4:
			text = "已签收";
			mHolder.view_order_line.setVisibility(View.GONE);//隐藏分界线
			mHolder.layout_order_pay.setVisibility(View.GONE);
			mHolder.layoutOrderLogistics.setVisibility(View.GONE);
			mHolder.layout_order_receiving.setVisibility(View.GONE);
			break;
		}
		}
		
		
		Date gmtCreate = trade.getGmtCreate();
		// The creation time is split into a date string and a time string. Both use the device's
		// default time zone, and new formatters are built on each bind.
		SimpleDateFormat formatYMD = new SimpleDateFormat(
				"yyyy.MM.dd");
		SimpleDateFormat formatTime = new SimpleDateFormat(
				"HH:mm:ss");
		String d = formatYMD.format(gmtCreate);
		String t = formatTime.format(gmtCreate);
		mHolder.textView_order_lv_unpaid.setText(text);
		mHolder.textView_order_lv_goodsName.setText(cGoods.getGoodsName());
		// The total is quantity times unit price: 2 items at 19.99 show 39.98.
		mHolder.textView_order_lv_price.setText((cGoods.getNums() * price2) + "");
		mHolder.textView_order_lv_price2.setText(price2 + "");
		mHolder.textView_order_lv_nums.setText(cGoods.getNums() + "");
		mHolder.textView_order_lv_orderId.setText(trade.getId());
		mHolder.textView_order_lv_data.setText(d);
		mHolder.textView_order_lv_time.setText(t);
		
		
		//已发货或已签收时点击进入订单详情
		if (trade.getWlstatus() == 3 || trade.getWlstatus() == 4) {
			mHolder.layoutOrderItem.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 进入物流详情页面
					Intent intent = new Intent(activity, OrderDetailsActivity.class);
					intent.putExtra("expressId", trade.getExpressId());
					intent.putExtra("deliverAddress", trade.getDeliverAddress());
					intent.putExtra("postId", trade.getPostId());
					intent.putExtra("cGoods", cGoods);

					activity.startActivity(intent);
				}
			});
		} else {
			mHolder.layoutOrderItem.setOnClickListener(null);// 复用的行不留别的交易的点击
		}

		// 取消订单
		mHolder.tv_order_cancelOrder.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 提示
						// 取消订单
						final Handler handler = new Handler() {
							@Override
							public void handleMessage(Message msg) {
								if (msg.what == 2) {
									CommonResult cr = (CommonResult) msg.obj;
									if (cr != null) {
										boolean success = cr.isSuccess();
										if (success) {
											// 刷新界面
											OrderActivity orderActivity = (OrderActivity) activity;
											orderActivity.refresh();
										}
									}
								}
							}
						};
						AlertDialog.Builder builder = new AlertDialog.Builder(
								context);
						builder.setTitle("提示");
						builder.setMessage("确定要取消订单吗？");
						builder.setCancelable(false);
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The cancel request runs off the main thread, and its
										// result, which may be null, is handed back as message 2.
										new Thread(new Runnable() {
											@Override
											public void run() {
												TradeFacade tradeService = new TradeFacadeImpl();
												CommonResult cancelTrade = tradeService
														.cancelTrade(trade.getId());
												Message obtain = Message.obtain();
												obtain.what = 2;
												obtain.obj = cancelTrade;
												handler.sendMessage(obtain);
											}
										}).start();
									}
								});
						builder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								});
						builder.create().show();
					}
				});
		
		// 付款
		mHolder.tv_order_lv_pay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				//跳转支付界面
				String bizId = trade.getId();
				Intent intent = new Intent(activity, PayActivity.class);
				Bundle b = new Bundle();
				b.putString("bizId", bizId);
				intent.putExtras(b);
				activity.startActivity(intent);
			}
		});

		// 查看物流，暂无操作
		mHolder.tv_order_logistics.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		// 点击进入确认收货对话框
		mHolder.tv_order_receiving.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// myBuilder must run first: it inflates the CustomView whose close, cancel and
				// confirm buttons are looked up next.
				AlertDialog.Builder myBuilder = myBuilder(activity);
				dialog = myBuilder.show();
				dialog.setCanceledOnTouchOutside(false);
				TextView tv_close = (TextView) CustomView
						.findViewById(R.id.tv_close);
				TextView tv_cancel = (TextView) CustomView
						.findViewById(R.id.tv_cancel);
				TextView tv_confirm = (TextView) CustomView
						.findViewById(R.id.tv_confirm);
				tv_confirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Refreshes the order list only for message 1 carrying a successful
						// result.
						final Handler handler = new Handler(){
							@Override
							public void handleMessage(Message msg) {
								if(msg.what == 1){
									CommonResult cr = (CommonResult) msg.obj;
									if(cr != null && cr.isSuccess()){// 网络失败时为null
										//修改界面
										OrderActivity orderActivity = (OrderActivity) activity;
										orderActivity.refresh();
									}
								}
							}
						};
						//子线程
						new Thread(new Runnable() {
							@Override
							public void run() {
								// 请求服务器改为已签收
								TradeFacade tradeService = new TradeFacadeImpl();
								CommonResult status = tradeService.toReceiveStatus(trade.getId());
								//布置任务
								Message obtain = Message.obtain();
								obtain.what = 1;
								obtain.obj = status;
								handler.sendMessage(obtain);
							}
						}).start();
						// The dialog closes right after the request thread starts, without waiting
						// for the server's reply.
						dialog.dismiss();
					}
				});
				tv_cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
				tv_close.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});

			}
		});

		return convertView;
	}

	/**
	 * 创建自定义对话框
	 */
	public AlertDialog.Builder myBuilder(Activity activity) {
		// Each call inflates a fresh content view with no parent and replaces CustomView, so
		// buttons found afterwards belong to the dialog just built.
		LayoutInflater factory = activity.getLayoutInflater();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		CustomView = factory.inflate(R.layout.custom_dialog2, null);
		return builder.setView(CustomView);

	}

	/**
	 * Caches one row's view lookups in its tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		private ImageView imageView_order_lv_goods;
		private TextView textView_order_lv_unpaid;
		private TextView textView_order_lv_price;
		private TextView textView_order_lv_price2;
		private TextView textView_order_lv_goodsName;
		private TextView textView_order_lv_nums;
		private TextView textView_order_lv_orderId;
		private TextView textView_order_lv_data;
		private TextView textView_order_lv_time;
		private TextView tv_order_lv_pay;
		private TextView tv_order_logistics;
		private TextView tv_order_receiving;
		private View view_order_line;
		private TextView tv_order_cancelOrder;
		private LinearLayout layout_order_receiving;
		private LinearLayout layout_order_pay;
		private LinearLayout layoutOrderLogistics;
		private LinearLayout layoutOrderItem;

	}

	/**
	 * Only getView reads and writes this field, on the main thread. The fetch thread uses a local
	 * variable of the same name instead.
	 */
	private String urlString;

	/**
	 * 从服务器获取商品图片地址并保存到sp中
	 */
	private void getImageUrl(final CGoods cGoods) {
		// getImageUrl is called from getView, so this handler is bound to the main thread, and any
		// message simply redraws the list.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				notifyDataSetChanged();// 地址已存，重绘时显示图片
			}
		};
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				TopicResourcesFacade facade = new TopicResourcesFacadeImpl();
				List<TopicResource> queryResources = facade
						.queryResources(cGoods.getId());
				// Only the first resource's URL is saved. A null or empty result writes nothing
				// and triggers no redraw.
				if (queryResources != null && queryResources.size() > 0) {
					TopicResource tr = queryResources.get(0);
					String urlString = tr.getResourceUrl();// 本线程自己的，不写界面线程读的字段
					// 保存图片url
					PreferenceHelper.write(context,
							AppConfig.SAVE_DETAILS_BITMAP, cGoods.getId(),
							urlString);
					handler.sendEmptyMessage(0);
				}
			}
		});
		// A new thread starts on every call, so a row bound again before the URL is saved starts
		// another fetch.
		thread.start();
	}

}
