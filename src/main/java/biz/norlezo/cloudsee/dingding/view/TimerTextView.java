/*
 * TextView that counts down days, hours, minutes and seconds, reposting itself every second with
 * postDelayed while run is set; at zero it hides itself and calls the OnShowViewListener.
 */
package biz.norlezo.cloudsee.dingding.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class TimerTextView extends TextView implements Runnable {

	private long mday, mhour, mmin, msecond;// 天，小时，分钟，秒
	private boolean run = false; // 是否启动了

	private OnShowViewListener mShowViewListener;

	public interface OnShowViewListener {
		void onShowView();
	}

	public TimerTextView(Context context) {
		super(context);
	}

	public TimerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Expects at least four values, in the order day, hour, minute, second.
	 */
	public void setTimes(long[] times) {
		mday = times[0];
		mhour = times[1];
		mmin = times[2];
		msecond = times[3];
	}

	/**
	 * Borrows down through the units: 0 days 1 hour 0 minutes 0 seconds becomes 0 hours 59 minutes
	 * 59 seconds.
	 */
	private void ComputeTime() {
		msecond--;
		if (msecond < 0) {
			mmin--;
			msecond = 59;
			if (mmin < 0) {
				mmin = 59;
				mhour--;
				if (mhour < 0) {
					mhour = 23;
					mday--;
				}
			}
		}
	}

	public boolean isRun() {
		return run;
	}

	public void beginRun() {
		run = true;
		run();
	}

	public void stopRun() {
		run = false;
	}

	@Override
	public void run() {
		if (run) {
			// The count drops before it is displayed, so the first text shown is one second below
			// what setTimes gave.
			ComputeTime();
			String strTime = "";
			if (mday <= 0)
				strTime = " " + mhour + "时" + mmin + "分" + msecond + "秒";
			else
				strTime = " " + mday + "天" + mhour + "时" + mmin + "分" + msecond + "秒";
			setText(strTime);
			if (mday == 0 && mhour == 0 && mmin == 0 && msecond == 0) {
				stopRun();
				setVisibility(View.GONE);
				if (mShowViewListener != null) {
					mShowViewListener.onShowView();
				}
			}
			// This is still posted after stopping; the next call sees run false and removes the
			// callback.
			postDelayed(this, 1000);
		} else
			removeCallbacks(this);
	}

	public void setOnShowViewListener(OnShowViewListener mShowViewListener) {
		this.mShowViewListener = mShowViewListener;
	}
}
