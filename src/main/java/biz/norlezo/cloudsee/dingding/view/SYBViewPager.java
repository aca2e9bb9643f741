/*
 * Combines an equal-width title row with a ViewPager whose pages come from the controllers given
 * to setViews; whenever a page is selected, by swipe or title tap, show recolours the titles, red
 * for the current one, and calls that controller's onshow, then the page listener is told.
 */
package biz.norlezo.cloudsee.dingding.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.norlezo.cloudsee.dingding.adapter.MyViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 带标题栏的ViewPager：每页由一个SYBViewPagerCotroller提供标题和View，显示时调用其onshow()
 */
public class SYBViewPager extends LinearLayout {

	public interface OnPageChange {
		void onPageSelected(int currindex);
	}

	private final LinearLayout titles;
	private final ViewPager pager;
	private List<SYBViewPagerCotroller> cotrollers = new ArrayList<SYBViewPagerCotroller>();
	private OnPageChange onPageChange;

	public SYBViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		titles = new LinearLayout(context);
		addView(titles, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		pager = new ViewPager(context);
		// A unique id lets the pager's state be saved and restored.
		pager.setId(View.generateViewId());
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				show(position);
				if (onPageChange != null) {
					onPageChange.onPageSelected(position);
				}
			}
		});
	}

	public void setOnPageChangeListener(OnPageChange onPageChange) {
		this.onPageChange = onPageChange;
	}

	public void setViews(List<SYBViewPagerCotroller> views, int current) {
		// current must be a valid index into views; an empty list makes show fail.
		cotrollers = views;
		titles.removeAllViews();
		for (int i = 0; i < views.size(); i++) {
			final int index = i;
			TextView title = new TextView(getContext());
			title.setText(views.get(i).getTitle());
			title.setGravity(Gravity.CENTER);
			title.setPadding(0, 20, 0, 20);
			title.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(index);
				}
			});
			titles.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		List<View> pages = new ArrayList<View>();
		for (SYBViewPagerCotroller cotroller : views) {
			pages.add(cotroller.getView());
		}
		pager.setAdapter(new MyViewPagerAdapter(pages));
		pager.setCurrentItem(current);
		// Called directly because the page listener fires only when the page changes, which does
		// not happen when current is already the pager's item, as with 0.
		show(current);
	}

	private void show(int position) {
		for (int i = 0; i < titles.getChildCount(); i++) {
			((TextView) titles.getChildAt(i)).setTextColor(i == position ? Color.RED : Color.BLACK);
		}
		// Controllers and title views share indexes, since both are built from the same list in
		// order.
		cotrollers.get(position).onshow();
	}
}
