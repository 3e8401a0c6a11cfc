package com.ixvadex.alarmclock.weather.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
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
import org.robolectric.shadows.ShadowDialog;

/** The abstract weather settings screen, through a subclass that loads its preference screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAbstractTest {

	public static class WeatherSettings extends SettingsAbstract {
		@Override
		protected void onCreate(Bundle icicle) {
			super.onCreate(icicle);
			addPreferencesFromResource(R.xml.preferences_weather_other);
			loadCommonViews();
			loadOtherFixOptionsPreferences();
		}
	}

	/**
	 * The screen shows the location saved for its page and the "about" dialog. (A page without a
	 * saved location starts on "my location", whose search asks the platform geocoder: under
	 * Robolectric that call waits 15 s and finds nothing, so no test takes that path.)
	 */
	@Test
	public void opensShowingTheSavedLocation() {
		Application app = RuntimeEnvironment.getApplication();
		GeoPoint saved = new GeoPoint(38.7, -9.1);
		saved.setLocationName("Lisbon");
		new Helper().writeGeoPointIntoSharedPreferences(app, saved, 3);
		WeatherSettings activity = Robolectric.buildActivity(WeatherSettings.class,
				new Intent(app, WeatherSettings.class).putExtra("fragment_page_number_for_weather", 3)).setup().get();

		assertEquals("Lisbon", activity.editTextPreferenceLocation.getSummary().toString());
		assertTrue(activity.editTextPreferenceLocation.isEnabled());
		assertFalse(((CheckBoxPreference) activity.findPreference("key_preference_use_my_location")).isChecked());

		Preference about = activity.findPreference("key_preference_select_about");
		about.getOnPreferenceClickListener().onPreferenceClick(about);
		assertNotNull(ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
