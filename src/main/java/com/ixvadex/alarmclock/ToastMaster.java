/*
 * Holds one toast in a static field so that a new one cancels the last.
 */
package com.ixvadex.alarmclock;

import android.widget.Toast;

/**
 * Keeps the one toast on screen, so a new "alarm set" toast replaces the last.
 */
public class ToastMaster {

	private static Toast sToast = null;

	private ToastMaster() {
	}

	/**
	 * Only stores and cancels; the caller still has to show the new toast.
	 */
	public static void setToast(Toast toast) {
		if (sToast != null) {
			sToast.cancel();
		}
		sToast = toast;
	}

	public static void cancelToast() {
		if (sToast != null) {
			sToast.cancel();
		}
		sToast = null;
	}
}
