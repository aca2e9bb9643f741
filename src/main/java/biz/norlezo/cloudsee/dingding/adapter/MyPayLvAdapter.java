/*
 * Lists payment tools as rows with a display name and an icon, reusing inflated rows through
 * ViewHolder; the list passed to the constructor is used as is.
 */
package biz.norlezo.cloudsee.dingding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import biz.norlezo.cloudsee.dingding.R;

import com.garmetro.cloudsee.service.biz.domain.PayTool;

import java.util.ArrayList;
import java.util.List;

public class MyPayLvAdapter extends BaseAdapter {
	private List<PayTool> PayToolsList = new ArrayList<PayTool>();
	private Context context;

	private int selectPosition = -1;

	public MyPayLvAdapter(Context mContext, List<PayTool> PayToolsList) {
		this.context = mContext;
		this.PayToolsList = PayToolsList;

	}

	/**
	 * Any negative position is stored as -1, the no-selection value the field starts with.
	 */
	public void setSelectPosition(int positon) {
		if (positon < 0) {
			selectPosition = -1;
		} else {
			selectPosition = positon;
		}
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return PayToolsList == null ? 0 : PayToolsList.size();
	}

	@Override
	public Object getItem(int position) {
		return PayToolsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {

			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.payactivity_listview_item, parent, false);

			// 布局控件
			mHolder.imageView_payTool_image = (ImageView) convertView
					.findViewById(R.id.imageView_payTool_image);
			mHolder.imageView_payTool_text = (TextView) convertView
					.findViewById(R.id.imageView_payTool_text);
			mHolder.imageView_payTool_selecter = (ImageView) convertView
					.findViewById(R.id.imageView_payTool_selecter);

			// Caching the holder in the tag lets recycled rows skip the view lookups.
			convertView.setTag(mHolder);
		} else {

			mHolder = (ViewHolder) convertView.getTag();
		}

		// 获取当前item对应的支付方式
		PayTool payTool = PayToolsList.get(position);
		// 将支付方式信息设置于控件上
		mHolder.imageView_payTool_text.setText(payTool.getShowName());
		// Only a tool whose name is weixin gets an icon set here, and getName must not return null
		// for this call.
		if (payTool.getName().equals("weixin")) {
			mHolder.imageView_payTool_image.setImageResource(R.drawable.weixin);
		}

		return convertView;

	}

	/**
	 * A non-static inner class, so each holder keeps a reference to its adapter.
	 */
	class ViewHolder {
		private ImageView imageView_payTool_image;
		private ImageView imageView_payTool_selecter;
		private TextView imageView_payTool_text;

	}
}
