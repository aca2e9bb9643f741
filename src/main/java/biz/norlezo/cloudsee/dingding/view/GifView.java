package biz.norlezo.cloudsee.dingding.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * 播放GIF资源的View
 */
public class GifView extends View {
	/**
	 * Redraw interval, about 25 frames a second.
	 */
	private static final long FRAME_DELAY = 40;
	private Movie movie;
	/**
	 * 0 means not started. The first draw sets it.
	 */
	private long movieStart;
	private int currentAnimationTime;
	private boolean paused;

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Movie只能在软件层绘制
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	public void setMovieResource(int movieResId) {
		InputStream in = getResources().openRawResource(movieResId);
		movie = Movie.decodeStream(in);
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The measured size depends on the movie.
		requestLayout();
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
		if (!paused) {
			// Resuming shifts the start back by the time already played. Paused at 300 ms and
			// resumed at uptime 10000, the start becomes 9700.
			movieStart = SystemClock.uptimeMillis() - currentAnimationTime;
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie != null) {
			setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec), resolveSize(movie.height(), heightMeasureSpec));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null) {
			return;
		}
		if (!paused) {
			long now = SystemClock.uptimeMillis();
			if (movieStart == 0) {
				movieStart = now;
			}
			// A movie reporting no duration loops over 1000 ms, which also keeps the modulo off
			// zero.
			int duration = movie.duration() > 0 ? movie.duration() : 1000;
			currentAnimationTime = (int) ((now - movieStart) % duration);
		}
		movie.setTime(currentAnimationTime);
		movie.draw(canvas, 0, 0);
		// The redraw loop stops while paused or not visible.
		if (!paused && getVisibility() == VISIBLE) {
			postInvalidateDelayed(FRAME_DELAY);
		}
	}
}
