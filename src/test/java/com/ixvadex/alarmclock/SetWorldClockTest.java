/*
 * Drives the SetWorldClock preference screen under Robolectric and checks what it writes to the
 * digitalalarmclock_preferences file. The first test clicks Cancel and then Confirm and reads the
 * is_world_clock_setted0 flag after each click. The other two tests call the activity's inner
 * SearchTask.onPostExecute directly with hand-built Address lists, so search results arrive
 * without any geocoder lookup. Each expected hour is the current UTC hour plus a fixed offset,
 * compared with world_clock_hour0 as read by storedHour.
 */
package com.ixvadex.alarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.preference.EditTextPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The world clock screen of another version, opened by its explicit intent. (Its city search asks
 * the platform geocoder, which under Robolectric waits 15 s and finds nothing: the tests hand the
 * search task its found places.)
 */
@RunWith(RobolectricTestRunner.class)
public class SetWorldClockTest {

	/** The screen shows the city search; Cancel clears the world clock flag, Confirm sets it and closes. */
	@Test
	public void cancelAndConfirmSetTheWorldClockFlag() {
		Application app = RuntimeEnvironment.getApplication();
		SetWorldClock activity = Robolectric.buildActivity(SetWorldClock.class,
				new Intent(app, SetWorldClock.class)).setup().get();
		SharedPreferences prefs = app.getSharedPreferences("digitalalarmclock_preferences", 0);

		EditTextPreference search = (EditTextPreference) activity.findPreference("key_preference_search_location");
		assertEquals(app.getString(R.string.other_world_clock_search_title), search.getTitle().toString());

		activity.findViewById(R.id.buttonCancel).performClick();
		// The default of true means this only passes if Cancel actually wrote false, not if it
		// merely left the key absent.
		assertFalse(prefs.getBoolean("is_world_clock_setted0", true));
		assertFalse(activity.isFinishing());

		activity.findViewById(R.id.buttonConfirm).performClick();
		// Here the default is false, so the assertion needs Confirm to have written true.
		assertTrue(prefs.getBoolean("is_world_clock_setted0", false));
		assertTrue(activity.isFinishing());
	}

	/** One place found: its local hour is stored and shown, read in 24-hour form even where the clock has 12 hours. */
	@Test
	public void aSingleMatchStoresAndShowsItsLocalHour() {
		Locale locale = Locale.getDefault();
		// Changing the default locale checks that the stored and shown hour do not depend on a
		// locale-styled 12-hour time string. The finally block restores the previous locale for
		// later tests.
		Locale.setDefault(Locale.KOREA); // its time reads "오후 1:23:45"
		try {
			SetWorldClock activity = Robolectric.buildActivity(SetWorldClock.class).setup().get();
			// Calling onPostExecute on the test thread skips the background step. The test expects
			// a single Address to be taken at once.
			activity.new SearchTask().onPostExecute(new ArrayList<Address>(Arrays.asList(place("New York", -74.0))));

			// The expected local hour is four hours behind UTC, kept in 0..23 by adding 20 and
			// taking mod 24: 02 UTC gives 22, and 10 UTC gives 6.
			int hour = (utcHour() + 20) % 24;
			assertEquals(hour, storedHour());
			EditTextPreference search = (EditTextPreference) activity.findPreference("key_preference_search_location");
			assertTrue(search.getSummary().toString(), search.getSummary().toString().startsWith("New York(" + hour + ":"));
		} finally {
			Locale.setDefault(locale);
		}
	}

	/** Several places found: they are listed, and the one chosen is stored. */
	@Test
	public void severalMatchesAreListedAndTheChosenOneIsStored() {
		SetWorldClock activity = Robolectric.buildActivity(SetWorldClock.class).setup().get();
		activity.new SearchTask().onPostExecute(
				new ArrayList<Address>(Arrays.asList(place("Paris", 2.35), place("Tokyo", 139.7))));

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Index 1 is the second Address handed in, so the list is expected to keep the order it
		// was given.
		assertEquals("Tokyo", dialog.getListView().getAdapter().getItem(1).toString());
		shadowOf(dialog).clickOnItem(1);
		// Tokyo's expected hour is UTC plus 9, wrapped to 0..23; for example, 20 UTC gives 5.
		assertEquals((utcHour() + 9) % 24, storedHour());
	}

	private static Address place(String name, double longitude) {
		Address address = new Address(Locale.US);
		address.setAddressLine(0, name);
		address.setLatitude(0);
		address.setLongitude(longitude);
		return address;
	}

	private static int utcHour() {
		return Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
	}

	/**
	 * Returns -1 when world_clock_hour0 was never written, which can never equal an expected hour
	 * in 0..23.
	 */
	private static int storedHour() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("digitalalarmclock_preferences", 0)
				.getInt("world_clock_hour0", -1);
	}
}
