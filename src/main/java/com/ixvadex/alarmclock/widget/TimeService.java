/*
 * Keeps home-screen widgets redrawn according to screen state. On creation it redraws every widget
 * and registers a screen on/off receiver on this service. Each screen-on event redraws again and
 * registers a minute-tick receiver on the application context. Each tick redraws the widgets, and
 * the tick receiver unregisters itself once the screen is found off, so minute ticks drive redraws
 * only while the screen is on.
 */
package com.ixvadex.alarmclock.widget;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.PowerManager;

import com.ixvadex.mobilerisecommonlibrary.Log;

import java.util.ArrayList;
import java.util.List;

public class TimeService extends Service {

	/**
	 * The field is static and created lazily by getBroadcastReceiverTimeTickInWidget, so the
	 * instance registered on screen-on is the same one the tick handler later unregisters.
	 */
	static BroadcastReceiver broadcastReceiverTimeTickInWidget;

	@Override
	public IBinder onBind(Intent intent) {
		Log.d("Digital_ALarm_Clock", "TimeService onBind");
		return null;
	}

	@Override
	public void onCreate() {
		Log.d("Digital_ALarm_Clock", "TimeService");

		// The home-screen check is only logged; it does not change what the service does.
		Log.d("Digital_ALarm_Clock", "TimeService is home visible= " + HomeIsShowing());

		WidgetHelper.refreshAllWidgets(getApplicationContext());

		registerScreenOnOffBroadcastReceiver();
	}

	@Override
	public void onDestroy() {
		// Only the screen receiver is removed here; the tick receiver is registered on the
		// application context and removes itself when the screen is off.
		unregisterReceiver(broadcastReceiverScreenOnOff);
		super.onDestroy();
	}

	private void registerScreenOnOffBroadcastReceiver() {
		IntentFilter screenOnOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		screenOnOffFilter.addAction(Intent.ACTION_SCREEN_ON);
		// Screen on/off broadcasts are delivered only to receivers registered at runtime, so this
		// registration cannot be replaced by a manifest entry.
		registerReceiver(broadcastReceiverScreenOnOff, screenOnOffFilter);
	}

	BroadcastReceiver broadcastReceiverScreenOnOff = new BroadcastReceiver() {

		public void onReceive(final Context context, final Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				Log.d("Digital_ALarm_Clock", "TimeService broadcastReceiverScreenOnOff OFF");

			} else {

				if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
					Log.d("Digital_ALarm_Clock", "TimeService broadcastReceiverScreenOnOff ON");

					WidgetHelper.refreshAllWidgets(context);

					// Resume minute ticks while the screen is on
					IntentFilter intentFilterTimeTick = new IntentFilter(
							Intent.ACTION_TIME_TICK);

					// This uses the application context because the context passed to a receiver
					// callback cannot register receivers; the static instance keeps later
					// unregistration possible.
					context.getApplicationContext().registerReceiver(
							getBroadcastReceiverTimeTickInWidget(),
							intentFilterTimeTick);
				}
			}
		}
	};

	BroadcastReceiver broadcastReceiverUserPresent = new BroadcastReceiver() {

		public void onReceive(final Context context, final Intent intent) {
			if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
				WidgetHelper.refreshAllWidgets(context);

			}
		}
	};

	public BroadcastReceiver getBroadcastReceiverTimeTickInWidget() {
		// Returning the cached instance keeps register and unregister calls pointing at one
		// object.
		if (broadcastReceiverTimeTickInWidget != null) {
			return broadcastReceiverTimeTickInWidget;
		}

		broadcastReceiverTimeTickInWidget = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				Log.d("Digital_ALarm_Clock",
						"WidgetAbstract onReceive broadcastReceiverTimeTickInWidget");

				WidgetHelper.refreshAllWidgets(context);

				// Stop ticking once the screen is off
				if (!IsScreenOn(context)) {
					// Unregistering a receiver that is not registered throws
					// IllegalArgumentException, so the exception is caught and printed instead of
					// ending the tick handler.
					try {
						context.getApplicationContext()
								.unregisterReceiver(
										getBroadcastReceiverTimeTickInWidget());
					} catch (Exception e) {
						e.printStackTrace();
					}

					Log.d("Digital_ALarm_Clock",
							"TimeService broadcastReceiverTimeTick IsScreenOn False");
				}

			}

		};

		return broadcastReceiverTimeTickInWidget;

	}

	/**
	 * Collects the packages of every activity that resolves MAIN with category HOME, then checks
	 * whether the base activity of the top running task (getRunningTasks(1)) belongs to one of
	 * them; returns true only on such a match.
	 */
	public boolean HomeIsShowing() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);

		List<String> names = new ArrayList<String>();
		List<ResolveInfo> resolves = getPackageManager()
				.queryIntentActivities(intent, 0);
		for (ResolveInfo res : resolves) {
			names.add(res.activityInfo.packageName);
		}

		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> procInfos = activityManager
				.getRunningTasks(1);

		for (ActivityManager.RunningTaskInfo procInfo : procInfos) {
			// Skips missing task entries and tasks that report no running activities.
			if (procInfo == null || procInfo.numRunning <= 0)
				continue;

			ComponentName baseActivity = procInfo.baseActivity;
			if (baseActivity == null)
				continue;


			if (names.contains(baseActivity.getPackageName())) {

				return true;

			}
		}

		return false;
	}

	public boolean IsScreenOn(Context context) {
		PowerManager pm = (PowerManager) context
				.getSystemService(POWER_SERVICE);

		// Returns the PowerManager's current screen state directly.
		if (pm.isScreenOn()) {

			return true;
		} else {
			return false;

		}

	}
}
