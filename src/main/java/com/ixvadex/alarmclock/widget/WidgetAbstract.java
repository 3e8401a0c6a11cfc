/*
 * Base app widget provider for the alarm-clock widgets. onUpdate runs first-install or update
 * handling, redraws each widget through updateDisplayState, starts TimeService and registers
 * screen, user-present and minute-tick receivers on the application context. In this class
 * updateDisplayState only logs and the three receiver getters return null. onReceive sends
 * user-present broadcasts back to receiver registration, and sends ACTION_WIDGET_CONTROL intents
 * to onHandleAction, which reads the action name from the data URI's fragment. Static helpers
 * choose a layout per widget from its saved page and purchase state, send refresh requests, and
 * store a refresh time per widget in shared preferences.
 */
package com.ixvadex.alarmclock.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.PowerManager;

import com.ixvadex.alarmclock.AlarmList;
import com.ixvadex.alarmclock.Constants;
import com.ixvadex.alarmclock.FragmentPagerSupport;
import com.ixvadex.alarmclock.InAppPaymentShopScreenActivity;
import com.ixvadex.alarmclock.R;
import com.ixvadex.marketlibrary.MarketInformationClass;
import com.ixvadex.mobilerisecommonlibrary.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;

public class WidgetAbstract extends AppWidgetProvider {

	public static int defaultWidgetLayout = R.layout.widgetalarmclockonefour;

	/**
	 * These hold the last stream and URI produced by saveImageToInternalStorageAndReturnUri on
	 * this instance.
	 */
	FileOutputStream fileOutputStream;
	Uri uri;

	public static int broadcastReceiverNo = 0;

	/**
	 * registerReceivers passes whatever these getters return straight to registerReceiver.
	 */
	public BroadcastReceiver getBroadcastReceiverScreenOnOffInWidget() {
		return null;
	}

	public BroadcastReceiver getBroadcastReceiverTimeTickInWidget() {
		return null;
	}

	public BroadcastReceiver getBroadcastReceiverUserPresentInWidget() {
		return null;
	}

	public boolean IsScreenOn(Context context) {
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);

