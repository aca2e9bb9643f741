/*
 * Shows a paged list of topics for the type letter or numeric label id passed in the intent as
 * "topicsId". Each page load runs on a background thread. getCacheData first reads three SQLite
 * cache entries keyed by topicsId plus curPage: the topic list, a resource map keyed by topic id,
 * and a comma-joined counts string. If they cannot be used, queryListTopic fetches from the
 * facades, writes the same three entries with a one-hour expiry and posts the result. Either way
 * the main-thread handler drops topics already shown, appends the rest to the adapter and stops
 * the list's refresh and load-more indicators.
 */
package biz.norlezo.cloudsee.dingding.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.adapter.TopicsLvAdapter;
import biz.norlezo.cloudsee.dingding.app.AppConfig;
import biz.norlezo.cloudsee.dingding.app.BaseActivity;
import biz.norlezo.cloudsee.dingding.app.MyApplication;
import biz.norlezo.cloudsee.dingding.db.DBManager;
import biz.norlezo.cloudsee.dingding.entity.CacheObject;
import biz.norlezo.cloudsee.dingding.utils.Logger;
import biz.norlezo.cloudsee.dingding.utils.ObjectCacheUtil;
import biz.norlezo.cloudsee.dingding.utils.PreferenceHelper;
import biz.norlezo.cloudsee.dingding.utils.Tools;
import biz.norlezo.cloudsee.dingding.view.GifView;
import biz.norlezo.cloudsee.dingding.view.XListView;

import com.garmetro.cloudsee.service.biz.domain.Topic;
import com.garmetro.cloudsee.service.biz.domain.TopicDTO;
import com.garmetro.cloudsee.service.biz.domain.TopicResource;
import com.garmetro.cloudsee.service.biz.domain.TvLabel;
import com.garmetro.cloudsee.service.biz.facade.TopicFacade;
import com.garmetro.cloudsee.service.biz.facade.TopicResourcesFacade;
import com.garmetro.cloudsee.service.biz.facade.TvLabelsFacade;
import com.garmetro.cloudsee.service.biz.impl.TopicFacadeImpl;
import com.garmetro.cloudsee.service.biz.impl.TopicResourcesFacadeImpl;
import com.garmetro.cloudsee.service.biz.impl.TvLabelsFacadeImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the XListView listener, so a pull-down calls onRefresh and a pull-up calls
 * onLoadMore.
 */
public class TopicsActivity extends BaseActivity implements XListView.IXListViewListener {

	private XListView xlv_topics;

	private TopicsLvAdapter adapter;
	private Handler handler;

	/**
	 * tvFooter is only created in onLoadMore, when the "no more data" footer is first needed.
	 */
	private TextView textView_topics_title, textView_topics_loadMore, tvFooter;
	private LinearLayout layoutProgress;
	private GifView gifView;
	private DBManager dbManager;

	/**
	 * Message codes handled by the handler built in initHandler.
	 */
	private static final int QUERY_TOPIC_COUNT = 0x110;
	private static final int QUERY_LIST_TOPIC = 0x120;
	private static final int NO_NETWORK = 0x130;

	private String topicsId;
	private String phone_num;
	/**
	 * curPage is an item offset, not a page index: 0, 10, 20 and so on. It is passed to the
	 * facades with a page size of 10 and appended to topicsId to form cache keys, e.g. "V" + 10
	 * gives "V10".
	 */
	private int curPage = 0;

