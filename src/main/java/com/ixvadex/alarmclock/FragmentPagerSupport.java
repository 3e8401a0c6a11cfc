/*
 * Runs the main clock screen: a ViewPager of AlarmClockMainFragment pages whose count and last
 * shown page come from the "digitalalarmclock_preferences" file. When the flag
 * "is_main_fragment_wake_lock_enabled" is set (nightstand mode), the window goes full screen, the
 * action bar is hidden, a full wake lock keeps the screen lit, a battery receiver lets the lock go
 * at a level of 30 or less, and vertical swipes change the screen brightness. While resumed, a
 * Timer ticks once a second to count an ad banner down and hide it. On first install or after an
 * update it resets market item data and rebuilds the clock styles of placed widgets. It also
 * grants a daily reward. The static preferences, editor, context and pager are set in onCreate and
 * then read by the static helpers and the nested adapter, so onCreate must run before any of them.
 */
package com.ixvadex.alarmclock;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.media.AudioManager;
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.ixvadex.alarmclock.weather.imp.WidgetLocationConfigureActivity;
import com.ixvadex.alarmclock.widget.WidgetAbstract;
import com.ixvadex.alarmclock.widget.WidgetAlarmClockOneFour;
import com.ixvadex.alarmclock.widget.WidgetAlarmClockTwoFour;
import com.ixvadex.marketlibrary.HelperMarketLibrary;
import com.ixvadex.marketlibrary.MarketInformationClass;
import com.ixvadex.mobilerisecommonlibrary.CommonLibrary;
import com.ixvadex.mobilerisecommonlibrary.givefivestar.ApplicationRater;
import com.ixvadex.slidetutorial.whatisnew.WhatIsNewPopUpActivity;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;

import de.keyboardsurfer.android.widget.crouton.Configuration;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the item-selection and click listener interfaces only through the empty callbacks
 * near the end of the class.
 */