		if (pm.isScreenOn()) {

			return true;
		} else {
			return false;

		}

	}

	/**
	 * First-install handling runs before any widget is drawn; the service start and receiver
	 * registration follow the per-widget redraw.
	 */
	public void onUpdate(Context context, AppWidgetManager manager,
			int[] appWidgetIds) {
		FragmentPagerSupport.manageFirstInstallorUpdate(context);

		Log.d("Digital_ALarm_Clock", "onUpdate");
		for (int appWidgetId : appWidgetIds) {
			updateDisplayState(context, appWidgetId);
		}

		Intent timeServiceIntent = new Intent(context, TimeService.class);
		context.startService(timeServiceIntent);

		registerReceivers(context);

	}

	/**
	 * All three receivers go on the application context, because a manifest receiver's context
	 * cannot register receivers, and screen and time-tick broadcasts reach only receivers
	 * registered at runtime.
	 */
	public void registerReceivers(Context context) {

		IntentFilter intentFilterOnOff = new IntentFilter(
				Intent.ACTION_SCREEN_OFF);
		intentFilterOnOff.addAction(Intent.ACTION_SCREEN_ON);

		context.getApplicationContext().registerReceiver(
				getBroadcastReceiverScreenOnOffInWidget(), intentFilterOnOff);

		IntentFilter intentFilterUserPresent = new IntentFilter(
				Intent.ACTION_USER_PRESENT);
		context.getApplicationContext().registerReceiver(
				getBroadcastReceiverUserPresentInWidget(),
				intentFilterUserPresent);

		IntentFilter intentFilterTimeTick = new IntentFilter(
				Intent.ACTION_TIME_TICK);
		context.getApplicationContext().registerReceiver(
				getBroadcastReceiverTimeTickInWidget(), intentFilterTimeTick);
	}

	/**
	 * onUpdate calls this for each widget id, and onHandleAction calls it after each action.
	 */
	public void updateDisplayState(Context context, int appWidgetId) {
		Log.d("Digital_ALarm_Clock", "Super updateDisplayState");

	}

	/**
	 * Stores the bitmap under path + id + ".jpg" and returns a content URI built from the same
	 * name; for example path "bg" and id 7 give file "bg7.jpg" and URI CONTENT_URI + "/bg7.jpg".
	 * Returns null if any step throws.
	 */
	public Uri saveImageToInternalStorageAndReturnUri(Bitmap bitmapImage,
			String path, Context context, int appWidgetId) {
		File file = context.getFileStreamPath(path + appWidgetId + ".jpg");

		// Removes any earlier image for this widget before the new one is written.
		if (file.exists()) {

			file.delete();
			context.deleteFile(path + appWidgetId + ".jpg");
		}
		try {
			String fileName = path + appWidgetId + ".jpg";

			// Private to this app: the home screen reads the file through ImageContentProvider,
			// which runs in this app's process.
			fileOutputStream = context.openFileOutput(fileName,
					Context.MODE_PRIVATE);
			// The bitmap is written in PNG format at quality 100.
			bitmapImage.compress(Bitmap.CompressFormat.PNG, 100,
					fileOutputStream);

			fileOutputStream.close();

			uri = Uri.parse(Constants.CONTENT_URI + "/" + path + appWidgetId
					+ ".jpg");

			return uri;

		} catch (final Exception e) {
			e.printStackTrace();

			return null;
		}

	}

	/**
	 * The saved page is stored per widget; for id 7 the key is "widget_layout_position7", and it
	 * defaults to page 0.
	 */
	public static int getSuitableWidgetLayout(Context context, int appWidgetId,
			int widgetType) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"digitalalarmclock_preferences", Context.MODE_PRIVATE);

		Log.d("Digital_ALarm_Clock",
				"WidgetAbstract getSuitableWidgetLayout appWidgetId= "
						+ appWidgetId);

		int widgetPosition = sharedPreferences.getInt(
				"widget_layout_position" + appWidgetId, 0);

		Log.d("Digital_ALarm_Clock",
				"WidgetAbstract getSuitableWidgetLayout widgetPosition="
						+ widgetPosition);

		return getSuitableLayout(widgetPosition, widgetType, context);

	}

	/**
	 * Type 12 scans the ITEMS_WIDGETS_2x4 entries, type 11 scans the ITEMS_WIDGETS_1x4 entries,
	 * and type 13 always uses the analog layout. Within each loop a later match overwrites an
	 * earlier one. In the type 12 loop, an item that is not in the APK sets the downloaded base
	 * layout even after an earlier purchased match. For example, with items [A purchased and in
	 * the APK on page 0, B not in the APK] and position 0, A's layout is replaced by the base
	 * layout.
	 */
	private static int getSuitableLayout(int widgetPosition, int widgetType,
			Context context) {

		Log.d("Digital_ALarm_Clock", "WidgetAbstract getSuitableLayout widgetPosition="
				+ widgetPosition + " widgetType=" + widgetType);

		// Stays 0 for any other widget type, or when no purchased item is on the saved page.
		int layoutId = 0;

		if (widgetType == 12) {

			boolean isItemPurchased = false;

			Hashtable<Integer, MarketInformationClass> hashtableMarketInformationClass = InAppPaymentShopScreenActivity
					.getHashtableMarketInformationClass(context);

			for (int i = 0; i < Constants.ITEMS_WIDGETS_2x4.length; i++) {

				MarketInformationClass marketInformationClass = hashtableMarketInformationClass
						.get(Constants.ITEMS_WIDGETS_2x4[i]);

				if (marketInformationClass.isItemInApk()) {

					isItemPurchased = marketInformationClass.isItemPurchased();
					if (isItemPurchased) {
						if (widgetPosition == marketInformationClass
								.getFragmentPageNumber()) {

							layoutId = marketInformationClass.getLayoutId();

						}

					}

				} else {
					// Items not bundled in the APK use the downloaded base layout
					layoutId = R.layout.widget_main_downloaded_base;
				}

			}

		}

		if (widgetType == 13) {
			layoutId = R.layout.analog_clock_for_widget;
		}

		if (widgetType == 11) {

			Hashtable<Integer, MarketInformationClass> hashtableMarketInformationClass = InAppPaymentShopScreenActivity
					.getHashtableMarketInformationClass(context);
			for (int i = 0; i < Constants.ITEMS_WIDGETS_1x4.length; i++) {

				MarketInformationClass marketInformationClass = hashtableMarketInformationClass
						.get(Constants.ITEMS_WIDGETS_1x4[i]);

				boolean isItemPurchased = marketInformationClass
						.isItemPurchased();

				if (isItemPurchased) {

					if (widgetPosition == marketInformationClass
							.getFragmentPageNumber()) {

						layoutId = marketInformationClass.getLayoutId();

					}

				}

			}

		}

		return layoutId;

	}

	public void onReceive(Context context, Intent intent) {

		Log.d("Digital_ALarm_Clock", "onReceive WidgetAbstract");

		final String action = intent.getAction();
		Log.d("Digital_ALarm_Clock", "OnReceive:Action: " + action);

		// A user-present broadcast only re-registers the runtime receivers; it does not redraw
		// widgets here.
		if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
			registerReceivers(context);

		} else if (WidgetHelper.ACTION_WIDGET_CONTROL.equals(action)) {

			final int appWidgetId = intent.getIntExtra(
					AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			
			Log.d("Digital_ALarm_Clock", "onReceive: appWidgetId " + appWidgetId);
			
			
			// Only the provider class that owns this widget handles the action
			if (this.getClass().equals(
					WidgetAlarmClockConfigure.getAppWidgetClassByAppWidgetId(context,
							appWidgetId)) && appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
				onHandleAction(context, appWidgetId, intent.getData());
			}
		} else if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
			// The deleted broadcast is handled here instead of in super; onDeleted receives a
			// single-element array only when an id is present.
			final int appWidgetId = intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
				this.onDeleted(context, new int[] { appWidgetId });
			}
		} else {
			// All other actions, including widget updates, go to AppWidgetProvider's own dispatch.
			super.onReceive(context, intent);
		}
	}

	public void onHandleAction(Context context, int appWidgetId, Uri data) {
		// The action name is the data URI's fragment, the part after '#'; for example
		// "...#refresh" gives "refresh".
		onHandleAction(context, appWidgetId, data.getFragment());
	}

	/**
	 * Names are matched without regard to case. "shortcut" and "click_alarm_list" open screens
	 * that receive the widget id in the "id" extra, the key that processIntent reads. Every call,
	 * including one with an unknown name, ends with updateDisplayState, so "refresh" redraws
	 * twice.
	 */
	public void onHandleAction(Context context, int appWidgetId, String action) {
		if (action.equalsIgnoreCase("clear")) {
			Log.d("Digital_ALarm_Clock", "onHandleAction: clear");			
		}  else if (action.equalsIgnoreCase("shortcut")) {
			Log.d("Digital_ALarm_Clock", "onHandleAction: shortcut");
			Intent fragmentPagerSupportIntent = new Intent(context, FragmentPagerSupport.class);
			fragmentPagerSupportIntent.putExtra("id",
					appWidgetId);

			// NEW_TASK is needed to start an activity from a non-activity context; SINGLE_TOP
			// reuses an instance already on top, which then gets the intent through onNewIntent.
			fragmentPagerSupportIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);

			context.startActivity(fragmentPagerSupportIntent);
			
		} else if (action.equalsIgnoreCase("click_alarm_list")) {
			Log.d("Digital_ALarm_Clock", "onHandleAction: click_alarm_list");
			Intent intent = new Intent(context, AlarmList.class);
			intent.putExtra("id", appWidgetId);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(intent);
		} else if (action.equalsIgnoreCase("refresh")) {
			updateDisplayState(context, appWidgetId);
		}
		updateDisplayState(context, appWidgetId);
	}

	
	public void onDeleted(Context context, int[] appWidgetIds) {
		for (int i = 0; i < appWidgetIds.length; i++) {
			Log.d("Digital_ALarm_Clock", "onDeleted" + appWidgetIds[i]);
		}
	}

	private static void refreshAppWidget(Context context, int widgetId) {
		// Sends a "refresh" control intent, so the owning provider's onReceive and onHandleAction
		// redraw the widget; a failed send is only printed.
		PendingIntent pendingIntent = WidgetHelper.makeControlPendingIntent(
				context, "refresh", widgetId);

		try {
			pendingIntent.send();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void refreshAppWidgets(Context context, int appWidgetId) {
		// Refreshes just the one id it is given.
		refreshAppWidget(context, appWidgetId);
	}
	
	public static long getRefreshTimeMillisOfWidgetById(Context context, int appWidgetId) {
		SharedPreferences preferences = context.getSharedPreferences("digitalalarmclock_preferences", Context.MODE_PRIVATE);
		// Uses the key "refresh_time_millis_of_widget" followed by the id, and returns -1 when no
		// time has been stored for that widget.
		return preferences.getLong("refresh_time_millis_of_widget" + appWidgetId, -1);
	}
	
	public static void setRefreshTimeMillisOfWidgetById(Context context, int appWidgetId, long refreshTimeMillis) {
		SharedPreferences preferences = context.getSharedPreferences("digitalalarmclock_preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong("refresh_time_millis_of_widget" + appWidgetId, refreshTimeMillis);
		// commit writes synchronously, so the value can be read back as soon as this returns.
		editor.commit();		
	}
}
