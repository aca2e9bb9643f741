/*
 * Shows a weekend screen made of an image carousel header, built from scroll gifts, above a list
 * of normal gifts that supports pull-to-refresh and load-more. Both lists are fetched through
 * GiftFacadeImpl and cached in a local database per phone number, with an expiry time taken from
 * Tools.getAdd1Hour. Loaders run on MyApplication.executor or on new threads. Each one reads the
 * cache or queries the server, stores any fresh result, and posts a QUERY_HEAD_GIFT,
 * QUERY_NORMAL_GIFT or NO_NETWORK message to handler. The handler's code then fills listGift,
 * listNormalGift and the adapters. curPage is the shared offset for both the queries and the cache
 * keys, while isRefresh and getCache decide whether the loaders accept expired cache.
 */
package biz.norlezo.cloudsee.dingding.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.adapter.MyLvHeadViewPagerAdapter;
import biz.norlezo.cloudsee.dingding.adapter.MyWeekendLvAdapter;
import biz.norlezo.cloudsee.dingding.app.AppConfig;
import biz.norlezo.cloudsee.dingding.app.BaseFragment;
import biz.norlezo.cloudsee.dingding.app.MyApplication;
import biz.norlezo.cloudsee.dingding.callback.AdpterOnItemClick;
import biz.norlezo.cloudsee.dingding.db.DBManager;
import biz.norlezo.cloudsee.dingding.entity.CacheObject;
import biz.norlezo.cloudsee.dingding.utils.GoToUtils;
import biz.norlezo.cloudsee.dingding.utils.ImageLoadOptions;
import biz.norlezo.cloudsee.dingding.utils.ObjectCacheUtil;
import biz.norlezo.cloudsee.dingding.utils.PreferenceHelper;
import biz.norlezo.cloudsee.dingding.utils.ToastUtil;
import biz.norlezo.cloudsee.dingding.utils.Tools;
import biz.norlezo.cloudsee.dingding.view.GifView;
import biz.norlezo.cloudsee.dingding.view.XListView;

import com.garmetro.cloudsee.service.biz.domain.Gift;
import com.garmetro.cloudsee.service.biz.facade.GiftFacade;
import com.garmetro.cloudsee.service.biz.impl.GiftFacadeImpl;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 周末动态 页面
 */
public class FragmentWeekend extends BaseFragment implements ViewPager.OnPageChangeListener, XListView.IXListViewListener, AdpterOnItemClick {

    private XListView xlv_weekend;
    private LinearLayout layoutProgress;
    private ProgressDialog mProgress;
    private View view_head;// 轮播图的头
    private ViewPager viewPager_listview_head;// 有加载的数据的viewPager
    private LinearLayout llPointGroup;
    private ImageLoader picLoader;
    private MyLvHeadViewPagerAdapter headAdapter;
    private MyWeekendLvAdapter adapter;
    private DBManager dbManager;
    private String phone_num;
    private TextView tvFooter;
    private GifView gifView;
    /**
     * Message codes understood by handler: a head list, a normal-gift page, or a no-network
     * notice. The list travels in msg.obj and may be null when the facade returned none.
     */
    private final int QUERY_HEAD_GIFT = 0x110, QUERY_NORMAL_GIFT = 0x120, NO_NETWORK = 0x130;
    private int index;
    /**
     * Holds one ImageView per head gift and is also handed to MyLvHeadViewPagerAdapter. Its size
     * is the modulus onPageSelected uses to map a pager position to a dot.
     */
    private List<View> dotslist_view = null;// 有数据的view集合,用来指示有数据的点
    /**
     * Index of the dot currently enabled in llPointGroup, so onPageSelected can disable it before
     * enabling the next one.
     */
    private int previousEnabledPosition = 0;// 记录当前有数据的图片的 索引位置

    private List<Gift> listGift = new ArrayList<Gift>();// 头数据
    private List<Gift> listNormalGift = new ArrayList<Gift>();// 普通数据
    /**
     * Item offset passed to both facade queries and appended to the cache keys. It steps by 10 to
     * match the page size of 10 requested, and it is saved and restored across instance-state
     * changes.
     */
    private int curPage = 0;// 当前起始位置
    /**
     * Volatile because the autoplay thread reads it in its loop while onDestroy writes it from
     * another thread.
     */
    private volatile boolean isPlaying = true;
    private ImageHandler imageHandler = new ImageHandler(new WeakReference<FragmentWeekend>(this));
    /**
     * True while no "没有数据了" footer is attached. onLoadMore adds that footer and clears the flag;
     * onRefresh removes the footer and sets the flag back.
     */
    private boolean isFooter = true;
    /**
     * Total count of normal gifts, copied from preferences each time a normal page arrives. It
     * stays zero until then, which keeps onLoadMore from ever adding the end footer.
     */
    private int giftCount = 0;

