/*
 * Started service that reads the "widgetType" extra (default 1) and the "isStartingService" extra
 * (default true) from each start request and only logs them.
 */
package com.ixvadex.alarmclock.widget;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ixvadex.mobilerisecommonlibrary.Log;

public class RegisterReceiverService extends Service {
	private static final String LOG_TAG = "WidgetTimer";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		// The system can restart a service with a null intent, so the extras are read only when an
		// intent is present.
		if (intent != null) {
			
			int widgetType = intent.getIntExtra("widgetType", 1);
			boolean isStartingService = intent.getBooleanExtra(
					"isStartingService", true);
			
			Log.d(LOG_TAG,
					"RegisterReceiverService intent widgetType="
							+ widgetType
							+ " isStartingService "
							+ isStartingService);
		}

	}

}
