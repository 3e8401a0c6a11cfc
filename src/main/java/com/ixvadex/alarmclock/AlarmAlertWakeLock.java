/*
 * Keeps at most one wake lock in a static field. acquireCpuWakeLock does nothing while a lock is
 * held, so any number of acquires needs only one release.
 */
package com.ixvadex.alarmclock;

import android.content.Context;
import android.os.PowerManager;

/**
 * Holds the CPU awake from the alarm broadcast until the ringing service lets go of it.
 */
public class AlarmAlertWakeLock {

	private static PowerManager.WakeLock sCpuWakeLock;

	public static void acquireCpuWakeLock(Context context) {
		if (sCpuWakeLock != null) {
			return;
		}
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// The partial lock keeps the CPU running, and the extra flags wake the screen on acquire
		// and keep it lit briefly after release.
		sCpuWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.ON_AFTER_RELEASE, "DigitalAlarmClock:AlarmAlert");
		sCpuWakeLock.acquire();
	}

	public static void releaseCpuLock() {
		if (sCpuWakeLock != null) {
			sCpuWakeLock.release();
			sCpuWakeLock = null;
		}
	}
}
