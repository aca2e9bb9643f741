package biz.norlezo.cloudsee.dingding.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放在可滚动容器里的ViewPager：横向滑动时不让父容器拦截
 */
public class InsideViewPager extends ViewPager {

	private float downX, downY;

	public InsideViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Start point for judging the direction of later moves.
			downX = ev.getX();
			downY = ev.getY();
			// Claims the gesture at once. ViewGroup clears this flag on each new down.
			getParent().requestDisallowInterceptTouchEvent(true);
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX)) {
			getParent().requestDisallowInterceptTouchEvent(false);// 竖向滑动交给父容器
		}
		return super.onInterceptTouchEvent(ev);
	}
}
