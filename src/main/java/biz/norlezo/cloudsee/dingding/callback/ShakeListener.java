/*
 * Turns accelerometer readings into shake events: each reading's magnitude minus gravity is
 * compared with a threshold, and a hit posts rockGift() to the main thread at most once per
 * second.
 */
package biz.norlezo.cloudsee.dingding.callback;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;

/**
 * 摇一摇：加速度超过阈值时在主线程回调rockGift()，一秒内至多一次
 */
public abstract class ShakeListener implements SensorEventListener {
	/** 超过重力加速度的部分，m/s² */
	private static final float SHAKE_THRESHOLD = 15f;
	private static final long INTERVAL = 1000;

	private final Handler handler;
	private long lastShake;

	public ShakeListener(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	public abstract void rockGift();

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor != null && event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
			return;
		}
		float x = event.values[0], y = event.values[1], z = event.values[2];
		// Subtracting 9.8 makes a phone at rest score near zero, so a hit needs a total magnitude
		// above 24.8 m/s².
		double force = Math.sqrt(x * x + y * y + z * z) - 9.8;
		long now = System.currentTimeMillis();
		// lastShake starts at 0, so the first strong reading always passes.
		if (force > SHAKE_THRESHOLD && now - lastShake > INTERVAL) {
			lastShake = now;
			handler.post(new Runnable() {
				@Override
				public void run() {
					rockGift();
				}
			});
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
