/*
 * Drives the three widget providers under Robolectric as a user would. A widget is placed through
 * the shadow AppWidgetManager, then configured by opening WidgetAlarmClockConfigure on a pager
 * page and pressing its add button. Each result is judged by which image views of the widget's
 * drawn view hold a picture. setUp builds the state every test shares: a sticky battery broadcast,
 * the app's first-run setup, an AsyncTask executor that runs at once, and control receivers for
 * all three providers. own() must run before place() and the configure helpers, because the pages
 * offered come from the owned designs and their page numbers.
 */
package com.ixvadex.alarmclock.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.ixvadex.alarmclock.AlarmList;
import com.ixvadex.alarmclock.Alarms;
import com.ixvadex.alarmclock.ClockStyle;
import com.ixvadex.alarmclock.Constants;
import com.ixvadex.alarmclock.FragmentPagerSupport;
import com.ixvadex.alarmclock.Helper;
import com.ixvadex.alarmclock.InAppPaymentShopScreenActivity;
import com.ixvadex.alarmclock.R;
import com.ixvadex.alarmclock.weather.imp.WidgetLocationConfigureActivity;
import com.ixvadex.marketlibrary.MarketInformationClass;
import com.ixvadex.weatherlibrary.weatherapi.FetchWeatherTask;
import com.ixvadex.weatherlibrary.weatherapi.GeoPoint;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.weatherlibrary.weatherapi.WeatherInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Hashtable;

import standin.StandInServer;

