/*
 * A preference screen for choosing a weather location and its display flags, storing the result as
 * a GeoPoint under the current app fragment id. onCreate reads that id from the intent, points the
 * PreferenceManager at the shared "digitalalarmclock_preferences" file and registers for its
 * changes. A typed place name is trimmed, turned into a geocoder query and run by SearchTask off
 * the UI thread. One match is saved at once; several are offered in a managed list dialog built in
 * onCreateDialog, and the tapped entry is saved. The query, result labels and results live in
 * fields that are carried across recreation through the instance-state bundle.
 */
package com.ixvadex.alarmclock.weather.imp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.Window;
import android.widget.Toast;

import com.ixvadex.alarmclock.Constants;
import com.ixvadex.alarmclock.R;
import com.ixvadex.mobilerisecommonlibrary.CommonLibrary;
import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weatherlibrary.weatherapi.GPSTracker;
import com.ixvadex.weatherlibrary.weatherapi.GeoInfo;
import com.ixvadex.weatherlibrary.weatherapi.GeoPoint;
import com.ixvadex.weatherlibrary.weatherapi.Helper;

import java.util.ArrayList;
import java.util.List;

/**
 * Preferences are found by key on the loaded screen, so it must contain the keys used by
 * loadCommonViews, loadOtherFixOptionsPreferences, saveGeoPoint and onWeatherPreferenceChanged, or
 * those lookups return null.
 */
