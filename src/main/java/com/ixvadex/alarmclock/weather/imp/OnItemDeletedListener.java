/*
 * Row callback; positionDeleted arrives as -(position + 1), never zero.
 */
package com.ixvadex.alarmclock.weather.imp;

import android.content.Context;

public interface OnItemDeletedListener {
	public void onItemDeleted(Context context, int positionDeleted);
}
