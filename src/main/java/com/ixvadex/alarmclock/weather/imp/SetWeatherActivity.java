/*
 * Lets the user choose where weather data comes from, either the device's current position or a
 * place found by a typed text search, plus a metric-units flag, and stores the choice as a
 * GeoPoint under the fragment id read from the launching intent. onCreate reads the intent through
 * processIntent and wires the views through loadCommonViews. The location button opens a text
 * dialog that starts SearchTask, which queries the remote search off the main thread and turns
 * each result into a GeoPoint. One result is picked at once, while several are offered through a
 * managed list dialog whose click listener sets geoPointSelected. The start button then builds the
 * final GeoPoint, persists it with saveGeoPoint, marks any cached weather for a manual refresh and
 * finishes.
 */
package com.ixvadex.alarmclock.weather.imp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.ixvadex.alarmclock.Constants;
import com.ixvadex.alarmclock.R;
import com.ixvadex.marketlibrary.MarketInformationClass;
import com.ixvadex.mobilerisecommonlibrary.CommonLibrary;
import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weatherlibrary.weatherapi.GPSTracker;
import com.ixvadex.weatherlibrary.weatherapi.GeoInfo;
import com.ixvadex.weatherlibrary.weatherapi.GeoPoint;
import com.ixvadex.weatherlibrary.weatherapi.Helper;
import com.ixvadex.weatherlibrary.weatherapi.WeatherInfo;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.WeatherJsonToObject;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo.AreaName;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo.Country;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo.Region;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo.Result;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo.Search_api;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo.Timezone;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo.WorldWeatherOnlineResultList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Dialogs are handled with the platform's managed-dialog calls (showDialog, removeDialog,
 * onCreateDialog), so each dialog id is cached by the activity until removeDialog discards it.
 */
public class SetWeatherActivity extends SherlockActivity {

    /**
     * Key under which the chosen GeoPoint is stored. It comes from the intent extra
     * "fragment_page_number_for_weather", defaulting to 0, and is replaced by the "widgetId" value
     * on state restore. A negative value makes the screen load and re-save the stored point, and a
     * positive value makes finishing return a result.
     */
    int appFragmentId = 0;
    /**
     * Last typed query with spaces turned into '+'. SearchTask checks it for emptiness and shows
     * it in the no-result toast, and it is kept across recreation.
     */
    public String searchQueryString = "Ankara";
    /**
     * The copy of the query actually sent to the search request. It is not part of the saved
     * state, so after recreation it holds its initial value until the next search.
     */
    public String searchQueryStringForWorldWeatherOnline = "Ankara";

    // Weather Library Helper
    Helper helperWeatherLibrary;

    // commonLibrary
    CommonLibrary commonLibrary;

    /**
     * Opened on the "digitalalarmclock_preferences" file in private mode; onResume opens it again.
     */
    protected SharedPreferences sharedPreferences;
    protected SharedPreferences.Editor editor;

    // Search Results List
    private CharSequence[] searchResultItems;
    /**
     * GeoPoints from the last non-empty search. Its order matches searchResultItems, which lets
     * the list dialog map a clicked index straight back to a point.
     */
    ArrayList<GeoPoint> searchResultListGeoPoint;

    Button buttonSetLocation;
    CheckBox checkBoxUseMyLocation, checkBoxUseMetric;
    LinearLayout linearLayoutSetLocationContainer;
    /**
     * Location picked from a search. It stays null until a search yields a result, and the start
     * button uses it only when "use my location" is unchecked.
     */
    GeoPoint geoPointSelected;

