/*
 * Binds a list of Gift records to rows that show a cover image, a title, a date header, a like
 * count and a countdown. A row hides its header when its online date falls on the same yyyy-MM-dd
 * day as the previous row, so consecutive same-day gifts appear as one group. Countdown state
 * depends on currentDate, a server time that queryDate fetches on background threads. The first
 * successful fetch posts notifyDataSetChanged, so rows bound before it are redrawn. Tapping the
 * like icon reports to the registered AdpterOnItemClick, plays animations and sends the like to
 * GiftFacade on a background thread.
 */
package biz.norlezo.cloudsee.dingding.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.app.MyApplication;
import biz.norlezo.cloudsee.dingding.callback.AdpterOnItemClick;
import biz.norlezo.cloudsee.dingding.utils.ImageLoadOptions;
import biz.norlezo.cloudsee.dingding.utils.Tools;
import biz.norlezo.cloudsee.dingding.view.TimerTextView;

import com.garmetro.cloudsee.service.biz.domain.Gift;
import com.garmetro.cloudsee.service.biz.facade.GiftFacade;
import com.garmetro.cloudsee.service.biz.impl.GiftFacadeImpl;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings("deprecation")
public class MyWeekendLvAdapter extends BaseAdapter {
	/**
	 * Backing list that addAll appends to and clear empties; getView indexes into it directly, so
	 * positions must stay within its size.
	 */
	private List<Gift> listGifts=new ArrayList<Gift>();  
	private ImageLoader picLoader;  
    private Context context; 
    /**
     * Created together with the adapter, so posted work runs on the constructing thread's looper;
     * queryDate uses it to get back to that thread before calling notifyDataSetChanged.
     */
    private Handler handler=new Handler();
    private AdpterOnItemClick myAdpterOnclick;
    /**
     * Holds the row currently being bound and is overwritten by every getView call.
     */
    private Gift gift;
    /**
     * Day-only pattern: comparing formatted strings treats any two times on the same calendar day
     * as equal, which drives both grouping and the today label.
     */
    private SimpleDateFormat format;  
    /**
     * Scratch values shared by all rows: each bind and each start-timer callback overwrites them
     * and reads them immediately to build the times array.
     */
    private long mday = 0, mhour = 0, mmin = 0, msecond = 0;// 天，小时，分钟，秒  
    /**
     * Stays null until the first fetch returns a value; while it is null, every row hides both
     * countdown layouts.
     */
    private volatile Date currentDate=null;// 后台线程写，界面线程读
   
    public MyWeekendLvAdapter(Context context){
    	this.context=context;
    	picLoader=ImageLoader.getInstance();  
        format = new SimpleDateFormat("yyyy-MM-dd");  
    }
    
    /**
     * Fetches server time on a new thread for each call. first is read before the fetch, so only
     * the call that moves currentDate from null to a value triggers a redraw; later calls just
     * refresh the stored time. A null result leaves currentDate null and no redraw happens.
     */
    private void queryDate(){
    	new Thread(new Runnable() {
			@SuppressWarnings("static-access")
			@Override
			public void run() {
				GiftFacade giftFacade=new GiftFacadeImpl();
				boolean first=currentDate==null;
				currentDate=giftFacade.getSysDate();
				if(first&&currentDate!=null){//先绑定的行还没有时间：取到后重绘一次
					handler.post(new Runnable() {
						@Override
						public void run() {
							notifyDataSetChanged();
						}
					});
				}
			}
		}).start();
    }
    
    /**
     * Registers the like-click callback; without it, taps still animate and send the like but skip
     * onAdpterClick and showZan.
     */
    public void onListener(AdpterOnItemClick listener){
    	this.myAdpterOnclick=listener;
    }
	@Override
	public int getCount() {
		return listGifts==null?0:listGifts.size();
	}

