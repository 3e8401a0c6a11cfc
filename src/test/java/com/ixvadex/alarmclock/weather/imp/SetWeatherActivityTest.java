/*
 * Runs SetWeatherActivity against StandInServer, which is started as the HTTP proxy before each
 * test and stopped after. The first test follows the whole flow: a city is typed into a dialog,
 * the location search is answered by the server, a result is picked from a list dialog, and the
 * start button saves the point to preference slot 0. The second test checks that a new intent
 * carrying another page number makes the screen show that page's saved location.
 */
package com.ixvadex.alarmclock.weather.imp;

import static com.ixvadex.alarmclock.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.ixvadex.alarmclock.R;
import com.ixvadex.weatherlibrary.weatherapi.GeoPoint;
import com.ixvadex.weatherlibrary.weatherapi.Helper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;


import standin.StandInServer;

/** The weather location screen of another version, opened by its explicit intent. */
@RunWith(RobolectricTestRunner.class)
public class SetWeatherActivityTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		StandInServer.start(0);
		StandInServer.useAsHttpProxy();
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}


	/** A typed city is searched on the weather host, picked from the results and saved on start. */
	@Test
	public void typedCityIsSearchedPickedAndSaved() throws Exception {
		SetWeatherActivity activity = Robolectric.buildActivity(SetWeatherActivity.class,
				new Intent(app, SetWeatherActivity.class)).setup().get();
		Button setLocation = (Button) activity.findViewById(R.id.buttonSetLocation);
		// Before any location is chosen, the button asks for one, and the second button reads as
		// the start action.
		assertEquals(app.getString(R.string.please_type_a_location), setLocation.getText().toString());
		assertEquals(app.getString(R.string.start_activity),
				((Button) activity.findViewById(R.id.addToWidgetButton)).getText().toString());

		setLocation.performClick();
		AlertDialog typeCity = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(typeCity).getView()).setText(" Paris ");
		typeCity.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The text-entry dialog is an AlertDialog without a list, so waiting for a list view means
		// the results dialog has replaced it.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().getListView() != null);

		AlertDialog results = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, results.getListView().getAdapter().getCount());
		// Result rows join the place's parts with slashes. Index 1 is the second match from the
		// server.
		assertEquals("Paris/Texas/United States of America", results.getListView().getAdapter().getItem(1));
		shadowOf(results).clickOnItem(1);
		assertEquals("Paris", setLocation.getText().toString());

		activity.findViewById(R.id.addToWidgetButton).performClick();
		// The intent had no page extra, and the point is read back from slot 0.
		GeoPoint saved = new Helper().readGeoPointFromSharedPreferences(app, 0);
		// The latitude comes from the server's answer for the picked match, which shows the second
		// match was the one saved.
		assertEquals(33.661, saved.getLatitude(), 0.001);
		assertEquals("Paris", saved.getLocationName());
		assertTrue(activity.isFinishing());
	}

	/** A new intent for another page switches the screen to that page's saved location. */
	@Test
	public void newIntentSwitchesToItsPage() {
		GeoPoint madrid = new GeoPoint(40.4, -3.683);
		madrid.setLocationName("Madrid");
		// Madrid is stored for page -2 before the activity starts on page -1. The screen can only
		// show Madrid by reloading for the new page.
		new Helper().writeGeoPointIntoSharedPreferences(app, madrid, -2);
		ActivityController<SetWeatherActivity> controller = Robolectric.buildActivity(SetWeatherActivity.class,
				new Intent(app, SetWeatherActivity.class).putExtra("fragment_page_number_for_weather", -1)).setup();

		// The new intent is delivered while paused, as the platform does. The following resume is
		// when the screen must pick up the new page.
		controller.pause().newIntent(new Intent(app, SetWeatherActivity.class)
				.putExtra("fragment_page_number_for_weather", -2)).resume();

		assertEquals("Madrid", ((Button) controller.get().findViewById(R.id.buttonSetLocation)).getText().toString());
	}
}
