/*
 * Shows a page of live-stream gifts as two image slots. The page number picks list indexes page*2
 * and page*2+1, whose cover images load through the shared image loader. Tapping a slot has no
 * effect.
 */
package biz.norlezo.cloudsee.dingding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import biz.norlezo.cloudsee.dingding.R;

import com.garmetro.cloudsee.service.biz.domain.Gift;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播礼物适配器，每页显示两个礼物
 */
public class RockLiveGiftAdapter extends BaseAdapter {

	/** 界面需要绑定的数据 */
	private List<Gift> listGift = new ArrayList<Gift>();
	private int page;
	private LayoutInflater inflater;

	private Context context;
	private ImageLoader picLoader;

	public RockLiveGiftAdapter(Context context, int page, List<Gift> listGift) {
		this.context = context;
		this.page = page;
		this.listGift = listGift;
		inflater = LayoutInflater.from(context);
		picLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// Always reports two slots, whatever the list size.
		return 2;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.dl_selfpunish_illegal_item, parent, false);
			mHolder.imageView = (ImageView) convertView
					.findViewById(R.id.imageView1);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// Both slots are filled only when the list reaches index page*2+1. For example, on page 1
		// with 4 gifts, slots 0 and 1 show indexes 2 and 3.
		if (listGift.size() > page * 2 + 1) {
			if (position == 0) {
				String coverImageUrl = listGift.get(page * 2)
						.getCoverImageUrl();
				picLoader.displayImage(coverImageUrl, mHolder.imageView);
			} else if (position == 1) {
				String coverImageUrl = listGift.get(page * 2 + 1)
						.getCoverImageUrl();
				picLoader.displayImage(coverImageUrl, mHolder.imageView);
			}
		} else if(position == 0){
			String coverImageUrl = listGift.get(page * 2)
					.getCoverImageUrl();
			picLoader.displayImage(coverImageUrl, mHolder.imageView);
		}

		mHolder.imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The switch has only a default branch, so a tap returns without doing anything.
				switch (page) {
				default:
					return;
				}
			}
		});

		return convertView;
	}

	private static class ViewHolder {
		private ImageView imageView;
	}

}