    /**
     * Serializable object taken from the launching intent and handed back unchanged in the result
     * intent when appFragmentId is positive.
     */
    MarketInformationClass informationClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_configure_activity_for_all);

        helperWeatherLibrary = new Helper();
        // processIntent has to run before the appFragmentId check below, because that check
        // depends on the id it sets.
        processIntent(getIntent());
        commonLibrary = new CommonLibrary();
        sharedPreferences = getSharedPreferences("digitalalarmclock_preferences", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        buttonSetLocation = (Button) findViewById(R.id.buttonSetLocation);
        linearLayoutSetLocationContainer = (LinearLayout) findViewById(R.id.linearLayoutSetLocationContainer);

        checkBoxUseMyLocation = (CheckBox) findViewById(R.id.checkBoxUseMyLocation);
        checkBoxUseMetric = (CheckBox) findViewById(R.id.checkBoxUseMetric);


        // For a negative id, the stored point is read back so the button text and both checkboxes
        // reflect it. A GeoPoint at (0, 0) stands in when nothing is stored.
        if (appFragmentId < 0) {
            GeoPoint geoPoint = helperWeatherLibrary.readGeoPointFromSharedPreferences(this, appFragmentId);
            if (geoPoint == null) {
                geoPoint = new GeoPoint(0, 0);
            }
            if (appFragmentId > 0 && geoPoint.getLatitude() != 0 && geoPoint.getLongitude() != 0) {
                saveGeoPoint(geoPoint);
            }

            if (geoPoint.getLocationName() != null) {
                buttonSetLocation.setText(geoPoint.getLocationName());
            }
            if (geoPoint != null) {
                checkBoxUseMetric.setChecked(geoPoint.isUseMetricEnabled());
            } else {
                checkBoxUseMetric.setChecked(false);
            }
            if (geoPoint != null) {
                checkBoxUseMyLocation.setChecked(geoPoint.isUseMyLocationEnabled());
            } else {
                checkBoxUseMyLocation.setChecked(false);
            }
        }

        // Runs after the checkboxes are restored, so the location container is shown or hidden to
        // match the restored "use my location" state.
        loadCommonViews();
        checkBoxUseMyLocation.setVisibility(View.VISIBLE);

        Button startActivityButton = (Button) findViewById(R.id.addToWidgetButton);
        startActivityButton.setText(getString(R.string.start_activity));
        startActivityButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Log.d("Digital_ALarm_Clock", "weather info kaydediliyor startActivityButton onClick");

                GeoPoint geoPoint;
                // With "use my location" checked, coordinates come from GPSTracker even when no
                // last known location exists, since the toast only warns and processing continues.
                // The name comes from reverse geocoding and can be an empty string.
                if (checkBoxUseMyLocation.isChecked()) {
                    GPSTracker gpsTracker = new GPSTracker(SetWeatherActivity.this);
                    if (!gpsTracker.isLastKnownLocationAvailable()) {
                        Toast.makeText(SetWeatherActivity.this,
                                getString(R.string.toast_location_unavailable),
                                Toast.LENGTH_SHORT).show();
                    }
                    double latMyPosition, lngMyPosition = 0;
                    latMyPosition = gpsTracker.getLatitude();
                    lngMyPosition = gpsTracker.getLongitude();
                    geoPoint = new GeoPoint(latMyPosition, lngMyPosition);
                    geoPoint.setLatitude(latMyPosition);
                    geoPoint.setLongitude(lngMyPosition);
                    String locationName = getCurrentLocationNameByDevice(getApplicationContext(), geoPoint.getLatitude(), geoPoint.getLongitude());
                    geoPoint.setLocationName(locationName);
                } else {
                    // Otherwise the searched and selected point is used, or for a negative id the
                    // stored one. Without a point that has a non-empty name the handler returns
                    // early, so nothing is saved and the activity stays open.
                    geoPoint = geoPointSelected;
                    if (geoPoint == null) {
                        if (appFragmentId < 0) {
                            geoPoint = helperWeatherLibrary.readGeoPointFromSharedPreferences(SetWeatherActivity.this, appFragmentId);
                        }
                    }
                    if (geoPoint == null || geoPoint.getLocationName() == null || geoPoint.getLocationName().equals("")) {
                        // no location selected yet
                        return;
                    }
                }
                // Both flags are set before saveGeoPoint so the persisted point carries the
                // current checkbox states.
                geoPoint.setUseMyLocationEnabled(checkBoxUseMyLocation.isChecked());

                Helper helper = new Helper();

                geoPoint.setUseMetricEnabled(checkBoxUseMetric.isChecked());
                saveGeoPoint(geoPoint);


                // Cached weather is looked up by the new point. If an entry exists, it is flagged
                // as manually refreshed and written back, and if none exists this step is skipped.
                WeatherInfo weatherInfo = helper.readWeatherInfoFromSharedPreferences(getApplicationContext(), geoPoint);
                if (weatherInfo != null) {
                    weatherInfo.setRefreshRequestedManually(true);
                    Log.d("Digital_ALarm_Clock", "weather info kaydediliyor");
                    helper.writeWeatherInfoIntoSharedPreferences(getApplicationContext(), weatherInfo, geoPoint);
                }

                // A result is set only for a positive id. In every other case finish() runs with
                // the activity's default result.
                if (appFragmentId > 0) {
                    Intent returnIntent2 = new Intent();
                    returnIntent2.putExtra("market_information_class_for_on_activity_result2", informationClass);
                    setResult(RESULT_OK, returnIntent2);
                }
                finish();
            }
        });
    }


    @Override
    protected void onResume() {
        Log.d("Digital_ALarm_Clock", "onResume");

        Log.d("Digital_ALarm_Clock", "SetWeatherActivity onResume weatherInfoWidgetId " + appFragmentId);
        super.onResume();

        // The preferences are re-read each time the screen comes to the front.
        sharedPreferences = getSharedPreferences("digitalalarmclock_preferences", Context.MODE_PRIVATE);

        // For a negative id, the stored point is re-saved only when both coordinates are non-zero.
        // For example, a point at latitude 0 and longitude 32.8 is not re-saved, but its name is
        // still shown if present.
        if (appFragmentId < 0) {
            GeoPoint geoPoint = helperWeatherLibrary.readGeoPointFromSharedPreferences(this, appFragmentId);
            if (geoPoint == null) {
                geoPoint = new GeoPoint(0, 0);
            }
            if (geoPoint.getLatitude() != 0 && geoPoint.getLongitude() != 0) {
                saveGeoPoint(geoPoint);
            }

            if (geoPoint != null && geoPoint.getLocationName() != null) {
                buttonSetLocation.setText(geoPoint.getLocationName());
            }
        }
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onCreate, so the id restored here overrides the one onCreate took from
        // the intent. Any wait dialog brought back by managed-dialog restoration is then removed.
        super.onRestoreInstanceState(savedInstanceState);

        Log.d("Digital_ALarm_Clock", "Settings onRestoreInstanceState ");
        int savedAppFragmentId = savedInstanceState.getInt("widgetId");
        Log.d("Digital_ALarm_Clock", "Settings11 onRestoreInstanceState weatherInfoWidgetId " + savedAppFragmentId);
        appFragmentId = savedAppFragmentId;
        searchQueryString = savedInstanceState.getString("searchQueryString");

        searchResultItems = savedInstanceState
                .getCharSequenceArray("searchResultItems");
        searchResultListGeoPoint = savedInstanceState.getParcelableArrayList("searchResultListGeoPoint");
        removeDialog(Constants.DIALOG_KEY_WAIT);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in onRestoreInstanceState.
        outState.putInt("widgetId", appFragmentId);
        outState.putCharSequenceArray("searchResultItems", searchResultItems);
        outState.putString("searchQueryString", searchQueryString);
        outState.putParcelableArrayList("searchResultListGeoPoint", searchResultListGeoPoint);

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
        Log.d("Digital_ALarm_Clock", "SetWeatherActivity onNewIntent");
        // A new intent replaces appFragmentId and informationClass, but the views are not reloaded
        // here; onResume, which follows, refreshes the button for a negative id.
        processIntent(intent);
        super.onNewIntent(intent);
    }

    /**
     * Reads the two extras. A missing fragment number yields 0, which matches neither the
     * negative-id branches nor the positive-id result branch.
     */
    public void processIntent(Intent intent) {
        // Fragment Number
        appFragmentId = intent.getIntExtra("fragment_page_number_for_weather", 0);
        informationClass = (MarketInformationClass) intent.getSerializableExtra("market_information_class_for_on_activity_result");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Returning null leaves the requested dialog unshown.
        Dialog dialog = null;
        Log.d("Digital_ALarm_Clock", "Settings onCreateDialog");
        CommonLibrary commonLibrary = new CommonLibrary();
        switch (id) {
            case Constants.DIALOG_KEY_WAIT:
                // The wait dialog is produced only when the network is available; otherwise a
                // toast appears and no dialog is returned.
                if (!helperWeatherLibrary.isNetworkAvailable(getApplicationContext())) {
                    Toast.makeText(this, getString(R.string.toast_need_internet_connection), Toast.LENGTH_SHORT).show();
                } else {
                    dialog = commonLibrary.getDIALOG_KEY_WAIT(this);
                }
                break;
            case Constants.DIALOG_KEY_SEARCH_RESULTS:
                // Labels are rebuilt from searchResultListGeoPoint on each creation. Because
                // callers remove this dialog before showing it again, the list always reflects the
                // newest search rather than a cached dialog.
                removeDialog(Constants.DIALOG_KEY_WAIT);
                searchResultItems = createSearchResultItems(searchResultListGeoPoint);
                dialog = new AlertDialog.Builder(SetWeatherActivity.this)
                        .setTitle("Search Results")
                        .setItems(searchResultItems, searchResultsOnClickListener)

                        .create();
                break;
            // Ids 41 and 42 return the info and help dialogs built by CommonLibrary.
            case 41:
                dialog = commonLibrary.getDIALOG_INFO(this);
                break;
            case 42:
                dialog = commonLibrary.getDIALOG_HELP(this);
                break;

        }

        return dialog;
    }

    /**
     * The index "which" refers both to the label list and to searchResultListGeoPoint, because
     * createSearchResultItems builds the labels in list order. Both dialogs are removed so the
     * next search creates fresh ones, and failures during removal are ignored.
     */
    DialogInterface.OnClickListener searchResultsOnClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            try {
                removeDialog(Constants.DIALOG_KEY_WAIT);
                removeDialog(Constants.DIALOG_KEY_SEARCH_RESULTS);
            } catch (Exception e) {
            }

            geoPointSelected = searchResultListGeoPoint.get(which);
            buttonSetLocation.setText(geoPointSelected.getLocationName());
        }
    };

    /**
     * Builds a GeoPoint from one search result. The latitude and longitude strings are parsed as
     * doubles, so a non-numeric value throws NumberFormatException. The address is stored as
     * "city/region/country", for example "Paris/Ile-de-France/France", and that string becomes the
     * label in the results list. The name is the city, the offset string is stored as the time
     * zone, and the fetch time is now.
     */
    public GeoPoint getGeoPointByWWOResult(Result result, String city, String country, String region, String timezone) {
        Double latitude = Double.parseDouble(result.getLatitude());
        Double longitude = Double.parseDouble(result.getLongitude());
        GeoPoint geoPoint = new GeoPoint(latitude, longitude);
        geoPoint.setAddress(city + "/" + region + "/" + country);
        geoPoint.setLocationName(city);
        geoPoint.setLatitude(latitude);
        geoPoint.setLongitude(longitude);

        Log.d("Digital_ALarm_Clock", "SetWeatherTask set time zone to geoPoint" + timezone);
        geoPoint.setTimeZoneOffset(timezone);
        geoPoint.setFetchTime(System.currentTimeMillis());

        Log.d("Digital_ALarm_Clock", "SetWeatherActivity getGeoPointByWWOResult result.latitude=" + latitude + " result.longitude=" + longitude);
        return geoPoint;
    }

    /**
     * Builds a GeoPoint from a platform Address. The full address is looked up again through
     * getAddressByCoordinate. The short address joins every address line with ", ", for example
     * "Main St 1" and "Springfield" become "Main St 1, Springfield". If getMaxAddressLineIndex
     * returns -1 because there are no lines, both loops are skipped and the strings stay empty.
     */
    public GeoPoint getGeoPointBySearchResultList(Address address) {
        Log.d("Digital_ALarm_Clock", "SettingsAbstract getGeoPointBySearchResultList address= " + address);
        String addressReal, addressShort, addressToShow;
        addressShort = "";
        addressToShow = "";
        addressReal = getAddressByCoordinate(address);

        int maxIndex = address.getMaxAddressLineIndex();
        int j;

        for (j = 0; j <= maxIndex; j++) {
            addressShort += address.getAddressLine(j);
            if (j < maxIndex) {
                addressShort += ", ";
            }
        }

        // The display name falls back in turn from locality to feature name to country name and
        // then to the joined address lines.
        if (address.getLocality() != null) {
            addressToShow = address.getLocality();
        } else if (address.getFeatureName() != null) {
            addressToShow = address.getFeatureName();
        } else if (address.getCountryName() != null) {
            addressToShow = address.getCountryName();
        } else {
            for (j = 0; j <= maxIndex; j++) {
                addressToShow += address.getAddressLine(j);
                if (j < maxIndex) {
                    addressToShow += ", ";
                }
            }
        }

        // Getting equivalent latitude, longitude and names from the address
        GeoPoint geoPoint = new GeoPoint(address.getLatitude(), address.getLongitude());

        geoPoint.setAddress(addressReal);
        geoPoint.setLocationName(addressToShow);
        geoPoint.setAddressShort(addressShort);
        geoPoint.setLatitude(address.getLatitude());
        geoPoint.setLongitude(address.getLongitude());
        Log.d("Digital_ALarm_Clock", "SetWeatherActivity address.getLatitude()=" + address.getLatitude() + "address.getLongitude()=" + address.getLongitude());
        return geoPoint;
    }

    /**
     * Reverse-geocodes the address's coordinates through GeoInfo. It is protected, so a subclass
     * can supply the address text differently.
     */
    protected String getAddressByCoordinate(Address address){
        GeoInfo geoInfo = new GeoInfo(this);
        return geoInfo.geoCodeByCoordinates(address.getLatitude(), address.getLongitude());
    }

    /**
     * Asks the platform Geocoder for a single address at the given coordinates. The name falls
     * back through locality, feature name, sub-locality, sub-admin area, admin area and country,
     * treating null or blank values as missing. The result is never null, and it is "" when the
     * geocoder returns nothing or throws IOException.
     */
    private String getCurrentLocationNameByDevice(Context context, double lat, double lng) {
        Log.d("Digital_ALarm_Clock", "getCurrentLocationNameByDevice  ");
        String localCityName = "";
        Geocoder gcd = new Geocoder(context, Locale.getDefault());
        List<Address> addresses = null;
        try {
            addresses = gcd.getFromLocation(lat, lng, 1);

            if (addresses != null && addresses.size() != 0) {
                Address address = addresses.get(0);
                localCityName = address.getLocality();
                Log.d("Digital_ALarm_Clock", "getCurrentLocationNameByDevice  localCityName=" + localCityName);
                if (localCityName == null || localCityName.trim().equals("")) {
                    localCityName = address.getFeatureName();
                }
                if (localCityName == null || localCityName.trim().equals("")) {
                    localCityName = address.getSubLocality();
                }
                if (localCityName == null || localCityName.trim().equals("")) {
                    localCityName = address.getSubAdminArea();
                }
                if (localCityName == null || localCityName.trim().equals("")) {
                    localCityName = address.getAdminArea();
                }
                if (localCityName == null || localCityName.trim().equals("")) {
                    localCityName = address.getCountryName();
                }
                // Only null is replaced here, so a blank country name is returned as it is.
                if (localCityName == null) {
                    localCityName = "";
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return localCityName;
    }


    /**
     * Sets up the location controls. The manual-location container is hidden while "use my
     * location" is checked, and the location button is reset to the prompt text.
     */
    public void loadCommonViews() {
        Log.d("Digital_ALarm_Clock", "SetWeatherActivity loadCommonViews DEVICE_MARKET_PLAY_MARKET");
        if (checkBoxUseMyLocation.isChecked()) {
            linearLayoutSetLocationContainer.setVisibility(View.GONE);
        } else {
            linearLayoutSetLocationContainer.setVisibility(View.VISIBLE);
        }
        checkBoxUseMyLocation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String provider;
                // The location providers setting is read only for logging.
                provider = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                Log.d("Digital_ALarm_Clock", "SetWeatherActivity loadCommonViews provider" + provider);
                if (isChecked) {
                    boolean isDeviceLocationEnabled = helperWeatherLibrary.isDeviceLocationEnabled(SetWeatherActivity.this);
                    if (!isDeviceLocationEnabled) {
                        Toast.makeText(SetWeatherActivity.this, R.string.toast_enable_location, Toast.LENGTH_LONG).show();
                        // Unchecking here calls this listener again with isChecked false, and that
                        // call makes the manual-location container visible again.
                        checkBoxUseMyLocation.setChecked(false);

                    } else {
                        linearLayoutSetLocationContainer.setVisibility(View.GONE);

                        GPSTracker gpsTracker = new GPSTracker(SetWeatherActivity.this);
                        // The option stays checked even without a last known location; the user
                        // only sees a toast.
                        if (!gpsTracker.isLastKnownLocationAvailable()) {
                            Toast.makeText(SetWeatherActivity.this, getString(R.string.toast_location_unavailable), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    linearLayoutSetLocationContainer.setVisibility(View.VISIBLE);
                }
            }
        });

        String address = getString(R.string.please_type_a_location);
        buttonSetLocation.setText(address);
        buttonSetLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder editalert = new AlertDialog.Builder(SetWeatherActivity.this);
                editalert.setTitle(getString(R.string.type_city));
                final EditText inputText = new EditText(SetWeatherActivity.this);
                LinearLayout.LayoutParams linLayoutParam = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.FILL_PARENT);
                inputText.setLayoutParams(linLayoutParam);
                editalert.setView(inputText);
                inputText.setText("");
                // Blank input does nothing. Otherwise the text is trimmed and spaces become '+',
                // so " New York " becomes "New+York", and a search starts; the argument 1 passed
                // to execute is ignored by doInBackground.
                editalert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String text = inputText.getText().toString();
                        if (text != null && text.trim().length() > 0) {
                            text = text.trim().replace(" ", "+");
                            searchQueryString = text;
                            searchQueryStringForWorldWeatherOnline = text;
                            new SearchTask().execute(1);
                        }
                    }
                });

                editalert.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                editalert.show();
            }
        });
    }

    /**
     * Stores the point under the current appFragmentId, so saving again with the same id
     * overwrites the earlier point.
     */
    public void saveGeoPoint(GeoPoint geoPoint) {
        helperWeatherLibrary.writeGeoPointIntoSharedPreferences(getApplicationContext(), geoPoint, appFragmentId);
    }

    /**
     * Runs one location search. onPreExecute and onPostExecute run on the UI thread and
     * doInBackground runs on a worker thread, and the results reach the activity through
     * searchResultListGeoPoint and geoPointSelected.
     */
    public class SearchTask extends AsyncTask<Integer, Integer, ArrayList<GeoPoint>> {

        @Override
        protected void onPreExecute() {
            // Stale wait and result dialogs are removed before the wait dialog is shown. An empty
            // query cancels the task, so onCancelled runs in place of onPostExecute.
            if (searchQueryString != null &&
                    searchQueryString.length() > 0) {
                try {
                    removeDialog(Constants.DIALOG_KEY_WAIT);
                    removeDialog(Constants.DIALOG_KEY_SEARCH_RESULTS);
                }catch (Exception e){
                    e.printStackTrace();
                }
                showDialog(Constants.DIALOG_KEY_WAIT);
            } else {
                cancel(true);
            }
        }

        @Override
        public void onCancelled() {
            removeDialog(Constants.DIALOG_KEY_WAIT);
            super.onCancelled();
            // A cancelled search leaves the location button showing a single space.
            buttonSetLocation.setText(" ");
        }

        @Override
        protected ArrayList<GeoPoint> doInBackground(Integer... dummyInts) {
            ArrayList<GeoPoint> arrayListGeoPoint = new ArrayList<GeoPoint>();

            WeatherJsonToObject weatherJsonToObject = new WeatherJsonToObject();
            // Fetches the raw JSON for the query. A null at any of the three levels below returns
            // null, which onPostExecute reports as "no result".
            String jsonSearchString = weatherJsonToObject.getJsonStringFromUrl(searchQueryStringForWorldWeatherOnline, "", true);
            Log.d("Digital_ALarm_Clock", "test jsonSearchString=" + jsonSearchString);
            WorldWeatherOnlineResultList worldWeatherOnlineResultList = weatherJsonToObject.getWorldWeatherOnlineResultList(jsonSearchString);
            if(worldWeatherOnlineResultList ==  null){
                Log.d("Digital_ALarm_Clock","worldWeatherOnlineResultList is null");
                return null;
            }
            Search_api search_api = worldWeatherOnlineResultList.getSearch_api();
            if(search_api ==  null){
                Log.d("Digital_ALarm_Clock","search_api is null");
                return null;
            }
            List<Result> searchResultWWO = search_api.getResult();
            if(searchResultWWO ==  null){
                Log.d("Digital_ALarm_Clock","SearchResultWWO is null");
                return null;
            }
            Log.d("Digital_ALarm_Clock","SearchResultWWO size="+searchResultWWO.size());
            for (Result result : searchResultWWO) {
                // Fields whose collections are absent stay "", and only the first element of each
                // collection is used.
                String timezone = "", city = "", country = "", region = "";
                if (result.getTimezone() != null) {
                    Timezone timezoneObj = result.getTimezone().iterator().next();
                    timezone = timezoneObj.getOffset();
                }
                if (result.getAreaName() != null) {
                    AreaName areaName = result.getAreaName().iterator().next();
                    city = areaName.getValue();
                }
                if (result.getCountry() != null) {
                    Country countryObj = result.getCountry().iterator().next();
                    country = countryObj.getValue();
                }
                if (result.getRegion() != null) {
                    Region regionObj = result.getRegion().iterator().next();
                    region = regionObj.getValue();
                }

                Log.d("Digital_ALarm_Clock", "SetWeatherActivity SearchResultWWO timeZoneOffset=" +timezone);
                GeoPoint geoPoint =  getGeoPointByWWOResult(result, city, country, region, timezone);
                arrayListGeoPoint.add(geoPoint);
            }

            return arrayListGeoPoint;
        }

        @Override
        protected void onPostExecute(ArrayList<GeoPoint> arrayListGeoPoint) {
            Log.d("Digital_ALarm_Clock", "onPostExecute Settings");
            try {
                removeDialog(Constants.DIALOG_KEY_WAIT);
                removeDialog(Constants.DIALOG_KEY_SEARCH_RESULTS);
            }catch (Exception e){
                e.printStackTrace();
            }
            try{
                if(arrayListGeoPoint == null ||  arrayListGeoPoint.size() <= 0 ) {
                    Toast.makeText(SetWeatherActivity.this, getString(R.string.toast_no_result_found) + ": " + searchQueryString + "\n" + getString(R.string.toast_no_result_found_try_again), Toast.LENGTH_LONG).show();
                }else{
                    Log.d("Digital_ALarm_Clock", "onPostExecute Settings "+arrayListGeoPoint.size());
                    searchResultListGeoPoint = arrayListGeoPoint;
                    if(arrayListGeoPoint.size() == 1)
                    {
                        geoPointSelected = arrayListGeoPoint.get(0);
                        buttonSetLocation.setText(geoPointSelected.getLocationName());
                    }else
                    {
                        showDialog(Constants.DIALOG_KEY_SEARCH_RESULTS);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns points into list labels using each point's address text. A null list gives the single
     * entry "No Result", while an empty list gives an empty array.
     */
    public CharSequence[] createSearchResultItems(List<GeoPoint> arrayListGeoPoint) {
        CharSequence[] searchResultItems = {"No Result"};

        if (arrayListGeoPoint != null) {
            searchResultItems = new CharSequence[arrayListGeoPoint.size()];
            try {
                for (int i = 0; i < arrayListGeoPoint.size(); i++) {
                    searchResultItems[i] = arrayListGeoPoint.get(i).getAddress();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return searchResultItems;
    }


    /**
     * Only writes the id to the log.
     */
    public void finishWithSuitableWidget(Context context, int mAppWidgetId) {
        Log.d("Digital_ALarm_Clock", "finishWithSuitableWidget mAppWidgetId=" + mAppWidgetId);
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes without setting a result, so the caller receives the
        // activity's default canceled result.
        super.onBackPressed();
    }
}