	@Override
	public Object getItem(int arg0) {
		return listGifts.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	
	/**
	 * Starts a server-time fetch before appending so that countdowns can be computed; data must
	 * not be null, because ArrayList.addAll throws on null.
	 */
	public void addAll(List<Gift> data) {  
		queryDate();
		listGifts.addAll(data);  
        notifyDataSetChanged();  
    }  

	/**
	 * Empties the list and redraws; currentDate is kept, so the next addAll does not trigger the
	 * first-fetch redraw again.
	 */
	public void clear() {  
		listGifts.clear();  
        notifyDataSetChanged();  
    }
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder mHolder;
		boolean merging=false;//是否具有时间分组
		// Views are inflated and looked up once per recycled row, and later binds reuse the holder
		// from the tag, so every property set below must be reset on each bind or it keeps the
		// previous row's state.
		if(convertView==null){
			mHolder=new ViewHolder();
			 convertView=LayoutInflater.from(context).inflate(R.layout.weedend_listview_item2, parent,false);
			 mHolder.imageView_Weedend_content=(ImageView) convertView.findViewById(R.id.imageView_Weedend_content);
			 mHolder.textView_Weedend_title=(TextView) convertView.findViewById(R.id.textView_Weedend_title);
			 mHolder.textView_Weedend_time=(TimerTextView) convertView.findViewById(R.id.textView_Weedend_time);
			 mHolder.imageView_Weedend_zan=(ImageView) convertView.findViewById(R.id.imageView_Weedend_zan);
			 mHolder.textView_Weedend_zanCount=(TextView) convertView.findViewById(R.id.textView_Weedend_zanCount);
			 mHolder.textView_Weedend_animation=(TextView) convertView.findViewById(R.id.textView_Weedend_animation);
			 mHolder.textView_Weedend_timeshow=(TextView) convertView.findViewById(R.id.textView_Weedend_timeshow);
			 mHolder.textView_Weedend_timeover=(TextView) convertView.findViewById(R.id.textView_Weedend_timeover);
			 mHolder.tv_weedend_startTime=(TimerTextView)convertView.findViewById(R.id.tv_weedend_startTime);
			 mHolder.layout_weedend=(LinearLayout) convertView.findViewById(R.id.layout_weedend);
			 mHolder.layoutWeedendStartTime=(LinearLayout) convertView.findViewById(R.id.layoutWeedendStartTime);
			 mHolder.viewWeedendTopLine=convertView.findViewById(R.id.viewWeedendTopLine);
			 convertView.setTag(mHolder);
		}else{
			mHolder=(ViewHolder) convertView.getTag();
		}
		// The image and the start-countdown panel each get a quarter of MyApplication.screenH; for
		// example, 1920 gives 480.
		ViewGroup.LayoutParams lp = mHolder.imageView_Weedend_content.getLayoutParams(); 
		lp.height = (int)(MyApplication.screenH*0.25);
		mHolder.imageView_Weedend_content.setLayoutParams(lp);
		ViewGroup.LayoutParams lp1 = mHolder.layoutWeedendStartTime.getLayoutParams(); 
		lp1.height = (int)(MyApplication.screenH*0.25);  
		mHolder.layoutWeedendStartTime.setLayoutParams(lp1);
		
		// Row 0 always starts a group; any other row joins the previous group when both online
		// dates format to the same day string.
		if(position==0){
			gift=listGifts.get(position);
		}else{
			gift=listGifts.get(position);
			Gift bGift=listGifts.get(position-1);
			String bTime=format.format(bGift.getGmtOnLineDate());
			String nTime=format.format(gift.getGmtOnLineDate());
			if(bTime.equals(nTime)){
				merging=true;
			}
		}
		// Final copy captured by the listeners below, since the gift field will point at another
		// row by the time they run.
		final Gift fgift=gift;
		String todayStr="今天";
		// The today label uses the local Tools.getCurrentDate, while the countdown below uses the
		// fetched currentDate.
		String currentTime1=format.format(Tools.getCurrentDate());
		String giftTime=format.format(gift.getGmtOnLineDate());
		if(giftTime.equals(currentTime1)){
			mHolder.textView_Weedend_timeshow.setText(todayStr);
		}else{
			mHolder.textView_Weedend_timeshow.setText(giftTime);
		}
		if(merging){//具有分组
			mHolder.textView_Weedend_timeshow.setVisibility(View.GONE);
			mHolder.viewWeedendTopLine.setVisibility(View.GONE);
		}else{
			mHolder.textView_Weedend_timeshow.setVisibility(View.VISIBLE);//组开头使用
			mHolder.viewWeedendTopLine.setVisibility(View.VISIBLE);
		}
		mHolder.textView_Weedend_title.setText(gift.getTitle());
		picLoader.displayImage(gift.getCoverImageUrl(), mHolder.imageView_Weedend_content, ImageLoadOptions.getOptions());
		Date startTime=gift.getGmtStartDate();
		Date endTime=gift.getGmtEndDate();
		// Each bind of a row with a start or end date starts another fetch to keep currentDate
		// recent; the value used below is whatever was stored before this call.
		if(startTime!=null||endTime!=null){
			queryDate();
		}
		// Remaining milliseconds for the visible countdown: the time until the start if the start
		// is in the future, otherwise the time until the end if the end is in the future; in every
		// other case it stays 0.
		long nowStartTime=0;  
		if((startTime!=null)&&((currentDate!=null))){
			if(startTime.getTime()>currentDate.getTime()){
				mHolder.layoutWeedendStartTime.setVisibility(View.VISIBLE); //在开始之前显示
				mHolder.layout_weedend.setVisibility(View.GONE);
				mHolder.textView_Weedend_timeover.setText("开始");
				nowStartTime=startTime.getTime()-currentDate.getTime();  
			}else{//不是未开始就是活动中或结束
				// If the start has passed and endTime is null, no visibility is set here;
				// nowStartTime stays 0, so the zero check below hides both layouts.
				if(endTime!=null){
					if(endTime.getTime()>currentDate.getTime()){
						mHolder.textView_Weedend_timeover.setText("结束");
						mHolder.layout_weedend.setVisibility(View.VISIBLE); //活动期间显示
						mHolder.layoutWeedendStartTime.setVisibility(View.GONE);
						nowStartTime=endTime.getTime()-currentDate.getTime();  
					}else{
						mHolder.layout_weedend.setVisibility(View.GONE);
						mHolder.layoutWeedendStartTime.setVisibility(View.GONE);
					}
				}  
			}
		}else if((endTime!=null)&&((currentDate!=null))){
			if(endTime.getTime()>currentDate.getTime()){
				mHolder.textView_Weedend_timeover.setText("结束");
				mHolder.layout_weedend.setVisibility(View.VISIBLE); //活动期间显示
				mHolder.layoutWeedendStartTime.setVisibility(View.GONE);
				nowStartTime=endTime.getTime()-currentDate.getTime();  
			}else{
				mHolder.layout_weedend.setVisibility(View.GONE);
				mHolder.layoutWeedendStartTime.setVisibility(View.GONE);
			}
		}else{
			mHolder.layout_weedend.setVisibility(View.GONE);
			mHolder.layoutWeedendStartTime.setVisibility(View.GONE);
		}
		// Splits milliseconds into days, hours, minutes and seconds. For example, 90061000 gives
		// 1, 1, 1 and 1: 90061000 / 86400000 is 1, and 90061000 / 3600000 is 25, minus 24 gives 1.
		// Integer division drops any leftover milliseconds.
		mday = nowStartTime / (24 * 60 * 60 * 1000);      
        mhour = (nowStartTime / (60 * 60 * 1000) - mday * 24);  
        mmin = ((nowStartTime / (60 * 1000)) - mday * 24 * 60 - mhour * 60);      
        msecond = (nowStartTime / 1000 - mday * 24 * 60 * 60 - mhour * 60 * 60  
                - mmin * 60);
        // This also covers rows less than one second from the boundary, since those truncate to
        // all zeros.
        if(mday==0&&mhour==0&&mmin==0&&msecond==0){//无倒计时
        	 mHolder.layout_weedend.setVisibility(View.GONE);
        	 mHolder.layoutWeedendStartTime.setVisibility(View.GONE);
        }else{
        	// Both timers get the same values; the visibility set above decides which one shows.
        	long []times={mday,mhour,mmin,msecond};
        	mHolder.textView_Weedend_time.setTimes(times);
        	// The listener is attached only when the timer is not already running, so a recycled
        	// row keeps the listener from the bind that first started it.
        	if(!mHolder.textView_Weedend_time.isRun()){
        		mHolder.textView_Weedend_time.beginRun();
        		mHolder.textView_Weedend_time.setOnShowViewListener(new TimerTextView.OnShowViewListener() {
    				@Override
    				public void onShowView() {
    					//倒计时结束，隐藏倒计时
    					mHolder.layout_weedend.setVisibility(View.GONE);
    					mHolder.layoutWeedendStartTime.setVisibility(View.GONE);
    				}
        		});
        	}
        	mHolder.tv_weedend_startTime.setTimes(times);
        	if(!mHolder.tv_weedend_startTime.isRun()){
        		mHolder.tv_weedend_startTime.beginRun();
        		mHolder.tv_weedend_startTime.setOnShowViewListener(new TimerTextView.OnShowViewListener() {
        			@Override
        			public void onShowView() {
        				//倒计时开始了，应该结束此页，进入活动期间倒计时
        				queryDate();
        				// Repeats the bind-time state choice for this row's gift so the panel can
        				// move from the start countdown to the end countdown.
        				long nowStartTime=0;
        				Date startTime=fgift.getGmtStartDate();//这一行的礼物，gift字段是最后绑定的一行
        				Date endTime=fgift.getGmtEndDate();
        				if((startTime!=null)&&((currentDate!=null))){
        					if(startTime.getTime()>currentDate.getTime()){
        						mHolder.layoutWeedendStartTime.setVisibility(View.VISIBLE); //在开始之前显示
        						mHolder.layout_weedend.setVisibility(View.GONE);
        						mHolder.textView_Weedend_timeover.setText("开始");
        						nowStartTime=startTime.getTime()-currentDate.getTime(); 
        					}else{//不是未开始就是活动中或结束
        						if(endTime!=null){
        							if(endTime.getTime()>currentDate.getTime()){
        								mHolder.textView_Weedend_timeover.setText("结束");
        								mHolder.layout_weedend.setVisibility(View.VISIBLE); //活动期间显示
        								mHolder.layoutWeedendStartTime.setVisibility(View.GONE);
        								nowStartTime=endTime.getTime()-currentDate.getTime(); 
        							}else{
        								mHolder.layout_weedend.setVisibility(View.GONE);
        								mHolder.layoutWeedendStartTime.setVisibility(View.GONE);
        							}
        						}
        					}
        				}else if((endTime!=null)&&((currentDate!=null))){
        					if(endTime.getTime()>currentDate.getTime()){
        						mHolder.textView_Weedend_timeover.setText("结束");
        						mHolder.layout_weedend.setVisibility(View.VISIBLE); //活动期间显示
        						mHolder.layoutWeedendStartTime.setVisibility(View.GONE);
        						nowStartTime=endTime.getTime()-currentDate.getTime(); 
        					}else{
        						mHolder.layout_weedend.setVisibility(View.GONE);
        						mHolder.layoutWeedendStartTime.setVisibility(View.GONE);
        					}
        				}else{
        					mHolder.layout_weedend.setVisibility(View.GONE);
        					mHolder.layoutWeedendStartTime.setVisibility(View.GONE);
        				}
        				 mday = nowStartTime / (24 * 60 * 60 * 1000);      
        		        mhour = (nowStartTime / (60 * 60 * 1000) - mday * 24);  
        		        mmin = ((nowStartTime / (60 * 1000)) - mday * 24 * 60 - mhour * 60);      
        		        msecond = (nowStartTime / 1000 - mday * 24 * 60 * 60 - mhour * 60 * 60  
        		                - mmin * 60); 
        		        if(mday==0&&mhour==0&&mmin==0&&msecond==0){//无倒计时
        		        	 mHolder.layout_weedend.setVisibility(View.GONE);
        		        	 mHolder.layoutWeedendStartTime.setVisibility(View.GONE);
        		        }else{
        		        	long []times={mday,mhour,mmin,msecond};
        		        	// The nested timers only hide the panels when they fire; they do not
        		        	// repeat the switch.
        		        	mHolder.textView_Weedend_time.setTimes(times);
        		        	if(!mHolder.textView_Weedend_time.isRun()){
        		        		mHolder.textView_Weedend_time.beginRun();
        		        		mHolder.textView_Weedend_time.setOnShowViewListener(new TimerTextView.OnShowViewListener() {
        		        			@Override
        		        			public void onShowView() {
        		        				//倒计时结束，隐藏倒计时
        		        				mHolder.layout_weedend.setVisibility(View.GONE);
        		        				mHolder.layoutWeedendStartTime.setVisibility(View.GONE);
        		        			}
        		        		});
        		        	}
        		        	mHolder.tv_weedend_startTime.setTimes(times);
        		        	if(!mHolder.tv_weedend_startTime.isRun()){
        		        		mHolder.tv_weedend_startTime.beginRun();
        		        		mHolder.tv_weedend_startTime.setOnShowViewListener(new TimerTextView.OnShowViewListener() {
        		        			@Override
        		        			public void onShowView() {
        		        				//倒计时结束，隐藏倒计时
        		        				mHolder.layout_weedend.setVisibility(View.GONE);
        		        				mHolder.layoutWeedendStartTime.setVisibility(View.GONE);
        		        			}
        		        		});
        		        	}
        		        }
        			}
        		});
        	}
        }
        	
        // The shown count is the live count plus a base. Totals of 9999 or more show as "9999+",
        // so 12000 becomes "9999+" while 9998 stays "9998".
        int zan=gift.getZan()+gift.getZanBase();
        if(zan>=9999){
        	zan=9999;
        	mHolder.textView_Weedend_zanCount.setText(zan +"+");
        }else{
        	mHolder.textView_Weedend_zanCount.setText(zan +"");
        }
		 mHolder.imageView_Weedend_zan.setTag(position);
		 mHolder.imageView_Weedend_zan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only with a registered callback does the tap report the view id and position and
				// refresh the count from the list.
				if (myAdpterOnclick!=null) {
					int iD=v.getId();
					myAdpterOnclick.onAdpterClick(iD, position);
					showZan(position,mHolder);
				}
				mHolder.imageView_Weedend_zan.startAnimation(AnimationUtils.loadAnimation(context, R.anim.dianzan_anim));
				if(v==mHolder.imageView_Weedend_zan){
					mHolder.textView_Weedend_animation.setVisibility(View.VISIBLE);
					mHolder.textView_Weedend_animation.startAnimation(AnimationUtils.loadAnimation(context, R.anim.applud_animation));
				    // Hides the floating animation text one second after it appears.
				    new Handler().postDelayed(new Runnable() {
					  @Override
					  public void run() {
					       	mHolder.textView_Weedend_animation.setVisibility(View.GONE);			
					        }
				    }, 1000);
				}
				// Sends the like for this row's gift whether or not a callback is registered.
				addZan(fgift);
			}
		 });
		return convertView;
	}
	
	/**
	 * Recomputes the displayed count from listGifts at index, with the same 9999 cap as getView; a
	 * null holder does nothing, and index must be inside the list.
	 */
	public void showZan(final int index,final ViewHolder holder){
		if(holder!=null){
			int zan=listGifts.get(index).getZan() + listGifts.get(index).getZanBase();
			if(zan>=9999){
				zan=9999;
				holder.textView_Weedend_zanCount.setText(zan +"+");
			}else{
				 holder.textView_Weedend_zanCount.setText(zan +"");
			}
		}
	}
	/**
	 * Caches the view lookups for one row layout and is stored in that row's tag.
	 */
	class ViewHolder{
		private ImageView imageView_Weedend_content,imageView_Weedend_zan;
		private TextView textView_Weedend_title,textView_Weedend_animation,textView_Weedend_zanCount;
		private TimerTextView textView_Weedend_time;
		private TextView textView_Weedend_timeshow,textView_Weedend_timeover;
		private LinearLayout layout_weedend,layoutWeedendStartTime;
		private TimerTextView tv_weedend_startTime;
		private View viewWeedendTopLine;
	}

	@SuppressWarnings("static-access")
	private void addZan(final Gift zanGift){
		new Thread(new Runnable() {
			@Override
			public void run() {
				GiftFacade giftFacade=new GiftFacadeImpl();
				giftFacade.addZan(zanGift.getId());
				handler.sendEmptyMessage(110);
			}
		}).start();
	}
}
