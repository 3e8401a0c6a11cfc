/*
 * Shows one of two settings tabs, chosen by a position index, and on every resume binds that tab's
 * controls to stored preferences so that each change is written back at once. newInstance sets the
 * position, and onSaveInstanceState and onCreate carry it across recreation. The position picks
 * both the layout inflated in onCreateView and the manage methods run in onResume. Those methods
 * look up widgets in currentView, so onCreateView must already have produced a view. Static
 * helpers hide a banner ad when a stored purchase flag is set, and otherwise load it and wire a
 * close button.
 */
package com.ixvadex.alarmclock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixvadex.alarmclock.weather.imp.HelperWeatherClockLibrary;
import com.ixvadex.marketlibrary.ConstantsMarketLibrary;
import com.ixvadex.mobilerisecommonlibrary.CommonLibrary;
import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;

public final class SettingsFragment extends Fragment {
    /**
     * Id handed to the host activity's showDialog when the About row is tapped; the activity
     * decides what dialog this id builds.
     */
    private static final int DIALOG_INFO = 1;
    /**
     * Opened in onCreate and used in onResume for the diamond balance; the manage methods open
     * their own handles on the same file.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor sharedPreferencesEditor;

    boolean isNotificationEnabled;
    CommonLibrary commonLibrary;

    String promoCodeUser;
    CheckBox checkBoxUseMetric;

    /**
     * Only 0 and 1 are handled; any other value makes onCreateView return null and onResume skip
     * all tab wiring.
     */
    int fragmentPosition;
    /**
     * Root of the inflated tab; every manage method searches it, so it must be non-null before
     * onResume's tab branch runs.
     */
    View currentView;

    /**
     * The position goes into a plain field rather than fragment arguments, so onSaveInstanceState
     * is the only thing that keeps it after the system recreates the fragment.
     */
    public static SettingsFragment newInstance(int position) {
        Log.d("Digital_ALarm_Clock", "SettingsActivityWithTabsFragmentControl newInstance position=" + position);
        SettingsFragment fragment = new SettingsFragment();
        fragment.fragmentPosition = position;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Falls back to the current field value when the key is absent.
            this.fragmentPosition = savedInstanceState.getInt("fragmentPosition", fragmentPosition);
        }


        Log.d("Digital_ALarm_Clock", "SettingsActivityWithTabsFragmentControl onCreate fragmentPosition=" + fragmentPosition);

        // Uses the same preferences file as manageSnoozeTime and manageFullScreenAmoledProtection.
        sharedPreferences = getActivity().getSharedPreferences("digitalalarmclock_preferences", Context.MODE_PRIVATE);
        sharedPreferencesEditor = sharedPreferences.edit();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d("Digital_ALarm_Clock", "SettingsActivityWithTabsFragmentControl onSaveInstanceState fragmentPosition" + fragmentPosition);
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Read back in onCreate to restore which tab this instance shows.
            outState.putInt("fragmentPosition", fragmentPosition);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;

        Log.d("Digital_ALarm_Clock", "SettingsActivityWithTabsFragmentControl onCreateView fragmentPosition=" + fragmentPosition);

        // Position 0 inflates the first tab and 1 the second; no other layout exists, so view
        // stays null otherwise.
        if (fragmentPosition == 0) {
            view = inflater.inflate(R.layout.settings_activity_tab_one, container, false);
        } else if (fragmentPosition == 1) {
            view = inflater.inflate(R.layout.settings_activity_tab_two, container, false);
        }

