/*
 * Feeds a topics list in which each row uses one of three layouts, chosen by how many resources
 * the topic has in map_list: three or more get three images, one or two get a single image, and
 * none gets text only. Data arrives through addAll in three parallel pieces: the topics, a map
 * from topic id to its resources, and pipe-delimited strings indexed like the topics; clear
 * empties them all. getItemViewType also stores the topic's resources in list_topicResource, and
 * getView reads image URLs from that field right after calling it, so the two must run in that
 * order for the same position. Each row shows the title, a label read through PreferenceHelper,
 * the creation date as yyyy.MM.dd, and a count taken from the pipe string according to the topic
 * type.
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
import biz.norlezo.cloudsee.dingding.app.AppConfig;
import biz.norlezo.cloudsee.dingding.app.MyApplication;
import biz.norlezo.cloudsee.dingding.utils.AnimateFirstDisplayListener;
import biz.norlezo.cloudsee.dingding.utils.ImageLoadOptions;
import biz.norlezo.cloudsee.dingding.utils.PreferenceHelper;

import com.garmetro.cloudsee.service.biz.domain.TopicDTO;
import com.garmetro.cloudsee.service.biz.domain.TopicResource;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 话题列表lv适配器
 * 
 * 
 */
public class TopicsLvAdapter extends BaseAdapter {

	/**
	 * Entry i must line up with entry i of listString; addAll appends to both together.
	 */
	private List<TopicDTO> listTopicDTO = new ArrayList<TopicDTO>();
	private static Context context;
	private LayoutInflater inflater;

	/**
	 * Keyed by TopicDTO.getId(); a topic with no entry or an empty list gets the text-only layout.
	 */
	private Map<String, List<TopicResource>> map_list = new HashMap<String, List<TopicResource>>();
	/**
	 * One pipe-separated string per topic, in the same order as listTopicDTO; getView splits it
	 * and reads index 1, 3 or 5 depending on the topic type.
	 */
	private List<String> listString = new ArrayList<String>();
	/**
	 * Working field rather than a store: each getItemViewType call overwrites it with the
	 * looked-up list, which may be null.
	 */
	private List<TopicResource> list_topicResource = new ArrayList<TopicResource>();

	/**
	 * Must equal the number of distinct values getItemViewType returns (0, 1 and 2), so that
	 * ListView keeps a separate recycle pool for each layout.
	 */
	private final int VIEW_TYPE = 3;
	private final int TYPE_1 = 0;
	private final int TYPE_2 = 1;
	private final int TYPE_3 = 2;
	private ImageLoader picLoader;
	private AnimateFirstDisplayListener displayListenter = new AnimateFirstDisplayListener();

