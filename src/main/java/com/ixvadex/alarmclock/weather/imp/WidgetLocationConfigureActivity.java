/*
 * Lets the user pick or add a weather location for a home-screen widget, then copies that
 * location's stored point and weather under the widget's id. Saved locations are kept in shared
 * preferences through HelperWeatherLibrary at slots -1, -2 and on down to -50, filled without
 * gaps, so the count of filled slots gives both the last slot and the next free one. New locations
 * come from the search box (geocoder results, or a tapped suggestion whose place details get a
 * time zone offset on a background task), or from the device's last location when the Google API
 * client connects and use-my-location has not been entered yet. A point is added only if no stored
 * location has the same name and whole-degree coordinates; a FetchWeatherTask then gets its
 * weather and the list is rebuilt. Tapping a row selects its slot, and the next button copies that
 * slot's data under the widget id and finishes.
 */
package com.ixvadex.alarmclock.weather.imp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.ixvadex.alarmclock.Constants;
import com.ixvadex.alarmclock.R;
import com.ixvadex.geocoderlibrary.GeoCoderIxvaDex;
import com.ixvadex.geocoderlibrary.GeoInfoWorldWeatherOnline;
import com.ixvadex.geocoderlibrary.PlacesDetailsGoogle;
import com.ixvadex.geocoderlibrary.pojo.GeoCoderPoint;
import com.ixvadex.geocoderlibrary.pojo.PlaceDetailsResult;
import com.ixvadex.marketlibrary.MarketInformationClass;
import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weatherlibrary.weatherapi.FetchWeatherTask;
import com.ixvadex.weatherlibrary.weatherapi.GeoPoint;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.weatherlibrary.weatherapi.TaskFinishedListener;
import com.ixvadex.weatherlibrary.weatherapi.WeatherInfo;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements both Google API client callback interfaces so that the client built in onCreate
 * reports connect, suspend and failure events back to this activity.
 */