    private Handler handler;
    /**
     * True from a pull-to-refresh until the next load-more or failed result. While set, an
     * arriving normal page replaces the list instead of being appended, and getCacheData treats
     * expired cache as stale.
     */
    private boolean isRefresh = false;
    /**
     * Set once the head loader falls back to the cache. On that pass, an expired but non-null
     * cached list is shown instead of triggering another query.
     */
    private boolean getCache = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Stops the autoplay loop; the thread leaves at its next loop check, after at most one
        // more sleep and page step.
        isPlaying = false;
        // Closes the database connection that the executor tasks and query threads pass to
        // ObjectCacheUtil.
        dbManager.closeDBConnect();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores curPage so the offset used for queries and cache keys survives recreation.
        if (savedInstanceState != null) {
            curPage = savedInstanceState.getInt("curPage");
        }

        View view = inflater.inflate(R.layout.fragmentday_weekend, container, false);
        dbManager = new DBManager(getActivity());
        phone_num = AppConfig.getCachedPhoneNum(getActivity());
        // Without a cached phone number, cache entries are read and written under the literal
        // owner "test".
        if (phone_num == null) {
            phone_num = "test";
        }
        picLoader = ImageLoader.getInstance();
        // Hands the inflated view to BaseFragment.init.
        super.init(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            curPage = savedInstanceState.getInt("curPage");

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restores in onCreateView and onActivityCreated.
        outState.putInt("curPage", curPage);

    }

    @Override
    protected void initView(View view) {
        xlv_weekend = (XListView) view.findViewById(R.id.xlv_weekend);
        layoutProgress = (LinearLayout) view.findViewById(R.id.layoutProgress);
        gifView = (GifView) view.findViewById(R.id.gifViewDay);
        // Loading animation that stays visible until a head or normal result reaches handler; both
        // of those branches hide and pause it.
        gifView.setMovieResource(R.drawable.c6);
        gifView.setVisibility(View.VISIBLE);
        gifView.setPaused(false);
        // 轮播图
        view_head = LayoutInflater.from(getActivity()).inflate(R.layout.listview_head_viewpager, null);
        viewPager_listview_head = (ViewPager) view_head.findViewById(R.id.viewPager_listview_head);
        ViewGroup.LayoutParams lp = viewPager_listview_head.getLayoutParams();
        // Fixes the carousel height at 20% of MyApplication.screenH; for example, a 1920 px screen
        // gives 384 px.
        lp.height = (int) (MyApplication.screenH * 0.2);
        viewPager_listview_head.setLayoutParams(lp);
        llPointGroup = (LinearLayout) view_head.findViewById(R.id.ll_point_group);// 显示阴影点（采用自定义添加view的方式）
        dotslist_view = new ArrayList<View>();
    }

    @Override
    protected void initData() {
        // initHandler must come first because both loaders post to handler as soon as their task
        // runs. handleMessage uses adapter, which initListView creates afterwards, so results must
        // not be handled before initData returns; this holds when initData runs on the looper
        // thread that created handler.
        initHandler();
        getCacheDataHead();
        getCacheData();
        initListView();
        viewPagerPlay();
    }

