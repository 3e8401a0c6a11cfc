/*
 * Keeps one process-wide accelerometer subscription in static fields. startListening registers the
 * shared sensor callback, which forwards every reading and counts the strong ones. stopListening
 * unregisters it. isSupported and startListening both take their context from
 * AlarmAlert.getContext(). isSupported answers false when that context is null, while
 * startListening relies on it being set.
 */
package com.ixvadex.alarmclock;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer for the ringing screen and counts shakes: every reading stronger
 * than SHAKE_THRESHOLD g adds one to the force handed to the listener, so the force passes
 * through every whole number.
 */
public class AccelerometerManager {

	/** Acceleration, in g, above which a reading counts as shaking (1 g is the device at rest). */
	private static final float SHAKE_THRESHOLD = 1.5f;

	private static SensorManager sensorManager;
	private static AccelerometerListener listener;
	private static boolean running = false;
	/**
	 * Running count of shaking readings. It survives stop and start, and startListening resets it
	 * only when it is given a different listener.
	 */
	private static int force = 0;

	private static SensorEventListener sensorEventListener = new SensorEventListener() {

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		public void onSensorChanged(SensorEvent event) {
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			listener.onAccelerationChanged(x, y, z);
			// Length of the acceleration vector divided by standard gravity. For example, (0, 0,
			// 19.6) m/s² gives about 2.0 g, which passes the 1.5 threshold and adds one to force.
			float g = (float) Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
			if (g > SHAKE_THRESHOLD) {
				force++;
				listener.onShake(g, force);
			}
		}
	};

	public static boolean isListening() {
		return running;
	}

	public static void stopListening() {
		running = false;
		// Covers a stop that comes before any start, when no manager has been fetched yet.
		if (sensorManager != null) {
			sensorManager.unregisterListener(sensorEventListener);
		}
	}

	/** Whether the device has an accelerometer; the ringing screen's context is asked. */
	public static boolean isSupported() {
		Context context = AlarmAlert.getContext();
		if (context == null) {
			return false;
		}
		SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		return !manager.getSensorList(Sensor.TYPE_ACCELEROMETER).isEmpty();
	}

	/** Counts on for the same listener (after a pause), from 0 for a new one. */
	public static void startListening(AccelerometerListener accelerometerListener) {
		sensorManager = (SensorManager) AlarmAlert.getContext().getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (listener != accelerometerListener) {
			force = 0;
		}
		listener = accelerometerListener;
		// running holds registerListener's own result, so isListening stays false when the
		// registration fails.
		running = sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_GAME);
	}
}
