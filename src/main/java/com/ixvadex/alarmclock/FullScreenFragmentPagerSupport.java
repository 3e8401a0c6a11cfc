/*
 * Full-screen pager activity that shows a user-set number of FullScreenFragment pages, holds a
 * wake lock according to battery state, and runs a one-per-second countdown that loads and later
 * hides a banner ad. onResume registers the battery receiver, attaches the brightness gesture
 * listener and starts a Timer that posts showOneMinuteAdRunnable to the UI thread. onPause undoes
 * the receiver, wake lock and timer. onStart and onStop restore and save the current page through
 * shared preferences, which the static adapter also reads for its page count, so onCreate must
 * fill the static fields before the adapter is used.
 */
package com.ixvadex.alarmclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.ixvadex.weatherlibrary.weatherapi.TaskFinishedListener;
import com.ixvadex.weatherlibrary.weatherapi.WeatherInfo;

import java.util.Timer;
import java.util.TimerTask;

public class FullScreenFragmentPagerSupport extends FragmentActivity
        implements GestureDetector.OnGestureListener, AdapterView.OnItemSelectedListener, View.OnClickListener,
        TaskFinishedListener {

    /**
     * Static so the handler posted in onResume can reach it; it holds whichever instance was
     * created last.
     */
    static ViewPager mPager;
    private Timer adTimer;
    /**
     * Counts battery broadcasts from 1 to 50 and wraps, so the wake-lock toast shows on the 1st,
     * 51st, 101st broadcast and so on, not on every update.
     */
    int countForToast;
    boolean isCharging;
    int batteryLevel;
    private PowerManager.WakeLock mWakeLock;
    private GestureDetector gestureDetector;
    View.OnTouchListener gestureListener;
    private Window window;
    private int countForAds;
    /**
     * Static so the static MyAdapter can instantiate fragments; set in onCreate.
     */
    private static Context mContext;
    static SharedPreferences sharedPreferences;
    static SharedPreferences.Editor sharedPreferencesEditor;
    MyAdapter mAdapter;
    /**
     * Scale 0 to 255, turned into the 0..1 window brightness; not applied until the first vertical
     * scroll.
     */
    int myScreenBrightness = 255;


    /*
     * Usage of the broadcast receiver is enable to receive the battery state
     * and decides the keep screen on option
     */
    BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            countForToast++;
            if (countForToast == 50) {
                countForToast = 0;

            }
            // A missing extra gives 0, which, when not charging, falls into the branch that
            // releases the lock.
            batteryLevel = intent.getIntExtra("level", 0);
            PowerManager pm = (PowerManager) FullScreenFragmentPagerSupport.this
                    .getSystemService(Context.POWER_SERVICE);

            Log.d("Digital_ALarm_Clock", "wakelock" + mWakeLock);
            // Created once and reused across broadcasts and resumes; later checks rely on it being
            // non-null.
            if (mWakeLock == null) {
                mWakeLock = pm
                        .newWakeLock(PowerManager.FULL_WAKE_LOCK, "Full Wake Lock");
            }

            // are we charging / charged?
            IntentFilter ifilter = new IntentFilter(
                    Intent.ACTION_BATTERY_CHANGED);
            // Registering a null receiver for this sticky action just returns the last battery
            // intent without subscribing, which is how the status is read here.
            Intent batteryStatus = FullScreenFragmentPagerSupport.this
                    .getApplicationContext().registerReceiver(null, ifilter);
            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS,
                    -1);
            // Only the charging status counts; a full battery reports a different status and so
            // falls to the level checks.
            isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;

            // keep the screen on while charging or while the battery is over 30%
            if (isCharging) {
                Log.d("Digital_ALarm_Clock", "DigiralFullScreen batteryInfoReceiver device is charging");
                if (!mWakeLock.isHeld()) {
                    mWakeLock.acquire();
                }

                if (countForToast == 1) {
                    Toast.makeText(FullScreenFragmentPagerSupport.this,
                            getString(R.string.full_wake_lock_toast_message),
                            Toast.LENGTH_LONG).show();
                }

            } else if (!isCharging && batteryLevel > 30) {
                Log.d("Digital_ALarm_Clock", "DigiralFullScreen batteryInfoReceiver device isn't charging but level is over 30%");
                if (!mWakeLock.isHeld()) {
                    mWakeLock.acquire();
                }

                if (countForToast == 1) {
                    Toast.makeText(FullScreenFragmentPagerSupport.this,
                            getString(R.string.half_wake_lock_toast_message),
                            Toast.LENGTH_LONG).show();
                }

            } else if (batteryLevel <= 30) {
                Log.d("Digital_ALarm_Clock", "DigiralFullScreen batteryInfoReceiver device isn't charging and level is above 30%");
                if (mWakeLock.isHeld()) {
                    mWakeLock.release();
                }
                // The receiver removes itself, so no further battery updates arrive until onResume
                // registers it again; unregistering twice throws, hence the catch.
                try {
                    FullScreenFragmentPagerSupport.this
                            .unregisterReceiver(batteryInfoReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(FullScreenFragmentPagerSupport.this,
                        getString(R.string.not_wake_lock_toast_message),
                        Toast.LENGTH_LONG).show();
            }
        }
    };




    /**
     * Run once a second on the UI thread by the Timer from onResume. From the default of 30 it
     * shows 30, loads the ad on that first tick, then counts down; the 31st tick finds 0 and hides
     * the banner. A restored value below 30 never matches the load check, so no ad is requested in
     * that run.
     */
    public Runnable showOneMinuteAdRunnable = new Runnable() {
        @Override
        public void run() {

            if (countForAds != 0) {
                TextView tvCountTimer = (TextView) findViewById(R.id.textViewAdsCountDownTimer);
                tvCountTimer.setText(getString(R.string.time_remaining) + " " + countForAds);

                LinearLayout linearLayoutContainerBannerSetAlarm = (LinearLayout) findViewById(R.id.linearLayoutContainerBannerSetAlarm);
                AdView adView = (AdView) findViewById(R.id.adsBanner);

                if (countForAds == 30) {
                    SettingsFragment.manageAds(mContext, adView, linearLayoutContainerBannerSetAlarm);
                }
                countForAds--;




            } else {
                LinearLayout linearLayoutContainerBannerSetAlarm = (LinearLayout) findViewById(R.id.linearLayoutContainerBannerSetAlarm);
                linearLayoutContainerBannerSetAlarm.setVisibility(View.GONE);

            }
        }
    };



    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        getWindow().setFormat(PixelFormat.RGBA_8888);

        setContentView(R.layout.fragment_pager);

        // The static adapter reads this context and these preferences, so they must be assigned
        // before setAdapter below.
        mContext = this;

        sharedPreferences = getSharedPreferences("digitalalarmclock_preferences", Context.MODE_PRIVATE);
        sharedPreferencesEditor = sharedPreferences.edit();

        mAdapter = new MyAdapter(getSupportFragmentManager());

        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);

        countForToast = 0;

        // hiding the add button
        Button addToWidgetButton = (Button) findViewById(R.id.addToWidgetButton);
        addToWidgetButton.setVisibility(View.GONE);

        // adding gesture support to fragments
        gestureDetector = new GestureDetector(new MyGestureDetector());

        gestureListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                return gestureDetector.onTouchEvent(event);
            }
        };

        Log.d("Digital_ALarm_Clock", "FullScreenFragmentPagerSupport onCreate countForAds= " + countForAds);
        if (getIntent() != null) {
            // Saved state wins over the intent extra so a recreated activity resumes the
            // countdown; both default to 30. Without an intent the value stays 0 and the banner is
            // hidden on the first tick.
            countForAds = icicle != null ? icicle.getInt("count_for_ads", 30)
                    : getIntent().getIntExtra("count_for_ads", 30);
        }

        window = getWindow();
    }

    /**
     * Saves the remaining ad countdown.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        Log.d("Digital_ALarm_Clock", "FullScreenFragmentPagerSupport onSaveInstanceState countForAds= " + countForAds);
        savedInstanceState.putInt("count_for_ads", countForAds);
        super.onSaveInstanceState(savedInstanceState);
    }


    @Override
    protected void onResume() {

            // When the tutorial flag is set, the arrow-animation flag is stored and, half a second
            // later, Helper moves the pager using the adapter's page count and the tutorial key.
            if (sharedPreferences.getBoolean("is_full_screen_tutorial_needed", false)) {
                sharedPreferencesEditor.putBoolean("is_arrow_animation_needed_full_screen", true);
                sharedPreferencesEditor.commit();
                Handler handler=new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int lastFragmentNumber=mPager.getAdapter().getCount();

                        Helper.changeToLastFragmentAfterBoughtAnItem(sharedPreferencesEditor, mPager, lastFragmentNumber, "is_full_screen_tutorial_needed");
                    }
                },500);

            }
            Helper.showCrouton(this, sharedPreferences, sharedPreferencesEditor);


        // Paired with onPause: the receiver is registered and a new Timer started on each resume,
        // and both are undone when the activity pauses.
        mPager.setOnTouchListener(gestureListener);
        registerReceiver(batteryInfoReceiver, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));

        adTimer = new Timer();
        // The first tick comes after one second, then one every second; TimerTask runs off the UI
        // thread, so the view work is posted with runOnUiThread.
        adTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(showOneMinuteAdRunnable);
            }

        }, 1000, 1000);
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // No battery broadcasts, and so no wake lock, while the screen is not in front.
        try {
            unregisterReceiver(batteryInfoReceiver);
        } catch (Exception e) {
        }
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }

        // Safe to call because onPause always follows an onResume that created this timer.
        adTimer.cancel();
    }

    @Override
    protected void onStart() {

            // Restores the page saved in onStop; 0 on first launch.
            int lastFragmentId = sharedPreferences.getInt("last_fragment_id_full_screen", 0);
            mPager.setCurrentItem(lastFragmentId);
            super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }

        // commit writes synchronously, so the page is stored before the activity is stopped.
        sharedPreferencesEditor.putInt("last_fragment_id_full_screen", mPager.getCurrentItem());
        sharedPreferencesEditor.commit();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        Log.d("Digital_ALarm_Clock", "FullScreenFragmentPagerSupport onScroll");

        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void taskFinished(WeatherInfo weatherInfo) {

    }

    @Override
    public void taskFinishedWithError(String message) {

    }

    /* implementing pager adapter */
    public static class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public int getCount() {

            // The page count comes from preferences, defaulting to one page.
            return sharedPreferences.getInt("fullscreen_fragment_max_page_number", 1);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page receives its index under "num"; FullScreenFragment is created by class
            // name with these arguments.
            Bundle args = new Bundle();
            args.putInt("num", position);
            return Fragment.instantiate(mContext,
                    FullScreenFragment.class.getName(), args);

        }

    }


    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Log.d("Digital_ALarm_Clock", "FullScreenFragmentPagerSupport MyGestureDetector onDoubleTap");
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            Log.d("Digital_ALarm_Clock", "FullScreenFragmentPagerSupport MyGestureDetector onScroll distanceX="
                    + distanceX + " distanceY= " + distanceY);


            // vertical scrolling changes the window brightness, kept between 15 and 250

            if (distanceY > 0) {
                myScreenBrightness += 10;

                if (myScreenBrightness >= 250) {
                    myScreenBrightness = 250;
                }

            } else if (distanceY < 0) {
                myScreenBrightness -= 10;

                if (myScreenBrightness <= 15) {
                    myScreenBrightness = 15;
                }
            }
            // The new value is written to the window even when distanceY is 0, which leaves it
            // unchanged.
            android.view.WindowManager.LayoutParams lpa = window.getAttributes();
            lpa.screenBrightness = (float) myScreenBrightness / 255;
            window.setAttributes(lpa);

            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }


}