    // 读取头数据 判断缓存中是否有数据、判断数据是否失效 若没有 则查询
    private void getCacheDataHead() {
        MyApplication.executor.execute(new Runnable() {
            @Override
            public void run() {
                // Decision order: with no entry, query when online or else post NO_NETWORK. On a
                // first pass, query if the list is null or expired (now >= expiry) and show it
                // otherwise. With getCache set, show any non-null list even if expired. Example:
                // expired list and no network — the first pass posts NO_NETWORK, sets getCache and
                // reruns, and the second pass posts the stale list.
                CacheObject obj = ObjectCacheUtil.getObject(dbManager, "HEAD" + curPage, "head", phone_num);
                if (obj != null) {
                    List<Gift> listGift = (List<Gift>) obj.getObj();
                    long expiredDate = obj.getExpiredSecond();
                    long currentDate = Tools.getCurrentDate().getTime();
                    if (!getCache) {
                        if (listGift == null || currentDate >= expiredDate) {
                            if (Tools.isNetworkAvailable(getActivity())) {
                                queryGiftsHeader();
                            } else {
                                Message msg = Message.obtain();
                                msg.what = NO_NETWORK;
                                handler.sendMessage(msg);
                                getCache = true;
                                // The rerun happens at most once, because the second pass takes
                                // the getCache branch, which never calls this method again.
                                getCacheDataHead();
                            }
                        } else {
                            Message msg = Message.obtain();
                            msg.what = QUERY_HEAD_GIFT;
                            msg.obj = listGift;
                            handler.sendMessage(msg);
                        }
                    } else {
                        if (listGift == null) {
                            if (Tools.isNetworkAvailable(getActivity())) {
                                queryGiftsHeader();
                            } else {// 已在读缓存，缓存也没有数据：不再重读
                                Message msg = Message.obtain();
                                msg.what = NO_NETWORK;
                                handler.sendMessage(msg);
                            }
                        }
                        else {
                            Message msg = Message.obtain();
                            msg.what = QUERY_HEAD_GIFT;
                            msg.obj = listGift;
                            handler.sendMessage(msg);
                        }
                    }
                } else {
                    if (Tools.isNetworkAvailable(getActivity())) {
                        queryGiftsHeader();
                    } else {
                        Message msg = Message.obtain();
                        msg.what = NO_NETWORK;
                        handler.sendMessage(msg);
                    }
                }
            }
        });
    }

    // 读取普通数据 判断缓存中是否有数据 判断是否需要下拉刷新
    private void getCacheData() {
        MyApplication.executor.execute(new Runnable() {
            @Override
            public void run() {
                // Unlike the head loader, this one checks expiry only during a refresh; a plain
                // load shows any non-null cached page, however old. On a refresh with a missing or
                // expired list and no network, it posts NO_NETWORK, clears isRefresh and reruns,
                // so the second pass shows the stale page through the non-refresh branch.
                CacheObject obj = ObjectCacheUtil.getObject(dbManager, "GIFT" + curPage, "gift", phone_num);
                if (obj != null) {
                    List<Gift> listNormalGift = (List<Gift>) obj.getObj();
                    long expiredDate = obj.getExpiredSecond();
                    long currentDate = Tools.getCurrentDate().getTime();
                    if (isRefresh) {//下拉刷新 查询服务器
                        if (listNormalGift == null || currentDate >= expiredDate) {
                            if (Tools.isNetworkAvailable(getActivity())) {
                                queryGifts();
                            } else {
                                Message msg = Message.obtain();
                                msg.what = NO_NETWORK;
                                handler.sendMessage(msg);
                                // Clearing isRefresh before the rerun also makes the handler
                                // append the cached page rather than replace the list, and call
                                // onLoad.
                                isRefresh = false;
                                getCacheData();
                            }
                        } else {
                            Message msg = Message.obtain();
                            msg.what = QUERY_NORMAL_GIFT;
                            msg.obj = listNormalGift;
                            handler.sendMessage(msg);
                        }
                    } else {
                        if (listNormalGift == null) {
                            if (Tools.isNetworkAvailable(getActivity())) {
                                queryGifts();
                            } else {
                                Message msg = Message.obtain();
                                msg.what = NO_NETWORK;
                                handler.sendMessage(msg);
                            }
                        } else {
                            Message msg = Message.obtain();
                            msg.what = QUERY_NORMAL_GIFT;
                            msg.obj = listNormalGift;
                            handler.sendMessage(msg);
                        }
                    }
                } else {
                    if (Tools.isNetworkAvailable(getActivity())) {
                        queryGifts();
                    } else {
                        Message msg = Message.obtain();
                        msg.what = NO_NETWORK;
                        handler.sendMessage(msg);
                    }
                }
            }
        });

    }

