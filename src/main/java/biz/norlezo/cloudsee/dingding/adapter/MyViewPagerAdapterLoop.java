/*
 * With two or more views it reports Integer.MAX_VALUE pages, so swiping never ends; one or zero
 * views report their real count.
 */
package biz.norlezo.cloudsee.dingding.adapter;

import android.view.View;

import java.util.List;

/**
 * 无限循环的ViewPager适配器
 */
public class MyViewPagerAdapterLoop extends MyViewPagerAdapter {

	public MyViewPagerAdapterLoop(List<View> views) {
		super(views);
	}

	@Override
	public int getCount() {
		return views.size() > 1 ? Integer.MAX_VALUE : views.size();
	}
}
