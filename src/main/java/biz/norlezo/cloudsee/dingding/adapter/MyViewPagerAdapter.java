package biz.norlezo.cloudsee.dingding.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager适配器，每页一个View
 */
public class MyViewPagerAdapter extends PagerAdapter {
	/**
	 * The adapter keeps the given list itself, not a copy. Changes to it show only after
	 * notifyDataSetChanged.
	 */
	protected final List<View> views;

	public MyViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Wraps by list size, so position 5 of a 3-view list shows view 2. A View can have only
		// one parent, so it leaves the old one first.
		View view = views.get(position % views.size());
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 循环时几个位置共用一个View，可能刚被instantiateItem移到新位置：那时由它移走
		if (getCount() == views.size()) {
			container.removeView((View) object);
		}
	}
}