    private void queryNetData() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (Tools.isNetworkAvailable(getActivity())) {
                    queryGifts();
                } else {
                    CacheObject obj = ObjectCacheUtil.getObject(dbManager, "GIFT" + curPage, "gift", phone_num);
                    if (obj != null) {
                        List<Gift> listNormalGift = (List<Gift>) obj.getObj();
                        if (listNormalGift != null) {
                            Message msg = Message.obtain();
                            msg.what = QUERY_NORMAL_GIFT;
                            msg.obj = listNormalGift;
                            handler.sendMessage(msg);
                        }
                    }

                    Message msg = Message.obtain();
                    msg.what = NO_NETWORK;
                    handler.sendMessage(msg);
                }
            }
        }).start();

    }

    // 查询轮播图数据
    private void queryGiftsHeader() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Runs on its own thread. The result is cached and posted even when it is null, so
                // a later getCacheDataHead finds a null list and queries again.
                GiftFacade gf = new GiftFacadeImpl();
                List<Gift> listGift = gf.queryOnLineScrollGift(curPage, 10);
                Date currentDate = Tools.getCurrentDate();
                Date add1Hour = Tools.getAdd1Hour(currentDate);
                long time = add1Hour.getTime();
                // The key "HEAD"+curPage, the category "head" and phone_num match the lookup in
                // getCacheDataHead, so this entry serves later loads of the same offset.
                ObjectCacheUtil.saveObject(dbManager, new CacheObject("head", "HEAD" + curPage, listGift, time, phone_num));

                Message msg = Message.obtain();
                msg.what = QUERY_HEAD_GIFT;
                msg.obj = listGift;
                handler.sendMessage(msg);
            }
        }).start();
    }

    // 查询普通数据
    private void queryGifts() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                GiftFacade gf = new GiftFacadeImpl();
                List<Gift> listNormalGift = gf.queryOnLineNormalGift(curPage, 10);//普通
                Date currentDate = Tools.getCurrentDate();
                Date add1Hour = Tools.getAdd1Hour(currentDate);
                long time = add1Hour.getTime();
                // Stored under "GIFT"+curPage and "gift", matching getCacheData's lookup.
                ObjectCacheUtil.saveObject(dbManager, new CacheObject("gift", "GIFT" + curPage, listNormalGift, time, phone_num));

                // The total count goes into preferences so the handler can read it on its own
                // thread and pass it to onLoadMore through giftCount.
                int giftCount = gf.countOnLineNormalGift();//总数
                PreferenceHelper.write(getActivity(), "giftCount", "count", giftCount);

                Message msg = Message.obtain();
                msg.what = QUERY_NORMAL_GIFT;
                msg.obj = listNormalGift;
                handler.sendMessage(msg);
            }
        }).start();
    }

    // 初始化Handler
    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                case QUERY_HEAD_GIFT:// 查询到 top gift 数据
                    // A non-null list is appended to listGift and the carousel is built from it. A
                    // null list triggers one cache fallback guarded by getCache; if that fallback
                    // also yields nothing, it ends in a toast or NO_NETWORK rather than looping.
                    List<Gift> list_Gift = (List<Gift>) msg.obj;
                    if (list_Gift != null) {
                        listGift.addAll(list_Gift);
                        initViewHolder();
                    } else {// 服务器连接出错，弹出提示消息
                        ToastUtil.showShort(getActivity(), "服务器连接出错，请稍后重试");
                        // 显示缓存数据，只读一次：缓存也取不到时不再反复查询
                        if (!getCache) {
                            getCache = true;
                            getCacheDataHead();
                        }
                    }
                    gifView.setVisibility(View.GONE);
                    gifView.setPaused(true);
                    break;

                case QUERY_NORMAL_GIFT:// 查询到 普通数据
                    List<Gift> list_NormalGift = (List<Gift>) msg.obj;
                    if (list_NormalGift != null) {
                        if (list_NormalGift.size() > 0) {
                            // A refresh replaces the current page: both the backing list and the
                            // adapter are emptied before the new items go in.
                            if (isRefresh) {
                                listNormalGift.clear();
                                adapter.clear();
                            }
                            listNormalGift.addAll(list_NormalGift);
                            adapter.addAll(list_NormalGift);
                            xlv_weekend.showFooterView();
                        } else {// 这一页已由queryGifts存入缓存，重读缓存只会再得到它
                            // An empty page adds nothing; clearing isRefresh lets onLoad below end
                            // the pull state.
                            ToastUtil.showShort(getActivity(), "服务器连接出错，请稍后重试");
                            isRefresh = false;
                        }
                    } else {// 服务器连接出错，弹出提示消息
                        ToastUtil.showShort(getActivity(), "服务器连接出错，请稍后重试");
                        isRefresh = false;
                    }
                    if (mProgress != null) {
                        mProgress.dismiss();
                    }
                    // During a refresh the spinner is left running; initHead's two-second timer
                    // stops it instead.
                    if (!isRefresh) {
                        onLoad();
                    }
                    gifView.setVisibility(View.GONE);
                    gifView.setPaused(true);
                    // 读取查询时保存的总数，供加载更多时判断
                    giftCount = PreferenceHelper.readInt(getActivity(), "giftCount", "count");
                    break;

                case NO_NETWORK:
                    // Ends the pull states unless a refresh is running, in which case initHead's
                    // timer ends it.
                    ToastUtil.noNetWork(getActivity());
                    if (!isRefresh) {// 结束加载状态
                        onLoad();
                    }
                    break;
                }
            };
        };
    }

    // 两秒后结束刷新状态
    private void initHead() {
        final Activity activity = getActivity();// 睡眠后页面可能已离开，那时getActivity()为null
        new Thread(new Runnable() {

            @Override
            public void run() {
                SystemClock.sleep(2000L);
                // onLoad touches views, so it is posted to the UI thread of the activity captured
                // before the sleep.
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        onLoad();
                    }
                });

            }
        }).start();
    }

    // 初始化 ListView
    private void initListView() {
        adapter = new MyWeekendLvAdapter(getActivity());
        adapter.onListener(this);
        // Enables pull-up loading; XListView reports pulls through the onRefresh and onLoadMore
        // callbacks registered just below.
        xlv_weekend.setPullLoadEnable(true);
        xlv_weekend.setAdapter(adapter);
        xlv_weekend.setXListViewListener(this);// 设置 监听加载更多方法
        xlv_weekend.setGiftHeaderVisible();
        xlv_weekend.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Tools.isNetworkAvailable(getActivity())) {
                    int row = position - xlv_weekend.getHeaderViewsCount();// 轮播头可能没有加入
                    if (row >= 0 && row < listNormalGift.size()) {// 不包括头和底部
                        String linkUrl = listNormalGift.get(row).getLinkUrl();
                        // Links are followed only while the network is available, and a gift with
                        // a null linkUrl is ignored.
                        if (linkUrl != null) {
                            GoToUtils.goTu(linkUrl, getActivity());
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "当前网络不可用", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    // 初始化轮播图及指示点
    private void initViewHolder() {
        if (listGift != null) {
        // For each gift, adds one image page and one 8 dp dot with a 5 px left margin. Dots start
        // disabled; onPageSelected enables the current one.
        for (int i = 0; i < listGift.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            String titleUrl = listGift.get(i).getCoverImageUrl();
            picLoader.displayImage(titleUrl, imageView, ImageLoadOptions.getOptions());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            dotslist_view.add(imageView);// 添加到灰色阴影点的集合里面
            View view = new View(getActivity());
            view.setBackgroundResource(R.drawable.point_background);
                int dip2px = Tools.dip2px(getActivity(), 8);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip2px, dip2px);
            params.leftMargin = 5;
            view.setEnabled(false);
            view.setLayoutParams(params);
            llPointGroup.addView(view);
        }
        headAdapter = new MyLvHeadViewPagerAdapter(getActivity(), dotslist_view, listGift);
        viewPager_listview_head.setAdapter(headAdapter);
        viewPager_listview_head.setOnPageChangeListener(this);
            // Starts at size*300, a multiple of the image count, so onPageSelected maps it to dot
            // 0; for example, 4 images start at item 1200.
            viewPager_listview_head.setCurrentItem(dotslist_view.size() * 300);
        // The header is attached only after head data arrives, which is why onItemClick subtracts
        // the current header count.
        xlv_weekend.addHeaderView(view_head);
    }
    }

    // viewPager 开始自动播放
    private void viewPagerPlay() {
        final Activity activity = getActivity();// 睡眠后页面可能已离开，那时getActivity()为null
        Thread mThread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Every three seconds, posts a step to the next carousel item on the UI thread of
                // the activity captured at start.
                while (isPlaying) {
                    SystemClock.sleep(3000L);
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            viewPager_listview_head.setCurrentItem(viewPager_listview_head.getCurrentItem() + 1);
                        }
                    });
                }
            }
        });
        mThread.start();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        switch (arg0) {
        }
    }

    @Override
    public void onPageScrolled(int position, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // With one image or none there is no dot to switch. Example: 3 dots and position 1201 give
        // 1201 % 3 = 1, so dot 1 is enabled and the previous dot is disabled.
        if (dotslist_view.size() > 1) {// 有多个图片（有多个点即）
            position = position % dotslist_view.size();
            llPointGroup.getChildAt(previousEnabledPosition).setEnabled(false);
            llPointGroup.getChildAt(position).setEnabled(true);
            previousEnabledPosition = position;
        }
    }

    private void onLoad() {
        // Ends both the pull-down and pull-up states and sets the refresh time label.
        xlv_weekend.stopRefresh();
        xlv_weekend.stopLoadMore();
        xlv_weekend.setRefreshTime("刚刚");
    }

    @Override
    public void onRefresh() {//刷新
        // Restarts at the first page. initHead ends the refresh spinner after two seconds
        // regardless of when the page arrives.
        isRefresh = true;
        curPage = 0;
        getCacheData();
        initHead();
        // Removes the end footer so loading more becomes available again.
        if (!isFooter) {
            xlv_weekend.removeFooterView(tvFooter);
            isFooter = true;
        }
    }

    @Override
    public void onLoadMore() {//加载更多
        isRefresh = false;
        // Advances the offset before loading, so the next getCacheData reads and caches the
        // following page under "GIFT"+curPage.
        curPage = curPage + 10;
        getCacheData();

        // 剩余数量不足一页时显示没有更多数据的尾部
        int count = giftCount - curPage;
        if (count >= 0 && count < 10) {
            if (isFooter) {
                xlv_weekend.hideFooterView();
                tvFooter = new TextView(getActivity());
                tvFooter.setText("没有数据了");
                tvFooter.setGravity(Gravity.CENTER);
                tvFooter.setWidth(MyApplication.screenW);
                tvFooter.setHeight((int) (MyApplication.screenH * 0.05));
                xlv_weekend.addFooterView(tvFooter);
                isFooter = false;
            }
        }

    }

    @Override
    public void onAdpterClick(int which, int postion) {
        switch (which) {
        case R.id.imageView_Weedend_zan:
            // postion indexes listNormalGift directly. Here only the Gift object's zan value is
            // incremented.
            Gift gift = listNormalGift.get(postion);
            int count = gift.getZan();
            gift.setZan(++count);

            break;
        }

    }

    /**
     * 用来实现轮播效果
     */
    private static class ImageHandler extends Handler {

        /**
         * 请求更新显示的View。
         */
        protected static final int MSG_UPDATE_IMAGE = 1;
        /**
         * 请求暂停轮播。
         */
        protected static final int MSG_KEEP_SILENT = 2;
        /**
         * 请求恢复轮播。
         */
        protected static final int MSG_BREAK_SILENT = 3;
        /**
         * 记录最新的页号。
         */
        protected static final int MSG_PAGE_CHANGED = 4;

        protected static final long MSG_DELAY = 3000;

        private int currentItem = 0;

        private WeakReference<FragmentWeekend> weakReference;

        protected ImageHandler(WeakReference<FragmentWeekend> wk) {
            weakReference = wk;
        }

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            FragmentWeekend fragment = weakReference.get();
            if (fragment == null) {
                return;// 已经被系统回收
            }
            if (fragment.imageHandler.hasMessages(MSG_UPDATE_IMAGE)) {
                fragment.imageHandler.removeMessages(MSG_UPDATE_IMAGE);
            }
            switch (msg.what) {
            case MSG_UPDATE_IMAGE:
                currentItem++;
                fragment.viewPager_listview_head.setCurrentItem(currentItem);
                // 准备下次播放
                fragment.imageHandler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                break;
            case MSG_KEEP_SILENT:
                // 只要不发送消息就暂停了
                break;
            case MSG_BREAK_SILENT:
                fragment.imageHandler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                break;
            case MSG_PAGE_CHANGED:
                // 记录当前的页号，避免播放的时候页面显示不正确。
                currentItem = msg.arg1;
                break;
            default:
                break;
            }
        }
    }

}