	public TopicsLvAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		picLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return listTopicDTO == null ? 0 : listTopicDTO.size();
	}

	@Override
	public Object getItem(int position) {
		return listTopicDTO.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE;
	}

	/**
	 * Appends rather than replaces, and putAll overwrites the resources of any topic id already
	 * present. The three arguments must stay aligned by index, or a row reads another topic's
	 * counts.
	 */
	public void addAll(List<TopicDTO> data,
			Map<String, List<TopicResource>> data2, List<String> data3) {
		listTopicDTO.addAll(data);
		map_list.putAll(data2);
		listString.addAll(data3);
		notifyDataSetChanged();// 刷新
	}

	/**
	 * 清除所有的数据
	 */
	public void clear() {
		listTopicDTO.clear();
		list_topicResource.clear();
		map_list.clear();
		listString.clear();
		notifyDataSetChanged();
	}

	/**
	 * Example: 4 resources give TYPE_1, 2 give TYPE_2, and null or an empty list gives TYPE_3. As
	 * a side effect, list_topicResource is set to the looked-up list.
	 */
	public int getItemViewType(int position) {// 返回该位置视图的类型
		int type;
		TopicDTO topicDTO = listTopicDTO.get(position);// 话题
		list_topicResource = map_list.get(topicDTO.getId());

		if (list_topicResource != null && list_topicResource.size() > 0) {
			if (list_topicResource.size() >= 3) {// 话题里附件不少于3个
				type = TYPE_1;
			} else {
				type = TYPE_2;
			}
		} else {
			type = TYPE_3;
		}
		return type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// This call refreshes list_topicResource for this position, which the TYPE_1 and TYPE_2
		// branches read below.
		int type = getItemViewType(position);
		switch (type) {
		case TYPE_1:
			// Because recycling is split by view type, a non-null convertView here was inflated by
			// this same branch, so its tag holds this layout's views.
			if (convertView == null) {
				mHolder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.topicsactivity_listview_item, null);
				mHolder.topics_tv_title = (TextView) convertView
						.findViewById(R.id.topics_tv_title);
				mHolder.topics_tv_lable = (TextView) convertView
						.findViewById(R.id.topics_tv_lable);
				mHolder.topics_tv_date = (TextView) convertView
						.findViewById(R.id.topics_tv_date);
				mHolder.topics_tv_topic = (TextView) convertView
						.findViewById(R.id.topics_tv_topic);
				mHolder.topics_imageview1 = (ImageView) convertView
						.findViewById(R.id.topics_imageview1);
				mHolder.topics_imageview2 = (ImageView) convertView
						.findViewById(R.id.topics_imageview2);
				mHolder.topics_imageview3 = (ImageView) convertView
						.findViewById(R.id.topics_imageview3);
				mHolder.topics_imageview_topic = (ImageView) convertView
						.findViewById(R.id.topics_imageview_topic);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			mHolder.topics_tv_title.setText(listTopicDTO.get(position)
					.getTitle());
			// The topic's label is joined with "", so a null label is passed as the text "null".
			String label = PreferenceHelper
					.readString(context, AppConfig.SAVE_TOPIC_MYTVLABLE, ""
							+ listTopicDTO.get(position).getLabel());
			if (!label.equals("")) {
				mHolder.topics_tv_lable.setText(label);// 标签
			} else {
				mHolder.topics_tv_lable.setText("");// 复用的行不留上一条的标签
			}
			Date gmtCreate = listTopicDTO.get(position).getGmtCreate();// 日期
			String date = new SimpleDateFormat("yyyy.MM.dd")
					.format(gmtCreate);// 设置日期格式，将时间转化为需要显示的形式
			mHolder.topics_tv_date.setText(date);

			String string = listString.get(position);
			// The pipe is escaped because split takes a regex. Example: "a|12|b|3|c|7" gives
			// split[1]="12", split[3]="3" and split[5]="7", so a "T" topic shows "评论12". Any other
			// type leaves the text and icon from the reused view.
			String split[] = string.split("\\|");

			String type1 = listTopicDTO.get(position).getType();
			if (type1.equals("T")) {// 话题类型,T表示话题
				mHolder.topics_tv_topic.setText("评论" + split[1]);
				mHolder.topics_imageview_topic.setImageResource(R.drawable.topic);
			} else if (type1.equals("S")) {// 话题类型,S表示报名
				mHolder.topics_tv_topic.setText("报名" + split[3]);
				mHolder.topics_imageview_topic
						.setImageResource(R.drawable.participate);
			} else if (type1.equals("V")) {// 话题类型,V表示投票
				mHolder.topics_tv_topic.setText("投票" + split[5]);
				mHolder.topics_imageview_topic.setImageResource(R.drawable.vote);
			}

			// TYPE_1 guarantees at least three entries, so indices 0 to 2 exist; any further
			// resources are not shown.
			String url = list_topicResource.get(0).getResourceUrl();
			String url2 = list_topicResource.get(1).getResourceUrl();
			String url3 = list_topicResource.get(2).getResourceUrl();

			// All three image views share one LayoutParams object whose height is 11% of
			// MyApplication.screenH, e.g. 1920 gives (int)211.2 = 211.
			ViewGroup.LayoutParams lp = mHolder.topics_imageview1.getLayoutParams();
			lp.height = (int) (MyApplication.screenH * 0.110);
			mHolder.topics_imageview1.setLayoutParams(lp);
			mHolder.topics_imageview2.setLayoutParams(lp);
			mHolder.topics_imageview3.setLayoutParams(lp);

			// A null URL skips the load, so the view keeps whatever image it already had.
			if (url != null) {
				picLoader.displayImage(url, mHolder.topics_imageview1,
						ImageLoadOptions.getOptions(), displayListenter);
			}
			if (url2 != null) {
				picLoader.displayImage(url2, mHolder.topics_imageview2,
						ImageLoadOptions.getOptions(), displayListenter);
			}
			if (url3 != null) {
				picLoader.displayImage(url3, mHolder.topics_imageview3,
						ImageLoadOptions.getOptions(), displayListenter);
			}
			break;
		case TYPE_2:// 资源图片少于3张，只显示一张
			if (convertView == null) {
				mHolder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.topicsactivity_listview_item2, null);
				mHolder.topics_tv_title = (TextView) convertView
						.findViewById(R.id.topics_tv_title);
				mHolder.topics_tv_lable = (TextView) convertView
						.findViewById(R.id.topics_tv_lable);
				mHolder.topics_tv_date = (TextView) convertView
						.findViewById(R.id.topics_tv_date);
				mHolder.topics_tv_topic = (TextView) convertView
						.findViewById(R.id.topics_tv_topic);
				mHolder.topics_imageview1_2 = (ImageView) convertView
						.findViewById(R.id.topics_imageview1_2);
				mHolder.topics_imageview_topic = (ImageView) convertView
						.findViewById(R.id.topics_imageview_topic);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			mHolder.topics_tv_title.setText(listTopicDTO.get(position)
					.getTitle());
			String string2 = listString.get(position);
			// Same pipe layout as in the three-image branch: index 1, 3 or 5 by topic type.
			String split2[] = string2.split("\\|");
			String type2 = listTopicDTO.get(position).getType();
			if (type2.equals("T")) {// 话题类型,T表示话题
				mHolder.topics_tv_topic.setText("评论" + split2[1]);
				mHolder.topics_imageview_topic.setImageResource(R.drawable.topic);
			} else if (type2.equals("S")) {// 话题类型,S表示报名
				mHolder.topics_tv_topic.setText("报名" + split2[3]);
				mHolder.topics_imageview_topic
						.setImageResource(R.drawable.participate);
			} else if (type2.equals("V")) {// 话题类型,V表示投票
				mHolder.topics_tv_topic.setText("投票" + split2[5]);
				mHolder.topics_imageview_topic.setImageResource(R.drawable.vote);
			}
			String label2 = PreferenceHelper
					.readString(context, AppConfig.SAVE_TOPIC_MYTVLABLE, ""
							+ listTopicDTO.get(position).getLabel());
			if (!label2.equals("")) {
				mHolder.topics_tv_lable.setText(label2);// 标签
			}
			Date gmtCreate2 = listTopicDTO.get(position).getGmtCreate();// 日期
			String date2 = new SimpleDateFormat("yyyy.MM.dd")
					.format(gmtCreate2);// 设置日期格式，将时间转化为需要显示的形式
			mHolder.topics_tv_date.setText(date2);
			// TYPE_2 means one or two resources; only the first is shown.
			String url4 = list_topicResource.get(0).getResourceUrl();
			ViewGroup.LayoutParams lp2 = mHolder.topics_imageview1_2.getLayoutParams();
			lp2.height = (int) (MyApplication.screenH * 0.110);
			mHolder.topics_imageview1_2.setLayoutParams(lp2);
			if (url4 != null) {
				picLoader.displayImage(url4, mHolder.topics_imageview1_2,
						ImageLoadOptions.getOptions(), displayListenter);
			}
			break;
		case TYPE_3:// 如果只有标题文字
			if (convertView == null) {
				mHolder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.topicsactivity_listview_item3, null);
				mHolder.topics_tv_title = (TextView) convertView
						.findViewById(R.id.topics_tv_title);
				mHolder.topics_tv_lable = (TextView) convertView
						.findViewById(R.id.topics_tv_lable);
				mHolder.topics_tv_date = (TextView) convertView
						.findViewById(R.id.topics_tv_date);
				mHolder.topics_tv_topic = (TextView) convertView
						.findViewById(R.id.topics_tv_topic);
				mHolder.topics_imageview_topic = (ImageView) convertView
						.findViewById(R.id.topics_imageview_topic);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			mHolder.topics_tv_title.setText(listTopicDTO.get(position)
					.getTitle());
			String string3 = listString.get(position);
			// Same pipe layout; this branch has no resource list to read.
			String split3[] = string3.split("\\|");
			String type3 = listTopicDTO.get(position).getType();
			if (type3.equals("T")) {// 话题类型,T表示话题
				mHolder.topics_tv_topic.setText("评论" + split3[1]);
				mHolder.topics_imageview_topic.setImageResource(R.drawable.topic);
			} else if (type3.equals("S")) {// 话题类型,S表示报名
				mHolder.topics_tv_topic.setText("报名" + split3[3]);
				mHolder.topics_imageview_topic
						.setImageResource(R.drawable.participate);
			} else if (type3.equals("V")) {// 话题类型,V表示投票
				mHolder.topics_tv_topic.setText("投票" + split3[5]);
				mHolder.topics_imageview_topic.setImageResource(R.drawable.vote);
			}
			String label3 = PreferenceHelper
					.readString(context, AppConfig.SAVE_TOPIC_MYTVLABLE, ""
							+ listTopicDTO.get(position).getLabel());
			if (!label3.equals("")) {
				mHolder.topics_tv_lable.setText(label3);// 标签
			}
			Date gmtCreate3 = listTopicDTO.get(position).getGmtCreate();// 日期
			String date3 = new SimpleDateFormat("yyyy.MM.dd")
					.format(gmtCreate3);// 设置日期格式，将时间转化为需要显示的形式
			mHolder.topics_tv_date.setText(date3);
			break;
		}
		return convertView;
	}

	/**
	 * One holder class serves all three layouts; fields a layout lacks stay null, e.g.
	 * topics_imageview1 in the text-only layout.
	 */
	class ViewHolder {
		private TextView topics_tv_title;// 标题
		private TextView topics_tv_lable;// 标签
		private TextView topics_tv_date;// 日期
		private TextView topics_tv_topic;// 话题类型
		private ImageView topics_imageview1;// 话题资源图片
		private ImageView topics_imageview1_2;// 只有一张资源图片
		private ImageView topics_imageview2;// 话题资源图片
		private ImageView topics_imageview3;// 话题资源图片
		private ImageView topics_imageview_topic;// 话题类型的图片
	}
}