/** The home-screen widgets as a user places, configures and uses them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetJobsTest {

    /**
     * The Robolectric application: it takes the broadcasts, holds the shared preferences and
     * records the activities started by widget taps.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the widget manager, set in setUp. It creates widgets and hands back the view drawn
     * for each widget id.
     */
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        // the refresh of all widgets runs its task at once
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // a refresh that an earlier test left unfinished would make every refresh here return
        WidgetHelper.isRefreshAllWidgetsRunning = false;
        // A sticky battery state, 80 and discharging, stays available to any later read of
        // ACTION_BATTERY_CHANGED. The weather test checks that the battery pictures get drawn from
        // it.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        // The app's first-run setup runs once per test, before any widget is placed or configured.
        FragmentPagerSupport.manageFirstInstallorUpdate(app);
        // Robolectric keeps only the actions of a manifest receiver's filters, so the widget's
        // commands (data scheme digitalalarmclock) reach the providers through the same filter
        // registered here
        IntentFilter control = new IntentFilter(WidgetHelper.ACTION_WIDGET_CONTROL);
        // Without a data scheme the filter would match only intents that carry no data. The
        // refresh intents carry a URI with a fragment, as the activity test checks.
        control.addDataScheme(WidgetHelper.URI_SCHEME);
        // Each provider gets its own receiver on the same filter, so one control broadcast is
        // delivered to all three.
        app.registerReceiver(new WidgetAlarmClockOneFour(), control);
        app.registerReceiver(new WidgetAlarmClockTwoFour(), control);
        app.registerReceiver(new WidgetAnalogDigitalAlarmClockTwoTwo(), control);
    }

    @After
    public void tearDown() {
        // Drops queued tasks and the executor override, so the next test starts from the default
        // executor.
        ShadowPausedAsyncTask.reset();
        // Stops StandInServer after every test. Only the weather test starts it.
        StandInServer.stop();
    }

    private static void idle() {
        // Runs everything posted to the main looper so far, so broadcasts, clicks and widget
        // updates have taken effect before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The designs owned, one a page in this order; all others of the widget size unowned. */
    private void own(int[] sizeItems, String maxPageKey, int... itemIds) {
        // The shop items are changed in place in the table this returns. Later tests read the same
        // table, and the design-file test puts its changes back afterwards.
        Hashtable<Integer, MarketInformationClass> items = InAppPaymentShopScreenActivity.getHashtableMarketInformationClass(app);
        // Every design of the size is first marked unowned, so designs owned by an earlier call or
        // test add no pages.
        for (int itemId : sizeItems) {
            items.get(itemId).setItemPurchased(false);
        }
        // Pages follow argument order. own(..., -41, -46) puts -41 on page 0 and -46 on page 1,
        // and stores 2 as the page count.
        for (int page = 0; page < itemIds.length; page++) {
            items.get(itemIds[page]).setItemPurchased(true);
            items.get(itemIds[page]).setFragmentPageNumber(page);
        }
        // The page count goes under the size's own key in digitalalarmclock_preferences. commit()
        // writes it before the widget is placed.
        app.getSharedPreferences("digitalalarmclock_preferences", Context.MODE_PRIVATE).edit()
                .putInt(maxPageKey, itemIds.length).commit();
    }

    private int place(Class<? extends AppWidgetProvider> provider, int initialLayout) {
        // idle() then runs whatever the provider posted while the widget was being created.
        int id = widgets.createWidget(provider, initialLayout);
        idle();
        return id;
    }

    /** The configure screen the home screen opens, swiped to the page. */
    private WidgetAlarmClockConfigure openConfigure(int appWidgetId, int page) {
        // The same intent a home screen sends: the configure action with the widget id in
        // EXTRA_APPWIDGET_ID.
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // setup() creates, starts and resumes the screen. idle() then lets the pages load before
        // the pager is moved.
        WidgetAlarmClockConfigure configure = Robolectric.buildActivity(WidgetAlarmClockConfigure.class, intent)
                .setup().get();
        idle();
        ((ViewPager) configure.findViewById(R.id.pager)).setCurrentItem(page);
        // A second idle lets the newly selected page finish building before the caller clicks on
        // it or reads it.
        idle();
        return configure;
    }

    private static WidgetAlarmClockConfigure add(WidgetAlarmClockConfigure configure) {
        // For an ordinary design, pressing add saves the design and finishes the screen with a
        // result, as assertPlaced checks. A weather design instead starts the location screen and
        // stays open.
        configure.findViewById(R.id.addToWidgetButton).performClick();
        idle();
        return configure;
    }

    private WidgetAlarmClockConfigure configure(int appWidgetId, int page) {
        // Opens on the page and presses add at once, for tests that keep the page's preset style.
        return add(openConfigure(appWidgetId, page));
    }

    private static View findSwatch(View view, int color) {
        // Depth-first search for the first view whose background is a ColorDrawable of exactly
        // this colour. The picker dialog's swatches are found this way.
        if (view.getBackground() instanceof ColorDrawable && ((ColorDrawable) view.getBackground()).getColor() == color) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findSwatch(((ViewGroup) view).getChildAt(i), color);
                if (found != null) {
                    return found;
                }
            }
        }
        // null when no view in the tree matches.
        return null;
    }

    private static void assertPlaced(Activity configure, int appWidgetId) {
        // A widget counts as placed only if the screen finished with RESULT_OK and returned the
        // same widget id; with another id or result the widget would not be kept.
        assertTrue(configure.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());
        assertEquals(appWidgetId, shadowOf(configure).getResultIntent()
                .getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
    }

    private View shown(int appWidgetId, int viewId) {
        // Later updates are drawn into this same view. A picture cleared by hand therefore comes
        // back only if an update sets it again.
        return widgets.getViewFor(appWidgetId).findViewById(viewId);
    }

    private boolean hasPicture(int appWidgetId, int viewId) {
        // Any drawable counts as a picture. The tests never compare pixels here.
        return ((ImageView) shown(appWidgetId, viewId)).getDrawable() != null;
    }

    @Test
    public void oneFourIsConfiguredInItsColoursAndShowsTimeDateAndNextAlarm() {
        // Only -31 is owned, so page 0 of the 1x4 pager is that design.
        own(Constants.ITEMS_WIDGETS_1x4, "widget_fragment_1x4_max_page_number", -31);
        // A new alarm switched on gives the widget a next alarm, which must make
        // imageViewForFirstAlarm visible below.
        Alarms.enableAlarm(app, (int) ContentUris.parseId(Alarms.addAlarm(app.getContentResolver())), true);
        int id = place(WidgetAlarmClockOneFour.class, R.layout.widgetalarmclockonefour);
        // no design chosen yet: nothing drawn
        assertFalse(hasPicture(id, R.id.imageViewForHourMinute));

        // a preset colour set, then an own main colour, then the opacity
        WidgetAlarmClockConfigure configure = openConfigure(id, 0);
        ((Gallery) configure.findViewById(R.id.galleryForColor)).performItemClick(null, 1, 1);
        // The advanced button shows the own-colour and opacity controls. The main colour button
        // then opens the picker read by getLatestDialog.
        configure.findViewById(R.id.buttonAdvanced).performClick();
        configure.findViewById(R.id.buttonMainColor).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Clicking the swatch of 0xFF0000FF makes it the main colour and replaces the preset's.
        findSwatch(picker.getWindow().getDecorView(), 0xFF0000FF).performClick();
        ((SeekBar) configure.findViewById(R.id.seekBarForOpacity)).setProgress(100);
        assertPlaced(add(configure), id);

        // The style is read back by widget id. The glow colour still comes from gallery position
        // 1, the main colour from the picker, and opacity 100 from the seek bar.
        ClockStyle saved = new Helper().readClockStyleFromSharedPreferences(app, id);
        assertEquals(0xFF0000FF, saved.getMainColor());
        assertEquals(0xFF46FF00, saved.getGlowColor());
        assertEquals(100, saved.getOpacity());
        assertTrue(hasPicture(id, R.id.imageViewForBackground));
        assertTrue(hasPicture(id, R.id.imageViewForHourMinute));
        assertTrue(hasPicture(id, R.id.imageViewForDate));
        assertEquals(View.VISIBLE, shown(id, R.id.imageViewForFirstAlarm).getVisibility());
        // Which of AM and PM shows depends on the current time, so the test asks only that exactly
        // one of them is visible.
        boolean amShown = shown(id, R.id.imageViewMainClockAm).getVisibility() == View.VISIBLE;
        boolean pmShown = shown(id, R.id.imageViewMainClockPm).getVisibility() == View.VISIBLE;
        assertTrue(amShown != pmShown);
    }

    /** Turned while open, the screen is built anew and still styles and places the widget. */
    @Test
    public void configuresAfterTheScreenIsRecreated() {
        own(Constants.ITEMS_WIDGETS_1x4, "widget_fragment_1x4_max_page_number", -31);
        int id = place(WidgetAlarmClockOneFour.class, R.layout.widgetalarmclockonefour);
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        // recreate() destroys and rebuilds the screen after setup. The new instance must still
        // hold the widget id and a working pager.
        WidgetAlarmClockConfigure configure = Robolectric.buildActivity(WidgetAlarmClockConfigure.class, intent)
                .setup().recreate().get();
        idle();
        ((Gallery) configure.findViewById(R.id.galleryForColor)).performItemClick(null, 1, 1);
        assertPlaced(add(configure), id);
        // Without an own colour, gallery position 1 gives main colour 0xFF46FE00, and that value
        // is what gets saved.
        assertEquals(0xFF46FE00, new Helper().readClockStyleFromSharedPreferences(app, id).getMainColor());
    }

    /** A bought design whose style file is missing opens as a page without a design, not a crash. */
    @Test
    public void downloadedDesignWithoutItsStyleFileOpensEmpty() {
        own(Constants.ITEMS_WIDGETS_1x4, "widget_fragment_1x4_max_page_number", -31);
        int id = place(WidgetAlarmClockOneFour.class, R.layout.widgetalarmclockonefour);
        // The item is changed in place in the shared table, so the finally block restores its
        // in-APK flag and file name for later tests.
        MarketInformationClass item = InAppPaymentShopScreenActivity.getHashtableMarketInformationClass(app).get(-31);
        String fileName = item.getFileName();
        // Marked as not shipped in the APK and given a file name that no test creates, the design
        // has no style to load.
        item.setItemInApk(false);
        item.setFileName("design.zip");
        try {
            WidgetAlarmClockConfigure configure = openConfigure(id, 0);
            // An empty background image marks a page without a design.
            assertNull(((ImageView) configure.findViewById(R.id.imageViewForBackground)).getDrawable());
        } finally {
            item.setItemInApk(true);
            item.setFileName(fileName);
        }
    }

    @Test
    public void twoFourShowsItsWeekRow() {
        // Two designs are owned. Page 1 holds -46, the design configured below.
        own(Constants.ITEMS_WIDGETS_2x4, "widget_fragment_2x4_max_page_number", -41, -46);
        int id = place(WidgetAlarmClockTwoFour.class, R.layout.widget_main_clock_2x4);

        assertPlaced(configure(id, 1), id);

        // With -46 on page 1 the lookup gives widget_main_clock_6_2x4. 12 picks the 2x4 size here,
        // as 11 and 13 pick 1x4 and the analog layout in the last test.
        assertEquals(R.layout.widget_main_clock_6_2x4,
                WidgetAbstract.getSuitableWidgetLayout(app, id, 12));
        // the parts are PNG files served by the app's content provider
        assertTrue(hasPicture(id, R.id.imageViewForHourMinute));
        assertTrue(hasPicture(id, R.id.imageViewForBackground));
        assertTrue(hasPicture(id, R.id.ImageViewMonday));
        assertTrue(hasPicture(id, R.id.ImageViewSunday));
    }

    /** From target 24 the platform refuses files readable by all apps; the pictures are still saved. */
    @Test
    public void twoFourIsDrawnWhereWorldReadableFilesAreRefused() {
        // Robolectric builds a fresh application for each test, so this target SDK change lasts
        // for this test only.
        app.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
        own(Constants.ITEMS_WIDGETS_2x4, "widget_fragment_2x4_max_page_number", -41);
        int id = place(WidgetAlarmClockTwoFour.class, R.layout.widget_main_clock_2x4);
        assertPlaced(configure(id, 0), id);
        assertTrue(hasPicture(id, R.id.imageViewForHourMinute));
    }

    /** The weather stored for the place has expired, so the widget fetches it anew from the host. */
    @Test
    public void weatherDesignAsksForALocationThenShowsWeatherAndBattery() throws Exception {
        // StandInServer is started and made the HTTP proxy, so the widget's weather request goes
        // through it. tearDown stops it.
        StandInServer.start(0);
        StandInServer.useAsHttpProxy();
        // -41 fills page 0; -48 on page 1 is the design that asks for a location.
        own(Constants.ITEMS_WIDGETS_2x4, "widget_fragment_2x4_max_page_number", -41, -48);
        int id = place(WidgetAlarmClockTwoFour.class, R.layout.widget_main_clock_2x4);

        WidgetAlarmClockConfigure configure = configure(id, 1);
        // A weather design does not finish on add. It first starts WidgetLocationConfigureActivity
        // for this widget id.
        assertFalse(configure.isFinishing());
        Intent asked = shadowOf(configure).getNextStartedActivity();
        assertEquals(WidgetLocationConfigureActivity.class.getName(), asked.getComponent().getClassName());
        assertEquals(id, asked.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

        // the location screen stores the place and its weather, then answers
        GeoPoint place = new GeoPoint(40.7, -74.0);
        place.setLocationName("New York");
        place.setUseMyLocationEnabled(true);
        // The weather is stamped 4 × 60 × 60 × 1000 = 14,400,000 ms old. The existing comment
        // counts that as expired, so placing the widget must fetch the weather again.
        WeatherInfo weather = new WeatherInfo(new WeatherInfo.CurrentWeather("Sunny", "21", "70"),
                new WeatherInfo.ForecastDay[] { new WeatherInfo.ForecastDay("Sunny", "b", "06:00", "18:00", "12", "54", "24", "75") },
                place, "New York", "-5", System.currentTimeMillis() - 4 * 60 * 60 * 1000L);
        HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
        helperWeatherLibrary.writeGeoPointIntoSharedPreferences(app, place, id);
        helperWeatherLibrary.writeWeatherInfoIntoSharedPreferences(app, weather, place);
        // Acts as the location screen's answer: the MarketInformationClass it was started with is
        // passed back under market_information_class_for_on_activity_result2.
        shadowOf(configure).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra(
                "market_information_class_for_on_activity_result2",
                (MarketInformationClass) asked.getSerializableExtra("market_information_class_for_on_activity_result")));
        idle();

        assertPlaced(configure, id);
        // Not expired any more means the stored weather was replaced by a fresh fetch while the
        // widget was placed.
        assertFalse(FetchWeatherTask.isWeatherInfoExpired(
                helperWeatherLibrary.readWeatherInfoFromSharedPreferences(app, place), app));
        assertTrue(hasPicture(id, R.id.imageViewForCurrentDayWeatherIcon));
        assertTrue(hasPicture(id, R.id.imageViewForCurrentDayTemperature));
        assertTrue(hasPicture(id, R.id.imageViewForLocationName));
        assertTrue(hasPicture(id, R.id.imageViewBatterySituation));
        assertTrue(hasPicture(id, R.id.imageViewBatteryIcon));
        assertTrue(hasPicture(id, R.id.imageViewForHourMinute));
    }

    @Test
    public void weatherDesignWithoutAFetchedLocationShowsNoWeather() {
        // -47 alone on page 0. This time no place or weather is stored before the answer arrives.
        own(Constants.ITEMS_WIDGETS_2x4, "widget_fragment_2x4_max_page_number", -47);
        int id = place(WidgetAlarmClockTwoFour.class, R.layout.widget_main_clock_2x4);
        WidgetAlarmClockConfigure configure = configure(id, 0);
        Intent asked = shadowOf(configure).getNextStartedActivity();
        shadowOf(configure).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra(
                "market_information_class_for_on_activity_result2",
                (MarketInformationClass) asked.getSerializableExtra("market_information_class_for_on_activity_result")));
        idle();

        // Without a stored location the widget is still placed and its background drawn, but the
        // weather pictures stay empty.
        assertPlaced(configure, id);
        assertTrue(hasPicture(id, R.id.imageViewForBackground));
        assertFalse(hasPicture(id, R.id.imageViewForCurrentDayTemperature));
        assertFalse(hasPicture(id, R.id.imageViewForWeekDay0MinTemperature));
    }

    @Test
    public void tapsOpenTheAppAndTheAlarmListAndRefreshRedraws() {
        own(Constants.ITEMS_WIDGETS_1x4, "widget_fragment_1x4_max_page_number", -31);
        int id = place(WidgetAlarmClockOneFour.class, R.layout.widgetalarmclockonefour);
        assertPlaced(configure(id, 0), id);
        // Clears what the configure step started, so each next started activity is the one a tap
        // opened.
        shadowOf(app).clearNextStartedActivities();

        // Clicking the drawn view fires the intent the widget set on it; idle delivers it.
        shown(id, R.id.LinearLayoutForBackground).performClick();
        idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(FragmentPagerSupport.class.getName(), opened.getComponent().getClassName());

        shown(id, R.id.imageButtonForWidgetToOpenAlarmList).performClick();
        idle();
        opened = shadowOf(app).getNextStartedActivity();
        // The alarm-list button opens AlarmList, not the main screen the background opens.
        assertEquals(AlarmList.class.getName(), opened.getComponent().getClassName());

        ((ImageView) shown(id, R.id.imageViewForHourMinute)).setImageDrawable(null);
        // refreshAppWidgets sends the control refresh for this id. The receivers from setUp must
        // redraw the hour picture cleared just above.
        WidgetAbstract.refreshAppWidgets(app, id);
        idle();
        assertTrue(hasPicture(id, R.id.imageViewForHourMinute));
    }

    @Test
    public void redrawsOnTheMinuteAndOnUnlock() {
        own(Constants.ITEMS_WIDGETS_1x4, "widget_fragment_1x4_max_page_number", -31);
        int id = place(WidgetAlarmClockOneFour.class, R.layout.widgetalarmclockonefour);
        assertPlaced(configure(id, 0), id);
        // the running mark an earlier process left when it was killed during a refresh
        app.getSharedPreferences("digitalalarmclock_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("is_refresh_all_widgets_running", true).commit();

        ((ImageView) shown(id, R.id.imageViewForHourMinute)).setImageDrawable(null);
        // Even with the running mark set in preferences, the minute tick must redraw the cleared
        // hour picture.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        assertTrue(hasPicture(id, R.id.imageViewForHourMinute));

        ((ImageView) shown(id, R.id.imageViewForHourMinute)).setImageDrawable(null);
        // The picture was cleared again first, so this check cannot pass on the tick's drawing and
        // proves that unlocking redraws too.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        assertTrue(hasPicture(id, R.id.imageViewForHourMinute));
    }

    @Test
    public void twoByTwoIsPlacedAsAnAnalogClockWithoutConfiguring() {
        // The 2x2 provider has no configure step. Right after placing, its background view exists
        // and opens the main app when tapped.
        int id = place(WidgetAnalogDigitalAlarmClockTwoTwo.class, R.layout.analog_clock_for_widget);
        assertNotNull(shown(id, R.id.LinearLayoutForBackground));
        shown(id, R.id.LinearLayoutForBackground).performClick();
        idle();
        assertEquals(FragmentPagerSupport.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void layoutFollowsTheBoughtDesignOnTheSavedPage() {
        // The 1x4 call below unmarks only 1x4 items, so the 2x4 pages set here survive and both
        // sizes have a page 1.
        own(Constants.ITEMS_WIDGETS_2x4, "widget_fragment_2x4_max_page_number", -41, -45);
        own(Constants.ITEMS_WIDGETS_1x4, "widget_fragment_1x4_max_page_number", -31, -37);
        // Widget 5 saved page 1. So 12 gives the 2x4 design on that page, 11 the 1x4 design, and
        // 13 the analog layout whatever the page.
        app.getSharedPreferences("digitalalarmclock_preferences", Context.MODE_PRIVATE).edit()
                .putInt("widget_layout_position5", 1).commit();
        assertEquals(R.layout.widget_main_clock_5_2x4, WidgetAbstract.getSuitableWidgetLayout(app, 5, 12));
        assertEquals(R.layout.widget_main_clock_7_1x4, WidgetAbstract.getSuitableWidgetLayout(app, 5, 11));
        assertEquals(R.layout.analog_clock_for_widget, WidgetAbstract.getSuitableWidgetLayout(app, 5, 13));
        // a widget never configured shows the first page's design
        assertEquals(R.layout.widget_main_clock_2x4, WidgetAbstract.getSuitableWidgetLayout(app, 6, 12));
        // no owned design on the saved page
        app.getSharedPreferences("digitalalarmclock_preferences", Context.MODE_PRIVATE).edit()
                .putInt("widget_layout_position7", 4).commit();
        // Page 4 lies beyond the two owned 1x4 pages, so no layout is found and 0 comes back.
        assertEquals(0, WidgetAbstract.getSuitableWidgetLayout(app, 7, 11));
    }
}
