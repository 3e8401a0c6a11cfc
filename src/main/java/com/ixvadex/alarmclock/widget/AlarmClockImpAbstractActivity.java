/*
 * Base activity that remembers which home-screen widget opened it and asks that widget to redraw
 * when the activity starts or stops. The widget id comes from the intent's "id" extra, both on
 * creation and on later intents. It survives activity recreation through the saved instance state
 * bundle. It also adds a settings entry to the options menu.
 */
package com.ixvadex.alarmclock.widget;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.ixvadex.mobilerisecommonlibrary.Log;

public class AlarmClockImpAbstractActivity extends Activity {

	private static final int MENU_SETTINGS = 1;
	boolean isUseMetricEnabled;
	boolean is24HrEnabled;

	private NotificationManager notificationManager;

	public boolean isRunnable = true;

	/**
	 * -1 means no widget id is known; processIntent also stores -1 when the intent has no "id"
	 * extra.
	 */
	int appWidgetId = -1;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// Reading the id here, before onStart runs, lets the first widget refresh target the right
		// widget.
		processIntent(getIntent());
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.d("Digital_ALarm_Clock",
				"AlarmClockImpAbstractActivity onRestoreInstanceState ");
		// Reads back the value that onSaveInstanceState stored under the same key, so a recreated
		// activity keeps its widget.
		setAppWidgetId(savedInstanceState.getInt("widgetIdForMainActivity"));

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.d("Digital_ALarm_Clock",
				"AlarmClockImpAbstractActivity onSaveInstanceState ");
		outState.putInt("widgetIdForMainActivity", getAppWidgetId());
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		Log.d("Digital_ALarm_Clock",
				"AlarmClockImpAbstractActivity onStart ");
		// The same refresh runs again in onStop, so the widget is redrawn both when the activity
		// shows and when it hides.
		WidgetAbstract.refreshAppWidgets(getApplicationContext(),getAppWidgetId());
		super.onStart();
	}	
	
	@Override
	protected void onStop() {
		Log.d("Digital_ALarm_Clock", "WeatherImpAbstractActivity onStop ");

		WidgetAbstract.refreshAppWidgets(getApplicationContext(),
				getAppWidgetId());

		super.onStop();
	}	
	

	@Override
	protected void onNewIntent(Intent intent) {
		Log.d("Digital_ALarm_Clock",
				"AlarmClockImpAbstractActivity onNewIntent");
		// A single-top launch of an existing instance arrives here rather than in onCreate, so the
		// stored id is replaced by the new intent's id.
		processIntent(intent);

		super.onNewIntent(intent);
	}

	public void processIntent(Intent intent) {
		int widgetId = intent.getIntExtra("id", -1);

		Log.d("Digital_ALarm_Clock",
				"AlarmClockImpAbstractActivity onNewIntent weatherInfoWidgetId= "
						+ widgetId);
		setAppWidgetId(widgetId);

	}

	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result = super.onCreateOptionsMenu(menu);

		// The item uses group 0, id MENU_SETTINGS and order 0; the value returned is still the one
		// from super.
		MenuItem settingsItem = menu.add(0, MENU_SETTINGS, 0, "Menu Settings");
		settingsItem.setIcon(android.R.drawable.ic_menu_preferences);
		settingsItem.setVisible(true);

		return result;

	}

	public boolean onOptionsItemSelected(MenuItem item) {

		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("Digital_ALarm_Clock",
				"AlarmClockImpAbstractActivity onResume"
						+ getAppWidgetId());

	}

	public int getAppWidgetId() {
		return appWidgetId;
	}

	public void setAppWidgetId(int appWidgetId) {
		this.appWidgetId = appWidgetId;
	}
}
