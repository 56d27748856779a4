package gg.branoza.mobile.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer while a callback is set, and tells the callback of each shake.
 */
public class ShakeDetector implements SensorEventListener {

	/** Acceleration, in multiples of gravity, that counts as a shake. */
	private static final double SHAKE_THRESHOLD = 2.5;

	/** Readings closer together than this belong to one shake. */
	private static final long SHAKE_INTERVAL = 1000;

	private final SensorManager sensorManager;

	private ShakeCallback callback;

	private long lastShake;

	public ShakeDetector(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	/**
	 * Starts listening for a callback, and stops for null.
	 */
	public void setCallback(ShakeCallback callback) {
		this.callback = callback;
		if (sensorManager == null) {
			return;
		}
		sensorManager.unregisterListener(this);
		Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (callback != null && accelerometer != null) {
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		double x = event.values[0], y = event.values[1], z = event.values[2];
		double force = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
		long now = System.currentTimeMillis();
		if (force > SHAKE_THRESHOLD && now - lastShake > SHAKE_INTERVAL && callback != null) {
			lastShake = now;
			callback.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