public class WidgetLocationConfigureActivity extends Activity implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Request code given both to the Play services error dialog and to startResolutionForResult.
	 */
	private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;

	/**
	 * Static slot id of the row marked as selected in the widget list. getArrayListWeatherPoint
	 * reads it when isForWidget is true, so it must be set before refreshListCities runs.
	 */
	public static int selectedWeatherForWidget;

	/**
	 * Id that the chosen data is copied under. processIntent sets it from the "widgetId" extra,
	 * and onResume may replace it with the platform widget id.
	 */
	private int appWidgetId;
	/**
	 * Negative slot id of the location currently chosen; the next button copies from this slot. It
	 * starts from the stored selected_weather_id.
	 */
	private int orijinalId;

	/**
	 * Static, so one progress dialog reference is shared by the static show and dismiss helpers.
	 * Each show replaces the reference, so only the latest dialog can be dismissed through it.
	 */
	static ProgressDialog progressDialog;
	SharedPreferences.Editor sharedPreferencesEditor;
	SharedPreferences sharedPreferences;
	EditText editTextWidgetSearchLocation;
	SearchView searchViewSearchLocation;
	public String searchQueryString;
	AlertDialog alertDialog;
	/**
	 * Set in onConnected; setDeviceLocation reads the last location only while it is true.
	 */
	private boolean isPlayLocationServicesConnected = false;
	ConnectionResult connectionResult;
	/**
	 * Built in onCreate, connected in onStart and disconnected in onStop.
	 */
	private GoogleApiClient mGoogleApiClient;

	/**
	 * Points from the last search that returned several results, in the same order as the dialog
	 * items, so the dialog's which index picks the matching point.
	 */
	ArrayList<GeoPoint> searchResultListGeoPoint;
	ListView listViewLocationListWidget;
	ListViewAdapter listViewAdapter;
	MarketInformationClass informationClass;
	SearchView searchViewWidgetSearchLocation;
	private CharSequence[] searchResultItems;
	/**
	 * Each saveGeoPoint call replaces it, so the field holds only the most recent fetch listener.
	 */
	TaskFinishedListener taskFinishedListener;

	/**
	 * Order matters here: processIntent runs first so appWidgetId and informationClass are set,
	 * the row click listener is installed before the first refreshListCities, and the selection is
	 * loaded from preferences before that refresh marks the selected row.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		com.ixvadex.mobilerisecommonlibrary.Log.d("Digital_ALarm_Clock",
				"WidgetAlarmClockConfigure onCreate");

		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_location_configure_activity);
		processIntent(getIntent());

		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addApi(LocationServices.API)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).build();

		RelativeLayout relativeLayoutWidgetLocationBackground = (RelativeLayout) findViewById(R.id.relativeLayoutWidgetLocationBackground);
		relativeLayoutWidgetLocationBackground
				.setBackgroundColor(Color.BLACK);

		sharedPreferences = getSharedPreferences(
				"digitalalarmclock_preferences", Context.MODE_PRIVATE);
		sharedPreferencesEditor = sharedPreferences.edit();

		// The widget selection starts from the app's stored selection (default -1, the first slot)
		// and is mirrored into orijinalId, which the next button reads.
		selectedWeatherForWidget = getSelectedWeatherId(getApplicationContext());
		orijinalId = selectedWeatherForWidget;

		com.ixvadex.mobilerisecommonlibrary.Log.d("Digital_ALarm_Clock",
				"WidgetLocationConfigureActivity onCreate orijinalId="
						+ orijinalId);

		listViewLocationListWidget = (ListView) findViewById(R.id.listViewLocationListWidget);
		listViewLocationListWidget
				.setOnItemClickListener(new ListView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							final View view, final int position, long id) {
						com.ixvadex.mobilerisecommonlibrary.Log
								.d("Digital_ALarm_Clock",
										"WidgetLocationConfigureActivity setOnItemClickListener position="
												+ position);
						// Rows map to slots by position: row 0 is slot -1 and row 2 is slot -3.
						// The list is rebuilt so the new selection is marked.
						orijinalId = -(position + 1);
						selectedWeatherForWidget = orijinalId;
						refreshListCities();

					}
				});

		refreshListCities();

		Button buttonWidgetToNextConfigureActivity = (Button) findViewById(R.id.buttonWidgetToNextConfigureActivity);
		buttonWidgetToNextConfigureActivity.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// With no saved point the last id is 0, so the button does nothing and the screen
				// stays open.
				boolean isAnyWeatherAdded = isAnyWeatherAdded(getApplicationContext());

				if (!isAnyWeatherAdded) {
					return;
				}

				// Copies the chosen slot's point and weather under appWidgetId. If either is
				// missing from storage nothing is copied, but the activity still finishes.
				saveGeopointAndWeatherInfoWithAppWidgetId(
						getApplicationContext(), orijinalId);

				// A result is set only for a positive id, and the informationClass received in
				// processIntent goes back under a different extra key.
				if (appWidgetId > 0) {
					Intent resultValue = new Intent();
					resultValue
							.putExtra(
									"market_information_class_for_on_activity_result2",
									informationClass);

					setResult(RESULT_OK, resultValue);
				}
				WidgetLocationConfigureActivity.this.finish();

			}
		});

		setSearchViewSearchLocation();

	}

	
	@Override
	public void onStart() {
		com.ixvadex.mobilerisecommonlibrary.Log.e("Digital_ALarm_Clock",
				"MainFragmentActivity onStart");
		super.onStart();
		// Connecting leads to onConnected or onConnectionFailed; the matching disconnect happens
		// in onStop.
		mGoogleApiClient.connect();

	}

	@Override
	public void onStop() {
		com.ixvadex.mobilerisecommonlibrary.Log.e("Digital_ALarm_Clock",
				"onStop");
		mGoogleApiClient.disconnect();
		super.onStop();
	}
	  
	/**
	 * Wires up the search box. The searchable info for this activity supplies suggestions, a
	 * submitted query runs searchGeo, and a tapped suggestion is looked up by the reference in its
	 * suggest_intent_data_id column.
	 */
	private void setSearchViewSearchLocation() {
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		searchViewWidgetSearchLocation = (SearchView) findViewById(R.id.searchViewWidgetSearchLocation);
		searchViewWidgetSearchLocation
				.setSearchableInfo(searchManager
						.getSearchableInfo(WidgetLocationConfigureActivity.this
								.getComponentName()));
		searchViewWidgetSearchLocation.setIconifiedByDefault(false);
		// Finds the SearchView's internal text field by its platform resource name so its text can
		// be colored black.
		int id = searchViewWidgetSearchLocation.getContext().getResources()
				.getIdentifier("android:id/search_src_text", null, null);
		TextView textView = (TextView) searchViewWidgetSearchLocation
				.findViewById(id);
		textView.setTextColor(Color.BLACK);
		// remove focus from search field
		searchViewWidgetSearchLocation.clearFocus();
		// clear text in search field
		searchViewWidgetSearchLocation.setQuery("", false);
		searchViewWidgetSearchLocation.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				com.ixvadex.mobilerisecommonlibrary.Log.d("Digital_ALarm_Clock",
						"WidgetLocationConfigureActivity onCreate onQueryTextSubmit query=" + query);
				// The query is kept in a field because searchGeo and its no-result toast read it
				// from there.
				searchQueryString = query;
				searchGeo();
				// Returning true marks the submit as handled. onQueryTextChange returns false so
				// the SearchView's default handling goes on.
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				com.ixvadex.mobilerisecommonlibrary.Log.d("Digital_ALarm_Clock",
						"WidgetLocationConfigureActivity onCreate onQueryTextChange");
				
				return false;
			}
			
		});
		searchViewWidgetSearchLocation.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
			
			@Override
			public boolean onSuggestionSelect(int position) {
				
				return false;
			}
			
			@Override
			public boolean onSuggestionClick(int position) {
				CursorAdapter adapter = searchViewWidgetSearchLocation.getSuggestionsAdapter();
				if (adapter == null)
					return true; // do not let the system call
									// onSuggestionSelect
				Cursor cursor = adapter.getCursor();
				// Ends without a lookup when the tapped row cannot be reached in the cursor;
				// returning true still consumes the click.
				if (cursor == null || !cursor.moveToPosition(position))
					return true;


				// Reads the tapped row. A null or empty reference ends here without a lookup.
				String referance = cursor.getString(cursor
						.getColumnIndex("suggest_intent_data_id"));
				com.ixvadex.mobilerisecommonlibrary.Log.d("Digital_ALarm_Clock",
						"WidgetLocationConfigureActivity onSuggestionClick");
				if (referance == null || referance.length() < 1) {

					return true;
				}

				connectAndFetchPlaceDetailsByReference(referance);
				return true; // do not let the system call onSuggestionSelect
			}
		});


		
	}
	
	/**
	 * True once slot -1 holds a point, since getLastGeoPointId is minus the count of filled slots.
	 */
	private boolean isAnyWeatherAdded(Context context) {
		int lastGeoPointId = getLastGeoPointId(context);
		boolean isAnyWeatherAdded = true;
		if (lastGeoPointId == 0) {
			isAnyWeatherAdded = false;
		}
		return isAnyWeatherAdded;
	}
	
	/**
	 * Keeps, in order, every name that contains "zip" anywhere, not only as an extension.
	 */
	public static ArrayList<String> getArrayListZipNames(String[] arrayList) {
		ArrayList<String> arrayListZipNames = new ArrayList<String>();
		int i;
		for (i = 0; i < arrayList.length; i++) {
			if (arrayList[i].contains("zip")) {
				arrayListZipNames.add(arrayList[i]);
			}
		}
		return arrayListZipNames;
	}

	/**
	 * For each name containing "zip", drops the last four characters and appends a suffix, so
	 * "theme.zip" becomes "theme_isWidgetZipUnpacked".
	 */
	public static ArrayList<String> getArrayListSharedPrefNamesForZipFiles(String[] fileList) {
		ArrayList<String> arrayListSharedPrefNamesForZipFiles = new ArrayList<String>();
		int i;
		for (i = 0; i < fileList.length; i++) {
			if (fileList[i].contains("zip")) {
				String fileListItem = fileList[i].substring(0, fileList[i].length() - 4) + "_isWidgetZipUnpacked";
				arrayListSharedPrefNamesForZipFiles.add(fileListItem);
			}
		}
		return arrayListSharedPrefNamesForZipFiles;
	}

	/**
	 * Starts a place-details lookup for a suggestion reference. A usable result goes to
	 * SetTimeZoneOffsetAsyncTask, which adds the time zone offset off the UI thread and then saves
	 * the point for appWidgetId.
	 */
	public void connectAndFetchPlaceDetailsByReference(String referance) {
		com.ixvadex.mobilerisecommonlibrary.Log.d("Digital_ALarm_Clock",
				"WidgetLocationConfigureActivity connectAndFetchPlaceDetailsByReference");
        
		PlacesDetailsGoogle.OnResultReceivedListener placesDetailsGoogleOnResultReceivedListener = new PlacesDetailsGoogle.OnResultReceivedListener() {

			@Override
			public void onNetworkFailed(String errorString) {
		        Crouton.makeText(WidgetLocationConfigureActivity.this, "Network error, please try again..",
				                Style.ALERT,
				                R.id.linearLayoutForCrouton).show();
			}

			@Override
			public void onResultReceived(PlaceDetailsResult result) {

				if (result == null) {
					// Show Crouton cannot find details.
			        Crouton.makeText(WidgetLocationConfigureActivity.this, "Network error, please try again..",
					                Style.ALERT,
					                R.id.linearLayoutForCrouton).show();
					return;
				}
				GeoCoderPoint geoCoderPoint = PlacesDetailsGoogle
						.getGeoCoderPointFromPlaceDetailsResult(
								getApplicationContext(), result);
				if (geoCoderPoint == null) {
					// Show Crouton cannot find details.
			        Crouton.makeText(WidgetLocationConfigureActivity.this, "Network error, please try again..",
					                Style.ALERT,
					                R.id.linearLayoutForCrouton).show();
					return;
				}

				// The offset needs a network call, so it is fetched in doInBackground rather than
				// inside this callback.
				SetTimeZoneOffsetAsyncTask setTimeZoneOffsetAsyncTask = new SetTimeZoneOffsetAsyncTask();
				setTimeZoneOffsetAsyncTask.execute(geoCoderPoint);

			}
			
		};

		// The listener receives the place details; a network failure, a null result or an
		// unconvertible place shows an alert in linearLayoutForCrouton.
		new PlacesDetailsGoogle(
				placesDetailsGoogleOnResultReceivedListener, referance);
	}

	/**
	 * Reads the point stored at slot widgetId and the weather saved for that point, then writes
	 * the point again keyed by appWidgetId along with its weather. If either read gives null it
	 * returns without writing. For example, with widgetId -2 and appWidgetId 17, slot -2's point
	 * is also stored under 17.
	 */
	public void saveGeopointAndWeatherInfoWithAppWidgetId(Context context,
			int widgetId) {
		HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
		GeoPoint geoPoint = helperWeatherLibrary.readGeoPointFromSharedPreferences(
				context, widgetId);
		if (geoPoint == null) {
			return;
		}
		WeatherInfo weatherInfo = helperWeatherLibrary
				.readWeatherInfoFromSharedPreferences(context, geoPoint);
		if (weatherInfo == null) {
			return;
		}
		helperWeatherLibrary.writeGeoPointIntoSharedPreferences(context,
				geoPoint, appWidgetId);
		helperWeatherLibrary.writeWeatherInfoIntoSharedPreferences(context,
				weatherInfo, geoPoint);
	}

	/**
	 * Runs after onCreate and on each return to the screen. It hides the keyboard, lets the
	 * platform widget id override the stored id, and closes the screen when no usable widget id
	 * remains.
	 */
	@Override
	protected void onResume() {
		hideSoftKeyboard();

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// When the launching intent carries the platform widget id, it replaces the "widgetId"
			// value read in processIntent. A missing key keeps that value.
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					appWidgetId);
			com.ixvadex.mobilerisecommonlibrary.Log.d("Digital_ALarm_Clock",
					"WidgetLocationConfigureActivity onResume extras != null appWidgetId= "
							+ appWidgetId);
		}
		// Finishes only for INVALID_APPWIDGET_ID, which is 0. The -1 default from processIntent
		// does not match it, so the screen stays open in that case.
		if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			this.finish();
		}
		super.onResume();
	}

	/**
	 * Reads the target id (default -1) and the serialized MarketInformationClass that the next
	 * button hands back to the caller.
	 */
	public void processIntent(Intent intent) {
		com.ixvadex.mobilerisecommonlibrary.Log.d("Digital_ALarm_Clock",
				"WidgetLocationConfigureActivity processIntent");
		appWidgetId = intent.getIntExtra("widgetId", -1);
		informationClass = (MarketInformationClass) getIntent()
				.getSerializableExtra("market_information_class_for_on_activity_result");

	}

	/**
	 * Clears any leftover progress or results dialog, shows a new progress dialog and geocodes
	 * searchQueryString. One result is saved at once, several are listed in a dialog that cannot
	 * be cancelled, and none gives a toast. A network failure only hides the progress dialog.
	 */
	public void searchGeo() {
		// Each cleanup step is wrapped on its own so that a failure in one still lets the next one
		// run.
		try {
			dismissProgressDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			removeDialog(Constants.DIALOG_KEY_SEARCH_RESULTS);
		} catch (Exception e) {
			e.printStackTrace();
		}

		showProgressDialog(this);

		GeoCoderIxvaDex geoCoderIxvaDex = new GeoCoderIxvaDex(this, searchQueryString);
		geoCoderIxvaDex
				.setOnResultReceivedListener(new GeoCoderIxvaDex.OnResultReceivedListener() {

					@Override
					public void onResultReceived(
							ArrayList<GeoCoderPoint> results) {
						try {
							dismissProgressDialog();
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							removeDialog(Constants.DIALOG_KEY_SEARCH_RESULTS);
						} catch (Exception e) {
							e.printStackTrace();
						}

						// A null or empty list falls to the toast branch, which names the query
						// that found nothing.
						if (results != null && results.size() > 0) {
							searchResultListGeoPoint = getGeoPointArrayList(results);
							// With a single match there is nothing to choose, so the point is
							// saved for appWidgetId straight away.
							if (results.size() == 1) {
								
								GeoPoint geoPoint = getGeoPointByGeoCoderPoint(results
										.get(0));

								saveGeoPoint(geoPoint, false ,appWidgetId);
								return;
							}

							// The progress dialog stays up behind the results dialog;
							// searchResultsOnClickListener dismisses it when an item is picked.
							showProgressDialog(WidgetLocationConfigureActivity.this);
							searchResultItems = createSearchResultItems(searchResultListGeoPoint);
							new AlertDialog.Builder(
									WidgetLocationConfigureActivity.this)
									.setCancelable(false)
									.setTitle("Search Results")
									.setItems(searchResultItems, searchResultsOnClickListener)
									.create().show();

						} else {
							// show a toast message if no location could be
							// found for the search query
							Toast.makeText(
									WidgetLocationConfigureActivity.this,
									getString(R.string.toast_no_result_found)
											+ ": " + searchQueryString + "\n"
											+ getString(R.string.toast_no_result_found_try_again), Toast.LENGTH_LONG).show();

						}

					}

					@Override
					public void onNetworkFailed(String threadName) {
						dismissProgressDialog();
					}
				});

	}

	/**
	 * Builds dialog labels from each point's address, in list order, so indexes line up with
	 * searchResultListGeoPoint. A null list yields the single item "No Result". If reading an
	 * address throws, the items from that index on stay null.
	 */
	public CharSequence[] createSearchResultItems(List<GeoPoint> results) {
		if (results == null) {
			CharSequence newItems[] = { "No Result" };
			return newItems;
		}
		CharSequence newItems[] = new CharSequence[results.size()];
		int i = 0;
		try {
			for (i = 0; i < results.size(); i++) {
				newItems[i] = results.get(i).getAddress();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newItems;

	}

	/**
	 * Converts each geocoder result in order, so index i of the output matches index i of results.
	 */
	public ArrayList<GeoPoint> getGeoPointArrayList(
			ArrayList<GeoCoderPoint> results) {
		ArrayList<GeoPoint> arrayList = new ArrayList<GeoPoint>();
		for (GeoCoderPoint geoCoderPoint : results) {
			arrayList.add(getGeoPointByGeoCoderPoint(geoCoderPoint));
		}

		return arrayList;
	}

	/**
	 * Clears focus, hides the keyboard for the search view's window and empties the query. It does
	 * nothing before setSearchViewSearchLocation has assigned the view.
	 */
	public void hideSoftKeyboard() {
		if (searchViewWidgetSearchLocation != null) {
			searchViewWidgetSearchLocation.clearFocus();
			InputMethodManager mgr = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(
					searchViewWidgetSearchLocation.getWindowToken(), 0);

			searchViewWidgetSearchLocation.clearFocus();
			searchViewWidgetSearchLocation.setQuery("", false);
		}

	}

	/**
	 * Handles a pick in the multi-result dialog. It dismisses the progress dialog that searchGeo
	 * left open, ignores any cleanup failure, and saves the point at the picked index for
	 * appWidgetId.
	 */
	DialogInterface.OnClickListener searchResultsOnClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			try {
				dismissProgressDialog();
			} catch (Exception e) {
			}
			try {
				removeDialog(Constants.DIALOG_KEY_SEARCH_RESULTS);
			} catch (Exception e) {

			}

			GeoPoint geoPoint = searchResultListGeoPoint.get(which);

			saveGeoPoint(geoPoint, false, appWidgetId);

		}
	};

	/**
	 * Adds a location for the widget unless a stored one already has the same name and
	 * whole-degree coordinates. It copies the metric setting and my-location flag onto the point,
	 * reserves the next slot, and fetches weather into it.
	 */
	public void saveGeoPoint(final GeoPoint geoPoint, final boolean myLocation, final int widgetIdForGeoPoint) {
		hideSoftKeyboard();

		boolean isLocationSettedBefore = isLocationSettedBefore(
				getApplicationContext(), geoPoint);
		if (isLocationSettedBefore) {
			return;
		}

		HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();

		geoPoint.setIs24HrEnabled(Constants.isUseMetricEnabled(this));
		geoPoint.setUseMyLocationEnabled(myLocation);

		Constants.setUseMetricEnabled(getApplicationContext(),
				Constants.isUseMetricEnabled(this));
		// The point is written into the next free slot before the fetch starts. The fetch then
		// reads the last id, which now equals that slot. With two saved points, the point is
		// written to -3 and the fetch is given -3. A failed fetch empties that slot again.
		helperWeatherLibrary.writeGeoPointIntoSharedPreferences(this, geoPoint,
				getGeoPointIdForNewSavingGeoPoint(this));

		taskFinishedListener = new TaskFinishedListener() {

			@Override
			public void taskFinishedWithError(String error) {
				dismissProgressDialog();
				helperWeatherLibrary.writeGeoPointIntoSharedPreferences(WidgetLocationConfigureActivity.this, null,
						getLastGeoPointId(WidgetLocationConfigureActivity.this));
			}

			@Override
			public void taskFinished(WeatherInfo weatherInfo) {

				// A null weather result changes nothing in this callback.
				if (weatherInfo != null) {
				if (WidgetLocationConfigureActivity.this != null) {
					dismissProgressDialog();
					hideSoftKeyboard();
				}
				
				// The new row's number comes from the current row count. With two rows shown,
				// selectedGeoPointId becomes 3 and the selection moves to slot -3.
				// saveGeoPointForWidget also stores the point and weather under
				// widgetIdForGeoPoint.
				int selectedGeoPointId = 0;
					
				if (listViewLocationListWidget != null) {
					selectedGeoPointId = listViewLocationListWidget.getAdapter()
							.getCount();
				}

				selectedGeoPointId++;

				saveGeoPointForWidget(geoPoint, weatherInfo, myLocation, widgetIdForGeoPoint);

				// The newly added location becomes the selected one
				orijinalId = -selectedGeoPointId;
				selectedWeatherForWidget = orijinalId;
				refreshListCities();

				}

			}
		};

		// A zero latitude or longitude skips the fetch, so no progress dialog appears and
		// taskFinishedListener never runs.
		if (geoPoint != null && geoPoint.getLatitude() != 0
				&& geoPoint.getLongitude() != 0) {
			showProgressDialog(this);

			new FetchWeatherTask(
					getApplicationContext(), taskFinishedListener,
					getLastGeoPointId(this), geoPoint);
		}
	}
	
	
	/**
	 * Stores the point under the given id (the widget id passed down from saveGeoPoint) and writes
	 * its weather keyed by the point. Before that it copies the metric setting and the my-location
	 * flag onto the point.
	 */
	public void saveGeoPointForWidget(GeoPoint geoPoint, WeatherInfo weatherInfo, boolean myLocation, int widgetIdForGeoPoint) {
		HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();

		geoPoint.setIs24HrEnabled(Constants.isUseMetricEnabled(this));
		geoPoint.setUseMyLocationEnabled(myLocation);

		Constants.setUseMetricEnabled(getApplicationContext(),
				Constants.isUseMetricEnabled(this));
		helperWeatherLibrary.writeGeoPointIntoSharedPreferences(this, geoPoint,
				widgetIdForGeoPoint);

		helperWeatherLibrary.writeWeatherInfoIntoSharedPreferences(
				getApplicationContext(), weatherInfo, geoPoint);
		
	}

	/**
	 * Rebuilds the adapter from the stored slots with the widget selection marked. Callers change
	 * selectedWeatherForWidget or storage first and then call it. Deleting a row shifts storage
	 * and calls it again.
	 */
	public void refreshListCities() {

		OnItemDeletedListener onItemDeletedListener = new OnItemDeletedListener() {

			@Override
			public void onItemDeleted(Context context, int index) {

				com.ixvadex.mobilerisecommonlibrary.Log.d("Digital_ALarm_Clock",
						"refreshListCities onItemDeleted itemId=" + index);
				// The later slots move up one, so the list keeps no gap.
				HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
				// Example with index -2: slot -2 gets slot -3's point, -3 gets -4's, and so on
				// down to slot -50, which gets whatever is read from slot -51.
				for (int id = index; id >= -50; id--) {
					helperWeatherLibrary.writeGeoPointIntoSharedPreferences(context,
							helperWeatherLibrary.readGeoPointFromSharedPreferences(context, id - 1), id);
				}
				refreshListCities();
			}
		};

		listViewAdapter = new ListViewAdapter(this,
				R.layout.list_view_city_element,
				getArrayListWeatherPoint(
						this, true),
				onItemDeletedListener,
				false);
		if (listViewLocationListWidget != null) {
			listViewLocationListWidget.setAdapter(listViewAdapter);

			listViewLocationListWidget.invalidate();

		}

	}
	
	/**
	 * Returns the given id to the caller as EXTRA_APPWIDGET_ID and closes the screen;
	 * onActivityResult calls it when a nested configure screen reports success.
	 */
	public void finishWithSuitableWidget(Context applicationContext, int widgetId) {
		com.ixvadex.mobilerisecommonlibrary.Log.d("Digital_ALarm_Clock",
				"WidgetLocationConfigureActivity finishWithSuitableWidget");

		Intent result = new Intent();
		result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);

		com.ixvadex.mobilerisecommonlibrary.Log.d("Digital_ALarm_Clock",
				"WidgetLocationConfigureActivity finishWithSuitableWidget mAppWidgetId= "+widgetId);

		setResult(RESULT_OK, result);
		finish();
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		com.ixvadex.mobilerisecommonlibrary.Log.d("Digital_ALarm_Clock",
				"WidgetLocationConfigureActivity onActivityResult requestCode="
						+ requestCode + " resultCode=" + resultCode);

		if (resultCode == RESULT_OK	&& requestCode == Constants.REQUEST_CODE_WIDGET_CONFIGURE) {
			com.ixvadex.mobilerisecommonlibrary.Log.d("Digital_ALarm_Clock",
					"WidgetLocationConfigureActivity onActivityResult REQUEST_CODE_WIDGET_CONFIGURE");
			// getInt gives 0 when the "widgetId" extra is absent.
			int widgetId = data.getExtras().getInt("widgetId");
			finishWithSuitableWidget(getApplicationContext(), widgetId);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Static so that callbacks can reach it. A null context does nothing, and a BadTokenException,
	 * thrown when the window is no longer valid, is logged instead of crashing.
	 */
	public static void showProgressDialog(Context context) {
		if (context == null) {
			return;
		}
		try {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.loading), true);

		} catch (WindowManager.BadTokenException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Any exception from dismiss is swallowed, so it can be called when no dialog was shown or
	 * after the window has gone.
	 */
	public static void dismissProgressDialog() {
		try {
			if (progressDialog == null) {
				return;
			}

			progressDialog.dismiss();

		}

		catch (Exception e1) {
		}

	}
	
	
	/**
	 * Takes one geocoder point, fills in its time zone offset from the network in the background,
	 * and saves it on the UI thread in onPostExecute. Only entered[0] is used.
	 */
	class SetTimeZoneOffsetAsyncTask extends
	AsyncTask<GeoCoderPoint, Integer, GeoCoderPoint> {

@Override
protected GeoCoderPoint doInBackground(GeoCoderPoint... entered) {

	GeoCoderPoint geoCoderPoint = entered[0];

	double latitude = geoCoderPoint.getLatitude();
	double longitude = geoCoderPoint.getLongitude();

	String timeOffsetStringForNewAddedLocation = getTimeZoneOffsetForLocalHour(
			getApplicationContext(), latitude, longitude);
	com.ixvadex.mobilerisecommonlibrary.Log.d("Digital_ALarm_Clock",
			"SetTimeZoneOffsetAsyncTask timeZoneOffset"
					+ timeOffsetStringForNewAddedLocation);
	
	// When the lookup hits an IOException the offset is an empty string, and the point is still
	// saved.
	geoCoderPoint.setTimeZoneOffset(timeOffsetStringForNewAddedLocation);
	
	return geoCoderPoint;

}


@Override
protected void onPostExecute( GeoCoderPoint geoCoderPoint) {
	
	GeoPoint geoPoint = getGeoPointByGeoCoderPoint(geoCoderPoint);

	// Saved for appWidgetId by the same path as a single search result.
	saveGeoPoint(geoPoint, false, appWidgetId);

}

@Override
protected void onPreExecute() {

}

}
	/**
	 * Copies the fields one by one. The id joins the source id with the coordinates, so geocoder
	 * id "abc" at 41.0, 29.0 becomes "abcLAT=41.0LNG=29.0".
	 */
	public static GeoPoint getGeoPointByGeoCoderPoint(
			GeoCoderPoint geoCoderPoint) {
		GeoPoint geoPoint = new GeoPoint("");

		geoPoint.setAddress(geoCoderPoint.getAddress());
		geoPoint.setAddressShort(geoCoderPoint.getAddressShort());
		geoPoint.setFetchTime(geoCoderPoint.getFetchTime());

		geoPoint.setId(geoCoderPoint.getId() + "LAT="
				+ geoCoderPoint.getLatitude() + "LNG="
				+ geoCoderPoint.getLongitude());

		geoPoint.setIs24HrEnabled(geoCoderPoint.isIs24HrEnabled());
		geoPoint.setLatitude(geoCoderPoint.getLatitude());
		geoPoint.setLongitude(geoCoderPoint.getLongitude());
		geoPoint.setLocationName(geoCoderPoint.getLocationName());
		geoPoint.setTimeZoneOffset(geoCoderPoint.getTimeZoneOffset());
		geoPoint.setUseMyLocationEnabled(geoCoderPoint.isUseMyLocationEnabled());
		geoPoint.setCountryName(geoCoderPoint.getCountryName());
		return geoPoint;
	}

	/**
	 * Walks slots -1 to -50 and stops at the first slot with no stored weather, so rows run
	 * without gaps from -1 and row i is slot -(i+1). Each entry records its slot as its app widget
	 * id. With isForWidget it marks the row that matches the static selectedWeatherForWidget;
	 * otherwise it marks the row that matches the stored selected_weather_id.
	 */
	public static ArrayList<WeatherPoint> getArrayListWeatherPoint(
			Context context, boolean isForWidget) {
		long startTime = System.currentTimeMillis();
		HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();

		ArrayList<WeatherPoint> arrayList = new ArrayList<WeatherPoint>();
		int selectedGeoPointId = 0;

		selectedGeoPointId = getSelectedWeatherId(context);
		int id;

		for (int i = 0; i < 50; i++) {
			id = -(i + 1);
			GeoPoint geoPoint = helperWeatherLibrary
					.readGeoPointFromSharedPreferences(context, id);
			WeatherInfo weatherInfo = helperWeatherLibrary
					.readWeatherInfoFromSharedPreferences(context, geoPoint);
			if (weatherInfo == null) {
				com.ixvadex.mobilerisecommonlibrary.Log
						.e("Digital_ALarm_Clock",
								"MainFragment getArrayListWeatherInfos weatherInfo is null");
				break;
			}

			com.ixvadex.mobilerisecommonlibrary.Log.d("Digital_ALarm_Clock",
					"MainFragment getArrayListWeatherInfos city="
							+ weatherInfo.getLocationName());
			if (isForWidget) {
				weatherInfo.setSelectedWeatherForWidget(selectedWeatherForWidget == id);
			} else {
				weatherInfo.setSelectedWeather(selectedGeoPointId == id);
			}
			WeatherPoint weatherPoint = new WeatherPoint();
			weatherPoint.setAppWidgetId(id);
			weatherPoint.setGeoPoint(geoPoint);
			weatherPoint.setWeatherInfo(weatherInfo);
			arrayList.add(i, weatherPoint);

		}
		com.ixvadex.mobilerisecommonlibrary.Log.d("Digital_ALarm_Clock",
				"MainFragment getArrayListWeatherInfos arrayList lenght="
						+ arrayList.size());
		long currentTime = System.currentTimeMillis();
		long operationTime = (currentTime - startTime);
		com.ixvadex.mobilerisecommonlibrary.Log.d("Digital_ALarm_Clock",
				"getArrayListWeatherInfos operation 1 time" + operationTime);

		return arrayList;
	}

	/**
	 * Defaults to -1, the first slot, when nothing is stored.
	 */
	public static int getSelectedWeatherId(Context context) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"digitalalarmclock_preferences", Context.MODE_PRIVATE);
		return sharedPreferences
				.getInt("selected_weather_id", -1);
	}

	public static void setSelectedWeatherId(Context context,
			int selectedWeatherId) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"digitalalarmclock_preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences
				.edit();

		sharedPreferencesEditor.putInt("selected_weather_id",
				selectedWeatherId);
		// commit writes synchronously, so the next read sees the new value.
		sharedPreferencesEditor.commit();

	}


	

	/**
	 * Minus the count of filled slots: three points give -3 and none give 0.
	 */
	public static int getLastGeoPointId(Context context) {
		ArrayList<GeoPoint> arrayListCurrent = getArrayListGeoPoint(context);

		return (-arrayListCurrent.size());
	}

	/**
	 * Reads from slot -1 downward and stops at the first empty slot, so a point stored after a gap
	 * is not counted. At most 50 slots are read.
	 */
	public static ArrayList<GeoPoint> getArrayListGeoPoint(Context context) {
		HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();

		ArrayList<GeoPoint> arrayList = new ArrayList<GeoPoint>();
		int id = 0;
		for (int i = 0; i < 50; i++) {
			id = -(i + 1);
			GeoPoint geoPoint = helperWeatherLibrary
					.readGeoPointFromSharedPreferences(context, id);
			if (geoPoint == null) {
				com.ixvadex.mobilerisecommonlibrary.Log
						.e("Digital_ALarm_Clock",
								"MainFragment getArrayListGeoPoint geoPoint is null");
				break;
			}

			arrayList.add(i, geoPoint);
		}
		com.ixvadex.mobilerisecommonlibrary.Log.d("Digital_ALarm_Clock",
				"MainFragment getArrayListGeoPoint arrayList lenght="
						+ arrayList.size());
		return arrayList;
	}

	/**
	 * Next free slot, one below the last: with three points it is -4.
	 */
	public static int getGeoPointIdForNewSavingGeoPoint(Context context) {
		return getLastGeoPointId(context) - 1;
	}

	/**
	 * Matches against the stored list rather than by exact coordinates. Both sides are truncated
	 * toward zero with an int cast, and the location names must match (TextUtils.equals treats two
	 * nulls as equal). For example, 41.9, 28.1 and 41.2, 28.8 with the same name count as the same
	 * place.
	 */
	public static boolean isLocationSettedBefore(Context context, GeoPoint element) {
		boolean isLocationAdded = false;

		Integer latitudeForNewWeatherInt = (int) element.getLatitude();
		Integer longitudeForNewWeatherInt = (int) element.getLongitude();

		com.ixvadex.mobilerisecommonlibrary.Log.d("Digital_ALarm_Clock",
				"MainFragment isLocationSettedBefore latitudeForNewWeather="
						+ latitudeForNewWeatherInt + " longitudeForNewWeather"
						+ longitudeForNewWeatherInt);

		ArrayList<WeatherPoint> arrayListWeatherPoint = getArrayListWeatherPoint(
				context, false);
		for (WeatherPoint weatherPoint : arrayListWeatherPoint) {
			WeatherInfo weatherInfoTemp = weatherPoint.getWeatherInfo();
			Integer latitudeInt = (int) weatherInfoTemp.getGeoPoint()
					.getLatitude();
			Integer longitudeInt = (int) weatherInfoTemp.getGeoPoint()
					.getLongitude();
			if (TextUtils.equals(element.getLocationName(), weatherInfoTemp.getLocationName())
					&& latitudeForNewWeatherInt.equals(latitudeInt)
					&& longitudeForNewWeatherInt.equals(longitudeInt)) {
				isLocationAdded = true;
				break;
			}

		}

		return isLocationAdded;
	}

	/**
	 * A blocking network call, so it runs on SetTimeZoneOffsetAsyncTask's background thread. An
	 * IOException yields an empty string instead of being thrown on.
	 */
	public static String getTimeZoneOffsetForLocalHour(Context context,
			double latitude, double longitude) {
		com.ixvadex.mobilerisecommonlibrary.Log.d("Digital_ALarm_Clock",
				"getTimeZoneOffsetForLocalHour Start");
		String timeZoneOffset = "";
		GeoInfoWorldWeatherOnline worldWeatherOnline = new GeoInfoWorldWeatherOnline(
				context);
		try {
			timeZoneOffset = worldWeatherOnline.getTimeZoneOffset(context,
					latitude, longitude);
		} catch (IOException e) {
			e.printStackTrace();
			timeZoneOffset = "";
		}

		com.ixvadex.mobilerisecommonlibrary.Log.d("Digital_ALarm_Clock",
				"getTimeZoneOffsetForLocalHour ENd");
		return timeZoneOffset;
	}
	
	
	 /**
	  * Returns true when Play services are available. Otherwise it posts the services error dialog
	  * to the UI thread and returns false, so setDeviceLocation skips the location read.
	  */
	 private boolean isServicesConnected() {
		 
		 
		    // Check that Google Play services is available
		    final int resultCode =
		            GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		    // If Google Play services is available
		    if (resultCode == ConnectionResult.SUCCESS) {
		        Log.d("Digital_ALarm_Clock",
		                "Google Play services is available.");
		        // Continue
		        return true;
		    // Google Play services was not available for some reason
		    } else {
		    	runOnUiThread(new Runnable() {
					  @Override
					  public void run() {
						// Get the error dialog from Google Play services
					        Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(resultCode,
					        		WidgetLocationConfigureActivity.this,
					        		CONNECTION_FAILURE_RESOLUTION_REQUEST);

					        // If Google Play services can provide an error dialog
					        if (errorDialog != null) {
					        
					            errorDialog.show();
					           
					        }
					}
					  
		    	});
					  
		    	
		        return false;
		    }
		    
		    
		}
	
	 /**
	  * Asks the user to turn on location unless the don't-show-again flag is stored. The checkbox
	  * writes the flag as soon as it changes, whichever button then closes the dialog, and OK
	  * opens the system location settings.
	  */
	 private void showOpenLocationDialog(){
		 
			SharedPreferences sharedPreferences = getSharedPreferences("digitalalarmclock_preferences",
					MODE_PRIVATE);

			boolean isEnableLocationDontShowAgainChecked =sharedPreferences.getBoolean("is_use_my_location_dont_show_again_checked", false);


			if(isEnableLocationDontShowAgainChecked)
			{
				return;
			}
			
			final SharedPreferences.Editor editorForUseMyLocationDialogCheckbox = sharedPreferences.edit();

	        LinearLayout linear = new LinearLayout(getApplicationContext());
			linear.setOrientation(LinearLayout.HORIZONTAL);
			
			TextView textViewText = new TextView(getApplicationContext());
			CheckBox checkbox = new CheckBox(getApplicationContext());
			
			textViewText.setText(getApplicationContext().getString(R.string.enable_location_dont_show_again));
			textViewText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping the label toggles the checkbox, so the label works as part of it.
					checkbox.setChecked(!checkbox.isChecked());
				}
				
			});
			checkbox.setOnCheckedChangeListener(new  CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


					editorForUseMyLocationDialogCheckbox.putBoolean("is_use_my_location_dont_show_again_checked", isChecked);
					editorForUseMyLocationDialogCheckbox.commit();
				}

			
			});
			linear.addView(checkbox);
			linear.addView(textViewText);
			
			
			
				alertDialog=new AlertDialog.Builder(this)
				.setTitle(getString(R.string.enable_location_title))
				.setMessage(getString(R.string.enable_location_message))
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) { 
						
						startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
						dialog.cancel();
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) { 
						dialog.cancel();
						
					}
				})
				.setView(linear)
				 .show();

			
			
	 }
	 
	 /**
	  * A null location opens the enable-location prompt. Otherwise the point is saved as a
	  * my-location entry, and the entered flag is set at once, before the weather fetch finishes,
	  * so later connections do not read the location again.
	  */
	 public void locationReceived(Location locationOfUser)
		{
			if (locationOfUser == null) {

				com.ixvadex.mobilerisecommonlibrary.Log.e("Digital_ALarm_Clock",
						"MainFragmentActivity locationReceived location is null");
				
				showOpenLocationDialog();
				
				
				return;
			}

			final GeoPoint geoPoint = new GeoPoint(locationOfUser.getLatitude(),
					locationOfUser.getLongitude());

			com.ixvadex.mobilerisecommonlibrary.Log.d("Digital_ALarm_Clock",
					"MainFragmentActivity locationReceived saveGeoPoint");
			saveGeoPoint(geoPoint, true);
			setUseMyLocationEntered(getApplicationContext(), true);

		}
	
	
	
	/**
	 * Reads the device location only while isUseMyLocationEntered is still false and a network is
	 * available; otherwise connecting only sets the connected flag.
	 */
	@Override
	public void onConnected(Bundle dataBundle) {

		
		isPlayLocationServicesConnected = true;
		
		boolean isUseMyLocationEntered = isUseMyLocationEntered(getApplicationContext());
		HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
		
		boolean isNetworkAvailable = helperWeatherLibrary
				.isNetworkAvailable(this);

		if (!isUseMyLocationEntered && isNetworkAvailable) {
			setDeviceLocation();
		}
		

		
	}

	/**
	 * Dismisses the progress dialog and, when Play services offers a resolution, starts it with
	 * CONNECTION_FAILURE_RESOLUTION_REQUEST. Otherwise it only stores the result.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {

		dismissProgressDialog();
		
		this.connectionResult = connectionResult;
        /*
         * Google Play services can resolve some errors it detects. If the error
         * has a resolution, try sending an Intent to start a Google Play
         * services activity that can resolve error.
         */
        if (connectionResult.hasResolution()) {
            try {
                // Start an Activity that tries to resolve the error
                connectionResult.startResolutionForResult(
                        this,
                        CONNECTION_FAILURE_RESOLUTION_REQUEST);
                /*
                 * Thrown if Google Play services canceled the original
                 * PendingIntent
                 */
            } catch (IntentSender.SendIntentException e) {
                // Log the error
                e.printStackTrace();
            }
        }
		
	}
	
	/**
	 * Defaults to false, so the first successful connection reads the device location.
	 */
	public static boolean isUseMyLocationEntered(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"digitalalarmclock_preferences", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean(
				"isUseMyLocationEntered", false);
	}

	public static void setUseMyLocationEntered(Context context,
			boolean isUseMyLocationEntered) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"digitalalarmclock_preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editorUseMyLocationEntered = sharedPreferences.edit();

		editorUseMyLocationEntered.putBoolean(
				"isUseMyLocationEntered",
				isUseMyLocationEntered);
		editorUseMyLocationEntered.commit();

	}
	
	/**
	 * Needs both available Play services and a connected client. With services available but the
	 * client not connected, it only dismisses the progress dialog.
	 */
	private void setDeviceLocation() {

		if (isServicesConnected()) {
			
			if (isPlayLocationServicesConnected) {
				locationReceived(LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient));
			}
			 else
			 {
			
		 dismissProgressDialog();
			 }
		}
	}
	
	/**
	 * Variant used for the device location. Unlike the three-argument version it reserves no slot
	 * before fetching; it passes the next free slot to FetchWeatherTask. On success it stores the
	 * last slot as the app-wide selected_weather_id instead of copying data to a widget id.
	 */
	public void saveGeoPoint(GeoPoint geoPoint, boolean myLocation) {
		clearFocusAndClearSearchHint();

		boolean isLocationSettedBefore = isLocationSettedBefore(this, geoPoint);
		if (isLocationSettedBefore) {
			return;
		}

		geoPoint.setIs24HrEnabled(Constants.isUseMetricEnabled(this));
		geoPoint.setUseMyLocationEnabled(myLocation);

		Constants.setUseMetricEnabled(this, Constants.isUseMetricEnabled(this));

		taskFinishedListener = new TaskFinishedListener() {

			@Override
			public void taskFinishedWithError(String error) {
				WidgetLocationConfigureActivity.dismissProgressDialog();
			}

			@Override
			public void taskFinished(WeatherInfo weatherInfo) {

				WidgetLocationConfigureActivity.dismissProgressDialog();
				clearFocusAndClearSearchHint();
				int selectedWeatherId = getLastGeoPointId(WidgetLocationConfigureActivity.this);
				setSelectedWeatherId(WidgetLocationConfigureActivity.this, selectedWeatherId);
				refreshListCities();
			}
		};

		if (geoPoint != null && geoPoint.getLatitude() != 0
				&& geoPoint.getLongitude() != 0) {
			com.ixvadex.mobilerisecommonlibrary.Log.d("Digital_ALarm_Clock",
					"MainFragment saveGeoPoint FetchWeatherTask");
			showProgressDialog(this);
			new FetchWeatherTask(this,
					taskFinishedListener, getGeoPointIdForNewSavingGeoPoint(this),
					geoPoint);
		}
	}
	
	/**
	 * Empties and unfocuses searchViewSearchLocation, and does nothing while that field is null.
	 */
	private void clearFocusAndClearSearchHint() {
		if (searchViewSearchLocation != null) {
			searchViewSearchLocation.setQuery("", false);
			searchViewSearchLocation.clearFocus();
		}
	}

	/**
	 * Only logs the suspension; no reconnect is attempted here.
	 */
	@Override
	public void onConnectionSuspended(int cause) {
		
		com.ixvadex.mobilerisecommonlibrary.Log
		.i("Digital_ALarm_Clock",
				"GoogleApiClient connection has been suspend");
	
	}



}
