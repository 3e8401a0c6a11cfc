/*
 * Lets the user pick a place for a world clock and stores a rough local hour for it. Changing the
 * search preference runs a background geocoding lookup. A single match's longitude becomes an hour
 * offset that is added to the current UTC hour; the result is shown in the preference summary and
 * saved under "world_clock_hour" plus fragmentId. Several matches open a list dialog whose choice
 * is fed back into the same result handler. Confirm and Cancel store, under a key per fragmentId,
 * whether that clock is set.
 */
package com.ixvadex.alarmclock;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weatherlibrary.weatherapi.GeoInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class SetWorldClock extends SherlockPreferenceActivity {

	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	/**
	 * Static, so it is shared by every instance of this screen; only onNewIntent assigns it, so
	 * until then it keeps whatever value the process last set, starting at 0.
	 */
	static int fragmentId;

	/**
	 * Replaced by each nonblank search before the task starts, and quoted in the "No Result Found"
	 * toast.
	 */
	public String searchQueryString = "Ankara";
	EditTextPreference editTextPreference;
	/**
	 * Holds the last nonempty search result; onCreateDialog builds its list from it, and a list
	 * choice replaces it with a one-element copy.
	 */
	ArrayList<Address> searchResultListAdress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_location);
		addPreferencesFromResource(R.xml.preferencesforsetworldclock);
		sharedPreferences = getSharedPreferences("digitalalarmclock_preferences", 0);
		editor = sharedPreferences.edit();

		editTextPreference = (EditTextPreference) findPreference("key_preference_search_location");
		// Returning false leaves the click unhandled, so the preference's edit dialog still opens,
		// now with an empty box and a prompt.
		editTextPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				editTextPreference.setSummary("Please Type Location");
				editTextPreference.getEditText().setText("");
				return false;
			}
		});
		editTextPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				String query = newValue.toString();
				if (query != null && query.trim().length() > 0) {
					searchQueryString = query;
					new SearchTask().execute(1);
				}

				return false;
			}
		});

		Button buttonConfirm = (Button) findViewById(R.id.buttonConfirm);
		buttonConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirm records the clock for this fragmentId as set and closes the screen.
				editor.putBoolean("is_world_clock_setted" + fragmentId, true);
				editor.commit();
				finish();
			}
		});

		Button buttonCancel = (Button) findViewById(R.id.buttonCancel);
		buttonCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel records false but does not close the screen.
				editor.putBoolean("is_world_clock_setted" + fragmentId, false);
				editor.commit();
			}
		});

	}

	@Override
	protected void onNewIntent(Intent intent) {
		// A missing extra gives 0.
		fragmentId = intent.getIntExtra("fragment_id", 0);
		super.onNewIntent(intent);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog 6 lists the matches of a search with several; it is not rebuilt when the screen is
		// recreated without them.
		if (id != Constants.DIALOG_KEY_SEARCH_RESULTS || searchResultListAdress == null) {
			return null;
		}
		// Items keep the list's order, so the clicked index maps straight back to the same
		// Address.
		String[] items = new String[searchResultListAdress.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = searchResultListAdress.get(i).getAddressLine(0);
		}
		return new AlertDialog.Builder(this).setTitle("Search Results")
				.setItems(items, new DialogInterface.OnClickListener() {
					// onPostExecute is called directly on the UI thread, so no new lookup runs; it
					// also overwrites the stored list with this one-element copy.
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The chosen place is set as the single match of a search.
						new SearchTask().onPostExecute(
								new ArrayList<Address>(searchResultListAdress.subList(which, which + 1)));
					}
				}).create();
	}

	// Rough UTC hour offset from 15-degree longitude bands; -99 if no band matches.
	private int offsetByLongitude(String longitudeText) {
		// Bounds are strict, so exact band edges such as 15, 90 or -45, and ±180 itself, match no
		// band; they are handled separately, truncated toward zero like the bands (0 gives 0, 15
		// gives 1, -45 gives -3). For example, 32.85 falls in (30, 45) and gives 2.
		int toBeReturned = -99;
		// The text comes from a double, so it always parses; NaN fits no band and fails the modulo
		// check, giving -99.
		double longitude = Double.valueOf(longitudeText);
		// The bands are disjoint and exclude their edges, so at most one of them assigns a value.
		if ((longitude < 180)
				&& (longitude > 165)) {
			toBeReturned = 11;
		}
		if ((longitude < 165)
				&& (longitude > 150)) {
			toBeReturned = 10;
		}
		if ((longitude < 150)
				&& (longitude > 135)) {
			toBeReturned = 9;
		}
		if ((longitude < 135)
				&& (longitude > 120)) {
			toBeReturned = 8;
		}
		if ((longitude < 120)
				&& (longitude > 105)) {
			toBeReturned = 7;
		}
		if ((longitude < 105)
				&& (longitude > 90)) {
			toBeReturned = 6;
		}
		if ((longitude < 90)
				&& (longitude > 75)) {
			toBeReturned = 5;
		}
		if ((longitude < 75)
				&& (longitude > 60)) {
			toBeReturned = 4;
		}
		if ((longitude < 60)
				&& (longitude > 45)) {
			toBeReturned = 3;
		}
		if ((longitude < 45)
				&& (longitude > 30)) {
			toBeReturned = 2;
		}
		if ((longitude < 30)
				&& (longitude > 15)) {
			toBeReturned = 1;
		}
		if ((longitude < 15)
				&& (longitude > 0)) {
			toBeReturned = 0;
		}

		// Only multiples of 15 reach this branch, including the ends of the range: 180 gives 12
		// and -180 gives -12.
		if (longitude % 15 == 0) {
			toBeReturned = (int) (longitude / 15);
		}

		if ((longitude < 0)
				&& (longitude > -15)) {
			toBeReturned = 0;
		}
		if ((longitude < -15)
				&& (longitude > -30)) {
			toBeReturned = -1;
		}
		if ((longitude < -30)
				&& (longitude > -45)) {
			toBeReturned = -2;
		}
		if ((longitude < -45)
				&& (longitude > -60)) {
			toBeReturned = -3;
		}
		if ((longitude < -60)
				&& (longitude > -75)) {
			toBeReturned = -4;
		}
		if ((longitude < -75)
				&& (longitude > -90)) {
			toBeReturned = -5;
		}
		if ((longitude < -90)
				&& (longitude > -105)) {
			toBeReturned = -6;
		}
		if ((longitude < -105)
				&& (longitude > -120)) {
			toBeReturned = -7;
		}
		if ((longitude < -120)
				&& (longitude > -135)) {
			toBeReturned = -8;
		}
		if ((longitude < -135)
				&& (longitude > -150)) {
			toBeReturned = -9;
		}
		if ((longitude < -150)
				&& (longitude > -165)) {
			toBeReturned = -10;
		}
		if ((longitude < -165)
				&& (longitude > -180)) {
			toBeReturned = -11;
		}

		return toBeReturned;
	}

	public class SearchTask extends AsyncTask<Integer, Integer, ArrayList<Address>> {
		@Override
		protected void onPreExecute() {
			// Removing old wait and result dialogs first keeps a stale list from reappearing. Any
			// exception from removal is printed and ignored, so the wait dialog still appears.
			if ((searchQueryString != null) && searchQueryString.length() > 0) {
				try {
					removeDialog(Constants.DIALOG_KEY_WAIT);
					removeDialog(Constants.DIALOG_KEY_SEARCH_RESULTS);
				} catch (Exception e) {
					e.printStackTrace();
				}
				showDialog(Constants.DIALOG_KEY_WAIT);
			} else {
				// A cancelled task reports through onCancelled instead of onPostExecute.
				cancel(true);
			}
		}

		@Override
		public void onCancelled() {
			// Dismisses the wait dialog and blanks the summary, since no result will arrive.
			removeDialog(Constants.DIALOG_KEY_WAIT);
			super.onCancelled();
			editTextPreference.setSummary(" ");
		}

		@Override
		protected ArrayList<Address> doInBackground(Integer... params) {
			// Runs off the UI thread. A null result gets one retry, but an empty list is returned
			// as is.
			GeoInfo geoinfo = new GeoInfo(SetWorldClock.this);
			ArrayList<Address> _searchResultListAdress = geoinfo.getAddressListByName(searchQueryString);

			if (_searchResultListAdress == null) {
				_searchResultListAdress = geoinfo.getAddressListByName(searchQueryString);
			}

			return _searchResultListAdress;
		}

		@Override
		protected void onPostExecute(ArrayList<Address> _searchResultListAdress) {
			Log.d("Digital_ALarm_Clock", "onPostExecute Settings");
			try {
				removeDialog(Constants.DIALOG_KEY_WAIT);
				removeDialog(Constants.DIALOG_KEY_SEARCH_RESULTS);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The stored list is left unchanged when nothing is found.
			if (_searchResultListAdress == null || _searchResultListAdress.size() <= 0) {
				Toast.makeText(SetWorldClock.this, "No Result Found: " + searchQueryString + "\nPlease Try Again Later",
						Toast.LENGTH_LONG).show();
			} else {
				Log.d("Digital_ALarm_Clock", "onPostExecute Settings " + _searchResultListAdress.size());
				// Stored before branching so that onCreateDialog can read it when several matches
				// are shown.
				searchResultListAdress = _searchResultListAdress;
				if (searchResultListAdress.size() == 1) {
					Log.d("Digital_ALarm_Clock",
							"SetWorldClock onPostExecute" + _searchResultListAdress.get(0).getAddressLine(0));

					Address address = _searchResultListAdress.get(0);

					double searchLattitude = address.getLatitude();
					double searchLongitude = address.getLongitude();

					// Only longitude matters here; the number is passed as text and parsed again.
					int hourOffset = offsetByLongitude(searchLongitude + "");

					Log.d("Digital_ALarm_Clock", "SetWorldClock onPostExecute _searchResultListAdress="
							+ _searchResultListAdress.get(0));
					Log.d("Digital_ALarm_Clock",
							"SetWorldClock onPostExecute timeZone.getDefault()="
									+ TimeZone.getTimeZone(_searchResultListAdress.get(0).getAddressLine(1) + "/"
											+ _searchResultListAdress.get(0).getAddressLine(0))
									+ "    _searchResultListAdress.get(0).getAddressLine(1)/_searchResultListAdress.get(0).getAddressLine(0)="
									+ _searchResultListAdress.get(0).getAddressLine(1) + "/"
									+ _searchResultListAdress.get(0).getAddressLine(0));
					String[] timeZones = TimeZone.getAvailableIDs();
					for (int i = 0; i < timeZones.length; i++) {
						Log.d("Digital_ALarm_Clock", "SetWorldClock onPostExecute timeZones=" + timeZones[i]);
					}
					Time time = new Time(_searchResultListAdress.get(0).getAddressLine(1) + "/"
							+ _searchResultListAdress.get(0).getAddressLine(0));

					Log.d("Digital_ALarm_Clock", "SetWorldClock onPostExecute time.hour=" + 3);
					DateFormat df = new SimpleDateFormat("HH:mm");
					// The clock is formatted at zero offset in 24-hour form, whatever the locale, so
					// the hour read below is the current UTC hour.
					df.setTimeZone(TimeZone.getTimeZone("utc"));
					String gmtTime = df.format(new Date());

					String utcTimeParts[] = gmtTime.split(":");

					// The hour is from 00 to 23, because the pattern uses "HH".
					int utcHour = Integer.parseInt(utcTimeParts[0]);

					// Offsets range from -12 to 12 except for -99, so one wrap either way is
					// enough. For example, UTC 22 with offset 3 gives 25 and then 1, and UTC 1
					// with offset -5 gives -4 and then 20.
					int realHour = utcHour + hourOffset;

					if (utcHour + hourOffset >= 24) {
						realHour = utcHour + hourOffset - 24;
					}
					if (realHour < 0) {
						realHour += 24;
					}

					// The summary shows the minutes from UTC, and the hour is not zero-padded. For
					// example, Ankara at longitude 32.85 and UTC 10:05 gives "Ankara(12:05)".
					editTextPreference.setSummary(_searchResultListAdress.get(0).getAddressLine(0) + "("
							+ realHour + ":" + utcTimeParts[1] + ")");

					// This hour is stored per fragmentId, apart from the flag that Confirm sets,
					// so a found place is saved even if the user later cancels.
					editor.putInt("world_clock_hour" + fragmentId, realHour);
					editor.commit();
				} else {
					// With two or more matches, the list dialog is built by onCreateDialog from
					// the stored list.
					showDialog(Constants.DIALOG_KEY_SEARCH_RESULTS);
				}

			}
		}

	}

}
