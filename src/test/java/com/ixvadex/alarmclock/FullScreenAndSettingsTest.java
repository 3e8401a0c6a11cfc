/*
 * Drives the full-screen clock and settings activities through Robolectric and checks what they
 * leave in shared preferences, wake locks, widgets and started intents. Each full-screen test sets
 * up FragmentPagerSupport before the full-screen activity. Pages are chosen through the
 * activities' static mPager fields, then found by the fragment tag "android:switcher:<pager
 * id>:<position>" after the main looper has idled, so that posted fragment work and broadcasts
 * have run.
 */
package com.ixvadex.alarmclock;

import static com.ixvadex.alarmclock.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ixvadex.alarmclock.widget.WidgetAbstract;
import com.ixvadex.alarmclock.widget.WidgetAlarmClockOneFour;
import com.ixvadex.marketlibrary.HelperMarketLibrary;
import com.ixvadex.marketlibrary.MarketInformationClass;
import com.ixvadex.slidetutoriallibrary.MainTutorialFragmentSupportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

/**
 * The full-screen clock and the settings screen, reached from the main screen's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class FullScreenAndSettingsTest {

    /**
     * The application context; prefs() reads the same preference file the screens write.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs() {
        return app.getSharedPreferences("digitalalarmclock_preferences", Context.MODE_PRIVATE);
    }

    private void idle() {
        // Runs every task queued on the main looper, such as fragment transactions and broadcast
        // deliveries.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFullScreenClockDrawsTheFaceOfEachBoughtPage() {
        Robolectric.buildActivity(FragmentPagerSupport.class).setup();
        // Marks the shop entry keyed -62 as bought on page 1, writes it back, and raises the page
        // maximum to 2 so the pager gets a second face.
        MarketInformationClass second = InAppPaymentShopScreenActivity.getHashtableMarketInformationClass(app).get(-62);
        second.setItemPurchased(true);
        second.setFragmentPageNumber(1);
        new HelperMarketLibrary().writeMarketInformationClassIntoSharedPreferences(app, second, -62);
        prefs().edit().putInt("fullscreen_fragment_max_page_number", 2).commit();

        // A device delivers the sticky battery state at once; the screen's wake lock comes from it.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        FullScreenFragmentPagerSupport activity = Robolectric.buildActivity(FullScreenFragmentPagerSupport.class).setup().get();
        idle();
        // A null drawable would mean the face was never drawn.
        assertNotNull(((ImageView) activity.findViewById(R.id.imageViewForHourMinuteSecond)).getDrawable());

        FullScreenFragmentPagerSupport.mPager.setCurrentItem(1);
        idle();
        View face = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1").getView();
        assertNotNull(((ImageView) face.findViewById(R.id.imageViewForHourMinuteSecond)).getDrawable());
        activity.onStop();
        // onStop stores the page that is showing, here 1.
        assertEquals(1, prefs().getInt("last_fragment_id_full_screen", 0));
    }

    @Test
    public void theFullScreenClockKeepsTheScreenOnOnlyWhileInFront() {
        Robolectric.buildActivity(FragmentPagerSupport.class).setup();
        // Sticky, so the activity receives it on registering; it is sent again after pause to
        // check the paused path.
        Intent charging = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
        app.sendStickyBroadcast(charging);
        ActivityController<FullScreenFragmentPagerSupport> controller = Robolectric.buildActivity(FullScreenFragmentPagerSupport.class).setup();
        idle();
        // Charging while in front holds the wake lock.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        // A battery change while another app is in front does not light the screen.
        controller.pause();
        app.sendStickyBroadcast(charging);
        idle();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Resuming must take the wake lock again.
        controller.resume();
        idle();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        controller.pause();
    }

    @Test
    public void amoledProtectionMovesTheClockOnceAMinute() throws Exception {
        Robolectric.buildActivity(FragmentPagerSupport.class).setup();
        // Enabled before the activity is built so the face reads it on start.
        prefs().edit().putBoolean("full_screen_amoled_protection", true).commit();
        FullScreenFragmentPagerSupport activity = Robolectric.buildActivity(FullScreenFragmentPagerSupport.class).setup().get();
        idle();
        FullScreenFragment face = (FullScreenFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        // 59000 ms puts the counter one once-a-second tick short of a minute, and -1 for the
        // margin lets the wait end as soon as the face sets a real one.
        face.minuteTimer = 59000;
        face.timeContainerTopMargin = -1;
        // The face's ticks come from a timer thread, once a second.
        waitFor(() -> face.timeContainerTopMargin >= 0);
        // After the minute was reached the counter must be below 60000 again, and the layout's top
        // margin must equal the stored one.
        assertTrue(face.minuteTimer < 60000);
        View time = face.getView().findViewById(R.id.linearLayoutForTimeContainer);
        assertEquals(face.timeContainerTopMargin, ((android.view.ViewGroup.MarginLayoutParams) time.getLayoutParams()).topMargin);
        activity.onPause();
    }

    @Test
    public void settingsStoreSnoozeMinutesForTheAlarmAmoledRefreshAndUnits() {
        SettingsFragmentActivity activity = Robolectric.buildActivity(SettingsFragmentActivity.class).setup().get();
        SettingsFragmentActivity.mPager.setCurrentItem(0);
        idle();
        View tab = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView();

        ((SeekBar) tab.findViewById(R.id.seekBarSnoozeTime)).setProgress(9);
        // Progress 9 stores 10 minutes, one more than the progress; 5 is only the default for a
        // missing key.
        assertEquals(10, prefs().getInt("radio_button_snooze_time", 5));
        assertTrue(((TextView) tab.findViewById(R.id.textViewSnoozeTimeSummary)).getText().toString().startsWith("10 "));

        ((CheckBox) tab.findViewById(R.id.checkboxFullScreenAmoledProtection)).setChecked(true);
        assertTrue(prefs().getBoolean("full_screen_amoled_protection", false));

        ((RadioButton) tab.findViewById(R.id.radioButton30Minutes)).setChecked(true);
        // The 30-minute choice is stored in the weather library's file as 0.5, half an hour, where
        // the default read is 2.
        SharedPreferences weather = app.getSharedPreferences(com.ixvadex.weatherlibrary.weatherapi.Constants.getSharedPrefsName(), Context.MODE_PRIVATE);
        assertEquals(0.5f, weather.getFloat("key_preference_refresh_time", 2), 0);

        // Changing the units makes every placed widget refresh.
        int widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetAlarmClockOneFour.class, R.layout.widget_main_clock_1x4);
        // 123 marks the widget as refreshed; after the unit change it must read -1.
        WidgetAbstract.setRefreshTimeMillisOfWidgetById(app, widget, 123L);
        ToggleButton units = (ToggleButton) tab.findViewById(R.id.toggleButtonUseMetric);
        units.setChecked(!units.isChecked());
        // isUseMetricEnabled reads the opposite of the toggle's checked state.
        assertEquals(!units.isChecked(), Constants.isUseMetricEnabled(app));
        assertEquals(-1L, WidgetAbstract.getRefreshTimeMillisOfWidgetById(app, widget));
    }

    @Test
    public void theOtherTabOpensOtherAppsBugReportHelpRateAndAbout() {
        SettingsFragmentActivity activity = Robolectric.buildActivity(SettingsFragmentActivity.class).setup().get();
        idle();
        // Position 1 is the other tab; each click below starts one intent, taken in order by
        // getNextStartedActivity.
        View tab = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1").getView();

        tab.findViewById(R.id.linearLayoutContainerOtherApps).performClick();
        Intent otherApps = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, otherApps.getAction());
        assertTrue(otherApps.getDataString().startsWith("market://search?q=pub:"));

        tab.findViewById(R.id.linearLayoutBugReportContainer).performClick();
        // The started intent carries the mail intent in EXTRA_INTENT, addressed to exactly one
        // recipient.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(1, mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length);

        tab.findViewById(R.id.linearLayoutHelpContainer).performClick();
        assertEquals(MainTutorialFragmentSupportActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        tab.findViewById(R.id.linearLayoutRateContainer).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());

        tab.findViewById(R.id.linearLayoutAboutContainer).performClick();
        // About opens a dialog and leaves the activity running.
        assertNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }
}
