/*
 * Tests the abstract weather settings screen through the WeatherSettings subclass, which adds a
 * preference XML and calls the base class's loaders. The first test stores a location for page 3
 * and checks that the screen shows it, then opens the about dialog. The second test installs the
 * AnkaraGeocoder shadow, places the device in Mumbai, and runs AsyncTasks inline. It then turns on
 * use-my-location and checks that the device's own coordinates are what gets saved for the page.
 */
package com.ixvadex.alarmclock.weather.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.ixvadex.alarmclock.R;
import com.ixvadex.weatherlibrary.weatherapi.GeoPoint;
import com.ixvadex.weatherlibrary.weatherapi.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;
import java.util.Locale;

/** The abstract weather settings screen, through a subclass that loads its preference screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAbstractTest {

	/**
	 * The preference XML is added before the two loaders are called, so every key it defines
	 * exists when they run.
	 */
	public static class WeatherSettings extends SettingsAbstract {
		@Override
		protected void onCreate(Bundle icicle) {
			super.onCreate(icicle);
			addPreferencesFromResource(R.xml.preferences_weather_other);
			loadCommonViews();
			loadOtherFixOptionsPreferences();
		}
	}

	/** The screen shows the location saved for its page and the "about" dialog. */
	@Test
	public void opensShowingTheSavedLocation() {
		Application app = RuntimeEnvironment.getApplication();
		GeoPoint saved = new GeoPoint(38.7, -9.1);
		saved.setLocationName("Lisbon");
		// Saved under page 3, the same number passed as fragment_page_number_for_weather below.
		new Helper().writeGeoPointIntoSharedPreferences(app, saved, 3);
		WeatherSettings activity = Robolectric.buildActivity(WeatherSettings.class,
				new Intent(app, WeatherSettings.class).putExtra("fragment_page_number_for_weather", 3)).setup().get();

		assertEquals("Lisbon", activity.editTextPreferenceLocation.getSummary().toString());
		assertTrue(activity.editTextPreferenceLocation.isEnabled());
		// The saved point never had use-my-location turned on, and the checkbox is expected to
		// show it unchecked.
		assertFalse(((CheckBoxPreference) activity.findPreference("key_preference_use_my_location")).isChecked());

		Preference about = activity.findPreference("key_preference_select_about");
		// Calls the click listener directly, so the test does not depend on the preference being
		// laid out on screen.
		about.getOnPreferenceClickListener().onPreferenceClick(about);
		assertNotNull(ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	/** A geocoder that finds every name at Ankara and no name at any point. */
	@Implements(Geocoder.class)
	public static class AnkaraGeocoder {
		@Implementation
		protected List<Address> getFromLocationName(String name, int maxResults) {
			Address ankara = new Address(Locale.ROOT);
			ankara.setLocality("Ankara");
			ankara.setLatitude(39.93);
			ankara.setLongitude(32.86);
			return List.of(ankara);
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			return List.of();
		}
	}

	@Test
	@Config(shadows = AnkaraGeocoder.class)
	public void myLocationKeepsTheDevicePoint() {
		Application app = RuntimeEnvironment.getApplication();
		// Without this permission the screen could not read the last known location set below.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(18.975);
		here.setLongitude(72.826);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		// A Lisbon point is already stored for page 3, so a passing assertion shows it was
		// replaced.
		new Helper().writeGeoPointIntoSharedPreferences(app, new GeoPoint(38.7, -9.1), 3);
		WeatherSettings activity = Robolectric.buildActivity(WeatherSettings.class,
				new Intent(app, WeatherSettings.class).putExtra("fragment_page_number_for_weather", 3)).setup().get();
		// Set after setup, so only AsyncTasks started from here on run their background work on
		// the calling thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

		((CheckBoxPreference) activity.findPreference("key_preference_use_my_location")).setChecked(true);
		// Runs the results the inline tasks posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();

		// 18.975 is the device's latitude, not Lisbon's 38.7 or the geocoder's Ankara at 39.93.
		assertEquals(18.975, new Helper().readGeoPointFromSharedPreferences(app, 3).getLatitude(), 0.001);
	}
}
