/*
 * Runs FragmentPagerSupport under Robolectric through whole user flows. State is set up and
 * checked in the same preferences files the app uses. Each call to start() builds a fresh activity
 * and drains the main looper, so calling it again acts as a later launch over the same stored
 * data. buy() writes a purchase record and the max page count directly, in the shape the shop
 * leaves them, and a restart then picks them up. Pages are found by fragment tag, and the pager is
 * read from the static FragmentPagerSupport.mPager rather than from an activity instance.
 */
package com.ixvadex.alarmclock;

import static com.ixvadex.alarmclock.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixvadex.alarmclock.weather.imp.WidgetLocationConfigureActivity;
import com.ixvadex.marketlibrary.ConstantsMarketLibrary;
import com.ixvadex.marketlibrary.HelperMarketLibrary;
import com.ixvadex.marketlibrary.MarketInformationClass;
import com.ixvadex.mobilerisecommonlibrary.CommonLibrary;
import com.ixvadex.slidetutorial.whatisnew.WhatIsNewPopUpActivity;
import com.ixvadex.slidetutoriallibrary.MainTutorialFragmentSupportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The main screen as a user meets it: first and later starts, pages of bought clocks, nightstand
 * mode, the menu, and the world clock of a page.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs() {
        return app.getSharedPreferences("digitalalarmclock_preferences", Context.MODE_PRIVATE);
    }

    private ActivityController<FragmentPagerSupport> start() {
        // setup() takes the activity through create, start, postCreate, resume and visible. The
        // idle that follows runs anything those steps posted.
        ActivityController<FragmentPagerSupport> controller = Robolectric.buildActivity(FragmentPagerSupport.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Buys a main clock as the shop does: on the next page, one page more. */
    private void buy(int itemId, int page) {
        // The record comes from the shop's table, so every seeded field is kept and only the
        // purchased flag and page change.
        MarketInformationClass item = InAppPaymentShopScreenActivity.getHashtableMarketInformationClass(app).get(itemId);
        item.setItemPurchased(true);
        item.setFragmentPageNumber(page);
        new HelperMarketLibrary().writeMarketInformationClassIntoSharedPreferences(app, item, itemId);
        // The max page is one past the bought page, the same count the shop keeps.
        prefs().edit().putInt("main_fragment_max_page_number", page + 1).commit();
    }

    private View page(FragmentPagerSupport activity, int page) {
        // FragmentPagerAdapter tags each fragment "android:switcher:" + pager id + ":" + position,
        // so a page can be found without access to the adapter.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + page).getView();
    }

    private String shownTime(FragmentPagerSupport activity, int page) {
        return ((TextView) page(activity, page).findViewById(R.id.textViewMainClockTime)).getText().toString();
    }

    private String timeIn(TimeZone zone) {
        // Element 0 of getClockText's array is the time text. Both sides use the same 24-hour
        // setting, so the comparison holds whatever the device format is.
        return AlarmClockMainFragment.getClockText(Calendar.getInstance(zone), DateFormat.is24HourFormat(app))[0];
    }

    @Test
    public void firstStartSeedsTheShopGivesTheFirstClockAndRunsTheTutorial() {
        FragmentPagerSupport activity = start().get();

        MarketInformationClass first = InAppPaymentShopScreenActivity.getHashtableMarketInformationClass(app).get(-1);
        assertTrue(first.isItemPurchased());
        assertEquals(0, first.getFragmentPageNumber());
        assertFalse(InAppPaymentShopScreenActivity.getHashtableMarketInformationClass(app).get(-2).isItemPurchased());
        // Only -1 is owned after the first start, so the pager has a single page.
        assertEquals(1, FragmentPagerSupport.mPager.getAdapter().getCount());
        assertEquals(timeIn(TimeZone.getDefault()), shownTime(activity, 0));

        Intent tutorial = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainTutorialFragmentSupportActivity.class.getName(), tutorial.getComponent().getClassName());
        assertEquals(12, tutorial.getIntegerArrayListExtra("tutorial_layout_images").size());
        // The entrance time recorded here is what later starts compare against for the daily
        // reward.
        assertTrue(prefs().getLong("entrance_time_millis", -1) > 0);
    }

    @Test
    public void aLaterDaysStartGivesFiveDiamondsOnceADay() {
        start();
        int diamonds = Constants.getTotalDiamondQuantity(prefs());

        // Moving the stored entrance time 25 hours back makes the next start fall on a later day.
        // The third start, on the same day, adds nothing more.
        prefs().edit().putLong("entrance_time_millis", System.currentTimeMillis() - 25L * 60 * 60 * 1000).commit();
        start();
        assertEquals(diamonds + 5, Constants.getTotalDiamondQuantity(prefs()));

        start();
        assertEquals(diamonds + 5, Constants.getTotalDiamondQuantity(prefs()));
    }

    @Test
    public void eachBoughtClockHasItsPageAndTheShownPageIsKept() {
        start();
        // -8 on page 1 adds a second page; only that page's layout has a temperature view.
        buy(-8, 1);
        FragmentPagerSupport activity = start().get();
        assertEquals(2, FragmentPagerSupport.mPager.getAdapter().getCount());
        assertNull(page(activity, 0).findViewById(R.id.textViewMainClockTemperature));

        FragmentPagerSupport.mPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(page(activity, 1).findViewById(R.id.textViewMainClockTemperature));
        // The page shown is stored as last_fragment_id, and the next start opens on it again.
        assertEquals(1, prefs().getInt("last_fragment_id", 0));

        start();
        assertEquals(1, FragmentPagerSupport.mPager.getCurrentItem());
    }

    @Test
    public void nightstandModeRunsFullScreenWithoutActionBarAndBackLeavesIt() {
        ActivityController<FragmentPagerSupport> controller = start();
        // Turning on nightstand mode stores the flag and finishes the activity, so the next start
        // runs in that mode.
        shadowOf(controller.get()).clickMenuItem(R.id.menu_wake_lock_toggle_button);
        assertTrue(prefs().getBoolean("is_main_fragment_wake_lock_enabled", false));
        assertTrue(controller.get().isFinishing());

        FragmentPagerSupport night = start().get();
        assertFalse(night.getActionBar().isShowing());
        assertTrue((night.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // A swipe down dims the screen, a swipe up brightens it.
        View.OnTouchListener swipes = shadowOf(FragmentPagerSupport.mPager).getOnTouchListener();
        // A down event at y=100 and a move to y=200 make a 100-pixel swipe down, which must set
        // brightness strictly between 0 and 1. Moving back to y=100 must raise it above that
        // dimmed value.
        long t = SystemClock.uptimeMillis();
        swipes.onTouch(FragmentPagerSupport.mPager, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        swipes.onTouch(FragmentPagerSupport.mPager, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        float dimmed = night.getWindow().getAttributes().screenBrightness;
        assertTrue(dimmed > 0 && dimmed < 1);
        swipes.onTouch(FragmentPagerSupport.mPager, MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 100, 0));
        assertTrue(night.getWindow().getAttributes().screenBrightness > dimmed);

        // Back turns the mode off, finishes, and starts the main screen again in normal mode.
        night.onBackPressed();
        assertFalse(prefs().getBoolean("is_main_fragment_wake_lock_enabled", true));
        assertTrue(night.isFinishing());
        assertEquals(FragmentPagerSupport.class.getName(), shadowOf(night).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachMenuItemOpensItsScreen() {
        start();
        buy(-8, 1);
        FragmentPagerSupport activity = start().get();
        // Takes the intent started at launch, so the reads below see only what the menu starts.
        shadowOf(activity).getNextStartedActivity();

        Object[][] items = {
                { R.id.menu_shop, InAppPaymentShopScreenActivity.class },
                { R.id.menu_full_screen, FullScreenFragmentPagerSupport.class },
                { R.id.menu_alarm_list, AlarmList.class },
                { R.id.menu_settings, SettingsFragmentActivity.class } };
        for (Object[] item : items) {
            shadowOf(activity).clickMenuItem((Integer) item[0]);
            assertEquals(((Class<?>) item[1]).getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        // Page 1 holds -8, and the weather menu sends the shown page's item id as the widget id
        // extra.
        FragmentPagerSupport.mPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).clickMenuItem(R.id.menu_weather_and_world_clock);
        Intent location = shadowOf(activity).getNextStartedActivity();
        assertEquals(WidgetLocationConfigureActivity.class.getName(), location.getComponent().getClassName());
        assertEquals(-8, location.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
    }

    @Test
    public void aWorldClockPageShowsThePickedZoneAndACancelChangesNothing() {
        // With UTC as the default, the page's own zone differs from the one picked, so the right
        // time can only come from the stored pick.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        start();
        buy(-2, 1);
        ActivityController<FragmentPagerSupport> controller = start();
        FragmentPagerSupport activity = controller.get();
        shadowOf(activity).getNextStartedActivity();
        FragmentPagerSupport.mPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(activity).clickMenuItem(R.id.menu_world_clock);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(TimeZonePicker.class.getName(), pick.getComponent().getClassName());
        // The picker is told the page it serves, and the result is stored under a key ending in
        // that page number.
        assertEquals(1, pick.getIntExtra("fragment_page_number_for_time_zone", -1));

        // A cancelled pick writes no zone.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(prefs().getString("string_local_time_zone1", null));

        // Kolkata is half an hour off every whole-hour zone.
        Intent result = new Intent().putExtra("string_time_zone1", "Asia/Kolkata").putExtra("location_name1", "Kolkata");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, result);
        assertEquals("Asia/Kolkata", prefs().getString("string_local_time_zone1", null));

        // Pause and resume make the page read the stored zone again.
        controller.pause().resume();
        // The expected time is computed before the screen is read, and either the earlier or a
        // fresh value is accepted, so crossing a minute boundary between the two reads does not
        // fail.
        String before = timeIn(TimeZone.getTimeZone("Asia/Kolkata"));
        String shown = shownTime(activity, 1);
        assertTrue(shown, shown.equals(before) || shown.equals(timeIn(TimeZone.getTimeZone("Asia/Kolkata"))));
        assertEquals("Kolkata", ((TextView) page(activity, 1).findViewById(R.id.textViewMainClockLocation)).getText().toString());
    }

    @Test
    public void whatIsNewShowsAfterAnUpdateButNotOnTheFirstInstall() {
        FragmentPagerSupport first = start().get();
        Intent started;
        // Drains every activity the first install started and checks that none of them is the
        // what's-new screen.
        while ((started = shadowOf(first).getNextStartedActivity()) != null) {
            assertFalse(started.getComponent().getClassName().endsWith("WhatIsNewPopUpActivity"));
        }

        // An older version code saved: this start is the first after an update.
        prefs().edit().putInt("saved_version_code", 0).commit();
        FragmentPagerSupport updated = start().get();
        Intent whatIsNew = shadowOf(updated).getNextStartedActivity();
        assertEquals(WhatIsNewPopUpActivity.class.getName(), whatIsNew.getComponent().getClassName());
        assertEquals(R.layout.what_is_new_popup, whatIsNew.getIntExtra("what_is_new_layout_id", 0));
        // Showing the popup also records when it was shown and clears the just-updated state, so a
        // later start does not show it again.
        assertTrue(prefs().getLong("cruton_info_time_millis", 0) > 0);
        assertFalse(CommonLibrary.isApplicationJustUpdated(app, prefs()));
    }

    private void battery(int level, int status) {
        // A sticky broadcast is also delivered to receivers registered after it was sent, so a
        // level set before start() is seen when the activity registers.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nightstandKeepsTheScreenOnOnlyInFrontAndAboveThirtyPercent() {
        prefs().edit().putBoolean("is_main_fragment_wake_lock_enabled", true).commit();
        battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING);
        ActivityController<FragmentPagerSupport> controller = start();
        // Sent again after startup, so a receiver registered during start surely gets an 80%
        // event.
        battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        // Low battery: the lock goes and the screen stops listening, so later levels warn no more.
        ShadowToast.reset();
        // At 20% at least one warning toast is shown. The event at 19% must add none, and by then
        // the wake lock has been released.
        battery(20, BatteryManager.BATTERY_STATUS_DISCHARGING);
        int warnings = ShadowToast.shownToastCount();
        assertTrue(warnings > 0);
        battery(19, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(warnings, ShadowToast.shownToastCount());

        // Charged and back in front: the lock is taken again; left for another app, it is not.
        battery(90, BatteryManager.BATTERY_STATUS_CHARGING);
        // Once charging, a resume takes the lock again.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // While paused, a new battery event does not take the lock back.
        controller.pause();
        battery(90, BatteryManager.BATTERY_STATUS_CHARGING);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void afterABuyTheScreenMovesToTheNewPageAndShowsTheSwipeArrowsForFiveSeconds() {
        start();
        buy(-3, 1);
        prefs().edit().putBoolean("is_main_tutorial_needed", true).commit();
        FragmentPagerSupport activity = start().get();

        // idleFor moves the main looper's clock 600 ms ahead and runs delayed posts due by then.
        // By that time the pager has moved to the new page and the tutorial flag is cleared.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertEquals(1, FragmentPagerSupport.mPager.getCurrentItem());
        assertFalse(prefs().getBoolean("is_main_tutorial_needed", true));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayoutFragmentTutorialContainer).getVisibility());

        // Five more seconds pass the arrow animation's time, after which its flag is cleared.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertFalse(prefs().getBoolean("is_arrow_animation_needed_main_clock", true));
    }


    @Test
    public void theBannerCountsDownAndGoesWhileRemoveAdsHidesItAtOnce() throws Exception {
        // Only create() runs at first, so the text listener is attached before the countdown can
        // start.
        ActivityController<FragmentPagerSupport> counting = Robolectric.buildActivity(FragmentPagerSupport.class,
                new Intent(app, FragmentPagerSupport.class).putExtra("count_for_ads", 1)).create();
        View banner = counting.get().findViewById(R.id.linearLayoutContainerBannerSetAlarm);
        TextView countdown = (TextView) counting.get().findViewById(R.id.textViewAdsCountDownTimer);
        // Ticks that queue up while the test thread is slow run in one idle: the banner is read as the count shows.
        int[] bannerWhileCounting = { -1 };
        countdown.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(Editable s) {
                bannerWhileCounting[0] = banner.getVisibility();
            }
        });
        counting.start().postCreate(null).resume().visible();
        // The countdown comes from another thread, so real time has to pass; waitFor polls until
        // the banner is gone.
        waitFor(() -> banner.getVisibility() == View.GONE);
        assertEquals(app.getString(R.string.time_remaining) + " 1", countdown.getText().toString());
        // The last update of the text, showing 1, happened while the banner was still visible, so
        // the banner goes only after the count ends.
        assertEquals(View.VISIBLE, bannerWhileCounting[0]);
        counting.pause();

        // With the remove-ads flag set in the market preferences, the next start hides both the ad
        // banner and its container.
        app.getSharedPreferences(ConstantsMarketLibrary.MARKET_SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("com.ixvadex.removeads", true).commit();
        ActivityController<FragmentPagerSupport> paid = start();
        waitFor(() -> paid.get().findViewById(R.id.adsBanner).getVisibility() == View.GONE);
        assertEquals(View.GONE, paid.get().findViewById(R.id.linearLayoutContainerBannerSetAlarm).getVisibility());
        // Pausing ends this activity's run so no further ticks are posted.
        paid.pause();
    }
}