public class FragmentPagerSupport extends FragmentActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

	/**
	 * Static and assigned in onCreate, so it always points at the pager of the instance created
	 * last; the page-change listener and the delayed tutorial runnable read it from here.
	 */
	static ViewPager mPager;
	MyAdapter mAdapter;
	/**
	 * Static because MyAdapter is a static nested class and reads the page count from it; onCreate
	 * assigns it before the adapter is attached.
	 */
	static SharedPreferences sharedPreferences;
	/**
	 * One editor shared by every write in this class; each put is followed by commit, which writes
	 * synchronously.
	 */
	static SharedPreferences.Editor sharedPreferencesEditor;
	/**
	 * Set in onCreate before the adapter and before manageFirstInstallorUpdate run, since both
	 * MyAdapter.getItem and refillMarketItemsInformation read it rather than a passed context.
	 */
	private static Context mContext;
	private static Hashtable<Integer, MarketInformationClass> hashtableMarketInformationClass;
	/**
	 * Written by the battery receiver on each broadcast.
	 */
	boolean isCharging;
	Toast toastBatteryInfo;
	int batteryLevel;
	/**
	 * Cycles through 0..49 in the battery receiver; the charging and half-charge toasts show only
	 * when it equals 1, so at most once every 50 broadcasts.
	 */
	int countForToast;
	/**
	 * Created only in nightstand mode; outside it both this and gestureListener stay null, and the
	 * pager receives a null touch listener.
	 */
	private GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;
	/**
	 * Brightness on a 0..255 scale; the gesture handler keeps it between 15 and 250 and divides by
	 * 255 to get the window's 0..1 value.
	 */
	int myScreenBrightness = 255;
	/**
	 * Assigned at the end of onCreate and read by MyGestureDetector to change the screen
	 * brightness.
	 */
	private Window window;

	// Counts the banner down once per second and hides it when the count reaches zero
	public Runnable showOneMinuteAdRunnable = new Runnable() {
		@Override
		public void run() {
			// The banner container is looked up on every tick because the runnable lives in a
			// field initializer and holds no view references.
			LinearLayout linearLayoutContainerBanner = (LinearLayout) findViewById(R.id.linearLayoutContainerBannerSetAlarm);
			if (countForAds != 0) {
				TextView textViewAdsCountDownTimer = (TextView) findViewById(R.id.textViewAdsCountDownTimer);
				textViewAdsCountDownTimer.setText(getString(R.string.time_remaining) + " "
						+ countForAds);
				AdView adView = (AdView) findViewById(R.id.adsBanner);
				isNightStandMode();
				// The ad is loaded only on the tick where the count is exactly 30. Starting from
				// the default 30, the first tick shows 30, loads the ad and drops to 29; the 30th
				// tick shows 1 and drops to 0; the 31st hides the banner. A count restored below
				// 30 never loads an ad in this instance.
				if (countForAds == 30) {
					SettingsFragment.manageAds(mContext, adView,
							linearLayoutContainerBanner);
				}
				countForAds--;
			} else {
				linearLayoutContainerBanner.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * A FULL_WAKE_LOCK that keeps the screen on at full brightness; it is acquired and released in
	 * the lifecycle methods, the menu handlers and the battery receiver, and every path checks
	 * isHeld first.
	 */
	private PowerManager.WakeLock wakeLock;
	static HelperWeatherLibrary helperWeatherLibrary;

	/**
	 * Seconds left on the ad banner; saved in onSaveInstanceState under "count_for_ads" and read
	 * back in onCreate, with 30 as the default.
	 */
	private int countForAds;
	/**
	 * A cancelled Timer cannot be scheduled again, so onResume creates a new one each time and
	 * onPause cancels it.
	 */
	private Timer adTimer;

	/**
	 * Registered for ACTION_BATTERY_CHANGED, a sticky broadcast, so it runs once right after
	 * registration with the current state and then on every battery change.
	 */
	BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Starting from 0 (set in onCreate), the first broadcast makes this 1 and shows a
			// toast; the 50th wraps it to 0 and the 51st makes it 1 again.
			countForToast++;
			if (countForToast == 50) {
				countForToast = 0;
			}

			// The "level" extra is compared directly to 30 below, without dividing by the scale
			// extra; a missing extra gives 0, which leads into the low-battery branch.
			batteryLevel = intent.getIntExtra("level", 0);
			PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			Log.d("Digital_ALarm_Clock", "wakelock" + wakeLock);
			// onCreate normally creates the lock first; this check covers a broadcast that arrives
			// while the field is still null.
			if (wakeLock == null) {
				wakeLock = powerManager
						.newWakeLock(
								PowerManager.FULL_WAKE_LOCK,
								"Full Wake Lock");
			}

			/* Check charging status *********************************************/
			IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			// Registering with a null receiver registers nothing and only returns the current
			// sticky battery intent, which carries the charging status.
			Intent batteryStatus = getApplicationContext()
					.registerReceiver(null, filter);

			// Are we charging / charged?
			int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS,
					-1);
			// Only the CHARGING status counts here; any other status, including a full battery, is
			// treated as not charging.
			isCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING);

			// Three cases: on charger the lock is held; off charger above 30 the lock is still
			// held; at 30 or below the receiver is removed and the lock released. For example,
			// level 45 off charger keeps the lock, while level 30 off charger releases it.
			if (isCharging) {
				// Device is on charger. Acquire wakelock to stay lit,
				// power-hungry as it is.
				if (!wakeLock.isHeld()) {
					wakeLock.acquire();
				}

				// With countForToast == 1 the charging toast shows on the first broadcast after
				// onCreate and then once every 50 broadcasts.
				if (countForToast == 1) {
					toastBatteryInfo = Toast.makeText(FragmentPagerSupport.this,
							getString(R.string.full_wake_lock_toast_message),
							Toast.LENGTH_LONG);
					toastBatteryInfo.show();
				}
			} else if (!isCharging && batteryLevel > 30) {
				if (!wakeLock.isHeld()) {
					wakeLock.acquire();
				}
				if (countForToast == 1) {
					toastBatteryInfo = Toast
							.makeText(
									FragmentPagerSupport.this,
									getString(R.string.half_wake_lock_toast_message),
									Toast.LENGTH_LONG);
					toastBatteryInfo.show();
				}
			} else if (batteryLevel <= 30) {
				// unregisterReceiver throws IllegalArgumentException for a receiver that is not
				// registered, which is caught here.
				try {
					// The receiver is removed only while the lock is still held, that is, the
					// first time this branch runs after the lock was taken.
					if (wakeLock.isHeld()) {
						unregisterReceiver(batteryInfoReceiver);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (wakeLock.isHeld()) {
					wakeLock.release();
				}

				toastBatteryInfo = Toast.makeText(FragmentPagerSupport.this,
						getString(R.string.not_wake_lock_toast_message),
						Toast.LENGTH_LONG);
				toastBatteryInfo.show();
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("Digital_ALarm_Clock", "FragmentPagerSupport onCreate");
		super.onCreate(savedInstanceState);
		// Asks for a 32-bit window surface.
		getWindow().setFormat(PixelFormat.RGBA_8888);

		// Reports this launch to the rating prompt library, which keeps its own launch count apart
		// from setLaunchCount below.
		ApplicationRater.ApplicationLaunched(FragmentPagerSupport.this,
				getPackageName());
		helperWeatherLibrary = new HelperWeatherLibrary();

		// The lock must exist before assignGestureDetectorIfNightMode, which reads isHeld on it.
		// For a new instance the field is always null here, so a fresh, unheld lock is created.
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		if (wakeLock == null) {
			wakeLock = powerManager
					.newWakeLock(
							PowerManager.FULL_WAKE_LOCK,
							"Full Wake Lock");
		}

		// Both must be set before manageDailyReward, makeFullScreenIfNightStandMode and
		// assignGestureDetectorIfNightMode, which all read preferences.
		sharedPreferences = getSharedPreferences("digitalalarmclock_preferences",
				MODE_PRIVATE);
		sharedPreferencesEditor = sharedPreferences.edit();

		// Runs before showTutorialAndSetFirstEntranceTimeMillis in onResume. On the very first
		// launch no entrance time is stored, the default is now, the gap is 0 and no reward is
		// given.
		manageDailyReward();

		// Both calls run before setContentView; assignGestureDetectorIfNightMode must also run
		// before the pager gets gestureListener below, or the pager would receive null even in
		// nightstand mode.
		makeFullScreenIfNightStandMode();
		assignGestureDetectorIfNightMode();
		setContentView(R.layout.fragment_pager);
		Button addToWidgetButton = (Button) findViewById(R.id.addToWidgetButton);
		// The widget button in the shared layout is not used on this screen.
		addToWidgetButton.setVisibility(View.GONE);

		mContext = this;

		// The adapter's page count comes from the static preferences assigned above.
		mAdapter = new MyAdapter(getSupportFragmentManager());
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		// Null outside nightstand mode, which leaves the pager's normal touch handling in place.
		mPager.setOnTouchListener(gestureListener);

		setLaunchCount();

		// Resetting to 0 lets the first battery broadcast after registration show a toast.
		countForToast = 0;

		// Runs before manageFirstInstallorUpdate, which ends by saving the current version code
		// through the same library.
		if (CommonLibrary.isApplicationJustUpdated(this, sharedPreferences)) {
			manageWhatisNewPopUp(this);
		}

		// This instance is passed as the context, and mContext is already set, so
		// refillMarketItemsInformation can read it.
		manageFirstInstallorUpdate(this);

		isNightStandMode();
		// A saved state takes precedence over the launching intent; for example after a rotation
		// with 12 seconds left the count resumes at 12, and since 12 is not 30 no new ad is
		// loaded.
		if (getIntent() != null) {
			countForAds = savedInstanceState != null ? savedInstanceState.getInt("count_for_ads", 30)
					: getIntent().getIntExtra("count_for_ads", 30);
		}
		
		// Written by the page-change listener set up in onResume; ViewPager clamps an index beyond
		// the current page count to the last page.
		int lastFragmentId = sharedPreferences.getInt("last_fragment_id", 0);

		mPager.setCurrentItem(lastFragmentId);

		getActionBar().setHomeButtonEnabled(false);
		setProgressBarIndeterminateVisibility(true);
		// Kept for MyGestureDetector, which changes brightness through the window attributes.
		window = getWindow();

	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		Log.d("Digital_ALarm_Clock", "FragmentPagerSupport onSaveInstanceState countForAds= " + countForAds);
		
		// Same key and default that onCreate reads, so the banner countdown survives a recreate.
		savedInstanceState.putInt("count_for_ads", countForAds);
	
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * Three paths: a first install (saved code below 0) writes default market data; an install
	 * that is not just updated returns at once without saving the version code; an update
	 * refreshes market data and widget styles. The first-install and update paths both end by
	 * saving the current version code. A null context returns before anything is read.
	 */
	public static void manageFirstInstallorUpdate(Context context) {
		if (context == null) {
			return;
		}

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"digitalalarmclock_preferences", MODE_PRIVATE);

		Log.d("Digital_ALarm_Clock",
				"manageFirstInstallorUpdate launchCount="
						+ ApplicationRater.getLaunchCount(context));

		int savedVersionCode = CommonLibrary.getSavedVersionCode(context, sharedPreferences);
		// A saved version code below 0 means no version was ever stored, which is treated as a
		// first install.
		boolean firstInstall = savedVersionCode < 0;

		if (firstInstall) {
			Log.d("Digital_ALarm_Clock",
					"ilk \u00e7al\u0131st\u0131rma oldu\u00f0u i\u00e7in market itemlar\u0131n\u0131 defaultlar\u0131 ataniyor.....");

			InAppPaymentShopScreenActivity
					.setDefaultValuesOfMarketInformations(context);
		} else if (!CommonLibrary.isApplicationJustUpdated(context,
				sharedPreferences)) {
			return;
		} else {
			if (savedVersionCode <= 142) {
				fixMutedDeviceProblem(context);
			}
			
			Log.d("Digital_ALarm_Clock",
					"FragmentPagerSupport manageFirstInstallorUpdate savedVersionCode <= 210");
			
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putLong("cruton_info_time_millis",
					System.currentTimeMillis());
			editor.commit();

			// Update defaults are written first, then refillMarketItemsInformation overwrites the
			// thumbnail, layout, info text and category of the built-in items.
			InAppPaymentShopScreenActivity
					.setDefaultValuesOfMarketInformationsUpdate(context,
							sharedPreferences);
			refillMarketItemsInformation(context);

			// Every placed widget of both sizes has its stored clock style rebuilt; with no
			// widgets placed the id arrays are empty and nothing changes.
			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(context);

			ComponentName componentNameTwoFour = new ComponentName(
					context, WidgetAlarmClockTwoFour.class);
			ComponentName componentNameOneFour = new ComponentName(
					context, WidgetAlarmClockOneFour.class);

			int[] appWidgetIdsTwoFour = appWidgetManager
					.getAppWidgetIds(componentNameTwoFour);
			int[] appWidgetIdsOneFour = appWidgetManager
					.getAppWidgetIds(componentNameOneFour);

			refillClockStyles(context, appWidgetIdsTwoFour, Constants.Source_Widget_2x4);
			refillClockStyles(context, appWidgetIdsOneFour, Constants.Source_Widget_1x4);

		}


		CommonLibrary.saveVersionCode(context, sharedPreferences);

	}

	/**
	 * Nightstand mode is this one preference flag, false when unset; onOptionsItemSelected sets it
	 * and onBackPressed clears it.
	 */
	private boolean isNightStandMode() {
		return sharedPreferences.getBoolean("is_main_fragment_wake_lock_enabled", false);
	}

	/**
	 * In nightstand mode, hides the action bar, holds the lock and builds the swipe-to-brightness
	 * detector. Otherwise it lets the lock and receiver go only when the lock is held; when called
	 * from onCreate the lock is freshly created and not held.
	 */
	private void assignGestureDetectorIfNightMode() {
		if (isNightStandMode()) {
			getActionBar().hide();
			if (!wakeLock.isHeld()) {
				wakeLock.acquire();
			}
			gestureDetector = new GestureDetector(new MyGestureDetector());
			gestureListener = new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// When the detector reports the event as not handled, the pager still receives
					// it, so swiping between pages keeps working.
					return gestureDetector.onTouchEvent(event);
				}
			};
		} else {
			if (wakeLock.isHeld()) {
				wakeLock.release();
				unregisterReceiver(batteryInfoReceiver);
			}
		}
	}

	/**
	 * -1 marks that no entrance time has been stored yet: the tutorial is shown once and the
	 * current time becomes the base for manageDailyReward's one-day check.
	 */
	private void showTutorialAndSetFirstEntranceTimeMillis() {
		long entranceTimeMillis = sharedPreferences.getLong(
				"entrance_time_millis", -1);
		if (entranceTimeMillis == -1) {
			Constants.showTutorial(FragmentPagerSupport.this, false);

			long entranceMillis = System.currentTimeMillis();
			sharedPreferencesEditor.putLong("entrance_time_millis",
					entranceMillis);
			sharedPreferencesEditor.commit();
		}
	}

	private void makeFullScreenIfNightStandMode() {
		// Disable status bar
		if (isNightStandMode()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

	}

	/**
	 * The popup needs an Activity; any other context type returns without showing it.
	 */
	private static void manageWhatisNewPopUp(Context context) {
		if (Activity.class.isInstance(context) == false) {
			return;
		}

		WhatIsNewPopUpActivity.showWhatIsNewPopUp(context,
				R.layout.what_is_new_popup);
	}

	/**
	 * A missing entrance time defaults to now, so no reward is granted. The reward is given once
	 * at least 86,400,000 ms (one day) have passed: a stamp 25 hours old qualifies, one 23 hours
	 * old does not.
	 */
	private void manageDailyReward() {

		long entranceTimeMillis = sharedPreferences.getLong(
				"entrance_time_millis", System.currentTimeMillis());

		if ((System.currentTimeMillis() - entranceTimeMillis) < 86400000) {
			return;
		}

		showDailyReward();
	}

	private void showDailyReward() {
		long entranceMillis = System.currentTimeMillis();
		// The stamp is reset to now before the reward is added, so the next reward needs another
		// full day from this launch.
		sharedPreferencesEditor.putLong("entrance_time_millis", entranceMillis);
		sharedPreferencesEditor.commit();
		Log.d("Digital_ALarm_Clock",
				"FragmentPagerSupport showDailyReward application opened");
		// Adds 5 diamonds through the stored diamond count.
		Constants.increaseDiamondQuantity(sharedPreferences,
				sharedPreferencesEditor, 5);

		Helper.showCrouton(this, getString(R.string.daily_reward_dialog_message), Configuration.DEFAULT);

	}

	private static void fixMutedDeviceProblem(Context context) {
		AudioManager mAudioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);

	}

	@Override
	protected void onPause() {
		Log.d("Digital_ALarm_Clock", "FragmentPagerSupport onPause");
		Log.d("Digital_ALarm_Clock", "FragmentPagerSupport onPause");

		// Releasing on every pause lets the screen sleep while the activity is in the background;
		// onResume takes the lock again in nightstand mode.
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
		// Battery broadcasts would take the lock again; onResume registers the receiver anew in
		// nightstand mode. unregisterReceiver throws for a receiver that is not registered.
		try {
			unregisterReceiver(batteryInfoReceiver);
		} catch (Exception e) {
		}
		
		// Stops the banner countdown; adTimer is never null here because onResume, which creates
		// it, always runs before onPause.
		adTimer.cancel();
		super.onPause();
	}

	@Override
	protected void onRestart() {
		Log.d("Digital_ALarm_Clock", "FragmentPagerSupport onRestart ");

		super.onRestart();
	}

	@Override
	protected void onResume() {
		// The first tick comes 1 s after resume and repeats every 1 s; the Timer thread cannot
		// touch views, so each tick posts the runnable to the UI thread.
		adTimer = new Timer();

		adTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(showOneMinuteAdRunnable);
			}
		}, 1000, 1000);
		
		Log.d("Digital_ALarm_Clock", "FragmentPagerSupport onResume");
		// When set, the arrow animation flag is stored and, 500 ms later on the main thread, the
		// pager and the page count are handed to Helper along with this flag's key.
		boolean isTutorialNeeded = sharedPreferences.getBoolean(
				"is_main_tutorial_needed", false);
		if (isTutorialNeeded) {
			sharedPreferencesEditor.putBoolean(
					"is_arrow_animation_needed_main_clock", true);
			sharedPreferencesEditor.commit();
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					int toPageNumber = mPager.getAdapter().getCount();
					Helper.changeToLastFragmentAfterBoughtAnItem(
							sharedPreferencesEditor, mPager, toPageNumber,
							"is_main_tutorial_needed");
				}
			}, 500);
		}

		showTutorialAndSetFirstEntranceTimeMillis();

		// In nightstand mode the receiver is registered on every resume; onPause removes it, so
		// registrations do not pile up. The sticky battery intent makes the receiver run right
		// away.
		if (sharedPreferences.getBoolean("is_main_fragment_wake_lock_enabled", false)) {
			if (!wakeLock.isHeld()) {
				wakeLock.acquire();
			}
			registerReceiver(batteryInfoReceiver, new IntentFilter(
					Intent.ACTION_BATTERY_CHANGED));

		} else {
			// Outside nightstand mode the lock and receiver are let go only when the lock is held.
			if (wakeLock.isHeld()) {
				wakeLock.release();
				try {
					unregisterReceiver(batteryInfoReceiver);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.d("Digital_ALarm_Clock", "unregisterReceiver");
			}
		}

		Helper.showCrouton(this, sharedPreferences,
				sharedPreferencesEditor);

		// Set on every resume, replacing the earlier listener. Each page change stores the index
		// read back by onCreate and rebuilds the menu, so onPrepareOptionsMenu recomputes item
		// visibility for the new page.
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int pageNumber) {
				sharedPreferencesEditor.putInt("last_fragment_id",
						mPager.getCurrentItem());
				sharedPreferencesEditor.commit();
				invalidateOptionsMenu();
				Log.d("Digital_ALarm_Clock",
						"FragmentPagerSupport onPageSelected");

			}
		});

		super.onResume();

	}

	@Override
	protected void onDestroy() {
		Log.d("Digital_ALarm_Clock", "FragmentPagerSupport onDestroy");

		// Cancels a battery toast that may still be showing so it does not stay after the activity
		// is gone.
		if (toastBatteryInfo != null) {
			toastBatteryInfo.cancel();
		}

		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Log.d("Digital_ALarm_Clock", "FragmentPagerSupport onCreateOptionsMenu");

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_fragment_menu, menu);

		if (sharedPreferences.getBoolean("is_main_fragment_wake_lock_enabled", false)) {
			// onResume has already taken the lock and registered the receiver; both are taken again
			// only after the low-battery branch let them go.
			if (wakeLock.isHeld() == false) {
				wakeLock.acquire();
				registerReceiver(batteryInfoReceiver, new IntentFilter(
						Intent.ACTION_BATTERY_CHANGED));
			}

		} else {
			// The flag is off but the lock is still held, so both the lock and the receiver are
			// let go here.
			if (wakeLock.isHeld()) {
				wakeLock.release();
				unregisterReceiver(batteryInfoReceiver);
				Log.d("Digital_ALarm_Clock", "unregisterReceiver");
			}
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		Log.d("Digital_ALarm_Clock", "FragmentPagerSupport onPrepareOptionsMenu");

		// Shows the world clock or weather item only for a page whose clock item was bought. The
		// first bought entry of ITEMS_MAIN_FRAGMENT whose page number equals the current page
		// hides both items and then shows the one its menu type asks for. If no entry matches, the
		// two items keep their earlier visibility. The shop item is always shown.
		MenuItem menuItemWorldClock = menu.findItem(R.id.menu_world_clock);

		MenuItem menuItemWeatherAndWorldClock = menu
				.findItem(R.id.menu_weather_and_world_clock);

		MenuItem marketMenuItem = menu
				.findItem(R.id.menu_shop);
		marketMenuItem.setVisible(true);

		Hashtable<Integer, MarketInformationClass> hashtableMarketInformationClass = InAppPaymentShopScreenActivity
				.getHashtableMarketInformationClass(mContext);

		for (int i = 0; i < Constants.ITEMS_MAIN_FRAGMENT.length; i++) {
			MarketInformationClass marketInformationClass = hashtableMarketInformationClass
					.get(Constants.ITEMS_MAIN_FRAGMENT[i]);
			
			// The break keeps only the first match, so a later entry for the same page never
			// changes the menu.
			if (marketInformationClass.isItemPurchased() && mPager.getCurrentItem() == marketInformationClass.getFragmentPageNumber()) {
				menuItemWorldClock.setVisible(false);
				menuItemWeatherAndWorldClock.setVisible(false);
				if (marketInformationClass.getMenuType() == Constants.MENU_TYPE_SIMPLE) {
					menuItemWorldClock.setVisible(false);
					menuItemWeatherAndWorldClock.setVisible(false);
				} else if (marketInformationClass.getMenuType() == Constants.MENU_TYPE_WORLD_CLOCK) {
					menuItemWorldClock.setVisible(true);
				} else if (marketInformationClass.getMenuType() == Constants.MENU_TYPE_WEATHER) {
					menuItemWeatherAndWorldClock.setVisible(true);
				}
				break;
			}
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.d("Digital_ALarm_Clock", "FragmentPagerSupport onOptionsItemSelected");

		switch (item.getItemId()) {
		case R.id.menu_world_clock: {
			Intent intentTimeZonePicker = new Intent();
			intentTimeZonePicker.setClass(FragmentPagerSupport.this, TimeZonePicker.class);
			// The current page goes to the picker, and onActivityResult reads the answer under
			// keys that end in the same page index.
			intentTimeZonePicker
					.putExtra("fragment_page_number_for_time_zone", mPager
							.getCurrentItem());
			startActivityForResult(intentTimeZonePicker, Constants.REQUEST_CODE_GetTimeZone);
			return true;
		}
		case R.id.menu_weather_and_world_clock: {
			Hashtable<Integer, MarketInformationClass> hashtableMarketInformationClass = InAppPaymentShopScreenActivity
					.getHashtableMarketInformationClass(mContext);

			// There is no break, so one location screen starts for each bought item on the current
			// page. The market item id, not a placed widget's id, is passed as EXTRA_APPWIDGET_ID.
			for (int i = 0; i < Constants.ITEMS_MAIN_FRAGMENT.length; i++) {
				
				MarketInformationClass marketInformationClass = hashtableMarketInformationClass
						.get(Constants.ITEMS_MAIN_FRAGMENT[i]);
				if (marketInformationClass.isItemPurchased() && mPager.getCurrentItem() == marketInformationClass.getFragmentPageNumber()) {
					Intent intentLocation = new Intent(this, WidgetLocationConfigureActivity.class);
					intentLocation.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
							Constants.ITEMS_MAIN_FRAGMENT[i]);
					startActivity(intentLocation);
				}
			}
			return true;
		}
		case R.id.menu_shop: {
			Intent intent = new Intent(getApplicationContext(),
					InAppPaymentShopScreenActivity.class);

			intent.putExtra("shop_category", 0);
			// NEW_TASK is set because the intent is built on the application context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			return true;
		}
		case R.id.menu_wake_lock_toggle_button:
			// Turns nightstand mode on, takes the lock and registers the receiver, then restarts
			// this activity with its own intent so onCreate applies full screen and the gesture
			// listener. The finishing instance's onPause lets its own lock and receiver go, and
			// the new instance takes them again in onResume.
			sharedPreferencesEditor.putBoolean("is_main_fragment_wake_lock_enabled",
					true);
			sharedPreferencesEditor.commit();
			if (wakeLock.isHeld() == false) {
				wakeLock.acquire();
				registerReceiver(batteryInfoReceiver, new IntentFilter(
						Intent.ACTION_BATTERY_CHANGED));
			}
			Intent intent = getIntent();
			finish();
			startActivity(intent);
			return true;
		case R.id.menu_full_screen:
			startActivity(new Intent(this, FullScreenFragmentPagerSupport.class));
			return true;
		case R.id.menu_alarm_list:

			startActivity(new Intent(this, AlarmList.class));
	
			return true;
		case R.id.menu_settings:
			startActivity(new Intent(this, SettingsFragmentActivity.class));
			return true;

		default:
			// Rebuilds the menu before passing unhandled items to the superclass.
			invalidateOptionsMenu();
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onStart() {
		Log.d("Digital_ALarm_Clock", "FragmentPagerSupport onStart");
		super.onStart();
	}

	@Override
	protected void onStop() {
		Log.d("Digital_ALarm_Clock", "FragmentPagerSupport onStop");
		super.onStop();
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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("Digital_ALarm_Clock",
				"FragmentPagerSupport onActivityResult requestCode="
						+ requestCode + " " + "resultCode=" + resultCode);

		// Only a successful time zone pick is stored. The extras are keyed by the current page; on
		// page 2, for example, "string_time_zone2" is read and saved as "string_local_time_zone2".
		if (resultCode == RESULT_OK) {
			if (requestCode == Constants.REQUEST_CODE_GetTimeZone) {

				String timeZoneId = data.getStringExtra("string_time_zone"
						+ mPager.getCurrentItem());
				data.getStringExtra("location_name"
						+ mPager.getCurrentItem());
				SharedPreferences sharedPreferences = getSharedPreferences(
						"digitalalarmclock_preferences", MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("string_local_time_zone"
						+ mPager.getCurrentItem(), timeZoneId);
				editor.commit();
			}
		}
	}

	private void setLaunchCount() {
		// The stored default is 1, so the first launch writes 2 and each later launch adds 1.
		long launchCount = sharedPreferences.getLong("launch_count", 1) + 1;
		sharedPreferencesEditor.putLong("launch_count", launchCount);

		sharedPreferencesEditor.commit();
	}

	/**
	 * Reads the count written by setLaunchCount, giving 1 when none has been stored.
	 */
	public static long getLaunchCount(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"digitalalarmclock_preferences", MODE_PRIVATE);

		return sharedPreferences.getLong("launch_count", 1);
	}

	@Override
	public void onBackPressed() {
		Log.d("Digital_ALarm_Clock", "FragmentPagerSupport onBackPressed");

		// In nightstand mode Back turns the mode off and reloads instead of leaving; otherwise it
		// falls through to the normal Back handling, and any exception from that is caught and
		// printed.
		if (isNightStandMode()) {
			sharedPreferencesEditor.putBoolean("is_main_fragment_wake_lock_enabled",
					false);
			sharedPreferencesEditor.commit();
			reload();
		} else {
			try {
				super.onBackPressed();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Restarts with the same intent and no transition animation; overridePendingTransition(0, 0)
	 * is called both before finish and before startActivity to suppress the exit and entry
	 * animations.
	 */
	public void reload() {
		Intent intent = getIntent();
		overridePendingTransition(0, 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		finish();

		overridePendingTransition(0, 0);
		startActivity(intent);
	}

	/**
	 * For each widget id with a stored clock style, the background is reset from the widget's
	 * current layout. When no next-alarm image is needed, the alarm icons are also set for four of
	 * the layouts. The result is written back under the same id. Ids with no stored style are
	 * skipped.
	 */
	public static void refillClockStyles(Context context, int[] appWidgetIds,
			int widgetType) {
		Helper helper = new Helper();
		if (appWidgetIds.length > 0) {
			for (int appWidgetId : appWidgetIds) {
				ClockStyle clockStyle = helper
						.readClockStyleFromSharedPreferences(context,
								appWidgetId);

				if (clockStyle != null) {
					int suitableWidgetLayout = WidgetAbstract.getSuitableWidgetLayout(context,
							appWidgetId, widgetType);
					
					// setWidgetId receives a background drawable id picked from the layout, not a
					// widget id.
					clockStyle.setWidgetId(getNewWidgetBackgroundId(suitableWidgetLayout)); 
					
					boolean isNextAlarmImageNeeded = clockStyle.isNextAlarmImageNeeded();
					// Only the four layouts listed get new alarm icons; a style on any other
					// layout keeps the icons it had.
					if (!isNextAlarmImageNeeded) {
						if (suitableWidgetLayout == R.layout.widget_main_clock_1x4) {
							clockStyle.setAlarmSettedIconId(R.drawable.new_widget_2_button_3);
							clockStyle.setAlarmNotSettedIconId(R.drawable.new_widget_2_button_1);
						} else if (suitableWidgetLayout == R.layout.widget_main_clock_2_1x4) {
							clockStyle.setAlarmSettedIconId(R.drawable.new_widget_3_button_3);
							clockStyle.setAlarmNotSettedIconId(R.drawable.new_widget_3_button_1);
						} else if (suitableWidgetLayout == R.layout.widget_main_clock_2_2x4) {
							clockStyle.setAlarmSettedIconId(R.drawable.new_widget_2_button_3);
							clockStyle.setAlarmNotSettedIconId(R.drawable.new_widget_2_button_1);
						} else if (suitableWidgetLayout == R.layout.widget_main_clock_3_2x4) {
							clockStyle.setAlarmSettedIconId(R.drawable.new_widget_3_button_3);
							clockStyle.setAlarmNotSettedIconId(R.drawable.new_widget_3_button_1);
						} 
					}
					
					helper.writeClockStyleIntoSharedPreferences(context,
							clockStyle, appWidgetId);
				}
			}

		}
	}

	/**
	 * Restores the fixed properties of every built-in market item by id: -1..-10 main clocks
	 * (category 0), -31..-37 1x4 widgets (1), -41..-49 2x4 widgets (2), -61..-70 full-screen
	 * clocks (3), all sharing one layout, and -81 with a price (4). Each entry is fetched, changed
	 * and written back. The table is loaded with mContext, while the strings and the writes use
	 * the context parameter.
	 */
	public static void refillMarketItemsInformation(Context context) {
		Hashtable<Integer, MarketInformationClass> hashtableMarketInformationClass = InAppPaymentShopScreenActivity
				.getHashtableMarketInformationClass(mContext);

		HelperMarketLibrary helper = new HelperMarketLibrary();

		// Every built-in item is marked as in the APK and given its thumbnail, layout, info text
		// and category.
		MarketInformationClass marketInformationClass = hashtableMarketInformationClass
				.get(-1);
		marketInformationClass
				.setItemThumbnailId(R.drawable.main_clock_1_thumbnail);
		marketInformationClass
				.setLayoutId(R.layout.main_clock);
		marketInformationClass.setItemInfo(context
				.getString(R.string.main_item_1_info));
		marketInformationClass.setItemInApk(true);
		marketInformationClass
				.setItemCategoryId(0);
		helper.writeMarketInformationClassIntoSharedPreferences(context,
				marketInformationClass, -1);

		marketInformationClass = hashtableMarketInformationClass.get(-2);
		marketInformationClass
				.setItemThumbnailId(R.drawable.main_clock_2_thumbnail);
		marketInformationClass
				.setLayoutId(R.layout.main_clock2);
		marketInformationClass.setItemInfo(context
				.getString(R.string.main_item_2_info));
		marketInformationClass.setItemInApk(true);
		marketInformationClass
				.setItemCategoryId(0);
		helper.writeMarketInformationClassIntoSharedPreferences(context,
				marketInformationClass, -2);

		marketInformationClass = hashtableMarketInformationClass.get(-3);
		marketInformationClass
				.setItemThumbnailId(R.drawable.main_clock_3_thumbnail);
		marketInformationClass.setLayoutId(R.layout.main_clock3);
		marketInformationClass.setItemInfo(context
				.getString(R.string.main_item_3_info));
		marketInformationClass.setItemInApk(true);
		marketInformationClass
				.setItemCategoryId(0);
		helper.writeMarketInformationClassIntoSharedPreferences(context,
				marketInformationClass, -3);

		marketInformationClass = hashtableMarketInformationClass.get(-4);
		marketInformationClass
				.setItemThumbnailId(R.drawable.main_clock_4_thumbnail);
		marketInformationClass
				.setLayoutId(R.layout.main_clock4);
		marketInformationClass.setItemInfo(context
				.getString(R.string.main_item_4_info));
		marketInformationClass.setItemInApk(true);
		marketInformationClass
				.setItemCategoryId(0);
		helper.writeMarketInformationClassIntoSharedPreferences(context,
				marketInformationClass, -4);

		marketInformationClass = hashtableMarketInformationClass.get(-5);
		marketInformationClass
				.setItemThumbnailId(R.drawable.main_clock_5_thumbnail);
		marketInformationClass
				.setLayoutId(R.layout.main_clock5);
		marketInformationClass.setItemInfo(context
				.getString(R.string.main_item_5_info));
		marketInformationClass.setItemInApk(true);
		marketInformationClass
				.setItemCategoryId(0);
		helper.writeMarketInformationClassIntoSharedPreferences(context,
				marketInformationClass, -5);

		marketInformationClass = hashtableMarketInformationClass.get(-6);
		marketInformationClass
				.setItemThumbnailId(R.drawable.main_clock_6_thumbnail);
		marketInformationClass
				.setLayoutId(R.layout.main_clock6);
		marketInformationClass.setItemInfo(context
				.getString(R.string.main_item_6_info));
		marketInformationClass.setItemInApk(true);
		marketInformationClass
				.setItemCategoryId(0);
		helper.writeMarketInformationClassIntoSharedPreferences(context,
				marketInformationClass, -6);
		
		marketInformationClass = hashtableMarketInformationClass.get(-7);
		marketInformationClass
				.setItemThumbnailId(R.drawable.main_clock_7_thumbnail);
		marketInformationClass.setLayoutId(R.layout.main_analog_clock_1);
		marketInformationClass.setItemInfo(context
				.getString(R.string.main_item_7_info));
		marketInformationClass.setItemInApk(true);
		marketInformationClass
				.setItemCategoryId(0);
		helper.writeMarketInformationClassIntoSharedPreferences(context,
				marketInformationClass, -7);
		
		marketInformationClass = hashtableMarketInformationClass.get(-8);
		marketInformationClass
				.setItemThumbnailId(R.drawable.main_clock_8_thumbnail);
		marketInformationClass.setLayoutId(R.layout.main_clock_weather);
		marketInformationClass.setItemInfo(context
				.getString(R.string.main_item_8_info));
		marketInformationClass.setItemInApk(true);
		marketInformationClass
				.setItemCategoryId(0);
		helper.writeMarketInformationClassIntoSharedPreferences(context,
				marketInformationClass, -8);
		
		marketInformationClass = hashtableMarketInformationClass.get(-9);
		marketInformationClass
				.setItemThumbnailId(R.drawable.main_clock_9_thumbnail);
		marketInformationClass.setLayoutId(R.layout.main_clock_weather_2);
		marketInformationClass.setItemInfo(context
				.getString(R.string.main_item_9_info));
		marketInformationClass.setItemInApk(true);
		marketInformationClass
				.setItemCategoryId(0);
		helper.writeMarketInformationClassIntoSharedPreferences(context,
				marketInformationClass, -9);
		
		marketInformationClass = hashtableMarketInformationClass.get(-10);
		marketInformationClass
				.setItemThumbnailId(R.drawable.main_clock_10_thumbnail);
		marketInformationClass.setLayoutId(R.layout.main_clock_weather_3);

		marketInformationClass.setItemInfo(context
				.getString(R.string.main_item_10_info));
		marketInformationClass.setItemInApk(true);
		marketInformationClass
				.setItemCategoryId(0);
		helper.writeMarketInformationClassIntoSharedPreferences(context,
				marketInformationClass, -10);

		// The 1x4 widget items; their layout ids are the same ones refillClockStyles and
		// getNewWidgetBackgroundId compare against.
		marketInformationClass = hashtableMarketInformationClass.get(-31);
		marketInformationClass
				.setItemThumbnailId(R.drawable.widget_1x4_1_thumbnail);
		marketInformationClass.setLayoutId(R.layout.widget_main_clock_1x4);
		marketInformationClass.setItemInfo(context
				.getString(R.string.widget_1x4_item_1_info));
		marketInformationClass.setItemInApk(true);
		marketInformationClass
				.setItemCategoryId(1);
		helper.writeMarketInformationClassIntoSharedPreferences(context,
				marketInformationClass, -31);

		marketInformationClass = hashtableMarketInformationClass.get(-32);
		marketInformationClass
				.setItemThumbnailId(R.drawable.widget_1x4_2_thumbnail);
		marketInformationClass.setLayoutId(R.layout.widget_main_clock_2_1x4);
		marketInformationClass.setItemInfo(context
				.getString(R.string.widget_1x4_item_2_info));
		marketInformationClass.setItemInApk(true);
		marketInformationClass
				.setItemCategoryId(1);
		helper.writeMarketInformationClassIntoSharedPreferences(context,
				marketInformationClass, -32);

		marketInformationClass = hashtableMarketInformationClass.get(-33);
		marketInformationClass
				.setItemThumbnailId(R.drawable.widget_1x4_3_thumbnail);
		marketInformationClass.setLayoutId(R.layout.widget_main_clock_3_1x4);
		marketInformationClass.setItemInfo(context
				.getString(R.string.widget_1x4_item_3_info));
		marketInformationClass.setItemInApk(true);
		marketInformationClass
				.setItemCategoryId(1);
		helper.writeMarketInformationClassIntoSharedPreferences(context,
				marketInformationClass, -33);

		marketInformationClass = hashtableMarketInformationClass.get(-34);
		marketInformationClass
				.setItemThumbnailId(R.drawable.widget_1x4_4_thumbnail);
		marketInformationClass.setLayoutId(R.layout.widget_main_clock_4_1x4);
		marketInformationClass.setItemInfo(context
				.getString(R.string.widget_1x4_item_4_info));
		marketInformationClass.setItemInApk(true);
		marketInformationClass
				.setItemCategoryId(1);
		helper.writeMarketInformationClassIntoSharedPreferences(context,
				marketInformationClass, -34);

		marketInformationClass = hashtableMarketInformationClass.get(-35);
		marketInformationClass
				.setItemThumbnailId(R.drawable.widget_1x4_5_thumbnail);
		marketInformationClass.setLayoutId(R.layout.widget_main_clock_5_1x4);
		marketInformationClass.setItemInfo(context
				.getString(R.string.widget_1x4_item_5_info));
		marketInformationClass.setItemInApk(true);
		marketInformationClass
				.setItemCategoryId(1);
		helper.writeMarketInformationClassIntoSharedPreferences(context,
				marketInformationClass, -35);

		marketInformationClass = hashtableMarketInformationClass.get(-36);
		marketInformationClass
				.setItemThumbnailId(R.drawable.widget_1x4_6_thumbnail);
		marketInformationClass.setLayoutId(R.layout.widget_main_clock_6_1x4);
		marketInformationClass.setItemInfo(context
				.getString(R.string.widget_1x4_item_6_info));
		marketInformationClass.setItemInApk(true);
		marketInformationClass
				.setItemCategoryId(1);
		helper.writeMarketInformationClassIntoSharedPreferences(context,
				marketInformationClass, -36);

		marketInformationClass = hashtableMarketInformationClass.get(-37);
		marketInformationClass
				.setItemThumbnailId(R.drawable.widget_1x4_7_thumbnail);
		marketInformationClass.setLayoutId(R.layout.widget_main_clock_7_1x4);
		marketInformationClass.setItemInfo(context
				.getString(R.string.widget_1x4_item_7_info));
		marketInformationClass.setItemInApk(true);
		marketInformationClass
				.setItemCategoryId(1);
		helper.writeMarketInformationClassIntoSharedPreferences(context,
				marketInformationClass, -37);

		// The 2x4 widget items, category 2.
		marketInformationClass = hashtableMarketInformationClass.get(-41);
		marketInformationClass
				.setItemThumbnailId(R.drawable.widget_2x4_1_thumbnail);
		marketInformationClass.setLayoutId(R.layout.widget_main_clock_2x4);
		marketInformationClass.setItemInfo(context
				.getString(R.string.widget_2x4_item_1_info));
		marketInformationClass.setItemInApk(true);
		marketInformationClass
				.setItemCategoryId(2);
		helper.writeMarketInformationClassIntoSharedPreferences(context,
				marketInformationClass, -41);

		marketInformationClass = hashtableMarketInformationClass.get(-42);
		marketInformationClass
				.setItemThumbnailId(R.drawable.widget_2x4_2_thumbnail);
		marketInformationClass.setLayoutId(R.layout.widget_main_clock_2_2x4);
		marketInformationClass.setItemInfo(context
				.getString(R.string.widget_2x4_item_2_info));
		marketInformationClass.setItemInApk(true);
		marketInformationClass
				.setItemCategoryId(2);
		helper.writeMarketInformationClassIntoSharedPreferences(context,
				marketInformationClass, -42);

		marketInformationClass = hashtableMarketInformationClass.get(-43);
		marketInformationClass
				.setItemThumbnailId(R.drawable.widget_2x4_3_thumbnail);
		marketInformationClass.setLayoutId(R.layout.widget_main_clock_3_2x4);
		marketInformationClass.setItemInfo(context
				.getString(R.string.widget_2x4_item_3_info));
		marketInformationClass.setItemInApk(true);
		marketInformationClass
				.setItemCategoryId(2);
		helper.writeMarketInformationClassIntoSharedPreferences(context,
				marketInformationClass, -43);

		marketInformationClass = hashtableMarketInformationClass.get(-44);
		marketInformationClass
				.setItemThumbnailId(R.drawable.widget_2x4_4_thumbnail);
		marketInformationClass.setLayoutId(R.layout.widget_main_clock_4_2x4);
		marketInformationClass.setItemInfo(context
				.getString(R.string.widget_2x4_item_4_info));
		marketInformationClass.setItemInApk(true);
		marketInformationClass
				.setItemCategoryId(2);
		helper.writeMarketInformationClassIntoSharedPreferences(context,
				marketInformationClass, -44);

		marketInformationClass = hashtableMarketInformationClass.get(-45);
		marketInformationClass
				.setItemThumbnailId(R.drawable.widget_2x4_5_thumbnail);
		marketInformationClass.setLayoutId(R.layout.widget_main_clock_5_2x4);
		marketInformationClass.setItemInfo(context
				.getString(R.string.widget_2x4_item_5_info));
		marketInformationClass.setItemInApk(true);
		marketInformationClass
				.setItemCategoryId(2);
		helper.writeMarketInformationClassIntoSharedPreferences(context,
				marketInformationClass, -45);

		marketInformationClass = hashtableMarketInformationClass.get(-46);
		marketInformationClass
				.setItemThumbnailId(R.drawable.widget_2x4_6_thumbnail);
		marketInformationClass.setLayoutId(R.layout.widget_main_clock_6_2x4);
		marketInformationClass.setItemInfo(context
				.getString(R.string.widget_2x4_item_6_info));
		marketInformationClass.setItemInApk(true);
		marketInformationClass
				.setItemCategoryId(2);
		helper.writeMarketInformationClassIntoSharedPreferences(context,
				marketInformationClass, -46);

		marketInformationClass = hashtableMarketInformationClass.get(-47);
		marketInformationClass
				.setItemThumbnailId(R.drawable.widget_2x4_7_thumbnail);
		marketInformationClass.setLayoutId(R.layout.widget_main_clock_7_2x4);
		marketInformationClass.setItemInfo(context
				.getString(R.string.widget_2x4_item_7_info));
		marketInformationClass.setItemInApk(true);
		marketInformationClass
				.setItemCategoryId(2);
		helper.writeMarketInformationClassIntoSharedPreferences(context,
				marketInformationClass, -47);

		marketInformationClass = hashtableMarketInformationClass.get(-48);
		marketInformationClass
				.setItemThumbnailId(R.drawable.widget_2x4_8_thumbnail);
		marketInformationClass.setLayoutId(R.layout.widget_main_clock_8_2x4);
		marketInformationClass.setItemInfo(context
				.getString(R.string.widget_2x4_item_8_info));
		marketInformationClass.setItemInApk(true);
		marketInformationClass
				.setItemCategoryId(2);
		helper.writeMarketInformationClassIntoSharedPreferences(context,
				marketInformationClass, -48);

		marketInformationClass = hashtableMarketInformationClass.get(-49);
		marketInformationClass
				.setItemThumbnailId(R.drawable.widget_2x4_9_thumbnail);
		marketInformationClass.setLayoutId(R.layout.widget_main_clock_9_2x4);
		marketInformationClass.setItemInfo(context
				.getString(R.string.widget_2x4_item_9_info));
		marketInformationClass.setItemInApk(true);
		marketInformationClass
				.setItemCategoryId(2);
		helper.writeMarketInformationClassIntoSharedPreferences(context,
				marketInformationClass, -49);

		// All ten full-screen items share the same layout and differ only in thumbnail and info
		// text.
		marketInformationClass = hashtableMarketInformationClass.get(-61);
		marketInformationClass
				.setItemThumbnailId(R.drawable.full_screen_1_thumbnail);
		marketInformationClass
				.setLayoutId(R.layout.fullscreendigitalclock);
		marketInformationClass.setItemInfo(context
				.getString(R.string.full_screen_item_1_info));
		marketInformationClass.setItemInApk(true);
		marketInformationClass
				.setItemCategoryId(3);
		helper.writeMarketInformationClassIntoSharedPreferences(context,
				marketInformationClass, -61);

		marketInformationClass = hashtableMarketInformationClass.get(-62);
		marketInformationClass
				.setItemThumbnailId(R.drawable.full_screen_2_thumbnail);
		marketInformationClass
				.setLayoutId(R.layout.fullscreendigitalclock);
		marketInformationClass.setItemInfo(context
				.getString(R.string.full_screen_item_2_info));
		marketInformationClass.setItemInApk(true);
		marketInformationClass
				.setItemCategoryId(3);
		helper.writeMarketInformationClassIntoSharedPreferences(context,
				marketInformationClass, -62);

		marketInformationClass = hashtableMarketInformationClass.get(-63);
		marketInformationClass
				.setItemThumbnailId(R.drawable.full_screen_3_thumbnail);
		marketInformationClass
				.setLayoutId(R.layout.fullscreendigitalclock);
		marketInformationClass.setItemInfo(context
				.getString(R.string.full_screen_item_3_info));
		marketInformationClass.setItemInApk(true);
		marketInformationClass
				.setItemCategoryId(3);
		helper.writeMarketInformationClassIntoSharedPreferences(context,
				marketInformationClass, -63);

		marketInformationClass = hashtableMarketInformationClass.get(-64);
		marketInformationClass
				.setItemThumbnailId(R.drawable.full_screen_4_thumbnail);
		marketInformationClass
				.setLayoutId(R.layout.fullscreendigitalclock);
		marketInformationClass.setItemInfo(context
				.getString(R.string.full_screen_item_4_info));
		marketInformationClass.setItemInApk(true);
		marketInformationClass
				.setItemCategoryId(3);
		helper.writeMarketInformationClassIntoSharedPreferences(context,
				marketInformationClass, -64);

		marketInformationClass = hashtableMarketInformationClass.get(-65);
		marketInformationClass
				.setItemThumbnailId(R.drawable.full_screen_5_thumbnail);
		marketInformationClass
				.setLayoutId(R.layout.fullscreendigitalclock);
		marketInformationClass.setItemInfo(context
				.getString(R.string.full_screen_item_5_info));
		marketInformationClass.setItemInApk(true);
		marketInformationClass
				.setItemCategoryId(3);
		helper.writeMarketInformationClassIntoSharedPreferences(context,
				marketInformationClass, -65);

		marketInformationClass = hashtableMarketInformationClass.get(-66);
		marketInformationClass
				.setItemThumbnailId(R.drawable.full_screen_6_thumbnail);
		marketInformationClass
				.setLayoutId(R.layout.fullscreendigitalclock);
		marketInformationClass.setItemInfo(context
				.getString(R.string.full_screen_item_6_info));
		marketInformationClass.setItemInApk(true);
		marketInformationClass
				.setItemCategoryId(3);
		helper.writeMarketInformationClassIntoSharedPreferences(context,
				marketInformationClass, -66);

		
		marketInformationClass = hashtableMarketInformationClass.get(-67);
		marketInformationClass
				.setItemThumbnailId(R.drawable.full_screen_7_thumbnail);
		marketInformationClass
				.setLayoutId(R.layout.fullscreendigitalclock);
		marketInformationClass.setItemInfo(context
				.getString(R.string.full_screen_item_7_info));
		marketInformationClass.setItemInApk(true);
		marketInformationClass
				.setItemCategoryId(3);
		helper.writeMarketInformationClassIntoSharedPreferences(context,
				marketInformationClass, -67);

		marketInformationClass = hashtableMarketInformationClass.get(-68);
		marketInformationClass
				.setItemThumbnailId(R.drawable.full_screen_8_thumbnail);
		marketInformationClass
				.setLayoutId(R.layout.fullscreendigitalclock);
		marketInformationClass.setItemInfo(context
				.getString(R.string.full_screen_item_8_info));
		marketInformationClass.setItemInApk(true);
		marketInformationClass
				.setItemCategoryId(3);
		helper.writeMarketInformationClassIntoSharedPreferences(context,
				marketInformationClass, -68);

		
		marketInformationClass = hashtableMarketInformationClass.get(-69);
		marketInformationClass
				.setItemThumbnailId(R.drawable.full_screen_9_thumbnail);
		marketInformationClass
				.setLayoutId(R.layout.fullscreendigitalclock);
		marketInformationClass.setItemInfo(context
				.getString(R.string.full_screen_item_9_info));
		marketInformationClass.setItemInApk(true);
		marketInformationClass
				.setItemCategoryId(3);
		helper.writeMarketInformationClassIntoSharedPreferences(context,
				marketInformationClass, -69);

		marketInformationClass = hashtableMarketInformationClass.get(-70);
		marketInformationClass
				.setItemThumbnailId(R.drawable.full_screen_10_thumbnail);
		marketInformationClass
				.setLayoutId(R.layout.fullscreendigitalclock);
		marketInformationClass.setItemInfo(context
				.getString(R.string.full_screen_item_10_info));
		marketInformationClass.setItemInApk(true);
		marketInformationClass
				.setItemCategoryId(3);
		helper.writeMarketInformationClassIntoSharedPreferences(context,
				marketInformationClass, -70);

		// This entry also gets its id and a price of 1.99 set explicitly, unlike the other
		// entries.
		marketInformationClass = hashtableMarketInformationClass
				.get(-81);
		marketInformationClass
				.setItemThumbnailId(R.drawable.no_ads_thumbnail);
		marketInformationClass.setItemId(-81);
		marketInformationClass
				.setItemPrice(1.99F);
		marketInformationClass
				.setItemInfo(context
						.getString(R.string.win_125_gold_from_no_ads));
		marketInformationClass.setItemInApk(true);
		marketInformationClass
				.setItemCategoryId(4);
		helper.writeMarketInformationClassIntoSharedPreferences(context,
				marketInformationClass, -81);

	}

	/**
	 * Plays a leftward slide on the right-hand view and a rightward slide on the left-hand view at
	 * the same time.
	 */
	public static void startAnimationForRecognizeFragment(Context context,
			ImageView right, ImageView left) {
		Animation translateAnimationRight = AnimationUtils.loadAnimation(
				context, R.anim.animation_to_left_for_fragment);
		right.startAnimation(translateAnimationRight);

		Animation translateAnimationReverse = AnimationUtils.loadAnimation(
				context, R.anim.animation_to_right_for_fragment);

		left.startAnimation(translateAnimationReverse);
	}

	/**
	 * Maps a widget layout to its background: seven 1x4 layouts and eight 2x4 layouts are matched
	 * one by one, e.g. widget_main_clock_3_1x4 gives widget_clock_base_new_1x4_3. Any other
	 * layout, including widget_main_clock_9_2x4, falls through to the ninth 2x4 background.
	 */
	private static int getNewWidgetBackgroundId(int layoutId) {
		int backgroundId;

		if (layoutId == R.layout.widget_main_clock_1x4) {
			backgroundId = R.drawable.widget_clock_base_new_1x4_1;

		} else if (layoutId == R.layout.widget_main_clock_2_1x4) {
			backgroundId = R.drawable.widget_clock_base_new_1x4_2;

		} else if (layoutId == R.layout.widget_main_clock_3_1x4) {
			backgroundId = R.drawable.widget_clock_base_new_1x4_3;

		} else if (layoutId == R.layout.widget_main_clock_4_1x4) {
			backgroundId = R.drawable.widget_clock_base_new_1x4_4;

		} else if (layoutId == R.layout.widget_main_clock_5_1x4) {
			backgroundId = R.drawable.widget_clock_base_new_1x4_5;

		} else if (layoutId == R.layout.widget_main_clock_6_1x4) {
			backgroundId = R.drawable.widget_clock_base_new_1x4_6;

		} else if (layoutId == R.layout.widget_main_clock_7_1x4) {
			backgroundId = R.drawable.widget_clock_base_new_1x4_7;

		} else if (layoutId == R.layout.widget_main_clock_2x4) {
			backgroundId = R.drawable.widget_clock_base_new_2x4_1;

		} else if (layoutId == R.layout.widget_main_clock_2_2x4) {
			backgroundId = R.drawable.widget_clock_base_new_2x4_2;

		} else if (layoutId == R.layout.widget_main_clock_3_2x4) {
			backgroundId = R.drawable.widget_clock_base_new_2x4_3;

		} else if (layoutId == R.layout.widget_main_clock_4_2x4) {
			backgroundId = R.drawable.widget_clock_base_new_2x4_4;

		} else if (layoutId == R.layout.widget_main_clock_5_2x4) {
			backgroundId = R.drawable.widget_clock_base_new_2x4_5;

		} else if (layoutId == R.layout.widget_main_clock_6_2x4) {
			backgroundId = R.drawable.widget_clock_base_new_2x4_6;

		} else if (layoutId == R.layout.widget_main_clock_7_2x4) {
			backgroundId = R.drawable.widget_clock_base_new_2x4_7;

		} else if (layoutId == R.layout.widget_main_clock_8_2x4) {
			backgroundId = R.drawable.widget_clock_base_new_2x4_8;

		} else {
			backgroundId = R.drawable.widget_clock_base_new_2x4_9;

		}
		return backgroundId;

	}

	/**
	 * Built only in nightstand mode and driven by the pager's touch listener; it adjusts
	 * brightness, while the double tap is only logged.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {

			Log.d("Digital_ALarm_Clock",
					"FullScreenFragmentPagerSupport MyGestureDetector onScroll"
							+ " distanceX=" + distanceX + " distanceY= "
							+ distanceY);
			// GestureDetector reports distanceY as the previous y minus the current y, so an
			// upward swipe is positive and brightens. Each scroll event moves the value 10 steps:
			// from 255 one upward step gives 265, clamped to 250; one downward step gives 245, or
			// about 0.96 once divided by 255.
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

			WindowManager.LayoutParams layout = window.getAttributes();
			layout.screenBrightness = (float) myScreenBrightness
					/ 255;
			window.setAttributes(layout);
			// The superclass returns false, so the scroll is not consumed here.
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			Log.d("Digital_ALarm_Clock",
					"FullScreenFragmentPagerSupport MyGestureDetector onDoubleTap");
			return super.onDoubleTap(e);
		}

	}

	/**
	 * Builds one AlarmClockMainFragment per page; FragmentPagerAdapter keeps created fragments in
	 * the FragmentManager, so getItem runs only for positions not yet created.
	 */
	public static class MyAdapter extends FragmentPagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			
			// The page count is a stored number, 1 when unset; it reads the static preferences, so
			// onCreate must assign them before the adapter is attached.
			return sharedPreferences.getInt("main_fragment_max_page_number",
					1);
		}

		@Override
		public Fragment getItem(int position) {

			Log.d("Digital_ALarm_Clock", "FragmentPagerSupport MyAdapter getItem");
			Bundle args = new Bundle();
			// The page index is passed to the fragment under "num".
			args.putInt("num", position);
			return Fragment.instantiate(mContext,
					AlarmClockMainFragment.class.getName(), args);
		}
	}

}
