/*
 * Draws one clock widget as a stack of images. updateDisplayState builds a RemoteViews.
 * setValuesAndLayoutByChosenLayout reads the battery state and the widget's ClockStyle.
 * setFragmentLayoutClock then renders the background, week days, time, battery, date, next alarm
 * and, when the style asks for it, weather into bitmaps that are saved per widget id and attached
 * to image views by URI. Three static receivers, created lazily and shared by every instance,
 * refresh all widgets: screen-on and user-present register the time-tick receiver, and the
 * time-tick receiver unregisters itself once the screen is off. Fields such as
 * widgetLayoutOrganizer, typefaceFactory, geoPoint and weatherInfo are set during an update and
 * read by the later drawing methods, so updateDisplayState has to run before them.
 */
package com.ixvadex.alarmclock.widget;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.BatteryManager;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;

import com.ixvadex.alarmclock.ClockStyle;
import com.ixvadex.alarmclock.Constants;
import com.ixvadex.alarmclock.weather.imp.HelperWeatherClockLibrary;
import com.ixvadex.alarmclock.Helper;
import com.ixvadex.alarmclock.R;
import com.ixvadex.alarmclock.TypefaceFactory;
import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weatherlibrary.weatherapi.FetchWeatherTask;
import com.ixvadex.weatherlibrary.weatherapi.GeoPoint;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.weatherlibrary.weatherapi.TaskFinishedListener;
import com.ixvadex.weatherlibrary.weatherapi.WeatherInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class WidgetAlarmClockTwoFour extends WidgetAbstract {

	/**
	 * Static, so one screen on/off receiver object is shared by all instances of this class and
	 * outlives a single update; the getter creates it on first use.
	 */
	static BroadcastReceiver broadcastReceiverScreenOnOffInWidget;

	/**
	 * Static per-minute receiver, registered by the screen-on and user-present handlers and
	 * unregistered by its own handler once the screen is off.
	 */
	static BroadcastReceiver broadcastReceiverTimeTickInWidget;

	/**
	 * Static user-present receiver, created once and reused like the other two.
	 */
	static BroadcastReceiver broadcastReceiverUserPresentInWidget;

	/**
	 * Holds the URI of the content image most recently saved by any drawing step; each step
	 * overwrites it just before setting it on a view.
	 */
	Uri pathUri;
	TypefaceFactory typefaceFactory;
	WidgetLayoutOrganizer widgetLayoutOrganizer;
	TaskFinishedListener taskFinishedListener;

	WeatherInfo weatherInfo;
	/**
	 * URI of the reset picture saved under "reset_widget" for the background view.
	 */
	Uri uriSmallPic;
	/**
	 * URI of the reset picture set on a view just before its real image; reused by every image
	 * step.
	 */
	Uri uriSmallPic1;

	Helper helper = new Helper();
	/**
	 * Main clock bitmap kept from the previous setFragmentLayoutClock call, so that call can
	 * recycle it once the new one has been produced.
	 */
	Bitmap bitmapGlobal = null;
	/**
	 * Background bitmap kept from the previous call and recycled only after the new background has
	 * been saved and set on the view.
	 */
	Bitmap bitmapTransparentBackgroundToRecycle = null;

	/**
	 * Set by setFragmentLayoutClock from shared preferences and read by getLocalTimeForWeather,
	 * which dereferences it without a null check.
	 */
	GeoPoint geoPoint = null;

	@Override
	public BroadcastReceiver getBroadcastReceiverScreenOnOffInWidget() {
		// Returning the stored receiver means every registration and unregistration uses the same
		// object, which unregisterReceiver needs in order to find it.
		if (broadcastReceiverScreenOnOffInWidget != null)
			return broadcastReceiverScreenOnOffInWidget;

		broadcastReceiverScreenOnOffInWidget = new BroadcastReceiver() {

			// When the BroadcastReceiver receives an intent, it calls its
			// onReceive() method
			@Override
			public void onReceive(Context context, Intent intent) {
				// set widgets, timer service

				if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
					Log.d("Digital_ALarm_Clock", "WidgetAlarmClockTwoFour broadcastReceiverScreenOnOff OFF");
				} else {
					// Every action other than ACTION_SCREEN_OFF lands here and is treated as the
					// screen coming on: all widgets are redrawn at once, then per-minute ticks
					// resume.
					Log.d("Digital_ALarm_Clock", "WidgetAlarmClockTwoFour broadcastReceiverScreenOnOff ON");

					WidgetHelper.refreshAllWidgets(context);
					IntentFilter timetickFilter = new IntentFilter(Intent.ACTION_TIME_TICK);

					// Registered on the application context so that the tick handler can later
					// unregister the same receiver through getApplicationContext().
					context.getApplicationContext().registerReceiver(getBroadcastReceiverTimeTickInWidget(),
							timetickFilter);

				}

			}
		};

		return broadcastReceiverScreenOnOffInWidget;
	}

	@Override
	public BroadcastReceiver getBroadcastReceiverTimeTickInWidget() {
		if (broadcastReceiverTimeTickInWidget != null)
			return broadcastReceiverTimeTickInWidget;

		broadcastReceiverTimeTickInWidget = new BroadcastReceiver() {

			// When the BroadcastReceiver receives an intent, it calls its
			// onReceive() method
			@Override
			public void onReceive(Context context, Intent intent) {

				Log.d("Digital_ALarm_Clock", "WidgetAbstract onReceive broadcastReceiverTimeTickInWidget");

				WidgetHelper.refreshAllWidgets(context);
				// Ticks redraw widgets only while the screen is on: the first tick seen with the
				// screen off unregisters this receiver, and drawing stops until screen-on or
				// user-present registers it again. A failing unregister, such as one for a
				// receiver that is not registered, is caught and printed.
				if (!IsScreenOn(context)) {
					try {
						context.getApplicationContext().unregisterReceiver(getBroadcastReceiverTimeTickInWidget());
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					Log.d("Digital_ALarm_Clock", "TimeService broadcastReceiverTimeTick IsScreenOn False");
				}

			}

		};

		return broadcastReceiverTimeTickInWidget;

	}

	@Override
	public BroadcastReceiver getBroadcastReceiverUserPresentInWidget() {
		if (broadcastReceiverUserPresentInWidget != null)
			return broadcastReceiverUserPresentInWidget;
		Log.d("Digital_ALarm_Clock", "WidgetAbstract getBroadcastReceiverUserPresentInWidget null yenisi yaratiliyor.........  ");

		broadcastReceiverUserPresentInWidget = new BroadcastReceiver() {
			// Each newly created user-present receiver takes the next value of the shared counter
			// in WidgetAbstract; here the number only appears in the log line.
			int broadcastReceiverNo = ++WidgetAbstract.broadcastReceiverNo;

			// When the BroadcastReceiver receives an intent, it calls its
			// onReceive() method
			@Override
			public void onReceive(Context context, Intent intent) {

				Log.d("Digital_ALarm_Clock", "WidgetAbstract onReceive broadcastReceiverUserPresentInWidget broadcastReceiverNo="
						+ broadcastReceiverNo + " class=" + getClass());
				// set widgets, timer service

				if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {

					// Only ACTION_USER_PRESENT does any work; other actions delivered to this
					// receiver are ignored.
					WidgetHelper.refreshAllWidgets(context);
					IntentFilter timetickFilterInBroadcast = new IntentFilter(Intent.ACTION_TIME_TICK);

					context.getApplicationContext().registerReceiver(getBroadcastReceiverTimeTickInWidget(),
							timetickFilterInBroadcast);
				}

			}
		};
		return broadcastReceiverUserPresentInWidget;
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

		super.onUpdate(context, appWidgetManager, appWidgetIds);

	}

	@Override
	public void updateDisplayState(Context context, int appWidgetId) {
		registerReceivers(context);
		typefaceFactory = TypefaceFactory.getInstance();
		// Both helpers are stored in fields because setBatteryInformation, setFragmentLayoutClock
		// and the weather methods read them from there; a new organizer is built on every update.
		widgetLayoutOrganizer = new WidgetLayoutOrganizer(context);
		int resourceIdLayout = getSuitableWidgetLayout(context, appWidgetId, 12);
		Log.d("Digital_ALarm_Clock", "resourceIdLayout= " + resourceIdLayout);
		// Get the layout for the App Widget and attach an on-click listener
		// to the button
		RemoteViews views = new RemoteViews(context.getPackageName(), resourceIdLayout);
		// A tap anywhere on the background sends the "shortcut" control intent for this widget id.
		views.setOnClickPendingIntent(R.id.LinearLayoutForBackground,
				WidgetHelper.makeControlPendingIntent(context, "shortcut", appWidgetId));

		// Every image and visibility is set on views before the manager receives them; changes
		// made to views later, such as by the weather listener, reach the screen only if the
		// widget is pushed again.
		setValuesAndLayoutByChosenLayout(context, resourceIdLayout, views, appWidgetId);

		// Instruct the widget manager to update the widget
		AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views);

	}

	public void setValuesAndLayoutByChosenLayout(Context context, int resourceIdLayout, RemoteViews rv, int appWidgetIdGiven) {

		Log.d("Digital_ALarm_Clock", "WidgetAlarmClockTwoFour setValuesAndLayoutByChosenLayout");

		int batteryPct = 0;
		boolean isCharging = false;

		// With a null receiver, registerReceiver registers nothing and returns the current sticky
		// ACTION_BATTERY_CHANGED intent, which is read once per update.
		Intent batteryIntent = context.getApplicationContext().registerReceiver(null,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// EXTRA_LEVEL is taken as it is and becomes the shown number; a missing extra gives -1.
		batteryPct = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		// Only BATTERY_STATUS_CHARGING counts as charging; a full or discharging status gives
		// false.
		isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;

		Log.d("Digital_ALarm_Clock", "WidgetAlarmClockTwoFour 2x4 widget appWidgetId= " + appWidgetIdGiven);

		ClockStyle clockStyle = helper.readClockStyleFromSharedPreferences(context, appWidgetIdGiven);
		// Without a stored style for this widget id nothing else is drawn, and the views keep only
		// the background click intent set by updateDisplayState.
		if (clockStyle == null)
			return;

		// widget shortcut on clock group
		if (!clockStyle.isNextAlarmImageNeeded())
			rv.setOnClickPendingIntent(R.id.imageButtonForWidgetToOpenAlarmList,
					WidgetHelper.makeControlPendingIntent(context, "click_alarm_list", appWidgetIdGiven));

		// getWidgetId is used as a drawable resource id: setFragmentLayoutClock decodes it as the
		// background picture.
		int resourceToUseBackground = clockStyle.getWidgetId();

		Log.d("Digital_ALarm_Clock",
				"WidgetAlarmClockTwoFour setValuesAndLayoutByChosenLayout clockStyle.getWidgetId()="
						+ clockStyle.getWidgetId());

		setFragmentLayoutClock(context, appWidgetIdGiven, rv, resourceToUseBackground, batteryPct, isCharging);

	}

	/**
	 * Renders two battery images with the organizer: the level text, "%" followed by the level (57
	 * gives "%57"), and an icon glyph chosen by level and charging state. Each is saved under its
	 * own name for this widget id.
	 */
	private void setBatteryInformation(Context context, ClockStyle clockStyle, int batteryPct, RemoteViews rv,
			int ledColor, int appWidgetIdGiven, boolean isCharging) {

		Log.d("Digital_ALarm_Clock", "WidgetAlarmClockTwoFour setBatteryInformation()" + batteryPct);

		pathUri = saveImageToInternalStorageAndReturnUri(
				widgetLayoutOrganizer.getBitmapFromTextForWidgetBatteryLevelImage(context, clockStyle, "%" + batteryPct,
						clockStyle.getBatteryLevelTypeFace(), clockStyle.getBatteryLevelBitmapWidth(),
						clockStyle.getBatteryLevelBitmapHeight(), clockStyle.getBatteryLevelTextSize()),

				"battery_level", context, appWidgetIdGiven);
		// Each image step also saves a reset picture under "reset_widget" and sets it on the view
		// before the real image.
		uriSmallPic1 = saveImageToInternalStorageAndReturnUri(
				BitmapFactory.decodeResource(context.getResources(), R.drawable.picture_for_reset_remoteviews_2),
				"reset_widget", context, appWidgetIdGiven);
		// An ImageView ignores setImageURI when given the URI it already shows, so pointing it at
		// the reset image first makes it reload a rewritten file that is reached by the same URI.
		rv.setImageViewUri(R.id.imageViewBatterySituation, uriSmallPic1);
		rv.setImageViewUri(R.id.imageViewBatterySituation, pathUri);

		// The glyph string comes from the level and charging flag; the last argument is passed as
		// true.
		String batteryLevelIconResString = WidgetAlarmClockMainFragment.getBatteryLevelTypeFaceStringByBatteryLevel(
				batteryPct, isCharging, true);
		pathUri = saveImageToInternalStorageAndReturnUri(
				widgetLayoutOrganizer.getBitmapFromTextForWidgetBatteryLevelImage(context, clockStyle,
						batteryLevelIconResString, clockStyle.getBatteryLevelIconTypeFace(),
						clockStyle.getBatteryLevelIconBitmapWidth(), clockStyle.getBatteryLevelIconBitmapHeight(),
						clockStyle.getBatteryLevelIconTextSize()),

				"battery_level_icon", context, appWidgetIdGiven);
		uriSmallPic1 = saveImageToInternalStorageAndReturnUri(
				BitmapFactory.decodeResource(context.getResources(), R.drawable.picture_for_reset_remoteviews_2),
				"reset_widget", context, appWidgetIdGiven);
		rv.setImageViewUri(R.id.imageViewBatteryIcon, uriSmallPic1);
		rv.setImageViewUri(R.id.imageViewBatteryIcon, pathUri);

	}

	/**
	 * Copies the style's background drawable onto a new ARGB_8888 bitmap of the same size at
	 * reduced alpha and returns that copy, which the caller owns.
	 */
	private Bitmap getTransparentBackground(Context context, RemoteViews rv, int resourceToUseBackground,
			ClockStyle clockStyle) {

		Bitmap bitmapOriginal = BitmapFactory.decodeResource(context.getResources(), resourceToUseBackground);

		Bitmap transparentBitmap = Bitmap.createBitmap(bitmapOriginal.getWidth(), bitmapOriginal.getHeight(),
				Bitmap.Config.ARGB_8888);

		Canvas tempCanvas = new Canvas(transparentBitmap);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Opacity is inverted into paint alpha: opacity 0 draws the background fully opaque (alpha
		// 255), and opacity 55 gives alpha 200.
		paint.setAlpha(255 - clockStyle.getOpacity());
		
		Log.d("Digital_ALarm_Clock", "WidgetAlarmClockTwoFour getTransparentBackground() clockStyle.getOpacity()="+clockStyle.getOpacity());

		// 255 transparent 0 nontransparent
		
		if(clockStyle.getOpacity()>245){
			// Above 245, the reset picture is drawn in place of the background at an alpha under
			// 10 (opacity 250 gives 5), while the canvas keeps the size of the first decoded
			// background.
			bitmapOriginal = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.picture_for_reset_remoteviews);
		}

		Log.d("Digital_ALarm_Clock", "WidgetAlarmClockTwoFour getTransparentBackground() bitmapOriginal.Width="+bitmapOriginal.getWidth()+" bitmapOriginal.Height="+bitmapOriginal.getHeight());

		// Drawn unscaled at the top-left corner, so a picture of another size is clipped or leaves
		// transparent space.
		tempCanvas.drawBitmap(bitmapOriginal, 0, 0, paint);
	
		// The pixels have been copied onto transparentBitmap, so the source can be recycled before
		// returning.
		bitmapOriginal.recycle();

		return transparentBitmap;
	}
	
	private void setFragmentLayoutClock(Context context, int appWidgetIdGiven, RemoteViews rv, int resourceId,
			int batteryPct, boolean isCharging) {
		
		HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary(); 
		
		// Stored in fields so getLocalTimeForWeather and fetchAndSetWeatherOperations can read
		// them; both come from shared preferences, and the weather is looked up by the location.
		geoPoint = helperWeatherLibrary.readGeoPointFromSharedPreferences(context, appWidgetIdGiven);
		weatherInfo = helperWeatherLibrary.readWeatherInfoFromSharedPreferences(context, geoPoint);
		
		// No null check here; setValuesAndLayoutByChosenLayout has already returned when no style
		// is stored for this id.
		ClockStyle clockStyle = helper.readClockStyleFromSharedPreferences(context,
				appWidgetIdGiven);
		// The previous background moves to a local variable and is recycled only after the new one
		// has replaced it on the view.
		Bitmap bitmapTransparentBackgroundToRecycle = this.bitmapTransparentBackgroundToRecycle;
		this.bitmapTransparentBackgroundToRecycle = getTransparentBackground(context, rv, resourceId, clockStyle);

		// Week day images are drawn only for styles that ask for them.
		if (clockStyle.isWeekDaysNeeded())
			updateViewTimeAndDate(context, rv, appWidgetIdGiven, clockStyle.getMainColor(),
					clockStyle.getGlowColor(), clockStyle.getBaseColor());

		pathUri = saveImageToInternalStorageAndReturnUri(this.bitmapTransparentBackgroundToRecycle,
				"widget_base", context, appWidgetIdGiven);
		uriSmallPic = saveImageToInternalStorageAndReturnUri(
				BitmapFactory.decodeResource(context.getResources(), R.drawable.picture_for_reset_remoteviews),
				"reset_widget", context, appWidgetIdGiven);
		rv.setImageViewUri(R.id.imageViewForBackground, uriSmallPic);
		rv.setImageViewUri(R.id.imageViewForBackground, pathUri);

		if (bitmapTransparentBackgroundToRecycle != null)
			bitmapTransparentBackgroundToRecycle.recycle();

		// Device-clock time string built from the organizer's hour and minute; the hour call also
		// receives rv and the AM/PM strings.
		String currentTime = widgetLayoutOrganizer.getCurrentHourAndSetPmForWidget(context, rv,
				clockStyle.getMainTypeFaceString(), clockStyle.getMainColor(), clockStyle.getStringAm(),
				clockStyle.getStringPm(), clockStyle.getAmPmTextSize())
				+ ":" + widgetLayoutOrganizer.getCurrentMinute();


		// Battery images are drawn only for styles that contain them.
		if (clockStyle.isItemContainsBattery())
			setBatteryInformation(context, clockStyle, batteryPct, rv, clockStyle.getLedColor(), appWidgetIdGiven,
					isCharging);

		if (clockStyle.isWidgetContainsWeather()) {

			
			// Read again only when still null, using the same call as at the start of this method.
			if(geoPoint==null)
				geoPoint = helperWeatherLibrary.readGeoPointFromSharedPreferences(context, appWidgetIdGiven);
			
			Log.w("Digital_ALarm_Clock", "Constructor this. setFragmentLayoutClock appWidgetId=" + appWidgetIdGiven);

			// Runs before the location check below, so it draws or fetches weather even when the
			// method then returns.
			fetchAndSetWeatherOperations(context, appWidgetIdGiven, clockStyle, rv);
			
			// With no stored location the method returns here, so the base line, next alarm and
			// main clock image are not set in this update.
			if(geoPoint==null)
				return;
			
			// This weatherInfo is the one read from preferences at the start, not a fetched
			// result. When present, the main clock shows the weather location's local time and the
			// date follows the same offset.
			if (weatherInfo != null) {

				String[] hourMinuteStringArray = getLocalTimeForWeather(context, rv, weatherInfo.getTimeZoneOffset());
				currentTime = hourMinuteStringArray[0] + ":" + hourMinuteStringArray[1];

				boolean useMyLocationEnabled = weatherInfo
						.getGeoPoint().isUseMyLocationEnabled();
				widgetLayoutOrganizer.setLocalCurrentDateForWidgetLayout(context, rv, clockStyle,
						weatherInfo.getTimeZoneOffset(), useMyLocationEnabled);
			}

		} else {

			// Styles without weather show the device's own date.
			widgetLayoutOrganizer.setCurrentDateForWidgetLayout(context, rv, clockStyle);

		}
		widgetLayoutOrganizer.setBaseLineForWidgetLayout(rv, clockStyle);
		widgetLayoutOrganizer.setNextAlarmTimeForWidgetLayout(context, rv, clockStyle);

		// The previous main clock bitmap is kept in a local variable and recycled only after the
		// new image has been set on the view.
		Bitmap bitmapGlobalToRecycle = bitmapGlobal;
		bitmapGlobal = widgetLayoutOrganizer.getBitmapFromText(context, currentTime, clockStyle);
		// The saved image comes from a separate getBitmapFromText call, not from the bitmap stored
		// in bitmapGlobal.
		pathUri = saveImageToInternalStorageAndReturnUri(
				widgetLayoutOrganizer.getBitmapFromText(context, currentTime, clockStyle), "main_clock", context,
				appWidgetIdGiven);
		uriSmallPic1 = saveImageToInternalStorageAndReturnUri(
				BitmapFactory.decodeResource(context.getResources(), R.drawable.picture_for_reset_remoteviews_2),
				"reset_widget", context, appWidgetIdGiven);
		rv.setImageViewUri(R.id.imageViewForHourMinute, uriSmallPic1);

		rv.setImageViewUri(R.id.imageViewForHourMinute, pathUri);

		if (bitmapGlobalToRecycle != null)
			bitmapGlobalToRecycle.recycle();
	}

	/**
	 * Chooses between fetching and drawing. Weather is fetched when no WeatherInfo is stored, when
	 * a manual refresh was flagged, or when FetchWeatherTask reports it expired; otherwise it is
	 * drawn straight from the stored data.
	 */
	public void fetchAndSetWeatherOperations(Context context, int appWidgetId, ClockStyle clockStyle,
			RemoteViews rv) {

		// One list, passed to every weather image drawn in this call and to the fetch listener;
		// its values go unchanged to the organizer.
		final ArrayList<Integer> glowRadiusArray = new ArrayList<Integer>(Arrays.asList(1, 2, 0, 0, 0));

		if (weatherInfo == null
				|| weatherInfo.isRefreshRequestedManually()
				|| FetchWeatherTask.isWeatherInfoExpired(weatherInfo,
						context)) {

			fetchWeatherOperations(context, appWidgetId, clockStyle, rv, glowRadiusArray);

		} else {
			setAllTextViewsForWeatherWidgetClocks(context, weatherInfo, clockStyle, rv,
					glowRadiusArray, appWidgetId);
		}
	}

	/**
	 * Starts an asynchronous fetch whose listener draws the weather images on the given
	 * RemoteViews when a result arrives.
	 */
	public void fetchWeatherOperations(final Context context, final int appWidgetId, final ClockStyle clockStyle,
			final RemoteViews rv, final ArrayList<Integer> glowRadiusArray) {

		taskFinishedListener = new TaskFinishedListener() {
			@Override
			public void taskFinished(WeatherInfo weatherInfo) {

				// A null result leaves the views untouched.
				if (weatherInfo != null) {

					setAllTextViewsForWeatherWidgetClocks(context, weatherInfo, clockStyle, rv,
							glowRadiusArray, appWidgetId);

					// after the first successful weather fetch the widgets are
					// refreshed once more
					SharedPreferences preferences = context.getSharedPreferences(
							"digitalalarmclock_preferences", Context.MODE_PRIVATE);
					// Only the first successful fetch sets the flag and refreshes. commit writes
					// the flag synchronously, so the update triggered by the refresh already sees
					// it set and does not refresh again.
					if (!preferences.getBoolean("is_weather_widget_fetched_first_time", false)) {
						SharedPreferences.Editor editor = preferences.edit();
						editor.putBoolean("is_weather_widget_fetched_first_time", true);
						editor.commit();

						refreshAppWidgets(context, appWidgetId);
					}

				}
			}

			// Errors are dropped; the widget keeps whatever it showed before.
			@Override
			public void taskFinishedWithError(String errorString) {
			}
		};

		HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
		// This local GeoPoint shadows the field and is read again from preferences for the task.
		GeoPoint geoPoint = helperWeatherLibrary.readGeoPointFromSharedPreferences(context, appWidgetId);
		// Creating the task is the only call made here; the result reaches the widget only through
		// taskFinishedListener.
		new FetchWeatherTask(context, taskFinishedListener, appWidgetId, geoPoint);

	}

	/**
	 * Draws the weather images, each rendered by the organizer, saved under its own name for this
	 * widget id and set after a reset picture: the condition icon and the current temperature,
	 * day-0 min and max when the style asks for them, and the location name.
	 */
	private void setAllTextViewsForWeatherWidgetClocks(Context context, WeatherInfo weatherInfo, ClockStyle clockStyle,
			RemoteViews rv, ArrayList<Integer> glowRadiusArray, int appWidgetIdGiven) {

		  
		HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
		GeoPoint gPoint = helperWeatherLibrary.readGeoPointFromSharedPreferences(context,
				appWidgetIdGiven);
		
		// Without a stored location nothing is drawn, even when weatherInfo is present.
		if(gPoint==null)
			return;
		

		/**
		 * Weather icon (day)
		 */

		pathUri = saveImageToInternalStorageAndReturnUri(

		widgetLayoutOrganizer.getBitmapFromTextForWidgetWeatherClocks(context, weatherInfo.getDays()[0]
				.getIconFontId(), typefaceFactory.getFont(context, clockStyle.getWeekDay0WeatherIconTypeFace()),
				clockStyle.getMainColor(), clockStyle.getGlowColor(),
				clockStyle.getWeekDay0WeatherConditionIconTextSize(), glowRadiusArray, clockStyle
						.getCurrentTemperatureIconX(), clockStyle.getCurrentTemperatureIconY(), clockStyle
						.getCurrentTemperatureIconBitmapWidth(), clockStyle.getCurrentTemperatureIconBitmapHeight(),
				clockStyle.getWidgetMainClockAlign()),

		"weather_condition_icon", context, appWidgetIdGiven);

		// Same reset-then-real order as the battery images, so a rewritten file at the same URI is
		// reloaded.
		uriSmallPic1 = saveImageToInternalStorageAndReturnUri(
				BitmapFactory.decodeResource(context.getResources(), R.drawable.picture_for_reset_remoteviews_2),
				"reset_widget", context, appWidgetIdGiven);
		rv.setImageViewUri(R.id.imageViewForCurrentDayWeatherIcon, uriSmallPic1);
		rv.setImageViewUri(R.id.imageViewForCurrentDayWeatherIcon, pathUri);

		/**
		 * Temperature (day)
		 */
		String currentDayTemperature = "";
		// The unit follows the location's metric setting: 21 Celsius is drawn as "21°", otherwise
		// the Fahrenheit value gets the same sign.
		if (Constants.isUseMetricEnabled(context, gPoint))
			currentDayTemperature = weatherInfo.getCurrent().getTempatureCelcius() + "°";
		else
			currentDayTemperature = weatherInfo.getCurrent().getTempatureFahrenheit() + "°";


		pathUri = saveImageToInternalStorageAndReturnUri(
		widgetLayoutOrganizer.getBitmapFromTextForWidgetWeatherClocks(context, currentDayTemperature,
				typefaceFactory.getFont(context, clockStyle.getCurrentDayTemperatureTypeFace()),
				clockStyle.getMainColor(), clockStyle.getGlowColor(), clockStyle.getCurrentDayTemperatureTextSize(),
				glowRadiusArray, clockStyle.getCurrentDayTemperatureBitmapX(), clockStyle
						.getCurrentDayTemperatureBitmapY(), clockStyle.getCurrentDayTemperatureBitmapWidth(),
				clockStyle.getCurrentDayTemperatureBitmapHeight(), clockStyle.getWidgetCurrentTemperatureAlign()),

		"weather_current_day_temperature", context, appWidgetIdGiven);
		
		uriSmallPic1 = saveImageToInternalStorageAndReturnUri(
				BitmapFactory.decodeResource(context.getResources(), R.drawable.picture_for_reset_remoteviews_2),
				"reset_widget", context, appWidgetIdGiven);
		rv.setImageViewUri(R.id.imageViewForCurrentDayTemperature, uriSmallPic1);
		rv.setImageViewUri(R.id.imageViewForCurrentDayTemperature, pathUri);

		// Min and max come from the first forecast day and are drawn as plain prefixed text, such
		// as "min 14" and "max 23", without a degree sign.
		if (clockStyle.isWeatherContainsDay0MinMax()) {
			/**
			 * Weeks day 0 min Temperature
			 */
			String weeksDay0MinTemperature = "";
			if (Constants.isUseMetricEnabled(context, gPoint))
				weeksDay0MinTemperature = "min " + weatherInfo.getDays()[0].getLowCelcius();
			else
				weeksDay0MinTemperature = "min " + weatherInfo.getDays()[0].getLowFahrenheit();

			pathUri = saveImageToInternalStorageAndReturnUri(
					widgetLayoutOrganizer.getBitmapFromTextForWidgetWeatherClocks(context, weeksDay0MinTemperature,
							typefaceFactory.getFont(context, clockStyle.getWeekDay0MinTemperatureTypeface()),
							clockStyle.getMainColor(), clockStyle.getGlowColor(),
							clockStyle.getWeekDay0MinTemperatureTextSize(), glowRadiusArray, clockStyle
									.getWeekDay0MinTemperatureBitmapX(), clockStyle.getWeekDay0MinTemperatureBitmapY(),
							clockStyle.getWeekDay0MinTemperatureBitmapWidth(),
							clockStyle.getWeekDay0MinTemperatureBitmapHeight(),
							clockStyle.getWidgetWeekDay0MinTemperatureAlign()),

					"weather_current_day_min_temperature", context, appWidgetIdGiven);
			
			uriSmallPic1 = saveImageToInternalStorageAndReturnUri(
					BitmapFactory.decodeResource(context.getResources(), R.drawable.picture_for_reset_remoteviews_2),
					"reset_widget", context, appWidgetIdGiven);
			rv.setImageViewUri(R.id.imageViewForWeekDay0MinTemperature, uriSmallPic1);
			rv.setImageViewUri(R.id.imageViewForWeekDay0MinTemperature, pathUri);

			/**
			 * Weeks day 0 max Temperature
			 */
			String weeksDay0MaxTemperature = "";
			if (Constants.isUseMetricEnabled(context, gPoint))
				weeksDay0MaxTemperature = "max " + weatherInfo.getDays()[0].getHighCelcius();
			else
				weeksDay0MaxTemperature = "max " + weatherInfo.getDays()[0].getHighFahrenheit();

			pathUri = saveImageToInternalStorageAndReturnUri(
					widgetLayoutOrganizer.getBitmapFromTextForWidgetWeatherClocks(context, weeksDay0MaxTemperature,
							typefaceFactory.getFont(context, clockStyle.getWeekDay0MaxTemperatureTypeface()),
							clockStyle.getMainColor(), clockStyle.getGlowColor(),
							clockStyle.getWeekDay0MaxTemperatureTextSize(), glowRadiusArray, clockStyle
									.getWeekDay0MaxTemperatureBitmapX(), clockStyle.getWeekDay0MaxTemperatureBitmapY(),
							clockStyle.getWeekDay0MaxTemperatureBitmapWidth(),
							clockStyle.getWeekDay0MaxTemperatureBitmapHeight(),
							clockStyle.getWidgetWeekDay0MaxTemperatureAlign()), "weather_current_day_max_temperature",
					context, appWidgetIdGiven);
			
			uriSmallPic1 = saveImageToInternalStorageAndReturnUri(
					BitmapFactory.decodeResource(context.getResources(), R.drawable.picture_for_reset_remoteviews_2),
					"reset_widget", context, appWidgetIdGiven);
			rv.setImageViewUri(R.id.imageViewForWeekDay0MaxTemperature, uriSmallPic1);
			rv.setImageViewUri(R.id.imageViewForWeekDay0MaxTemperature, pathUri);

		}

		/**
		 * Location name
		 */
		 
		pathUri = saveImageToInternalStorageAndReturnUri(

		widgetLayoutOrganizer.getBitmapFromTextForWidgetWeatherClocks(context, gPoint.getLocationName(), typefaceFactory
				.getFont(context, clockStyle.getWeatherLocationNameTypeFace()), clockStyle.getMainColor(),
				clockStyle.getGlowColor(), clockStyle.getWeatherLocationNameTextSize(), glowRadiusArray, clockStyle
						.getWeatherLocationNameBitmapX(), clockStyle.getWeatherLocationNameBitmapY(), clockStyle
						.getWeatherLocationNameBitmapWidth(), clockStyle.getWeatherLocationNameBitmapHeight(),
				clockStyle.getWeatherLocationNameAlign()),

		"weather_location_name", context, appWidgetIdGiven);

		// The location name drawn just above comes from the stored GeoPoint rather than from
		// weatherInfo.
		uriSmallPic1 = saveImageToInternalStorageAndReturnUri(
				BitmapFactory.decodeResource(context.getResources(), R.drawable.picture_for_reset_remoteviews_2),
				"reset_widget", context, appWidgetIdGiven);
		rv.setImageViewUri(R.id.imageViewForLocationName, uriSmallPic1);
		rv.setImageViewUri(R.id.imageViewForLocationName, pathUri);

	}

	/**
	 * Renders the seven short day names, 1 through 7 as labelled Monday to Sunday below, with the
	 * given main, glow and base colours, and saves each with a per-day reset file for this widget
	 * id.
	 */
	public void updateViewTimeAndDate(Context context, RemoteViews rv, int appWidgetId, int mainColor, int glowColor,
			int baseColor) {

		 /**
		 * day 1 ; MONDAY
		 */
		String mondayName = WidgetLayoutOrganizer.getDayStringShort(1);

		Bitmap mondayBitmap = widgetLayoutOrganizer.getBitmapFromTextForWeekDays(context, mondayName, mainColor,

		glowColor, baseColor);

		// Every day decodes its own reset picture and saves it under a per-day name instead of the
		// shared "reset_widget".
		Bitmap mondayResetBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.picture_for_reset_remoteviews);

		pathUri = saveImageToInternalStorageAndReturnUri(mondayBitmap,
				"week_day_1", context, appWidgetId);
		uriSmallPic1 = saveImageToInternalStorageAndReturnUri(mondayResetBitmap, "reset_widget_week_day_1", context,
				appWidgetId);

		// Monday's bitmap goes into the RemoteViews directly through setBitmap; the two files
		// saved for it are not attached to the view.
		rv.setBitmap(R.id.ImageViewMonday, "setImageBitmap", mondayBitmap);

		 
		/**
		 * day 2 ; TUESDAY
		 */
		String tuesdayName = WidgetLayoutOrganizer.getDayStringShort(2);

		Bitmap tuesdayBitmap = widgetLayoutOrganizer.getBitmapFromTextForWeekDays(context, tuesdayName, mainColor,

		glowColor, baseColor);

		Bitmap tuesdayResetBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.picture_for_reset_remoteviews);

		pathUri = saveImageToInternalStorageAndReturnUri(tuesdayBitmap,
				"week_day_2", context, appWidgetId);
		uriSmallPic1 = saveImageToInternalStorageAndReturnUri(tuesdayResetBitmap, "reset_widget_week_day_2", context,
				appWidgetId);

		// Tuesday to Sunday are set by file URI, reset picture first, so each view reloads its
		// rewritten file.
		rv.setImageViewUri(R.id.ImageViewTuesday, uriSmallPic1);

		rv.setImageViewUri(R.id.ImageViewTuesday, pathUri);

		 
		/**
		 * day 3 ; WEDNESDAY
		 */
		String wednesdayName = WidgetLayoutOrganizer.getDayStringShort(3);

		Bitmap wednesdayBitmap = widgetLayoutOrganizer.getBitmapFromTextForWeekDays(context, wednesdayName, mainColor,

		glowColor, baseColor);

		Bitmap wednesdayResetBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.picture_for_reset_remoteviews);

		pathUri = saveImageToInternalStorageAndReturnUri(wednesdayBitmap,
				"week_day_3", context, appWidgetId);
		uriSmallPic1 = saveImageToInternalStorageAndReturnUri(wednesdayResetBitmap, "reset_widget_week_day_3", context,
				appWidgetId);

		rv.setImageViewUri(R.id.ImageViewWednesday, uriSmallPic1);

		rv.setImageViewUri(R.id.ImageViewWednesday, pathUri);


		/**
		 * day 4 ; THURSDAY
		 */
		String thursdayName = WidgetLayoutOrganizer.getDayStringShort(4);

		Bitmap thursdayBitmap = widgetLayoutOrganizer.getBitmapFromTextForWeekDays(context, thursdayName, mainColor,

		glowColor, baseColor);

		Bitmap thursdayResetBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.picture_for_reset_remoteviews);

		pathUri = saveImageToInternalStorageAndReturnUri(thursdayBitmap,
				"week_day_4", context, appWidgetId);
		uriSmallPic1 = saveImageToInternalStorageAndReturnUri(thursdayResetBitmap, "reset_widget_week_day_4", context,
				appWidgetId);

		rv.setImageViewUri(R.id.ImageViewThursday, uriSmallPic1);

		rv.setImageViewUri(R.id.ImageViewThursday, pathUri);

		 	
		/**
		 * day 5 ; FRIDAY
		 */
		String fridayName = WidgetLayoutOrganizer.getDayStringShort(5);

		Bitmap fridayBitmap = widgetLayoutOrganizer.getBitmapFromTextForWeekDays(context, fridayName, mainColor,

		glowColor, baseColor);

		Bitmap fridayResetBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.picture_for_reset_remoteviews);

		pathUri = saveImageToInternalStorageAndReturnUri(fridayBitmap,
				"week_day_5", context, appWidgetId);
		uriSmallPic1 = saveImageToInternalStorageAndReturnUri(fridayResetBitmap, "reset_widget_week_day_5", context,
				appWidgetId);

		rv.setImageViewUri(R.id.ImageViewFriday, uriSmallPic1);

		rv.setImageViewUri(R.id.ImageViewFriday, pathUri);

		 	
		/**
		 * day 6 ; SATURDAY
		 */
		String saturdayName = WidgetLayoutOrganizer.getDayStringShort(6);

		Bitmap saturdayBitmap = widgetLayoutOrganizer.getBitmapFromTextForWeekDays(context, saturdayName, mainColor,

		glowColor, baseColor);

		Bitmap saturdayResetBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.picture_for_reset_remoteviews);

		pathUri = saveImageToInternalStorageAndReturnUri(saturdayBitmap,
				"week_day_6", context, appWidgetId);
		uriSmallPic1 = saveImageToInternalStorageAndReturnUri(saturdayResetBitmap, "reset_widget_week_day_6", context,
				appWidgetId);

		rv.setImageViewUri(R.id.ImageViewSaturday, uriSmallPic1);

		rv.setImageViewUri(R.id.ImageViewSaturday, pathUri);

		 	
		/**
		 * day 7 ; SUNDAY
		 */
		String sundayName = WidgetLayoutOrganizer.getDayStringShort(7);

		Bitmap sundayBitmap = widgetLayoutOrganizer.getBitmapFromTextForWeekDays(context, sundayName, mainColor,

		glowColor, baseColor);

		Bitmap sundayResetBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.picture_for_reset_remoteviews);

		pathUri = saveImageToInternalStorageAndReturnUri(sundayBitmap,
				"week_day_7", context, appWidgetId);
		uriSmallPic1 = saveImageToInternalStorageAndReturnUri(sundayResetBitmap, "reset_widget_week_day_7", context,
				appWidgetId);

		rv.setImageViewUri(R.id.ImageViewSunday, uriSmallPic1);

		rv.setImageViewUri(R.id.ImageViewSunday, pathUri);

	}

	/**
	 * Returns {hour, minute, second} for the weather location and shows or hides the AM/PM images
	 * to match. It reads the geoPoint field, so setFragmentLayoutClock must have set it to a
	 * non-null value before this is called.
	 */
	public String[] getLocalTimeForWeather(Context context, RemoteViews rv, String timeZoneOffset) {
 
		Calendar calendar;
		// Uses the offset's zone only for a chosen location with a known offset; with "use my
		// location" enabled or a null offset, the device's zone is used.
		if (!geoPoint.isUseMyLocationEnabled() && timeZoneOffset != null) {
			// The whole-hour part names the zone ("5.5" gives "GMT+5", "-3" keeps its own sign as
			// "GMT-3", zero gives "GMT0"); the zone's offset keeps the fraction, so "5.5" is 5 h
			// 30 min. A non-numeric hour part makes parseInt throw.
			String[] timeZoneOffsetSplit = timeZoneOffset.trim().split("\\.");

			if (Integer.parseInt(timeZoneOffsetSplit[0]) > 0)
				timeZoneOffsetSplit[0] = "GMT+" + timeZoneOffsetSplit[0];
			else
				timeZoneOffsetSplit[0] = "GMT" + timeZoneOffsetSplit[0];

			TimeZone timeZone = HelperWeatherClockLibrary.getTimeZoneByOffset(timeZoneOffset, timeZoneOffsetSplit[0]);
			calendar = new GregorianCalendar(timeZone);

		} else {

			// The device's default zone and locale.
			calendar = Calendar.getInstance();

		}

		String hour = "", minute, second;

		int min = calendar.get(Calendar.MINUTE);
		int sec = calendar.get(Calendar.SECOND);

		if (!DateFormat.is24HourFormat(context)) {
			// Both marker images are made visible first, then the branch below hides the one that
			// does not apply.
			rv.setViewVisibility(R.id.imageViewMainClockAm, View.VISIBLE);
			rv.setViewVisibility(R.id.imageViewMainClockPm, View.VISIBLE);
			// If the result is 0 we want to convert it to 12
			if (calendar.get(Calendar.HOUR) == 0) {
				// Calendar.HOUR is 0 at both midnight and noon, and is shown as 12.
				hour = "12";
			} else {
				// Hours in 12-hour mode are not zero-padded: 9 stays "9".
				hour = calendar.get(Calendar.HOUR) + "";
			}
			if (calendar.get(Calendar.AM_PM) == Calendar.PM) {

				rv.setViewVisibility(R.id.imageViewMainClockAm, View.GONE);
				rv.setViewVisibility(R.id.imageViewMainClockPm, View.VISIBLE);
			} else {

				rv.setViewVisibility(R.id.imageViewMainClockAm, View.VISIBLE);
				rv.setViewVisibility(R.id.imageViewMainClockPm, View.GONE);
			}

		} else {

			rv.setViewVisibility(R.id.imageViewMainClockAm, View.GONE);
			rv.setViewVisibility(R.id.imageViewMainClockPm, View.GONE);

			int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
			// Hours in 24-hour mode are padded to two digits: 7 gives "07", while 13 stays "13".
			if (hourOfDay >= 0 && hourOfDay < 10) {
				hour = "0" + calendar.get(Calendar.HOUR_OF_DAY);
			} else {
				hour = calendar.get(Calendar.HOUR_OF_DAY) + "";
			}

		}

		// Seconds and minutes are padded the same way: 4 gives "04".
		if (sec >= 0 && sec < 10) {
			second = "0" + sec;
		} else {
			second = sec + "";
		}

		if (min >= 0 && min < 10) {
			minute = "0" + min;
		} else {
			minute = min + "";
		}

		// The caller in this class uses only indices 0 and 1.
		String[] hourMinuteSecondArray = new String[3];
		hourMinuteSecondArray[0] = hour;
		hourMinuteSecondArray[1] = minute;
		hourMinuteSecondArray[2] = second;

		return hourMinuteSecondArray;
	}


}