public abstract class SettingsAbstract extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	CommonLibrary commonLibrary;

	    /**
	     * Assigned only in loadCommonViews; onResume, saveGeoPoint and SearchTask dereference it,
	     * so loadCommonViews must run before any of them.
	     */
	    public EditTextPreference editTextPreferenceLocation;
	 
	/**
	 * The current geocoder query, with spaces already replaced by '+'; SearchTask reads it when it
	 * runs rather than capturing it at creation.
	 */
	public String searchQueryString = "Ankara";

	/**
	 * Dialog labels, one per entry of searchResultListGeoPoint and in the same order, so a list
	 * position picks the matching GeoPoint.
	 */
	private CharSequence[] searchResultItems;
	ArrayList<GeoPoint> searchResultListGeoPoint;
	protected SharedPreferences sharedPreferences;
	protected SharedPreferences.Editor editor;

	/**
	 * Selects which stored GeoPoint is read and written; stays 0 when the intent carries no page
	 * number extra.
	 */
	private int appFragmentId = 0;

	Helper helper;
	public String searchQueryStringForWorldWeatherOnline = "Ankara";

	// Widget specific settings

	protected static final int Source_Widget_Activity = 1;
	protected int fromWhichSource = Source_Widget_Activity;

	@Override
	protected void onCreate(Bundle icicle) {
		// Window features must be requested before content is set, so this comes ahead of
		// super.onCreate and any screen a subclass loads.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(icicle);
		helper = new Helper();
		Log.d("Digital_ALarm_Clock", "SettingsAbstract onCreate");

		// The fragment id is read first so the stored GeoPoint lookups that follow use the right
		// slot.
		processIntent(getIntent());

		Log.d("Digital_ALarm_Clock", "SettingsAbstract onCreate weatherInfoWidgetId "
				+ getAppFragmentId());
		commonLibrary = new CommonLibrary();

		// Both the direct reads and the PreferenceManager use the same file name, so values
		// written by the preference widgets are what sharedPreferences returns and what the change
		// listener reports.
		sharedPreferences = getSharedPreferences(
				"digitalalarmclock_preferences", MODE_PRIVATE);
		editor = sharedPreferences.edit();

		getPreferenceManager().setSharedPreferencesName(
				"digitalalarmclock_preferences");
		getPreferenceManager().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		super.onRestoreInstanceState(savedInstanceState);
		Log.d("Digital_ALarm_Clock", "Settings onRestoreInstanceState ");

		// Uses the "widgetId" key written in onSaveInstanceState; the two must stay in step.
		int savedAppFragmentId = savedInstanceState.getInt("widgetId");
		Log.d("Digital_ALarm_Clock", "Settings11 onRestoreInstanceState weatherInfoWidgetId "
				+ savedAppFragmentId);
		setAppFragmentId(savedAppFragmentId);
		searchQueryString = savedInstanceState.getString("searchQueryString");
		searchResultItems = savedInstanceState
				.getCharSequenceArray("searchResultItems");
		searchResultListGeoPoint = savedInstanceState
				.getParcelableArrayList("searchResultListGeoPoint");

		// super restores managed dialogs, so the wait dialog is removed afterwards; nothing here
		// restarts the search that would otherwise dismiss it.
		removeDialog(Constants.DIALOG_KEY_WAIT);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.d("Digital_ALarm_Clock", "Settings onSaveInstanceState ");
		Log.d("Digital_ALarm_Clock", "Settings11 onSaveInstanceState weatherInfoWidgetId "
				+ getAppFragmentId());
		outState.putInt("widgetId", getAppFragmentId());
		outState.putCharSequenceArray("searchResultItems", searchResultItems);
		outState.putString("searchQueryString", searchQueryString);
		outState.putParcelableArrayList("searchResultListGeoPoint",
				searchResultListGeoPoint);

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		Log.d("Digital_ALarm_Clock", "onStart ");
		super.onStart();
	}

	@Override
	protected void onStop() {
		Log.d("Digital_ALarm_Clock", "onStop ");
		super.onStop();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.d("Digital_ALarm_Clock", "SettingsAbstract onNewIntent");
		// The id is updated before super, so later callbacks see the new fragment's slot.
		processIntent(intent);
		super.onNewIntent(intent);
	}

	public void processIntent(Intent intent) {
		int appFragmentId = intent.getIntExtra(
				"fragment_page_number_for_weather",
				0);
		setAppFragmentId(appFragmentId);

		Log.d("Digital_ALarm_Clock", "SettingsAbstract processIntent appFragmentId= "
				+ getAppFragmentId());

	}

	@Override
	protected void onResume() {

		Log.d("Digital_ALarm_Clock", "onResume");

		Log.d("Digital_ALarm_Clock", "SettingsAbstract onResume weatherInfoWidgetId "
				+ getAppFragmentId());
		super.onResume();

		sharedPreferences = getSharedPreferences(
				"digitalalarmclock_preferences", MODE_PRIVATE);

		boolean isUseMyLocationEnabled = sharedPreferences.getBoolean(
				"key_preference_use_my_location", false);

		// While my location is on, the typed location field is disabled so only one source sets
		// the point.
		editTextPreferenceLocation.setEnabled(!isUseMyLocationEnabled);
		  
		// Replaces the hint summary set in loadCommonViews with the stored place name when one
		// exists.
		GeoPoint usedGeoPoint = helper.readGeoPointFromSharedPreferences(this, getAppFragmentId());

		if (usedGeoPoint != null && usedGeoPoint.getLocationName() != null)
			 editTextPreferenceLocation.setSummary(usedGeoPoint.getLocationName());

	}

 

	/**
	 * Wires the about, other-applications and bug-report entries; the about entry opens managed
	 * dialog 41 built in onCreateDialog.
	 */
	protected void loadOtherFixOptionsPreferences() {
		PreferenceScreen screenPrefAbout = (PreferenceScreen) getPreferenceScreen()
				.findPreference("key_preference_select_about");

		screenPrefAbout
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					public boolean onPreferenceClick(Preference screen) {
						showDialog(41);
						return true;
					}
				});

		PreferenceScreen screenPrefOtherApp = (PreferenceScreen) getPreferenceScreen()
				.findPreference("key_preference_select_otherapplications");

		screenPrefOtherApp
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					public boolean onPreferenceClick(Preference screen) {
						commonLibrary.getDIALOG_OTHERAPP(getApplicationContext());
						return true;
					}
				});
		
	
		PreferenceScreen screenPrefSuggest = (PreferenceScreen) getPreferenceScreen()
				.findPreference("key_preference_select_bugreport");

		screenPrefSuggest
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					public boolean onPreferenceClick(Preference screen) {// feedBackCommand
						CommonLibrary commonLibrary = new CommonLibrary();
						commonLibrary.feedBackCommand(SettingsAbstract.this);
						return true;
					}
				});
	}

	@Override
	protected void onDestroy() {
		getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);

		super.onDestroy();
	}

 

	@Override
	protected Dialog onCreateDialog(int id) {
		// A null return means the framework shows nothing and calls this again on the next
		// showDialog for that id.
		Dialog dialog = null;
		Log.d("Digital_ALarm_Clock", "Settings onCreateDialog");
		CommonLibrary commonLibrary = new CommonLibrary();
		switch (id) {
		case 41:
			dialog = commonLibrary.getDIALOG_INFO(this);
			break;
		case 42:
			dialog = commonLibrary.getDIALOG_HELP(SettingsAbstract.this);
			break;
		case Constants.DIALOG_KEY_WAIT:
			// Offline, only a toast appears and no wait dialog is created.
			if (!helper.isNetworkAvailable(getApplicationContext())) 
				
				Toast.makeText(this,
						getString(R.string.toast_need_internet_connection),
						Toast.LENGTH_SHORT).show();
			else
			dialog = commonLibrary.getDIALOG_KEY_WAIT(this);
			break;
		case Constants.DIALOG_KEY_SEARCH_RESULTS:
			// Labels are rebuilt from the latest results; callers remove this dialog before
			// showing it so it is recreated rather than reused with old entries.
			removeDialog(Constants.DIALOG_KEY_WAIT);
			searchResultItems =createSearchResultItems(searchResultListGeoPoint);
			dialog = new AlertDialog.Builder(this)
					.setTitle("Search Results")
					.setItems(searchResultItems,
							searchResultsOnClickListener).create();
			break;
		}

		return dialog;
	}

	/**
	 * which indexes searchResultListGeoPoint directly, matching the label order from
	 * createSearchResultItems.
	 */
	DialogInterface.OnClickListener searchResultsOnClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			try {
				 // Both dialogs are removed so the next search builds them afresh.
				 removeDialog(Constants.DIALOG_KEY_WAIT);
				removeDialog(Constants.DIALOG_KEY_SEARCH_RESULTS);
			} catch (Exception e) {
				
			}
			GeoPoint geoPointSelected = searchResultListGeoPoint
					.get(which);
			saveGeoPoint(geoPointSelected);

		}
	};

	/**
	 * Geocodes searchQueryString in the background and turns each Address into a GeoPoint; all UI
	 * work is in the pre, post and cancel callbacks on the main thread.
	 */
	public class SearchTask extends AsyncTask<Integer, Integer, ArrayList<GeoPoint>> {
 
		@Override
		protected void onPreExecute() {
			// An empty query, or my location in use (its device point must not be overwritten),
			// cancels before doInBackground runs, so the task ends in onCancelled instead of
			// onPostExecute.
			if (searchQueryString == null || searchQueryString.length() <= 0
					|| sharedPreferences.getBoolean("key_preference_use_my_location", false)) {
				cancel(true);
			} else {
				try {
					// Removing before showing forces onCreateDialog to run again instead of
					// reusing a cached dialog.
					removeDialog(Constants.DIALOG_KEY_WAIT);
					removeDialog(Constants.DIALOG_KEY_SEARCH_RESULTS);
				} catch (Exception e) {
					e.printStackTrace();
				}
				showDialog(Constants.DIALOG_KEY_WAIT);
			}

		}

	 

		@Override
		public void onCancelled() {
			// Hides the wait dialog and blanks the summary, so the cancelled search leaves no hint
			// text.
			removeDialog(Constants.DIALOG_KEY_WAIT);

			super.onCancelled();
			editTextPreferenceLocation.setSummary(" ");
		}

		@Override
		protected ArrayList<GeoPoint>  doInBackground(Integer... dummyInts)
		{
			// Each conversion also does a reverse lookup through getAddressByCoordinate, which
			// therefore runs on this worker thread.
			ArrayList<GeoPoint> geoPointList=new ArrayList<GeoPoint>();
			Log.d("Digital_ALarm_Clock", "SettingsAbstract SearchTask DEVICE_MARKET_PLAY_MARKET");
			GeoInfo geoinfo = new GeoInfo(SettingsAbstract.this);
			ArrayList<Address> searchResultListAdress = geoinfo
					.getAddressListByName(searchQueryString);

			// retry once if the first lookup failed
			if (searchResultListAdress == null) {
				searchResultListAdress = geoinfo
						.getAddressListByName(searchQueryString);
			}

			// A null after both attempts, like an empty list, ends in the no-result toast in
			// onPostExecute.
			if (searchResultListAdress == null)
				return null;

			for (Address address : searchResultListAdress) {
				GeoPoint geoPoint = getGeoPointBySearchResultList(address);

				geoPointList.add(geoPoint);
			}
			return geoPointList;
		}

		 

		@Override
		protected void onPostExecute(ArrayList<GeoPoint> arrayListGeoPoint) {
			Log.d("Digital_ALarm_Clock", "onPostExecute Settings");

			try {
				removeDialog(Constants.DIALOG_KEY_WAIT);
				removeDialog(Constants.DIALOG_KEY_SEARCH_RESULTS);
			} catch (Exception e) {
				e.printStackTrace();

			}

			if (arrayListGeoPoint != null && arrayListGeoPoint.size() > 0) {
				Log.d("Digital_ALarm_Clock", "onPostExecute Settings "
						+ arrayListGeoPoint.size());

				// Kept for the results dialog and its click listener.
				searchResultListGeoPoint =arrayListGeoPoint;
				
				// A single match is saved without asking; two or more open the choice dialog.
				if(arrayListGeoPoint.size()==1)
				{
					GeoPoint geoPoint =arrayListGeoPoint.get(0);
					
					saveGeoPoint(geoPoint);
					editTextPreferenceLocation.setSummary(geoPoint
							.getAddress());
				}
				else
				showDialog(Constants.DIALOG_KEY_SEARCH_RESULTS);
				
				
			} else {
				Toast.makeText(
						SettingsAbstract.this,
						getString(R.string.toast_no_result_found) + ": "
								+ searchQueryString + "\n"
								+ getString(R.string.toast_no_result_found_try_again),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Parses the coordinate strings, so a non-numeric value throws NumberFormatException; the
	 * address is area/region/country, e.g. "Paris/Ile-de-France/France", and the fetch time is the
	 * current clock.
	 */
	public GeoPoint getGeoPointByWWOResult(
			 
	com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo.Result result,
	String areaName, String country,String region,String timezoneOffset)

 
	{

		Double latitude = Double.parseDouble(result.getLatitude());
		Double longitude = Double.parseDouble(result.getLongitude());

		GeoPoint geoPoint = new GeoPoint(latitude, longitude);
		geoPoint.setAddress(areaName+"/"+region+"/"+country);

		geoPoint.setLocationName(areaName);
		geoPoint.setLatitude(latitude);
		geoPoint.setLongitude(longitude);
		geoPoint.setTimeZoneOffset(timezoneOffset );
		geoPoint.setFetchTime(System.currentTimeMillis());

		Log.d("Digital_ALarm_Clock", "SettingsAbstract getGeoPointByWWOResult result.latitude="
				+ latitude + " result.longitude=" + longitude);

		return geoPoint;

	}

	/**
	 * Builds a GeoPoint whose address comes from a reverse lookup, whose short address joins the
	 * address lines, and whose name is the first non-null of locality, feature name and country,
	 * else the joined lines; lines "A" and "B" give "A, B".
	 */
	public GeoPoint getGeoPointBySearchResultList(android.location.Address address) {

		Log.d("Digital_ALarm_Clock", "SettingsAbstract getGeoPointBySearchResultList address= "+address);

		String addressShort = "";

		String addressByCoordinate = getAddressByCoordinate(address);

		// The index is inclusive; when an Address has no lines it is -1, so both loops run zero
		// times and leave empty strings.
		int maxIndex = address.getMaxAddressLineIndex();
		// Parse Address Line
		for (int i = 0; i <= maxIndex; i++) {
			addressShort += address.getAddressLine(i);

			if (i < maxIndex)
				addressShort += ", ";

		}

		String addressToShow = "";

		if (address.getLocality() != null) {
			addressToShow = address.getLocality();
		} else if (address.getFeatureName() != null) {
			addressToShow = address.getFeatureName();
		} else if (address.getCountryName() != null) {
			addressToShow = address.getCountryName();
		} else {
			for (int i = 0; i <= maxIndex; i++) {
				addressToShow += address.getAddressLine(i);

				if (i < maxIndex)
					addressToShow += ", ";

			}
		}

		GeoPoint gp = new GeoPoint(address.getLatitude(), address.getLongitude());
		gp.setAddress(addressByCoordinate);
		gp.setLocationName(addressToShow);
		gp.setAddressShort(addressShort);
		gp.setLatitude(address.getLatitude());
		gp.setLongitude(address.getLongitude());
		Log.d("Digital_ALarm_Clock", "getGeoPointBySearchResultList"+gp);
		Log.d("Digital_ALarm_Clock", "SettingsAbstract address.getLatitude()="
				+ address.getLatitude() + "address.getLongitude()="
				+ address.getLongitude());

		return gp;

	}

	/**
	 * Blocks on a reverse geocode of the Address's own coordinates; call it off the UI thread.
	 */
	protected String getAddressByCoordinate(android.location.Address address) {

		GeoInfo geoInfo = new GeoInfo(this);

		return geoInfo.geoCodeByCoordinates(
				address.getLatitude(), address.getLongitude());

	}

	/**
	 * Drops the decimal point, pads to nine characters with zeros, then keeps seven digits plus
	 * any sign: 39.92 becomes "3992000" and -3.5 becomes "-3500000", giving ",,,3992000,-3500000".
	 */
	protected String getCoordinateAddress(android.location.Address address) {
		String latitude = address.getLatitude() + "";
		String longitude = address.getLongitude() + "";

		latitude = latitude.replace(".", "");
		longitude = longitude.replace(".", "");

		while (latitude.length() < 9) {
			latitude = latitude.concat("0");
		}
		if (latitude.contains("-"))
			latitude = latitude.substring(0, 8);
		else
			latitude = latitude.substring(0, 7);

		while (longitude.length() < 9) {
			longitude = longitude.concat("0");
		}

		if (longitude.contains("-"))
			longitude = longitude.substring(0, 8);
		else
			longitude = longitude.substring(0, 7);

		return ",,," + latitude + "," + longitude;
	}

	/**
	 * Sets the my-location checkbox from the stored GeoPoint and wires the location field; call
	 * after the preference screen is populated.
	 */
	public void loadCommonViews() {

		{
			Log.d("Digital_ALarm_Clock", "SettingsAbstract loadCommonViews DEVICE_MARKET_PLAY_MARKET");

			final CheckBoxPreference checkBoxPreferenceMyLocation = (CheckBoxPreference) getPreferenceScreen()
					.findPreference("key_preference_use_my_location");

			checkBoxPreferenceMyLocation.setDefaultValue(false);
			
			Log.d("Digital_ALarm_Clock", "checkBoxPreferenceMyLocation.getDefaultValue()="+checkBoxPreferenceMyLocation.isChecked());
			
			 // With no stored point the checkbox starts checked.
			 boolean isUseMyLocationEnabled=true;
			GeoPoint geoPointRead= helper.readGeoPointFromSharedPreferences(getApplicationContext(), getAppFragmentId());
			
			if(geoPointRead!=null)
			{
				isUseMyLocationEnabled=geoPointRead.isUseMyLocationEnabled();
			}
			
			checkBoxPreferenceMyLocation.setChecked(isUseMyLocationEnabled);
			checkBoxPreferenceMyLocation
			
			.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference preference) {
					// The click arrives after the checkbox has toggled, so this is its new state.
					boolean checkBoxUseMyLocationIsChecked = checkBoxPreferenceMyLocation
							.isChecked();
					if (checkBoxUseMyLocationIsChecked) {

					 

						boolean isDeviceLocationEnabled = helper
								.isDeviceLocationEnabled(SettingsAbstract.this );

						// With location services off the check is reverted; setChecked persists
						// false, which also reaches onSharedPreferenceChanged.
						if (!isDeviceLocationEnabled) {
							Toast.makeText(
									SettingsAbstract.this,
									R.string.toast_enable_location,
									Toast.LENGTH_LONG).show();
							checkBoxPreferenceMyLocation
									.setChecked(false);

							return true;
						}

					}

					editTextPreferenceLocation
							.setEnabled(!checkBoxUseMyLocationIsChecked);

					return true;
				}

			});
			
			editTextPreferenceLocation = (EditTextPreference) getPreferenceScreen()
					.findPreference("key_preference_location");

			// Hint Text
			String address = " ";
			
			 address =getString( R.string.please_type_a_location);
			
				editTextPreferenceLocation.setEnabled(true);
			
			// A hint shown until onResume replaces it with the stored place name.
			editTextPreferenceLocation.setSummary(address);

			editTextPreferenceLocation
			.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference preference) {
					
					// Each opening clears the field and restores the hint, so the user always
					// types a fresh query.
					editTextPreferenceLocation.setSummary(getString( R.string.please_type_a_location));
					editTextPreferenceLocation.getEditText().setText("");
					
					return true;
				}

			});
			
			editTextPreferenceLocation
					.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
						public boolean onPreferenceChange(Preference preference,
								Object newValue) {

							String newSearchQueryString = newValue.toString();

							// Returning false for blank input keeps the previous value and starts
							// no search.
							if (newSearchQueryString == null
									|| newSearchQueryString.trim().length() <= 0)
								return false;

							// For example " New York " becomes "New+York".
							newSearchQueryString = newSearchQueryString.trim()
									.replace(" ", "+");
							searchQueryString = newSearchQueryString;
							searchQueryStringForWorldWeatherOnline = newSearchQueryString;

							SearchTask searchTask = new SearchTask();

							searchTask.execute(1);

							// the value is stored by the search, not by the preference itself
							return false;
						}

					});

		}
	}

	/**
	 * Copies the metric checkbox state into the point, shows its full address and writes it under
	 * the current fragment id, replacing what was stored there.
	 */
	public void saveGeoPoint(GeoPoint geoPoint) {
		CheckBoxPreference checkBoxUseMetric = (CheckBoxPreference) getPreferenceScreen()
				.findPreference("key_preference_use_metric");
		boolean isUseMetricEnabled = checkBoxUseMetric.isChecked();
		Log.d("Digital_ALarm_Clock", "SetWeatherActivity isUseMetricEnabled="
				+ isUseMetricEnabled);
		
		editTextPreferenceLocation.setSummary(geoPoint.getAddress());
		
		
		geoPoint.setUseMetricEnabled(isUseMetricEnabled);
		Helper helper = new Helper();
		Log.d("Digital_ALarm_Clock", "saveAddressAsGeoPoint getAppWidgetId()="
				+ getAppFragmentId());
		helper.writeGeoPointIntoSharedPreferences(getApplicationContext(),
				geoPoint, getAppFragmentId());

	}
	
	/**
	 * A null list yields the single label "No Result"; an empty list yields an empty array;
	 * otherwise one address label per point, in list order.
	 */
	public CharSequence[] createSearchResultItems(List<GeoPoint> geoPointList)
	{
		CharSequence[] searchResultsItems = new CharSequence[] { "No Result" };
		
		if(geoPointList!=null)
		{
			
			searchResultsItems=new CharSequence[geoPointList.size()];
			int index=0;
			try {
				for (GeoPoint geoPoint : geoPointList) {

					String address = geoPoint.getAddress();
					searchResultsItems[index] = address;
					index++;

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return searchResultsItems;
		
	}
	

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

	
		// Only these four keys cause the stored GeoPoint to be rewritten.
		if( key.equals("key_preference_use_my_location")
				|| key.equals("key_preference_use_metric")
				|| key.equals("key_preference_location")
				|| key.equals("key_preference_pm_or_am"))
			onWeatherPreferenceChanged(getApplicationContext(),getAppFragmentId());
		
   
	}

	/**
	 * Takes a fresh (0,0) point when my location is on, otherwise the stored one, then sets the
	 * flags from preferences and the metric checkbox and writes it back; with no stored point it
	 * toasts and returns false.
	 */
	public boolean onWeatherPreferenceChanged(Context context,
			int mAppWidgetId) {

		Log.d("Digital_ALarm_Clock", "SettingsAbstract onWeatherPreferenceChanged=");

		boolean isSaved = false;

		Helper helper = new Helper();

		boolean isUseMyLocationEnabled = sharedPreferences.getBoolean(
				"key_preference_use_my_location", false);

		boolean is24HrEnabled = sharedPreferences.getBoolean("key_preference_pm_or_am", false)	;	

		GeoPoint usedGeoPoint;
		if (isUseMyLocationEnabled)
			usedGeoPoint	 = new GeoPoint(0.0d, 0.0d);
		else
			usedGeoPoint = helper.readGeoPointFromSharedPreferences(context,
					mAppWidgetId);
		if (usedGeoPoint != null) {
			
			CheckBoxPreference checkBoxUseMetric = (CheckBoxPreference) getPreferenceScreen()
					.findPreference("key_preference_use_metric");
			boolean isUseMetricEnabled = checkBoxUseMetric.isChecked();
			Log.d("Digital_ALarm_Clock",
					"SetWeatherActivity isUseMetricEnabled="
							+ isUseMetricEnabled);
			
			usedGeoPoint.setUseMyLocationEnabled(isUseMyLocationEnabled );
			
			usedGeoPoint.setUseMetricEnabled(isUseMetricEnabled);
			usedGeoPoint.setIs24HrEnabled(is24HrEnabled);
			
			
			if (usedGeoPoint.isUseMyLocationEnabled()) {
				GPSTracker gps = new GPSTracker(this);
				// Without a last known fix only a toast is shown; the coordinates GPSTracker
				// returns are still used.
				if (gps.isLastKnownLocationAvailable() == false) {
					Toast.makeText(this,
							getString(R.string.toast_location_unavailable),
							Toast.LENGTH_SHORT).show();
				}

				double latMyPosition = gps.getLatitude();
				double lngMyPosition = gps.getLongitude();

				usedGeoPoint.setLatitude(latMyPosition);
				usedGeoPoint.setLongitude(lngMyPosition);
				// Since my location is on, this task cancels itself in onPreExecute, which hides
				// the wait dialog and blanks the summary.
				SearchTask searchTask = new SearchTask();

				searchTask.execute(1);
				
				helper.writeGeoPointIntoSharedPreferences(SettingsAbstract.this, usedGeoPoint,
						mAppWidgetId);

			} else {
				 usedGeoPoint.getLocationName();
			}
			helper.writeGeoPointIntoSharedPreferences(context, usedGeoPoint,
					mAppWidgetId);
  
			isSaved = true;
		} else {
			Toast.makeText(context,
					getString(R.string.please_type_a_location),
					Toast.LENGTH_LONG).show();
		}

		return isSaved;
	}
	
	/**
	 * Only logs the id it is given.
	 */
	public void finishWithSuitableWidget(Context context,
			int mAppWidgetId) {
	Log.d("Digital_ALarm_Clock", "finishWithSuitableWidget mAppWidgetId="+mAppWidgetId);
		 
	
	}

	
	
	public int getAppFragmentId() {
		return appFragmentId;
	}

	public void setAppFragmentId(int appFragmentId) {
		this.appFragmentId = appFragmentId;
	}
}
