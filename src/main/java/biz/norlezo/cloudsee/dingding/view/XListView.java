package biz.norlezo.cloudsee.dingding.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import biz.norlezo.cloudsee.dingding.R;

/**
 * 下拉刷新、点击底部加载更多的ListView
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** 下拉超过该高度(px)松开即刷新 */
	private static final int PULL_LOAD_DELTA = 50;
	/**
	 * Finger travel divided by this becomes header growth: 90 px of drag grows the header 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener listener;
	private final View headerView;
	private final View headerContent;
	private final View headerContent2;
	private final TextView headerHint;
	private final TextView headerTime;
	private final View headerArrow;
	private final ProgressBar headerProgress;
	private final View footerView;
	private final TextView footerHint;
	private final ProgressBar footerProgress;

	/**
	 * -1 means there is no start point for the current gesture.
	 */
	private float lastY = -1;
	private int headerHeight;
	private boolean refreshing;
	private boolean loading;
	private boolean pullLoadEnable;
	private boolean footerAdded;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		headerView = inflater.inflate(R.layout.xlistview_header, this, false);
		headerContent = headerView.findViewById(R.id.xlistview_header_content);
		headerContent2 = headerView.findViewById(R.id.xlistview_header_content2);
		headerHint = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
		headerArrow = headerView.findViewById(R.id.xlistview_header_arrow);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.xlistview_header_progressbar);
		// The header starts at height 0, so it is hidden until pulled. It is added as not
		// selectable.
		setHeaderHeight(0);
		addHeaderView(headerView, null, false);

		footerView = inflater.inflate(R.layout.xlistview_footer, this, false);
		footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部须在setAdapter之前加入
		if (!footerAdded) {
			// Added only once, however often the adapter changes.
			footerAdded = true;
			addFooterView(footerView, null, false);
			// Follows whatever setPullLoadEnable set earlier.
			footerView.setVisibility(pullLoadEnable ? VISIBLE : GONE);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerView.setVisibility(enable ? VISIBLE : GONE);
	}

	public void showFooterView() {
		footerView.setVisibility(VISIBLE);
	}

	public void hideFooterView() {
		footerView.setVisibility(GONE);
	}

	/** 普通的下拉刷新头 */
	public void setHeaderVisible() {
		headerContent.setVisibility(VISIBLE);
		headerContent2.setVisibility(GONE);
	}

	/** 礼物列表的下拉刷新头 */
	public void setGiftHeaderVisible() {
		headerContent.setVisibility(GONE);
		headerContent2.setVisibility(VISIBLE);
	}

	public void setRefreshTime(String time) {
		headerTime.setText(getContext().getString(R.string.xlistview_header_last_time) + time);
	}

	/**
	 * Called by the owner when its refresh ends. Closes the header.
	 */
	public void stopRefresh() {
		refreshing = false;
		headerProgress.setVisibility(INVISIBLE);
		headerArrow.setVisibility(VISIBLE);
		headerHint.setText(R.string.xlistview_header_hint_normal);
		setHeaderHeight(0);
	}

	/**
	 * Called by the owner when its load ends. Allows the next tap.
	 */
	public void stopLoadMore() {
		loading = false;
		footerProgress.setVisibility(INVISIBLE);
		footerHint.setVisibility(VISIBLE);
		footerHint.setText(R.string.xlistview_footer_hint_normal);
	}

	private void setHeaderHeight(int height) {
		// Never below 0, so pulling back up collapses the header but no further.
		headerHeight = Math.max(0, height);
		ViewGroup.LayoutParams lp = headerView.getLayoutParams();
		// Creates params if the header has none yet.
		if (lp == null) {
			lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);
		}
		lp.height = headerHeight;
		headerView.setLayoutParams(lp);
	}

	private void startLoadMore() {
		// Ignores taps while a load runs, with no listener, or while the footer is hidden. loading
		// stays set until stopLoadMore.
		if (!loading && listener != null && footerView.getVisibility() == VISIBLE) {
			loading = true;
			footerProgress.setVisibility(VISIBLE);
			footerHint.setVisibility(INVISIBLE);
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY == -1) {// 按下事件被子View消费了
				lastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Only at the top of the list and not while refreshing. Once the header is open,
			// upward moves shrink it too.
			if (!refreshing && getFirstVisiblePosition() == 0 && (headerHeight > 0 || deltaY > 0)) {
				setHeaderHeight((int) (headerHeight + deltaY / OFFSET_RADIO));
				headerHint.setText(headerHeight > PULL_LOAD_DELTA ? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_normal);
				// Keeps the list pinned to the top while the header grows. Returning true stops
				// the list scrolling with the finger.
				setSelection(0);
				return true;
			}
			break;
		// Up, cancel and every other action end the pull.
		default:
			lastY = -1;
			// Past the threshold with a listener, the header stays open until stopRefresh.
			// Otherwise it collapses.
			if (!refreshing && headerHeight > PULL_LOAD_DELTA && listener != null) {
				refreshing = true;
				headerArrow.setVisibility(INVISIBLE);
				headerProgress.setVisibility(VISIBLE);
				headerHint.setText(R.string.xlistview_header_hint_loading);
				listener.onRefresh();
			} else if (!refreshing) {
				setHeaderHeight(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
