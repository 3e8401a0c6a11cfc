/*
 * Service that listens for battery-change broadcasts for as long as it exists. The receiver is
 * registered in onCreate and unregistered in onDestroy. Binding is not supported, because onBind
 * returns null.
 */
package com.ixvadex.alarmclock.widget;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;

import com.ixvadex.mobilerisecommonlibrary.Log;

public class BatteryService extends Service {

	BroadcastReceiver batteryBroadcastreceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.d("Digital_ALarm_Clock", "BatteryService");
		batteryBroadcastreceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			}
		};

		registerReceiver(batteryBroadcastreceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	public void onDestroy() {
		// Unregisters the same receiver instance that onCreate registered; both calls need the
		// same object.
		unregisterReceiver(batteryBroadcastreceiver);
		super.onDestroy();
	}

}
