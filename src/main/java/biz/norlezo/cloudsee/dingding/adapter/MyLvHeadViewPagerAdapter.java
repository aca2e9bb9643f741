/*
 * Attaches link-opening clicks to the looping banner pages: each page gets the gift at its folded
 * position, and a click opens that gift's link through GoToUtils when the link is not null.
 */
package biz.norlezo.cloudsee.dingding.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import biz.norlezo.cloudsee.dingding.utils.GoToUtils;

import com.garmetro.cloudsee.service.biz.domain.Gift;

import java.util.List;

/**
 * 周末礼物列表头部的轮播，点击打开礼物的链接
 */
public class MyLvHeadViewPagerAdapter extends MyViewPagerAdapterLoop {
	private final Context context;
	private final List<Gift> listGift;

	public MyLvHeadViewPagerAdapter(Context context, List<View> views, List<Gift> listGift) {
		super(views);
		this.context = context;
		this.listGift = listGift;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = (View) super.instantiateItem(container, position);
		// Positions run far past the list, so the view count folds them back: with 3 views,
		// position 7 uses gift 1.
		final Gift gift = listGift.get(position % views.size());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (gift.getLinkUrl() != null) {
					// context must be an Activity, because the click casts it.
					GoToUtils.goTu(gift.getLinkUrl(), (Activity) context);
				}
			}
		});
		return view;
	}
}
