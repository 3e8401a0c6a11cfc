/*
 * Hosts the two-tab settings screen and the Google account lookup that coupon sharing depends on.
 * onCreate builds the action bar, the tab pager and the Google API client; onStart and onStop
 * connect and disconnect that client. The static accountName is shared state filled from several
 * sources: the Plus API in onConnected, a device account fallback, the account picker result and
 * the stored preference. manageCouponShare tries each source in turn and opens ShareCouponActivity
 * only once a name is known.
 */
package com.ixvadex.alarmclock;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.PlusOneButton;
import com.ixvadex.mobilerisecommonlibrary.CommonLibrary;
import com.ixvadex.mobilerisecommonlibrary.Log;
import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;
import java.util.Arrays;

public class SettingsFragmentActivity extends FragmentActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, AdapterView.OnItemSelectedListener,
        View.OnClickListener {

    /**
     * Declared here but never assigned in this class.
     */
    OrientationEventListener orientationListener;
    private PlusOneButton mPlusOneMediumButton;
    private GoogleApiClient mGoogleApiClient;
    private static final int PLUS_ONE_REQUEST_CODE = 0;
    private static final String URL_PLUS = "https://play.google.com/store/apps/details?id=com.ixvadex.alarmclock";
    PageIndicator mIndicator;
    boolean isGooglePlayServicesAvailable = false;
    private static final int REQUEST_CODE_ACCOUNT_PICKER = 1;
    private static final int DIALOG_INFO = 1;
    /**
     * Static, so the delayed scroll posted in onCreate reaches the pager through this field rather
     * than through a local variable.
     */
    static ViewPager mPager;

    SettingsTabsFragmentAdapter mAdapter;

    /**
     * Static and shared across instances; it stays null until onConnected, the picker result or
     * manageCouponShare's preference lookup fills it.
     */
    public static String accountName;

    /**
     * Holds two placeholder titles that onCreate overwrites in place with localized strings; set()
     * needs the list to keep at least two entries.
     */
    protected static final ArrayList<String> CONTENT = new ArrayList<String>(
            Arrays.asList("firstTitle", "secondTitle"));

    // Sets up the action bar, the settings tabs, the Google Plus client and
    // the ad banner.
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Set content which is xml file

        setContentView(R.layout.settings_with_tabs);
        // Fetch preferences
        SharedPreferences prefs = this.getSharedPreferences(
                "digitalalarmclock_preferences", Context.MODE_PRIVATE);

        // Custom display is enabled here and again by setDisplayShowCustomEnabled below, once the
        // custom view is attached.
        getActionBar().setDisplayOptions(
                ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_USE_LOGO
                        | ActionBar.DISPLAY_SHOW_CUSTOM
                        | ActionBar.DISPLAY_SHOW_TITLE);

        LayoutInflater li = LayoutInflater.from(this);
        View customView = li.inflate(
                R.layout.sherlock_action_bar_total_gold_quantity_and_google_plus,
                null);

        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        getActionBar().setCustomView(customView, layoutParams);
        getActionBar().setDisplayShowCustomEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        // The container is final because the click listener below captures it.
        final LinearLayout linearLayoutSherlockTotalGoldContainer = (LinearLayout) findViewById(R.id.linearLayoutSherlockTotalGoldContainer);
        final AlphaAnimation alpha = new AlphaAnimation(0.1F, 15.7F);
        alpha.setDuration(2500);
        alpha.setFillAfter(true);

        // Tapping the gold container opens the in-app shop
        linearLayoutSherlockTotalGoldContainer
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        linearLayoutSherlockTotalGoldContainer
                                .startAnimation(alpha);
                        Intent intent = new Intent(
                                SettingsFragmentActivity.this,
                                InAppPaymentShopScreenActivity.class);
                        SettingsFragmentActivity.this.startActivity(intent);

                    }
                });

        // Titles are replaced before the adapter and indicator are created, so the tabs are built
        // with the localized text.
        CONTENT.set(0, getString(R.string.settings));
        CONTENT.set(1, getString(R.string.preferences_other));

        mAdapter = new SettingsTabsFragmentAdapter(getSupportFragmentManager());

        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);

        mIndicator = (TitlePageIndicator) findViewById(R.id.indicator);
        mIndicator.setViewPager(mPager);

        // The pager opens on the second tab, and the delayed runnable below slides it back to the
        // first after 1000 ms, so both tabs are seen moving.
        mPager.setCurrentItem(1);

        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Scroll back to the first tab
                mPager.setCurrentItem(0, true);
            }
        }, 1000);

        // Cached for the whole activity; onResume and manageCouponShare read it instead of asking
        // Google Play services again.
        isGooglePlayServicesAvailable = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;

        if (isGooglePlayServicesAvailable == true) {
            // Built only when Play services report SUCCESS; otherwise mGoogleApiClient stays null,
            // which onStart and onStop check for.
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN).addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
        }

        mPlusOneMediumButton = (PlusOneButton) findViewById(R.id.plus_one_medium_button);

        SettingsFragment.manageAds(this, (AdView) findViewById(R.id.adsBanner),
                null);
    }

    /**
     * Paired with onStop: each start connects the client, and a successful connection ends in
     * onConnected.
     */
    protected void onStart() {
        super.onStart();

        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    // Shows the crouton and sets up the plus one button
    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferences prefs = this.getSharedPreferences(
                "digitalalarmclock_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();

        // A fresh editor is passed along with prefs so Helper.showCrouton can write back to the
        // same preferences file.
        Helper.showCrouton(this, prefs, prefsEditor);

        // The +1 button is set up again on every resume, and is hidden with GONE when Play
        // services are missing, since no client exists then.
        if (isGooglePlayServicesAvailable == true) {
            mPlusOneMediumButton.initialize(URL_PLUS, PLUS_ONE_REQUEST_CODE);
        } else {
            mPlusOneMediumButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    // This function needed for showing about info dialog
    @Override
    protected Dialog onCreateDialog(int id) {

        // Only DIALOG_INFO gives a dialog, which comes from the common library; any other id
        // returns null.
        CommonLibrary commonLibrary = new CommonLibrary();
        Dialog dialog;

        switch (id) {
        case DIALOG_INFO:
            dialog = commonLibrary.getDIALOG_INFO(this);
            break;
        default:
            dialog = null;
        }
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    // The home button closes this screen
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the up/home item is handled, by closing the activity; other items return false so
        // they are left for other handlers.
        switch (item.getItemId()) {
        case android.R.id.home:
            this.finish();
            break;
        default:
            return false;

        }
        return true;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent intent) {
        // Only a confirmed picker result is handled; a cancelled picker leaves accountName
        // unchanged.
        if (requestCode == REQUEST_CODE_ACCOUNT_PICKER
                && resultCode == Activity.RESULT_OK) {

            // The name is saved to preferences first, so later calls to manageCouponShare find it
            // without showing the picker again.
            accountName = intent.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            // Store the chosen account and continue with coupon sharing.
            writeAccountNameToSharedPreferences(accountName);

            // Calling manageCouponShare again now succeeds, because accountName is no longer null.
            manageCouponShare();
        }

    }

    /**
     * commit() writes synchronously into the same preferences file that
     * readAccountNameFromSharedPreferences reads.
     */
    public void writeAccountNameToSharedPreferences(String accountName) {
        SharedPreferences sharePrefs = this.getSharedPreferences(
                "digitalalarmclock_preferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor prefsPrefsEditor = sharePrefs.edit();
        prefsPrefsEditor.putString("accountName", accountName);
        prefsPrefsEditor.commit();
    }

    public String readAccountNameFromSharedPreferences() {
        SharedPreferences sharePrefs = this.getSharedPreferences(
                "digitalalarmclock_preferences", Context.MODE_PRIVATE);

        // Returns null when no name has ever been stored.
        return sharePrefs.getString("accountName", null);
    }

    public void sendAccountPickerIntent() {
        try {
            // The picker lists only "com.google" accounts; its result comes back to
            // onActivityResult under REQUEST_CODE_ACCOUNT_PICKER.
            Intent intent = AccountPicker.newChooseAccountIntent(null, null,
                    new String[] { "com.google" }, false, null, null, null,
                    null);
            startActivityForResult(intent, REQUEST_CODE_ACCOUNT_PICKER);
        } catch (Exception e) {
            // On failure no picker is shown, and the stack trace is the only trace left.
            e.printStackTrace();
        }
    }

    /**
     * Picks a name only when the choice is clear: exactly one Google account gives that name; zero
     * accounts, several accounts or a null array all give null.
     */
    private String getAccountName() {
        String accountName;
        String[] emails = getAccountNames();

        if (emails == null) {
            accountName = null;
        } else if (emails.length == 0) {
            accountName = null;
        } else if (emails.length == 1) {
            accountName = emails[0];
        } else {
            accountName = null;
        }

        return accountName;
    }

    /**
     * Copies the name of each "com.google" account into an array of the same length, so no
     * accounts gives an empty array.
     */
    private String[] getAccountNames() {
        AccountManager mAccountManager = AccountManager.get(this);
        Account[] accounts = mAccountManager.getAccountsByType("com.google");
        String[] names = new String[accounts.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = accounts[i].name;
        }
        return names;
    }

    /**
     * Tries three sources in order: the static accountName, then the stored preference, then the
     * account picker; when the picker is launched, its result calls back into this method.
     */
    public void manageCouponShare() {

        if (accountName == null) {
            accountName = readAccountNameFromSharedPreferences();
        }

        if (accountName == null) {
            // Without Play services no picker is shown, so the method simply returns and nothing
            // opens.
            if (isGooglePlayServicesAvailable) {
                sendAccountPickerIntent();
            }

            return;
        }

        Intent intent = new Intent(this, ShareCouponActivity.class);
        // Both extras travel to ShareCouponActivity, which reads "accountName" from its intent.
        intent.putExtra("couponShareRate", 20);

        intent.putExtra("accountName", accountName);

        this.startActivity(intent);

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d("Digital_ALarm_Clock", "SettingsActivity GOOGLE PLUS nonConnectionFailed() ");
    }

    /**
     * Nothing is done when the connection is suspended; accountName keeps whatever value it
     * already had.
     */
    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnected(Bundle bundle) {
        
        Log.d("Digital_ALarm_Clock", "SettingsActivity GOOGLE PLUS onConnected() ");

        try {
            // The Plus API is asked first, and the single-device-account rule in getAccountName is
            // used only when it returns null; an exception in either is printed and ignored,
            // leaving accountName as it was.
            accountName = Plus.AccountApi.getAccountName(mGoogleApiClient);
            
            if(accountName == null){
                
                Log.d("Digital_ALarm_Clock", "SettingsActivity GOOGLE PLUS onConnected() accountName is NULL from plusClient");
                
                accountName = getAccountName();
            }

            Log.d("Digital_ALarm_Clock", "SettingsActivity GOOGLE PLUS onConnected() accountName= "
                    + accountName);
            
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