	/**
	 * Every topic already handed to the adapter, in display order. The item click handler indexes
	 * into it with position - 1.
	 */
	private List<TopicDTO> list_topicDTO = new ArrayList<TopicDTO>();
	/**
	 * Reused by the handler on the main thread to split each page's counts string.
	 */
	private StringBuilder sb = new StringBuilder();
	/**
	 * Set by onRefresh. When true, getCacheData only accepts cache entries that have not expired.
	 */
	private boolean isRefresh = false;
	/**
	 * Chooses the delay before onLoad: 2000 ms after a cache hit, 1000 ms after a network load.
	 */
	private boolean isCache = true;
	/**
	 * True while no "no data" footer is attached to the list.
	 */
	private boolean isFooter = true;
	/**
	 * Set from QUERY_TOPIC_COUNT. If the title was already stored, queryCount never runs and this
	 * stays 0, so the check in onLoadMore never passes.
	 */
	private int topicCount = 0;
	/**
	 * Counts compareData calls; duplicates are only removed on the first two calls.
	 */
	private int compareCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topics);

		// The connection is closed in onDestroy.
		dbManager = new DBManager(this);
		phone_num = AppConfig.getCachedPhoneNum(this);
		// When no phone number is cached, "test" is used as the owner key for cache entries.
		if (phone_num == null) {
			phone_num = "test";
		}
		super.init();
	}

	@Override
	protected void initView() {
		textView_topics_title = (TextView) findViewById(R.id.textView_topics_title);
		xlv_topics = (XListView) findViewById(R.id.xlv_topics);
		textView_topics_loadMore = (TextView) findViewById(R.id.textView_topics_loadMore);
		textView_topics_loadMore.setOnClickListener(this);
		layoutProgress = (LinearLayout) findViewById(R.id.layoutProgress);
		gifView = (GifView) findViewById(R.id.gifViewTopic);
		// The animation stays visible until the first QUERY_LIST_TOPIC message hides it.
		gifView.setMovieResource(R.drawable.c6);
		gifView.setVisibility(View.VISIBLE);
		gifView.setPaused(false);
		findViewById(R.id.textView_topics_return).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// handler 须在查询线程启动前创建
		initHandler();
		initGetIntent();
		initListView();
	}

	// 初始化listview适配器
	private void initListView() {
		adapter = new TopicsLvAdapter(this);
		xlv_topics.setPullLoadEnable(true);
		xlv_topics.setAdapter(adapter);
		xlv_topics.setXListViewListener(this);
		xlv_topics.setHeaderVisible();

		xlv_topics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (Tools.isNetworkAvailable(TopicsActivity.this)) {
					// Position 0 is treated as the header row, so row n maps to list_topicDTO
					// index n - 1.
					if (position >= 1) {
						Intent intent = new Intent(TopicsActivity.this, TopicActivity.class);
						intent.putExtra("topicId", list_topicDTO.get(position - 1).getId());
						startActivity(intent);
					}
				} else {
					Toast.makeText(TopicsActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	// 加载话题下的文章
	private void initGetIntent() {
		// 获取话题内容
		topicsId = getIntent().getStringExtra("topicsId");
		// Titles are stored in preferences under the topic id as key. queryCount writes them.
		String title = PreferenceHelper.readString(TopicsActivity.this,
				AppConfig.SAVE_TOPIC_MYTVLABLE, topicsId);
		// 已保存标题时直接赋值，节约流量
		if (!TextUtils.isEmpty(title)) {
			textView_topics_title.setText(title);
		} else {
			// 没网时不请求
			if (Tools.isNetworkAvailable(TopicsActivity.this)) {
				// The count query both stores the title and fills topicCount.
				queryCount(topicsId);
			}
		}
		// The list load starts whether or not the title was found.
		getCacheData();
	}

	// 优先取缓存，缓存不可用时从网络加载
	private void getCacheData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				CacheObject cacheTopic = ObjectCacheUtil.getObject(dbManager, topicsId + curPage,
						"topics", phone_num);
				CacheObject cacheImg = ObjectCacheUtil.getObject(dbManager, topicsId + curPage,
						"imgUrl", phone_num);
				CacheObject cacheVote = ObjectCacheUtil.getObject(dbManager, topicsId + curPage,
						"vote", phone_num);
				// All three entries are needed. A missing one sends the flow to the network path.
				if (cacheTopic != null && cacheImg != null && cacheVote != null) {
					List<TopicDTO> listTopicDTO = (List<TopicDTO>) cacheTopic.getObj();
					Map<String, List<TopicResource>> mapListResource = (Map<String, List<TopicResource>>) cacheImg
							.getObj();
					String vote = (String) cacheVote.getObj();

					// Holds the millisecond timestamp written by queryListTopic (save time plus
					// one hour), so it compares directly with getTime().
					long expiredSecond = cacheTopic.getExpiredSecond();
					long time = Tools.getCurrentDate().getTime();

					// Only a pull-to-refresh checks expiry. The first load and load-more show
					// cached pages however old they are.
					if (isRefresh) {

						if (vote != null && mapListResource != null && listTopicDTO != null
								&& time < expiredSecond) {
							Map<String, Object> map_obj = new HashMap<String, Object>();
							map_obj.put("vote", vote);
							map_obj.put("map_list", mapListResource);
							map_obj.put("list_topic", listTopicDTO);
							isCache = true;

							Message msg = Message.obtain();
							msg.what = QUERY_LIST_TOPIC;
							msg.obj = map_obj;
							handler.sendMessage(msg);
						} else {
							// 缓存过期，获取网络数据
							if (Tools.isNetworkAvailable(TopicsActivity.this)) {

								queryListTopic(topicsId);
							} else {
								// Offline with an expired cache: a toast is shown, isRefresh is
								// cleared and the method runs again, so the non-refresh branch
								// shows the stale page.
								Message msg = Message.obtain();
								msg.what = NO_NETWORK;
								handler.sendMessage(msg);

								isRefresh = false;
								getCacheData();
							}
						}

					} else {
						if (vote != null && mapListResource != null && listTopicDTO != null) {
							Map<String, Object> map_obj = new HashMap<String, Object>();
							map_obj.put("vote", vote);
							map_obj.put("map_list", mapListResource);
							map_obj.put("list_topic", listTopicDTO);
							isCache = true;

							Message msg = Message.obtain();
							msg.what = QUERY_LIST_TOPIC;
							msg.obj = map_obj;
							handler.sendMessage(msg);
						} else {
							// 缓存内容不完整，获取网络数据
							if (Tools.isNetworkAvailable(TopicsActivity.this)) {
								// The network result is cached and posted by queryListTopic
								// itself.
								queryListTopic(topicsId);
							} else {
								Message msg = Message.obtain();
								msg.what = NO_NETWORK;
								handler.sendMessage(msg);
							}
						}
					}
				} else {
					// 缓存为空，获取网络数据
					if (Tools.isNetworkAvailable(TopicsActivity.this)) {
						queryListTopic(topicsId);
					} else {
						Message msg = Message.obtain();
						msg.what = NO_NETWORK;
						handler.sendMessage(msg);
					}
				}
			}
		}).start();
	}

	// 处理后台发来的消息
	private void initHandler() {
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Read on every message, but only the QUERY_TOPIC_COUNT case uses it.
				String title = PreferenceHelper.readString(TopicsActivity.this,
						AppConfig.SAVE_TOPIC_MYTVLABLE, topicsId);
				switch (msg.what) {
				case QUERY_LIST_TOPIC: // 显示话题列表数据
					@SuppressWarnings("unchecked")
					Map<String, Object> map_obj = (Map<String, Object>) msg.obj;

					if (map_obj != null) {
						@SuppressWarnings("unchecked")
						List<TopicDTO> listTopicDTO = (List<TopicDTO>) map_obj.get("list_topic");
						@SuppressWarnings("unchecked")
						Map<String, List<TopicResource>> mapListResource = (Map<String, List<TopicResource>>) map_obj
								.get("map_list");
						String vote = (String) map_obj.get("vote");
						List<String> list = new ArrayList<String>();
						// 处理投票分割字符串
						if (vote != null) {
							sb.setLength(0); // this page's counts only: the adapter keeps the earlier pages'
							// The prepended comma is removed again at once, so the result is vote
							// itself: "3,5" becomes ",3,5", then "3,5", then ["3","5"].
							sb.append("," + vote);
							if (sb.substring(0, 1).equals(",")) {
								sb.deleteCharAt(0);
							}
							String[] split = sb.toString().split(",");
							for (int i = 0; i < split.length; i++) {
								list.add(split[i]);
							}
						}
						// list is never null here, since it is created above.
						if (listTopicDTO != null && mapListResource != null && list != null) {
							// compareData changes all three collections in place before they reach
							// the adapter.
							compareData(listTopicDTO, mapListResource, list);
							xlv_topics.showFooterView();
						}
					}
					// Waits off the main thread, then stops the indicators on the UI thread,
					// because XListView calls must run there.
					new Thread(new Runnable() {

						@Override
						public void run() {
							if (isCache) {
								SystemClock.sleep(2000);
							} else {
								SystemClock.sleep(1000);
							}
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									onLoad();
								}
							});
						}
					}).start();
					// The loading animation is hidden after the first list message, even when that
					// message carried no data.
					gifView.setVisibility(View.GONE);
					gifView.setPaused(true);

					break;
				case QUERY_TOPIC_COUNT: // 获取topic条数

					// arg1 is the count from queryCount; it stays 0 when the id matched neither
					// pattern.
					topicCount = msg.arg1;
					// Only a non-empty stored title replaces the header text.
					if (!title.equals("")) {
						textView_topics_title.setText(title);
					}
					break;
				// Falls through to default, which only breaks.
				case NO_NETWORK:
					Toast.makeText(TopicsActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
				default:
					break;
				}
			}
		};
	}

	/**
	 * Walks the incoming page backwards. Any topic whose id is already in list_topicDTO is
	 * removed, together with its resource map entry and the count at the same index; going
	 * backwards keeps indices not yet visited unchanged. The rest is appended to list_topicDTO and
	 * the adapter. Example: incoming [a,b,c] with b already shown; i=2 finds no match for c, i=1
	 * matches b, giving [a,c] and two counts.
	 */
	private void compareData(List<TopicDTO> list_dto, Map<String, List<TopicResource>> map_list,
			List<String> list) {
		if (compareCount < 2) {
			// 从后往前删已显示过的话题，删后不再比较这一条；图片按话题id存放
			for (int i = list_dto.size() - 1; i >= 0; i--) {
				for (int j = 0; j < list_topicDTO.size(); j++) {
					if (list_dto.get(i).getId().equals(list_topicDTO.get(j).getId())) {
						map_list.remove(list_dto.get(i).getId());
						list_dto.remove(i);
						list.remove(i);
						break;
					}
				}
			}
		}
		if (list_dto != null) {
			list_topicDTO.addAll(list_dto);
			adapter.addAll(list_dto, map_list, list);
		}
		// The count is never reset, not even by onRefresh.
		compareCount++;
	}

	// 查询话题总数
	private void queryCount(final String id) {
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				int count = 0;
				TopicFacade topicFacade = new TopicFacadeImpl();
				// A single uppercase letter is a type id. matches needs the whole string to fit
				// the pattern.
				if (id.matches("[A-Z]")) {
					count = topicFacade.countByType(id); // 查询动态类型下的总话题数据
					if (id.equals("T")) {
						String title = "点赞转发";
						String string = PreferenceHelper.readString(TopicsActivity.this,
								AppConfig.SAVE_TOPIC_MYTVLABLE, "T");
						// Writes the fixed title for T, V or S only when the stored value differs.
						if (!string.equals(title)) {
							PreferenceHelper.write(TopicsActivity.this,
									AppConfig.SAVE_TOPIC_MYTVLABLE, id, title);
						}
					} else if (id.equals("V")) {
						String title = "参与投票";
						String string = PreferenceHelper.readString(TopicsActivity.this,
								AppConfig.SAVE_TOPIC_MYTVLABLE, "V");
						if (!string.equals(title)) {
							PreferenceHelper.write(TopicsActivity.this,
									AppConfig.SAVE_TOPIC_MYTVLABLE, id, title);
						}
					} else if (id.equals("S")) {
						String title = "活动报名";
						String string = PreferenceHelper.readString(TopicsActivity.this,
								AppConfig.SAVE_TOPIC_MYTVLABLE, "S");
						if (!string.equals(title)) {
							PreferenceHelper.write(TopicsActivity.this,
									AppConfig.SAVE_TOPIC_MYTVLABLE, id, title);
						}
					}

				} else if (id.matches("\\d+")) {
					// Digit-only ids are labels. All label titles are stored, not just this one,
					// so other label screens find theirs later.
					count = topicFacade.countLabel(Integer.parseInt(id)); // 查询标签下的总话题

					TvLabelsFacade tvLabelsFacade = new TvLabelsFacadeImpl();
					List<TvLabel> listTvLabels = tvLabelsFacade.queryAll();

					for (int i = 0; i < listTvLabels.size(); i++) {
						TvLabel tvLabel = listTvLabels.get(i);
						String string = PreferenceHelper.readString(TopicsActivity.this,
								AppConfig.SAVE_TOPIC_MYTVLABLE, tvLabel.getId() + "");
						if (!string.equals(tvLabel.getTitle())) {
							PreferenceHelper.write(TopicsActivity.this,
									AppConfig.SAVE_TOPIC_MYTVLABLE, tvLabel.getId() + "",
									tvLabel.getTitle());
						}
					}
				}
				Message msg = Message.obtain();
				msg.what = QUERY_TOPIC_COUNT;
				msg.arg1 = count;
				// Sent whether or not a query ran.
				handler.sendMessage(msg);
			}
		});
		t.start();
	}

	// 分页查询话题
	private void queryListTopic(final String id) {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				Logger.i("本地没有，网络加载");

				List<TopicDTO> listTopicDTO = null;
				TopicFacade topicFacade = null;
				// 查询类型下的话题集合，都不含topic正文
				if (id.matches("[A-Z]")) {
					topicFacade = new TopicFacadeImpl();
					listTopicDTO = topicFacade.queryByTypeWithoutContent(id, curPage, 10);
				}
				// 查询标签下的话题集合，都不含topic正文
				else if (id.matches("\\d") || Integer.parseInt(id) < 50) {
					topicFacade = new TopicFacadeImpl();
					listTopicDTO = topicFacade.queryLabelWithoutContent(Integer.parseInt(id),
							curPage, 10);
				}
				// 查询话题资源图片地址

				Map<String, Object> map_obj = new HashMap<String, Object>();
				if (listTopicDTO != null) {

					Map<String, List<TopicResource>> mapListResource = new HashMap<String, List<TopicResource>>();
					String vote = null;
					// A local builder, separate from the field. Ids are joined as "a,b," and the
					// trailing comma is trimmed before queryCountNums.
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < listTopicDTO.size(); i++) {
						// Each topic costs one queryOne and one queryResources call, so 20 calls
						// for a full page.
						Topic topic = topicFacade.queryOne(listTopicDTO.get(i).getId());
						String count_id = topic.getId();
						if (count_id != null) {
							sb.append(count_id + ",");
						}
						TopicResourcesFacade topicResourcesFacade = new TopicResourcesFacadeImpl();
						List<TopicResource> list_topicResources = topicResourcesFacade
								.queryResources(listTopicDTO.get(i).getId());

						// Keyed by topic id, which compareData relies on when it removes entries.
						mapListResource.put(topic.getId(), list_topicResources);
					}

					if (sb.length() > 0) {
						sb.deleteCharAt(sb.length() - 1);
						vote = topicFacade.queryCountNums(sb.toString());
					}
					map_obj.put("vote", vote);
					map_obj.put("map_list", mapListResource);
					map_obj.put("list_topic", listTopicDTO);

					// 写入缓存的过期时间
					Date currentDate = Tools.getCurrentDate();
					// Expiry is now plus one hour, in milliseconds, compared in getCacheData.
					Date add1Hour = Tools.getAdd1Hour(currentDate);
					long time = add1Hour.getTime();
					// 插入SQLite缓存话题标题
					ObjectCacheUtil.saveObject(dbManager, new CacheObject("topics", id
							+ curPage, listTopicDTO, time, phone_num));
					// 插入SQLite话题的图片
					ObjectCacheUtil.saveObject(dbManager, new CacheObject("imgUrl", id
							+ curPage, mapListResource, time, phone_num));
					// 插入SQLite话题点赞转发量
					ObjectCacheUtil.saveObject(dbManager, new CacheObject("vote", id
							+ curPage, vote, time, phone_num));

					// A network result gets the 1000 ms indicator delay.
					isCache = false;

					Message msg = Message.obtain();
					msg.what = QUERY_LIST_TOPIC;
					msg.obj = map_obj;
					handler.sendMessage(msg);
				} else if (ObjectCacheUtil.getObject(dbManager, id + curPage, "topics", phone_num) != null) {
					// 查询失败时显示缓存；没有缓存就结束加载，免得缓存读取再次查询而循环
					isRefresh = false;
					getCacheData();
				} else {
					// The empty message still reaches the handler, which stops the indicators and
					// hides the animation.
					handler.sendEmptyMessage(QUERY_LIST_TOPIC);
				}
			}
		});
		thread.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the connection opened in onCreate.
		dbManager.closeDBConnect();
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_topics_return:
			MyApplication.clearActivity(TopicsActivity.this);
			break;
		case R.id.textView_topics_loadMore:
			// Advances one page like onLoadMore, but also hides the button and skips the footer
			// check.
			curPage += 10;
			getCacheData();
			if (textView_topics_loadMore.getVisibility() != View.GONE) {
				textView_topics_loadMore.setVisibility(View.GONE);
			}
			break;

		}
	}

	
	private void onLoad() {
		xlv_topics.stopRefresh();
		xlv_topics.stopLoadMore();
		// Shown as the last-refresh label.
		xlv_topics.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// Makes getCacheData check cache expiry for this load.
		isRefresh = true;
		curPage = 0;
		// Clearing both lists stops compareData from dropping reloaded topics as duplicates.
		adapter.clear(); // 清空已存在的数据
		list_topicDTO.clear();
		getCacheData();
		// Removes the "no data" footer that onLoadMore added earlier.
		if (!isFooter) {
			xlv_topics.removeFooterView(tvFooter);
			isFooter = true;
		}
	}

	@Override
	public void onLoadMore() {

		curPage += 10;
		getCacheData();
		// 剩余话题不足一页时显示无数据view
		int count = topicCount - curPage;
		if (count >= 0 && count < 10) {
			if (isFooter) {
				xlv_topics.hideFooterView(); // 隐藏加载更多的底部view

				// Built once per footer cycle. Its size comes from the screen dimensions stored on
				// MyApplication.
				tvFooter = new TextView(TopicsActivity.this);
				tvFooter.setText("没有数据了");
				tvFooter.setGravity(Gravity.CENTER);
				tvFooter.setWidth(MyApplication.screenW);
				tvFooter.setHeight((int) (MyApplication.screenH * 0.05));
				xlv_topics.addFooterView(tvFooter);
				isFooter = false;
			}
		}
	}

}
