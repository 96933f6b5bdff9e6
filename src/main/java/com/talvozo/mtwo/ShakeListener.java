/*
 * Turns accelerometer samples into shake callbacks. The constructor registers the listener at game
 * rate. stop unregisters it and start registers it again. Each sample is reduced to its total
 * acceleration in g, and a sample above SHAKE_THRESHOLD calls the OnShakeListener that was set.
 */
package com.talvozo.mtwo;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇监听：加速度超过阈值时回调 onShake
 */
public class ShakeListener implements SensorEventListener {

	/** Total acceleration, in multiples of gravity, above which the phone counts as shaken. */
	private static final double SHAKE_THRESHOLD = 2.5;

	private SensorManager sensorManager;
	private OnShakeListener onShakeListener;

	public ShakeListener(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// The constructor already registers the listener, so calling start again without stop
		// registers it a second time.
		start();
	}

	public void start() {
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// On a device without an accelerometer nothing is registered and onShake never fires.
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void stop() {
		sensorManager.unregisterListener(this);
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		// At rest the magnitude is about one g. A sample of (25, 0, 9.8) gives sqrt(625 + 96) /
		// 9.81, about 2.74, which is above the threshold.
		double g = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
		// No time between callbacks is enforced, so each sample over the threshold calls onShake,
		// and a single shake can call it several times.
		if (g > SHAKE_THRESHOLD && onShakeListener != null) {
			onShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// Only the values matter; accuracy changes are not used.
	}

	public interface OnShakeListener {
		void onShake();
	}
}