        currentView = view;
        return view;
    }

    public void refreshGoldUserInterface(SharedPreferences sharedPreferences){
        // Searched in the activity's hierarchy, not in currentView, so the counter lives outside
        // this fragment's layout.
        TextView textViewTotalGold = (TextView)getActivity().findViewById(R.id.textViewSherlockTotalGold);
        // The trailing space is part of the displayed text.
        textViewTotalGold.setText(Constants.getTotalDiamondQuantity(sharedPreferences) + " ");
    }

    @Override
    public void onResume() {
        Log.d("Digital_ALarm_Clock", "SettingsActivityWithTabsFragmentControl onResume fragmentPosition=" + fragmentPosition);

        // Each credit returned is worth 40 diamonds, so 3 credits add 120; the balance shown just
        // after includes them. This runs on every resume of either tab.
        int numTranz = ShareCouponActivity.getCreditAndConsume(getActivity());
        Constants.increaseDiamondQuantity(sharedPreferences, sharedPreferencesEditor, numTranz * 40);
        refreshGoldUserInterface(sharedPreferences);

        // A fresh instance is made on each resume; the other-apps click listener reads this field
        // when tapped.
        commonLibrary = new CommonLibrary();

        // Listeners are set again on every resume, each one replacing the one set on the same
        // widget before.
        if (fragmentPosition == 0) {
            manageWeatherRefreshTime();
            manageFullScreenAmoledProtection();
            manageSnoozeTime();

            manageUseMetricToggleButton();
        } else if (fragmentPosition == 1) {
            manageOtherApps();
            manageBugReport();

            manageTutorial();
            manageAbout();
            manageRateThisApp();
        }

        super.onResume();
    }

    private void manageUseMetricToggleButton() {
        HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
        ToggleButton toggleButton = (ToggleButton) currentView.findViewById(R.id.toggleButtonUseMetric);
        // The toggle is inverted: checked means metric is off. If metric is enabled the toggle
        // starts unchecked, and checking it stores false.
        boolean isEnabled = !Constants.isUseMetricEnabled(getActivity());
        // Runs before the listener below is attached, so showing the stored state writes nothing
        // on the first resume.
        toggleButton.setChecked(isEnabled);


        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Constants.setUseMetricEnabled(getActivity(), !isChecked);
                // Redraws weather output at once so it shows the new unit.
                HelperWeatherClockLibrary.refreshEverythingDirectly(getActivity());
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The purchase flag is keyed by the sixth SKU (index 5) of the market library array. If it is
     * set, the ad and its container are hidden. Otherwise the ad is requested and shown only when
     * it loads. With no purchase and no ad view, the method returns before wiring the close
     * button.
     */
    public static void manageAds(final Context context, final AdView adView, final LinearLayout linearLayoutContainer) {

        SharedPreferences psp_lib = context.getSharedPreferences("market_library_shared_pref_name", Context.MODE_PRIVATE);
        boolean isPurchasedITEM = psp_lib.getBoolean(ConstantsMarketLibrary.getSkuArray()[5], false);

        Log.d("Digital_ALarm_Clock", "SettingsActivityWitdhTabsFragmentControl manageAds isPurchasedITEM=" + isPurchasedITEM);

        if (isPurchasedITEM) {
            if (adView != null) {
                adView.setVisibility(View.GONE);
            }
            if (linearLayoutContainer != null){
                linearLayoutContainer.setVisibility(View.GONE);
            }
        } else if (adView != null) {
            AdRequest adRequest = new AdRequest.Builder().build();

            adView.loadAd(adRequest);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The container is revealed only on a successful load, so a failed request
                    // leaves it as it was.
                    if (linearLayoutContainer != null){
                        linearLayoutContainer.setVisibility(View.VISIBLE);
                    }
                    adView.setVisibility(View.VISIBLE);
                }
            });
        } else {
            return;
        }
        // Reached when the flag is set too, so the close button is wired even though the container
        // is hidden.
        manageAdsCrossButton(context, linearLayoutContainer);
    }

    /**
     * Returns the screen width in density-independent units, raw pixels divided by density; 1080
     * px at density 3.0 gives 360. The context is cast to Activity, so it must be one.
     */
    private static float getDeviceWidth(Context context) {
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        float scale = context.getResources().getDisplayMetrics().density;
        float heightPixels = displayMetrics.heightPixels;
        float widthPixels = displayMetrics.widthPixels;
        return widthPixels / scale;
    }

    /**
     * Both the banner container and the close button are looked up under parentView, so it must
     * contain them; tapping the button hides only the banner container.
     */
    public static void manageAdsCrossButton(Context context, View parentView) {

        if (parentView == null) {
            return;
        }

        final LinearLayout linearLayoutContainerBannerSetAlarm = (LinearLayout) parentView.findViewById(R.id.linearLayoutContainerBannerSetAlarm);

        ImageButton imageViewAdsCross = (ImageButton) parentView.findViewById(R.id.imageViewAdsCross);

        imageViewAdsCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayoutContainerBannerSetAlarm.setVisibility(View.GONE);
            }
        });
    }


    private void manageOtherApps() {
        LinearLayout linearLayoutContainerOtherApps = (LinearLayout) currentView.findViewById(R.id.linearLayoutContainerOtherApps);
        linearLayoutContainerOtherApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the CommonLibrary instance created in onResume, which exists by the time
                // the row can be tapped.
                commonLibrary.getDIALOG_OTHERAPP(getActivity());
            }
        });
    }

    /**
     * Opens the coupon sharing screen and passes 25 as the couponShareRate extra.
     */
    private void manageGooglePlus() {
        Intent mainIntent = new Intent(getActivity(), ShareCouponActivity.class);
        mainIntent.putExtra("couponShareRate", 25);
        startActivity(mainIntent);
    }

    private void manageRateThisApp() {
        LinearLayout linearLayoutRateContainer = (LinearLayout) currentView.findViewById(R.id.linearLayoutRateContainer);
        linearLayoutRateContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String packageName = getActivity().getApplicationInfo().packageName;
                // Builds a store details URI from this app's own package name and opens it with a
                // view intent.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            }
        });
    }

    private void manageAbout() {
        LinearLayout linearLayoutAboutContainer = (LinearLayout) currentView.findViewById(R.id.linearLayoutAboutContainer);
        linearLayoutAboutContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through Activity's managed dialog API, so the host activity builds the
                // dialog in its onCreateDialog.
                getActivity().showDialog(DIALOG_INFO);
            }
        });
    }

    private void manageTutorial() {
        LinearLayout linearLayoutHelpContainer = (LinearLayout) currentView.findViewById(R.id.linearLayoutHelpContainer);
        linearLayoutHelpContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the host activity as context for the tutorial.
                Constants.showTutorial(getActivity(), false);
            }
        });
    }

    private void manageBugReport() {
        LinearLayout linearLayoutBugReportContainer = (LinearLayout) currentView.findViewById(R.id.linearLayoutBugReportContainer);
        linearLayoutBugReportContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The feedback action runs through the host activity.
                CommonLibrary.feedBackCommand(getActivity());
            }
        });
    }

    /**
     * Stored snooze minutes are the seek bar progress plus one; the default of 5 minutes puts the
     * bar at progress 4, and progress 0 means 1 minute.
     */
    private void manageSnoozeTime() {
        final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("digitalalarmclock_preferences", Context.MODE_PRIVATE);
        final SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();

        final int snoozeMinutes = sharedPreferences.getInt("radio_button_snooze_time", 5);
        final TextView textViewSnoozeTimeSummary = (TextView) currentView.findViewById(R.id.textViewSnoozeTimeSummary);
        final SeekBar seekBarSnoozeTime = (SeekBar) currentView.findViewById(R.id.seekBarSnoozeTime);
        // Set before the listener is attached, so the initial position is not written back on the
        // first resume.
        seekBarSnoozeTime.setProgress(snoozeMinutes - 1);
        textViewSnoozeTimeSummary.setText(snoozeMinutes + " " + getString(R.string.snooze_time_minutes));

        seekBarSnoozeTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // getProgress equals the progress argument here; the summary, the log line and the
                // stored value all add the same one-minute offset.
                textViewSnoozeTimeSummary.setText((seekBarSnoozeTime.getProgress() + 1) + " " + getString(R.string.snooze_time_minutes));

                Log.d("Digital_ALarm_Clock", "SettingsActivity manageSnoozeTime snoozeMinutes=" + (seekBarSnoozeTime.getProgress() + 1));

                sharedPreferencesEditor.putInt("radio_button_snooze_time", seekBarSnoozeTime.getProgress() + 1);
                // commit writes synchronously and runs on every progress step while the bar is
                // dragged.
                sharedPreferencesEditor.commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    private void manageFullScreenAmoledProtection() {
        final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("digitalalarmclock_preferences", Context.MODE_PRIVATE);
        final SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();

        // A missing key reads as disabled.
        boolean fullScreenAmoledProtectionEnabled = sharedPreferences.getBoolean("full_screen_amoled_protection", false);

        CheckBox checkboxFullScreenAmoledProtection = (CheckBox) currentView.findViewById(R.id.checkboxFullScreenAmoledProtection);

        checkboxFullScreenAmoledProtection.setChecked(fullScreenAmoledProtectionEnabled);
        checkboxFullScreenAmoledProtection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sharedPreferencesEditor.putBoolean("full_screen_amoled_protection", isChecked);
                // Each tick writes at once, so nothing is saved when the screen is left.
                sharedPreferencesEditor.commit();
            }
        });
    }

    /**
     * The refresh interval is stored in hours (0.5, 1 or 2) in the weather library's own
     * preferences file, not in this app's preferences file.
     */
    private void manageWeatherRefreshTime() {

        final SharedPreferences sharedPreferencesWeatherLibrary = getActivity().getSharedPreferences(com.ixvadex.weatherlibrary.weatherapi.Constants.getSharedPrefsName(), Context.MODE_PRIVATE);
        final SharedPreferences.Editor sharedPreferencesEditorWeatherLibrary = sharedPreferencesWeatherLibrary.edit();

        float refreshTime = 2;
        try {
            refreshTime = sharedPreferencesWeatherLibrary.getFloat("key_preference_refresh_time", 2);
        } catch (Exception e) {
            // the stored value may be an int instead of a float
            refreshTime = sharedPreferencesWeatherLibrary.getInt("key_preference_refresh_time", 2);
        }

        // Values above 2 are shown as 2 hours; a stored 4 selects the 2-hour button. The clamp is
        // not saved until the user picks an option.
        if (refreshTime > 2) {
            refreshTime = 2;
        }

        final RadioGroup radioGroupRafreshTimeChoice = (RadioGroup) currentView.findViewById(R.id.radioGroupRafreshTimeChoice);
        // Checked before the listener is attached, so the initial selection does not rewrite the
        // stored value. That is why the colors are applied directly on the next line.
        radioGroupRafreshTimeChoice.check(getSelectedRefreshTimeResId(refreshTime));
        setSelectedRadioButtonColors(getSelectedRefreshTimeId(refreshTime));

        radioGroupRafreshTimeChoice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int selectedRefreshTimeId;
                float radioSelectedRefreshTime;

                int checkedRadioButtonId = radioGroupRafreshTimeChoice.getCheckedRadioButtonId();
                View view = radioGroupRafreshTimeChoice.findViewById(checkedRadioButtonId);
                // The choice is taken from the checked button's index among the group's children,
                // so the layout must list the 30-minute, 1-hour and 2-hour buttons in that order
                // as direct children.
                selectedRefreshTimeId = radioGroupRafreshTimeChoice.indexOfChild(view);

                if (selectedRefreshTimeId == 0) {
                    radioSelectedRefreshTime = 0.5f;
                    setSelectedRadioButtonColors(selectedRefreshTimeId);
                    Log.d("Digital_ALarm_Clock", "Refresh Time 30 minutes");
                } else if (selectedRefreshTimeId == 1) {
                    radioSelectedRefreshTime = 1;
                    setSelectedRadioButtonColors(selectedRefreshTimeId);
                    Log.d("Digital_ALarm_Clock", "Refresh Time 1 Hour");
                } else {
                    radioSelectedRefreshTime = 2;
                    setSelectedRadioButtonColors(selectedRefreshTimeId);
                    Log.d("Digital_ALarm_Clock", "Refresh Time 2 hour");
                }

                // Always stored as a float, so later getFloat reads of this key no longer need the
                // int fallback.
                sharedPreferencesEditorWeatherLibrary.putFloat("key_preference_refresh_time", radioSelectedRefreshTime);
                sharedPreferencesEditorWeatherLibrary.commit();
            }
        });
    }

    /**
     * All three labels are first reset to the plain color, then the one at position is
     * highlighted. Any position other than 0 or 1 highlights the 2-hour button.
     */
    protected void setSelectedRadioButtonColors(int position) {

        final RadioButton radioButton30Minutes = (RadioButton) currentView.findViewById(R.id.radioButton30Minutes);
        final RadioButton radioButton1Hour = (RadioButton) currentView.findViewById(R.id.radioButton1Hour);
        final RadioButton radioButton2Hour = (RadioButton) currentView.findViewById(R.id.radioButton2Hour);

        radioButton30Minutes.setTextColor(0xFF375862);
        radioButton1Hour.setTextColor(0xFF375862);
        radioButton2Hour.setTextColor(0xFF375862);

        if (position == 0) {
            radioButton30Minutes.setTextColor(0xFFFAB823);
        } else if (position == 1) {
            radioButton1Hour.setTextColor(0xFFFAB823);
        } else {
            radioButton2Hour.setTextColor(0xFFFAB823);
        }
    }


    /**
     * Exact float comparison works because 0.5 and 1 are exactly representable. Any other value,
     * for example 1.5, maps to index 2, and this mapping must match getSelectedRefreshTimeResId
     * and the order of the buttons in the group.
     */
    private int getSelectedRefreshTimeId(float refreshTime) {
        if (refreshTime == 0.5) {
            return 0;
        }

        if (refreshTime == 1) {
            return 1;
        }

        return 2;
    }

    /**
     * Uses the same thresholds as getSelectedRefreshTimeId but returns the button's resource id,
     * which is what RadioGroup.check needs.
     */
    private int getSelectedRefreshTimeResId(float refreshTime) {
        if (refreshTime == 0.5) {
            return R.id.radioButton30Minutes;
        }

        if (refreshTime == 1) {
            return R.id.radioButton1Hour;
        }

        return R.id.radioButton2Hour;
    }
}
