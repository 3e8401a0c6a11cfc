/*
 * The callback contract the accelerometer reader uses to pass on every raw reading, and each
 * strong reading again as a numbered shake.
 */
package com.ixvadex.alarmclock;

/**
 * Receives the accelerometer readings and the shakes counted by AccelerometerManager.
 */
public interface AccelerometerListener {

	void onAccelerationChanged(float x, float y, float z);

	/**
	 * @param intensity the reading's acceleration in g
	 * @param force the count of shaking readings since listening started: 1, 2, 3 ...
	 */
	void onShake(float intensity, int force);
}
