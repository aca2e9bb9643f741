/*
 * Displays an image fit to the view until the first pinch or drag, then switches to a matrix where
 * pinches scale about the fingers and drags move the image while zoomed; every touch goes to both
 * gesture detectors, which report taps and long presses to the listener.
 */
package biz.norlezo.cloudsee.dingding.moduleshowwebimage;

import android.content.Context;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动的ImageView，单击与长按报给OnImageTouchedListener
 */
public class ZoomableImageView extends ImageView {
	private static final float MIN_SCALE = 1f;
	private static final float MAX_SCALE = 4f;

	private final Matrix matrix = new Matrix();
	private float scale = 1f;
	private OnImageTouchedListener onImageTouchedListener;
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;

	public ZoomableImageView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Clamps the step so the total scale stays between 1 and 4: at scale 3 a factor of
				// 2 is cut to 4/3, and at scale 1.2 a factor of 0.5 is raised to 1/1.2.
				float factor = Math.max(MIN_SCALE / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
				scale *= factor;
				useMatrix();
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (onImageTouchedListener != null) {
					onImageTouchedListener.onImageTouched();
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				if (onImageTouchedListener != null) {
					onImageTouchedListener.onImageLongTouched();
				}
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (scale > MIN_SCALE) {
					useMatrix();
					matrix.postTranslate(-distanceX, -distanceY);
					setImageMatrix(matrix);
				}
				return true;
			}
		});
	}

	/** 从适应屏幕的显示切换到矩阵显示，保留当前的位置 */
	private void useMatrix() {
		if (getScaleType() != ScaleType.MATRIX) {
			// Copying the fit-center matrix first means the following scale or translate starts
			// from where the image is drawn now.
			matrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
		}
	}

	public void setOnImageTouchedListener(OnImageTouchedListener listener) {
		onImageTouchedListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Always consumes the event so later moves of the same gesture keep arriving.
		return true;
	}
}
