/*
 * Lists live room names sorted by id in centred text rows, colouring the selected row red;
 * setSelectedItem moves the highlight and redraws the list.
 */
package biz.norlezo.cloudsee.dingding.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import biz.norlezo.cloudsee.dingding.utils.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 直播间名称列表，选中的一项标红
 */
public class MyShakeLiveAdapter extends BaseAdapter {
	private final Context context;
	private final List<Integer> liveIds;
	private final List<String> liveNames;
	/**
	 * Starts at 0, so the first row is red until setSelectedItem is called.
	 */
	private int selectedItem;

	public MyShakeLiveAdapter(Context context, Map<Integer, String> mapShake) {
		this.context = context;
		// Both lists come from one TreeMap, so they stay aligned in ascending id order: {5:B, 2:A}
		// gives ids [2, 5] and names [A, B].
		Map<Integer, String> sorted = new TreeMap<Integer, String>(mapShake);
		liveIds = new ArrayList<Integer>(sorted.keySet());
		liveNames = new ArrayList<String>(sorted.values());
	}

	public void setSelectedItem(int selectedItem) {
		this.selectedItem = selectedItem;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return liveNames.size();
	}

	@Override
	public Object getItem(int position) {
		return liveNames.get(position);
	}

	/** 直播间的id */
	@Override
	public long getItemId(int position) {
		return liveIds.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = convertView != null ? (TextView) convertView : new TextView(context);
		int padding = Tools.dip2px(context, 10);
		textView.setPadding(padding, padding, padding, padding);
		textView.setGravity(Gravity.CENTER);
		textView.setText(liveNames.get(position));
		// Set on every bind because a recycled view keeps the colour of the row it showed before.
		textView.setTextColor(position == selectedItem ? Color.RED : Color.BLACK);
		return textView;
	}
}
