/*
 * Stacks a hidden header label above a subclass-supplied view; a downward drag while that view is
 * at its top is intercepted, shows the header, and on release past 60 px calls onRefresh and stays
 * refreshing until onRefreshComplete.
 */
package biz.norlezo.cloudsee.dingding.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.norlezo.cloudsee.dingding.R;

/**
 * 下拉刷新的容器：头部提示加上可刷新的View，内容在顶部时下拉超过阈值松开即刷新
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int PULL_DELTA = 60;

	private final TextView header;
	private final T refreshableView;
	private OnRefreshListener onRefreshListener;
	private boolean refreshing;
	private float startY = -1;
	private int pulled;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setText(R.string.pull_to_refresh_pull_label);
		header.setVisibility(GONE);
		addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Called from the constructor, so a subclass's own fields are not yet set when
		// createRefreshableView runs.
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 可刷新的View是否已在顶部 */
	protected abstract boolean isReadyForPull();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public void onRefreshComplete() {
		// Must be called after a refresh, since refreshing blocks new pulls until then.
		refreshing = false;
		header.setText(R.string.pull_to_refresh_pull_label);
		header.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			startY = ev.getY();
			pulled = 0;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && !refreshing && isReadyForPull()) {
			// Takes over only after more than 10 px of downward movement, and never while
			// refreshing, so normal scrolling still reaches the child.
			return ev.getY() - startY > 10;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Distance from the down position: from y 100 to y 170 pulled is 70, above 60, so the
			// label asks for release.
			pulled = (int) (ev.getY() - startY);
			header.setVisibility(pulled > 0 ? VISIBLE : GONE);
			header.setText(pulled > PULL_DELTA ? R.string.pull_to_refresh_release_label
					: R.string.pull_to_refresh_pull_label);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Cancel is treated like release; with no listener nothing refreshes and the header
			// just hides.
			if (pulled > PULL_DELTA && onRefreshListener != null) {
				refreshing = true;
				header.setText(R.string.pull_to_refresh_refreshing_label);
				onRefreshListener.onRefresh();
			} else {
				header.setVisibility(GONE);
			}
			pulled = 0;
			return true;
		default:
			return true;
		}
	}
}
