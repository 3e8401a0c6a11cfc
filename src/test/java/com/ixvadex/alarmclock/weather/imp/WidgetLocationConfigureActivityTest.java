/*
 * Runs WidgetLocationConfigureActivity against StandInServer, which is started as the HTTP proxy
 * before each test and stopped after. The screen keeps its list of locations in negative
 * preference slots (-1, -2, ...), each paired with stored weather, and copies the chosen one to
 * the caller's widget id on Next. The tests exercise typed searches, suggestion taps, the device
 * location, unit display, deletion and expiry. The store helper writes slots directly with a
 * chosen fetch time. Since setUp marks the device location as already entered, only deviceInMumbai
 * triggers a lookup. networkDown points the proxy at an unused port to make fetches fail.
 */
package com.ixvadex.alarmclock.weather.imp;

import static com.ixvadex.alarmclock.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.ixvadex.alarmclock.Constants;
import com.ixvadex.alarmclock.R;
import com.ixvadex.weatherlibrary.weatherapi.GeoPoint;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.weatherlibrary.weatherapi.WeatherInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WidgetLocationConfigureActivityTest {

	/**
	 * The caller's widget id, which is also the slot the chosen location is copied to.
	 */
	private static final int WIDGET_ID = 5;

	private Application app;
	private HelperWeatherLibrary helper;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		helper = new HelperWeatherLibrary();
		StandInServer.start(0);
		StandInServer.useAsHttpProxy();
		// The device location is looked up only where a test asks for it.
		WidgetLocationConfigureActivity.setUseMyLocationEntered(app, true);
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	private WidgetLocationConfigureActivity open(int callerId) {
		Intent intent = new Intent(app, WidgetLocationConfigureActivity.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, callerId);
		// setup runs create, start and resume, so the list is loaded from the stored slots before
		// the test acts.
		return Robolectric.buildActivity(WidgetLocationConfigureActivity.class, intent).setup().get();
	}


	private void search(WidgetLocationConfigureActivity activity, String query) {
		((SearchView) activity.findViewById(R.id.searchViewWidgetSearchLocation)).setQuery(query, true);
	}

	private boolean weatherSaved(int slot) {
		// A slot counts as saved only when it has both a point and weather stored for that point.
		return helper.readWeatherInfoFromSharedPreferences(app, helper.readGeoPointFromSharedPreferences(app, slot)) != null;
	}

	private void store(int slot, String name, long fetchTime) {
		// The latitude differs by slot, so each slot gets its own point: slot -1 is at 11 and slot
		// -2 at 12.
		GeoPoint point = new GeoPoint(10 - slot, 20);
		point.setLocationName(name);
		WeatherInfo.ForecastDay day = new WeatherInfo.ForecastDay("Sunny", "B", "6:00", "6:00", "15", "59", "25",
				"77");
		helper.writeGeoPointIntoSharedPreferences(app, point, slot);
		// A fetch time in the past lets a test age the stored weather. Metric and imperial
		// temperatures are 21 and 70, which the unit test reads back.
		helper.writeWeatherInfoIntoSharedPreferences(app, new WeatherInfo(new WeatherInfo.CurrentWeather("Sunny", "21",
				"70"), new WeatherInfo.ForecastDay[] { day, day, day, day }, point, name, "", fetchTime), point);
	}

	private View row(WidgetLocationConfigureActivity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.listViewLocationListWidget);
		// Builds the row from the adapter instead of the ListView's children, so no layout pass is
		// needed.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void typedSearchWithOneMatchSavesItWithItsWeather() throws Exception {
		WidgetLocationConfigureActivity activity = open(WIDGET_ID);
		search(activity, "Istanbul");
		// Waits for both the saved weather and the list entry, since the two updates need not
		// finish together.
		waitFor(() -> weatherSaved(-1) && activity.listViewAdapter.getCount() == 1);

		assertEquals("Istanbul", helper.readGeoPointFromSharedPreferences(app, -1).getLocationName());
		assertEquals("Istanbul", ((TextView) row(activity, 0).findViewById(R.id.textViewCityName)).getText());
		// A single match is also copied into the caller's widget slot, without pressing Next.
		assertEquals("Istanbul", helper.readGeoPointFromSharedPreferences(app, WIDGET_ID).getLocationName());
	}

	@Test
	public void typedSearchWithSeveralMatchesListsThemAndSavesThePickedOne() throws Exception {
		WidgetLocationConfigureActivity activity = open(WIDGET_ID);
		search(activity, "Paris");
		// The list comes up over the progress dialog, itself an AlertDialog without a list.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().getListView() != null);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, dialog.getListView().getAdapter().getCount());
		// Here the parts of a place are joined with commas.
		assertEquals("Paris, Texas, United States of America", dialog.getListView().getAdapter().getItem(1));
		shadowOf(dialog).clickOnItem(1);
		waitFor(() -> weatherSaved(-1));

		assertEquals(33.661, helper.readGeoPointFromSharedPreferences(app, -1).getLatitude(), 0.001);
	}

	@Test
	public void typedSearchWithNoMatchToldInAToast() throws Exception {
		WidgetLocationConfigureActivity activity = open(WIDGET_ID);
		search(activity, "Atlantis");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.toast_no_result_found) + ": Atlantis"));
		// A failed search leaves slot -1 empty.
		assertNull(helper.readGeoPointFromSharedPreferences(app, -1));
	}

	/** The device is at Mumbai and its location is looked up on the first connect. */
	private void deviceInMumbai() {
		// Clearing the entered flag makes the screen look up the device location when it opens.
		WidgetLocationConfigureActivity.setUseMyLocationEntered(app, false);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(18.975);
		here.setLongitude(72.826);
		// The fix is stamped with the current time.
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
	}

	/** From here on the network fails: the proxy port answers no more (tearDown sets it back). */
	private void networkDown() {
		System.setProperty("http.proxyPort", "1");
	}

	private boolean progressShowing() {
		// progressDialog is static, so it can be checked without a reference to the activity.
		return WidgetLocationConfigureActivity.progressDialog.isShowing();
	}

	@Test
	public void failedSearchOrWeatherFetchLeavesNoProgressDialogAndNoHalfSavedSlot() throws Exception {
		WidgetLocationConfigureActivity activity = open(WIDGET_ID);
		search(activity, "Paris");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
		// The network goes down after the results appear but before a pick, so only the weather
		// fetch for the picked place fails.
		networkDown();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		waitFor(() -> !progressShowing());
		// The failed fetch must leave no point in slot -1 and must still close the progress
		// dialog.
		assertNull(helper.readGeoPointFromSharedPreferences(app, -1));

		search(activity, "Rome");
		// A second search that fails at the search step must also close the dialog.
		waitFor(() -> !progressShowing());
	}

	@Test
	public void failedWeatherFetchForTheDeviceLocationLeavesNoProgressDialog() throws Exception {
		deviceInMumbai();
		networkDown();
		open(WIDGET_ID);
		waitFor(() -> !progressShowing());
	}

	@Test
	public void tappedSuggestionIsTheOneLookedUp() throws Exception {
		WidgetLocationConfigureActivity activity = open(WIDGET_ID);
		SearchView searchView = (SearchView) activity.findViewById(R.id.searchViewWidgetSearchLocation);
		MatrixCursor rows = new MatrixCursor(new String[] { "_id", "suggest_intent_data_id" });
		rows.addRow(new Object[] { 1, "Lisbon" });
		rows.addRow(new Object[] { 2, "Madrid" });
		// Leaving the cursor on the last row means the click handler must move to the tapped row
		// itself.
		rows.moveToLast(); // where binding the last row leaves it
		searchView.setSuggestionsAdapter(new SimpleCursorAdapter(activity, android.R.layout.simple_list_item_1, rows,
				new String[] { "suggest_intent_data_id" }, new int[] { android.R.id.text1 }, 0));

		((SearchView.OnSuggestionListener) ReflectionHelpers.getField(searchView, "mOnSuggestionListener"))
				.onSuggestionClick(0);
		waitFor(() -> weatherSaved(-1));

		// Lisbon is row 0; getting Madrid would mean the cursor's current row was read instead of
		// the tapped one.
		assertEquals("Lisbon", helper.readGeoPointFromSharedPreferences(app, -1).getLocationName());
	}

	@Test
	public void deviceLocationIsAddedOnTheFirstConnect() throws Exception {
		deviceInMumbai();
		WidgetLocationConfigureActivity activity = open(WIDGET_ID);
		waitFor(() -> weatherSaved(-1) && activity.listViewAdapter.getCount() == 1);

		assertTrue(helper.readGeoPointFromSharedPreferences(app, -1).isUseMyLocationEnabled());
		// The stored point has no name; the name Mumbai comes from the fetched weather.
		assertEquals("Mumbai", helper.readWeatherInfoFromSharedPreferences(app,
				helper.readGeoPointFromSharedPreferences(app, -1)).getLocationName());
		assertEquals(-1, WidgetLocationConfigureActivity.getSelectedWeatherId(app));
		assertTrue(WidgetLocationConfigureActivity.isUseMyLocationEntered(app));
		// The device location's row shows the location icon and hides the delete box, so it cannot
		// be deleted.
		assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.checkBoxUseMyLocationIcon).getVisibility());
		assertEquals(View.GONE, row(activity, 0).findViewById(R.id.checkBoxDeleteCurrentCity).getVisibility());
	}

	@Test
	public void listShowsTheTemperatureInTheChosenUnits() {
		store(-1, "Lisbon", System.currentTimeMillis());

		// The same stored weather shows 70 in imperial units and 21 in metric. The screen is
		// opened again after each switch so the new setting applies.
		Constants.setUseMetricEnabled(app, false);
		View row = row(open(WIDGET_ID), 0);
		assertEquals("70°, ", ((TextView) row.findViewById(R.id.textViewCurrentTemperature)).getText().toString());
		assertEquals("Sunny", ((TextView) row.findViewById(R.id.textViewCurrentWeatherCondition)).getText().toString());

		Constants.setUseMetricEnabled(app, true);
		row = row(open(WIDGET_ID), 0);
		assertEquals("21°, ", ((TextView) row.findViewById(R.id.textViewCurrentTemperature)).getText().toString());
	}

	@Test
	public void deleteBoxRemovesTheLocationAndKeepsTheOthersListed() {
		store(-1, "Lisbon", System.currentTimeMillis());
		store(-2, "Madrid", System.currentTimeMillis());
		store(-3, "Rome", System.currentTimeMillis());
		WidgetLocationConfigureActivity activity = open(WIDGET_ID);

		((CheckBox) row(activity, 1).findViewById(R.id.checkBoxDeleteCurrentCity)).performClick();

		assertEquals(2, activity.listViewAdapter.getCount());
		assertEquals("Lisbon", helper.readGeoPointFromSharedPreferences(app, -1).getLocationName());
		assertEquals("Rome", helper.readGeoPointFromSharedPreferences(app, -2).getLocationName());
		assertNull(helper.readGeoPointFromSharedPreferences(app, -3));
	}

	@Test
	public void pickedLocationIsStoredUnderTheCallersIdOnNext() {
		store(-1, "Lisbon", System.currentTimeMillis());
		store(-2, "Madrid", System.currentTimeMillis());
		WidgetLocationConfigureActivity activity = open(WIDGET_ID);
		ListView list = (ListView) activity.findViewById(R.id.listViewLocationListWidget);

		// Row 1 is Madrid, stored in slot -2.
		list.performItemClick(row(activity, 1), 1, 1);
		activity.findViewById(R.id.buttonWidgetToNextConfigureActivity).performClick();

		assertEquals("Madrid", helper.readGeoPointFromSharedPreferences(app, WIDGET_ID).getLocationName());
		// Next copies both the point and its weather to the widget's slot.
		assertNotNull(helper.readWeatherInfoFromSharedPreferences(app, helper.readGeoPointFromSharedPreferences(app, WIDGET_ID)));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void callersWidgetIdExtraAloneGetsTheLocationOnNext() {
		store(-1, "Lisbon", System.currentTimeMillis());
		WidgetLocationConfigureActivity activity = Robolectric.buildActivity(WidgetLocationConfigureActivity.class,
				new Intent(app, WidgetLocationConfigureActivity.class).putExtra("widgetId", WIDGET_ID)).setup().get();

		activity.findViewById(R.id.buttonWidgetToNextConfigureActivity).performClick();

		assertEquals("Lisbon", helper.readGeoPointFromSharedPreferences(app, WIDGET_ID).getLocationName());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void expiredWeatherShowsTheFetchingRow() {
		store(-1, "Lisbon", System.currentTimeMillis());
		// Four hours old. The test expects this to count as expired, while a fetch from just now
		// does not.
		store(-2, "Madrid", System.currentTimeMillis() - 4 * 60 * 60 * 1000L);
		WidgetLocationConfigureActivity activity = open(WIDGET_ID);

		assertEquals(View.GONE, row(activity, 0).findViewById(R.id.linearLayoutFetchingWeather).getVisibility());
		assertEquals(View.VISIBLE, row(activity, 1).findViewById(R.id.linearLayoutFetchingWeather).getVisibility());
		// An expired entry does not make the screen finish.
		assertFalse(activity.isFinishing());
	}
}
