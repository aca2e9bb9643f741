/*
 * Shows the user's orders in a five-tab pager, with one list per order state, and each tab is
 * backed by its own TradeFacade query. Each inner controller supplies its tab's view and title.
 * When a tab is shown with the network available, its controller builds an adapter, wires
 * pull-to-refresh and load-more, and starts the first fetch. pageLoad runs the matching query on a
 * background thread, using the tab's offset counter and a batch size of 10, then hands the result
 * to a Handler that fills that tab's adapter. The offset counters and adapters are activity fields
 * shared by the controllers' listeners, refresh and that Handler.
 */
package biz.norlezo.cloudsee.dingding.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.adapter.OrderActivityLvAdapter;
import biz.norlezo.cloudsee.dingding.app.BaseActivity;
import biz.norlezo.cloudsee.dingding.app.MyApplication;
import biz.norlezo.cloudsee.dingding.utils.Tools;
import biz.norlezo.cloudsee.dingding.view.SYBViewPager;
import biz.norlezo.cloudsee.dingding.view.SYBViewPagerCotroller;
import biz.norlezo.cloudsee.dingding.view.XListView;

import com.garmetro.cloudsee.service.biz.domain.Trade;
import com.garmetro.cloudsee.service.biz.facade.TradeFacade;
import com.garmetro.cloudsee.service.biz.impl.TradeFacadeImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单 界面
 */
public class OrderActivity extends BaseActivity {

	/**
	 * Pager that receives the five controllers in tab order in initData.
	 */
	private SYBViewPager myViewPager;

	private viewCotroller1 cot1;
	private viewCotroller2 cot2;
	private viewCotroller3 cot3;
	private viewCotroller4 cot4;
	private viewCotroller5 cot5;

	/**
	 * Offset passed as the first argument of each tab's query. It is reset to 0 on show or refresh
	 * and raised by 10 on each load-more, so a tab's third request passes 20.
	 */
	private int curPage1 = 0;
	private int curPage2 = 0;
	private int curPage3 = 0;
	private int curPage4 = 0;
	private int curPage5 = 0;
	private List<Trade> listTrades = new ArrayList<>();
	private XListView lvOrderVpItem;
	private TextView tvOrderVpItem;

