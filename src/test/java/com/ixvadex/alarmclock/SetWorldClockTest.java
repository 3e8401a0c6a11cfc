package com.ixvadex.alarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.EditTextPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The world clock screen of another version, opened by its explicit intent. (Its city search asks
 * the platform geocoder, which under Robolectric waits 15 s and finds nothing: no test takes it.)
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
		assertFalse(prefs.getBoolean("is_world_clock_setted0", true));
		assertFalse(activity.isFinishing());

		activity.findViewById(R.id.buttonConfirm).performClick();
		assertTrue(prefs.getBoolean("is_world_clock_setted0", false));
		assertTrue(activity.isFinishing());
	}
}