	/**
	 * Each adapter stays null until its tab's onshow runs with the network available, which is why
	 * refresh tests for null before using it.
	 */
	private OrderActivityLvAdapter adapter1;
	private OrderActivityLvAdapter adapter2;
	private OrderActivityLvAdapter adapter3;
	private OrderActivityLvAdapter adapter4;
	private OrderActivityLvAdapter adapter5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		super.init();

	}

	@Override
	protected void onDestroy() {
		cot1.destroy();
		cot2.destroy();
		cot3.destroy();
		cot4.destroy();
		cot5.destroy();
		super.onDestroy();
	}

	@Override
	protected void initView() {
		findViewById(R.id.textView_order_return2).setOnClickListener(this);

		myViewPager = (SYBViewPager) findViewById(R.id.myViewPager);
		View mView = LayoutInflater.from(this).inflate(R.layout.order_item_view1, null);
		lvOrderVpItem = (XListView) mView.findViewById(R.id.lvOrderVpItem);
		tvOrderVpItem = (TextView) mView.findViewById(R.id.tvOrderVpItem);
	}

	/**
	 * Reloads only the first two tabs. Each one restarts from offset 0 and is cleared before the
	 * request, so its list is empty until results arrive.
	 */
	public void refresh() {

		// 各页的列表在自己的控制器里：网络不可用时页面未建列表
		if (adapter1 != null) {
			listTrades.clear();
			adapter1.clear();
			curPage1 = 0;
			// Uses the controller's own list and text views, since those are the ones attached to
			// the pager.
			pageLoad(cot1.lvOrderVpItem, cot1.tvOrderVpItem, 1);
		}

		// 待发货页尚未打开时没有它的列表
		if (adapter2 != null) {
			adapter2.clear();
			curPage2 = 0;
			pageLoad(cot2.lvOrderVpItem, cot2.tvOrderVpItem, 2);
		}

	}

	/**
	 * All five controllers are built up front, but a tab's list is only loaded from its own
	 * onshow.
	 */
	@Override
	protected void initData() {
		cot1 = new viewCotroller1(this);
		cot2 = new viewCotroller2(this);
		cot3 = new viewCotroller3(this);
		cot4 = new viewCotroller4(this);
		cot5 = new viewCotroller5(this);
		ArrayList<SYBViewPagerCotroller> views = new ArrayList<>();
		views.add(cot1);
		views.add(cot2);
		views.add(cot3);
		views.add(cot4);
		views.add(cot5);
		myViewPager.setViews(views, 0);
		myViewPager.setOnPageChangeListener(new SYBViewPager.OnPageChange() {

			@Override
			public void onPageSelected(int currindex) {
				listTrades.clear();
			}
		});
	}

	/**
	 * 加载数据
	 */
	private void pageLoad(final XListView lvOrderVpItem, final TextView tvOrderVpItem, final int page) {
		// Created on the UI thread, where pageLoad is called from onshow, refresh and the list
		// listeners. This means handleMessage runs there and can safely touch the adapters and
		// views.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				List<Trade> list_trade = (List<Trade>) msg.obj;
				if (list_trade != null) {
					if (list_trade.size() > 0) {

						// 每页只放自己的交易：首页清空后加入，加载更多时追加
						if (page == 1) {
							// The offset is read when the result arrives. At 0 this batch replaces
							// the list, as after a show or refresh; at any other value it is
							// appended after the rows already loaded.
							if (curPage1 == 0) {
								adapter1.clear();
							}
							adapter1.addAll(list_trade);
						} else if (page == 2) {
							if (curPage2 == 0) {
								adapter2.clear();
							}
							adapter2.addAll(list_trade);
						} else if (page == 3) {
							if (curPage3 == 0) {
								adapter3.clear();
							}
							adapter3.addAll(list_trade);
						} else if (page == 4) {
							if (curPage4 == 0) {
								adapter4.clear();
							}
							adapter4.addAll(list_trade);
						} else if (page == 5) {
							if (curPage5 == 0) {
								adapter5.clear();
							}
							adapter5.addAll(list_trade);
						}

						// A full batch of 10 may mean more rows exist, so load-more and its footer
						// are turned on. A shorter batch leaves them as they were.
						if (list_trade.size() > 9) {
							lvOrderVpItem.setPullLoadEnable(true);
							lvOrderVpItem.showFooterView();
						}

					} else if (lvOrderVpItem.getAdapter().getCount() > lvOrderVpItem.getHeaderViewsCount()
							+ lvOrderVpItem.getFooterViewsCount()) {
						// 加载更多已无数据：列表有行，不显示无订单提示
						lvOrderVpItem.setPullLoadEnable(false);
					} else {
						// The query returned nothing and the list holds no data rows, so the
						// no-orders text is shown.
						tvOrderVpItem.setVisibility(View.VISIBLE);
					}
				} else {
					// A null result, which is also what the worker sends for a page number outside
					// 1 to 5, shows the same no-orders text.
					tvOrderVpItem.setVisibility(View.VISIBLE);
				}


			}
		};
		// Each call starts a new thread, so the query runs off the UI thread. The tab's offset is
		// read inside run(), so it is the value set just before pageLoad was called.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				List<Trade> listTrade = null;
				if (page == 1) {
					TradeFacade tradeFacade = new TradeFacadeImpl();
					listTrade = tradeFacade.queryUnPayTrade(curPage1, 10);

				} else if (page == 2) {
					TradeFacade tradeFacade = new TradeFacadeImpl();
					listTrade = tradeFacade.queryUnSendTrade(curPage2, 10);

				} else if (page == 3) {
					TradeFacade tradeFacade = new TradeFacadeImpl();
					listTrade = tradeFacade.queryWaittingReceiveTrade(curPage3, 10);

				} else if (page == 4) {
					TradeFacade tradeFacade = new TradeFacadeImpl();
					listTrade = tradeFacade.queryReceiveTrade(curPage4, 10);

				} else if (page == 5) {
					TradeFacade tradeFacade = new TradeFacadeImpl();
					listTrade = tradeFacade.queryCloseForRefund(curPage5, 10);
				}
				// Message.obtain takes a message from the shared pool; obj carries the list,
				// possibly null, to handleMessage.
				Message m = Message.obtain();

				m.obj = listTrade;
				handler.sendMessage(m);

			}
		});

		thread.start();

	}

	/**
	 * 延时结束下拉刷新和加载更多
	 */
	private void initLoad(final XListView mLvAllOrder) {
		// Ends the refresh and load-more indicators two seconds after the gesture, whether or not
		// the fetch has finished. The view calls are posted back with runOnUiThread because this
		// code runs on a worker thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				SystemClock.sleep(2000);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {

						mLvAllOrder.stopRefresh();
						mLvAllOrder.stopLoadMore();
						mLvAllOrder.setRefreshTime("刚刚");
					}
				});
			}
		}).start();
	}

	/**
	 * Only the return control is handled, and it passes this activity to
	 * MyApplication.clearActivity.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.textView_order_return2://返回
				MyApplication.clearActivity(this);
		}
	}

	/**
	 * 未付款
	 */
	class viewCotroller1 extends SYBViewPagerCotroller {
		private Activity mActivity;
		private View mView;
		private XListView lvOrderVpItem;
		private TextView tvOrderVpItem;

		/**
		 * Each controller inflates its own copy of order_item_view1, so every tab has separate
		 * list and empty-text views.
		 */
		public viewCotroller1(Activity activity) {

			super(activity);
			mActivity = activity;
			mView = LayoutInflater.from(mActivity).inflate(R.layout.order_item_view1, null);
			lvOrderVpItem = (XListView) mView.findViewById(R.id.lvOrderVpItem);
			tvOrderVpItem = (TextView) mView.findViewById(R.id.tvOrderVpItem);
		}

		@Override
		public View getView() {

			return mView;
		}

		@Override
		public String getTitle() {
			return "未付款";
		}

		@Override
		public void onshow() {

			// Unlike the other tabs, this one checks the inherited isNetWork flag rather than
			// calling Tools.isNetworkAvailable. Without the network nothing is wired or loaded,
			// and adapter1 stays as it was.
			if (isNetWork) {
				lvOrderVpItem.setXListViewListener(new XListView.IXListViewListener() {
					@Override
					public void onRefresh() {
						// Pull-to-refresh restarts at offset 0, so the Handler clears the list
						// before adding the new batch.
						curPage1 = 0;
						listTrades.clear();
						pageLoad(lvOrderVpItem, tvOrderVpItem, 1);
						initLoad(lvOrderVpItem);
					}

					@Override
					public void onLoadMore() {
						// Advances by one batch of 10 before requesting. The nonzero offset then
						// makes the Handler append instead of clear, so offsets run 0, 10, 20.
						curPage1 += 10;
						pageLoad(lvOrderVpItem, tvOrderVpItem, 1);
						initLoad(lvOrderVpItem);
					}
				});
				lvOrderVpItem.setHeaderVisible();

				// A new adapter is built on every show. It must be assigned before pageLoad,
				// because the Handler writes straight into adapter1 without a null check.
				adapter1 = new OrderActivityLvAdapter(mActivity);
				adapter1.sendActivity(mActivity);
				lvOrderVpItem.setAdapter(adapter1);
				curPage1 = 0;// 新列表从第一页加载
				pageLoad(lvOrderVpItem, tvOrderVpItem, 1);
			} else {
				Toast.makeText(OrderActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
			}
		}

		public void destroy() {

		}
	}

	/**
	 * 待发货
	 */
	class viewCotroller2 extends SYBViewPagerCotroller {
		private Activity mActivity;
		private View mView;
		private XListView lvOrderVpItem;
		private TextView tvOrderVpItem;

		public viewCotroller2(Activity activity) {
			super(activity);
			mActivity = activity;
			mView = LayoutInflater.from(mActivity).inflate(R.layout.order_item_view1, null);
			lvOrderVpItem = (XListView) mView.findViewById(R.id.lvOrderVpItem);
			tvOrderVpItem = (TextView) mView.findViewById(R.id.tvOrderVpItem);
		}

		@Override
		public View getView() {
			return mView;
		}

		@Override
		public String getTitle() {
			return "待发货";
		}

		@Override
		public void onshow() {
			// Checks availability with this controller's activity each time the tab is shown.
			if (Tools.isNetworkAvailable(mActivity)) {

				lvOrderVpItem.setXListViewListener(new XListView.IXListViewListener() {
					@Override
					public void onRefresh() {
						// Same refresh path as the first tab, but for the awaiting-shipment query
						// and curPage2.
						curPage2 = 0;
						listTrades.clear();
						pageLoad(lvOrderVpItem, tvOrderVpItem, 2);
						initLoad(lvOrderVpItem);
					}

					@Override
					public void onLoadMore() {
						// Same batch step of 10 as the other tabs, here applied to curPage2.
						curPage2 += 10;
						pageLoad(lvOrderVpItem, tvOrderVpItem, 2);
						initLoad(lvOrderVpItem);
					}
				});

				// adapter2 becoming non-null is what lets refresh reload this tab later.
				adapter2 = new OrderActivityLvAdapter(mActivity);
				adapter2.sendActivity(mActivity);
				lvOrderVpItem.setAdapter(adapter2);
				curPage2 = 0;// 新列表从第一页加载
				pageLoad(lvOrderVpItem, tvOrderVpItem, 2);
				lvOrderVpItem.setHeaderVisible();
			} else {
				Toast.makeText(OrderActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
			}
		}

		public void destroy() {

		}
	}

	/**
	 * 待收货
	 */
	class viewCotroller3 extends SYBViewPagerCotroller {
		private Activity mActivity;
		private View mView;
		private XListView lvOrderVpItem;
		private TextView tvOrderVpItem;

		public viewCotroller3(Activity activity) {

			super(activity);
			mActivity = activity;
			mView = LayoutInflater.from(mActivity).inflate(R.layout.order_item_view1, null);
			lvOrderVpItem = (XListView) mView.findViewById(R.id.lvOrderVpItem);
			tvOrderVpItem = (TextView) mView.findViewById(R.id.tvOrderVpItem);
		}

		@Override
		public View getView() {
			return mView;
		}

		@Override
		public String getTitle() {
			return "待收货";
		}

		@Override
		public void onshow() {
			// Without the network only a toast is shown, and any list from an earlier show is
			// kept.
			if (Tools.isNetworkAvailable(mActivity)) {

				lvOrderVpItem.setXListViewListener(new XListView.IXListViewListener() {
					@Override
					public void onRefresh() {
						curPage3 = 0;
						listTrades.clear();
						pageLoad(lvOrderVpItem, tvOrderVpItem, 3);
						initLoad(lvOrderVpItem);
					}

					@Override
					public void onLoadMore() {
						// Advances the third tab's offset by 10 before the next request.
						curPage3 += 10;
						pageLoad(lvOrderVpItem, tvOrderVpItem, 3);
						initLoad(lvOrderVpItem);
					}
				});
				lvOrderVpItem.setHeaderVisible();
				// Built and attached before pageLoad so the Handler's adapter3 calls have a
				// target.
				adapter3 = new OrderActivityLvAdapter(mActivity);
				adapter3.sendActivity(mActivity);
				lvOrderVpItem.setAdapter(adapter3);
				curPage3 = 0;// 新列表从第一页加载
				pageLoad(lvOrderVpItem, tvOrderVpItem, 3);
			} else {
				Toast.makeText(OrderActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
			}
		}

		public void destroy() {

		}
	}

	/**
	 * 已完成
	 */
	class viewCotroller4 extends SYBViewPagerCotroller {
		private Activity mActivity;
		private View mView;
		private XListView lvOrderVpItem;
		private TextView tvOrderVpItem;

		public viewCotroller4(Activity activity) {

			super(activity);
			mActivity = activity;
			mView = LayoutInflater.from(mActivity).inflate(R.layout.order_item_view1, null);
			lvOrderVpItem = (XListView) mView.findViewById(R.id.lvOrderVpItem);
			tvOrderVpItem = (TextView) mView.findViewById(R.id.tvOrderVpItem);

		}

		@Override
		public View getView() {
			return mView;
		}

		@Override
		public String getTitle() {
			return "已完成";
		}

		@Override
		public void onshow() {
			// Availability is checked against the outer activity here, while tabs two and three
			// pass their stored mActivity.
			if (Tools.isNetworkAvailable(OrderActivity.this)) {

				lvOrderVpItem.setXListViewListener(new XListView.IXListViewListener() {
					@Override
					public void onRefresh() {
						curPage4 = 0;
						listTrades.clear();
						pageLoad(lvOrderVpItem, tvOrderVpItem, 4);
						initLoad(lvOrderVpItem);
					}

					@Override
					public void onLoadMore() {

						// Advances the completed tab's offset by 10, so the Handler appends the
						// next batch.
						curPage4 += 10;
						pageLoad(lvOrderVpItem, tvOrderVpItem, 4);
						initLoad(lvOrderVpItem);
					}
				});
				lvOrderVpItem.setHeaderVisible();
				// Replaces any earlier adapter for this tab, so reopening the tab starts an empty
				// list.
				adapter4 = new OrderActivityLvAdapter(mActivity);
				adapter4.sendActivity(mActivity);
				lvOrderVpItem.setAdapter(adapter4);
				curPage4 = 0;// 新列表从第一页加载
				pageLoad(lvOrderVpItem, tvOrderVpItem, 4);
			} else {
				Toast.makeText(OrderActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
			}
		}

		public void destroy() {

		}
	}

	/**
	 * 待处理
	 */
	class viewCotroller5 extends SYBViewPagerCotroller {
		private Activity mActivity;
		private View mView;
		private XListView lvOrderVpItem;
		private TextView tvOrderVpItem;

		public viewCotroller5(Activity activity) {

			super(activity);
			mActivity = activity;
			mView = LayoutInflater.from(mActivity).inflate(R.layout.order_item_view1, null);
			lvOrderVpItem = (XListView) mView.findViewById(R.id.lvOrderVpItem);
			tvOrderVpItem = (TextView) mView.findViewById(R.id.tvOrderVpItem);
		}

		@Override
		public View getView() {

			return mView;
		}

		@Override
		public String getTitle() {
			return "待处理";
		}

		/**
		 * Loads this tab from queryCloseForRefund, following the same show, refresh and load-more
		 * pattern as the other tabs.
		 */
		@Override
		public void onshow() {
			if (Tools.isNetworkAvailable(OrderActivity.this)) {

				lvOrderVpItem.setXListViewListener(new XListView.IXListViewListener() {
					@Override
					public void onRefresh() {
						curPage5 = 0;
						listTrades.clear();
						pageLoad(lvOrderVpItem, tvOrderVpItem, 5);
						initLoad(lvOrderVpItem);
					}

					@Override
					public void onLoadMore() {
						// Advances the fifth tab's offset by 10 before requesting the next batch.
						curPage5 += 10;
						pageLoad(lvOrderVpItem, tvOrderVpItem, 5);
						initLoad(lvOrderVpItem);
					}
				});
				lvOrderVpItem.setHeaderVisible();
				// Assigned before pageLoad, because the Handler adds rows to adapter5 as soon as
				// results arrive.
				adapter5 = new OrderActivityLvAdapter(mActivity);
				adapter5.sendActivity(mActivity);
				lvOrderVpItem.setAdapter(adapter5);
				curPage5 = 0;// 新列表从第一页加载
				pageLoad(lvOrderVpItem, tvOrderVpItem, 5);
			} else {
				Toast.makeText(OrderActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * Called from the activity's onDestroy like the other controllers' destroy methods; the
		 * body is empty.
		 */
		public void destroy() {

		}
	}
}
