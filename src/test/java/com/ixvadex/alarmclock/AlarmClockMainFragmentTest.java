/*
 * Checks a main-screen page end to end under Robolectric. Each test writes shop and weather data
 * into shared preferences, builds a real host activity holding the fragment, then reads the
 * fragment's text views. Setup fixes the default zone to UTC and seeds the shop defaults before
 * anything is bought. Teardown stops every host and restores the zone, so tests do not leak
 * running timers or a changed zone into one another. Expected times come from
 * AlarmClockMainFragment.getClockText rather than hard-coded strings.
 */
package com.ixvadex.alarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.ixvadex.marketlibrary.HelperMarketLibrary;
import com.ixvadex.marketlibrary.MarketInformationClass;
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
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * A main-screen page shows the bought clock of its page number and keeps its time in the zone of
 * the page: the device's, the world clock's, or the weather location's.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmClockMainFragmentTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Every page built by showPage is recorded here so teardown can stop it.
     */
    private final List<ActivityController<FragmentActivity>> hosts = new ArrayList<ActivityController<FragmentActivity>>();
    /**
     * The zone in force before the test. It is put back in teardown because TimeZone.setDefault
     * changes it for the whole JVM.
     */
    private TimeZone deviceZone;

    @Before
    public void seedShopWithTheFirstClock() {
        deviceZone = TimeZone.getDefault();
        // UTC keeps the device zone apart from the +05:30 the weather page is expected to use, so
        // a page showing device time fails the check.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // Must run before buy, which looks items up in the table this fills.
        InAppPaymentShopScreenActivity.setDefaultValuesOfMarketInformations(app);
    }

    @After
    public void stopPagesAndRestoreZone() {
        // Pausing stops each page's once-a-second timer.
        for (ActivityController<FragmentActivity> host : hosts) {
            host.pause().stop().destroy();
        }
        TimeZone.setDefault(deviceZone);
    }

    /**
     * Marks the shop item as bought and assigned to the page, then stores it, because the fragment
     * reads purchases from shared preferences.
     */
    private void buy(int itemId, int page) {
        MarketInformationClass item = InAppPaymentShopScreenActivity.getHashtableMarketInformationClass(app).get(itemId);
        item.setItemPurchased(true);
        item.setFragmentPageNumber(page);
        new HelperMarketLibrary().writeMarketInformationClassIntoSharedPreferences(app, item, itemId);
    }

    private View showPage(int page) {
        // setup() runs the host through create, start and resume, so the fragment is attached to a
        // live activity.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        hosts.add(controller);
        FragmentActivity host = controller.get();
        Bundle args = new Bundle();
        // The page number travels in the "num" argument, which selects the bought item assigned to
        // that page.
        args.putInt("num", page);
        Fragment fragment = Fragment.instantiate(host, AlarmClockMainFragment.class.getName(), args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // Runs the commit now instead of on a later looper pass, so getView is not null when this
        // returns.
        host.getSupportFragmentManager().executePendingTransactions();
        return fragment.getView();
    }

    private String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private void assertShowsTimeOf(View page, TimeZone zone) {
        boolean is24Hour = DateFormat.is24HourFormat(app);
        // Formatting both before and after reading the view lets the check pass when a minute
        // boundary falls between the reads. Index 0 is the part compared with the time view.
        String before = AlarmClockMainFragment.getClockText(Calendar.getInstance(zone), is24Hour)[0];
        String shown = text(page, R.id.textViewMainClockTime);
        String after = AlarmClockMainFragment.getClockText(Calendar.getInstance(zone), is24Hour)[0];
        assertTrue(shown + " is not the time in " + zone.getID(), shown.equals(before) || shown.equals(after));
    }

    @Test
    public void aWeatherPageShowsItsLocationsWeatherAtThatLocationsOffset() {
        // Item -8 goes on page 1, the page shown below.
        buy(-8, 1);
        GeoPoint geoPoint = new GeoPoint(19.0, 72.8);
        WeatherInfo.ForecastDay[] days = { new WeatherInfo.ForecastDay("Sunny", "b", "6:30", "18:40", "24", "75", "33", "91") };
        // "5.5" is the location's offset in hours, which the final assertion expects to become
        // GMT+05:30. The current weather carries 30 and 86 as its temperatures.
        WeatherInfo weatherInfo = new WeatherInfo(new WeatherInfo.CurrentWeather("Sunny", "30", "86"), days, geoPoint, "Mumbai", "5.5",
                System.currentTimeMillis());
        HelperWeatherLibrary helper = new HelperWeatherLibrary();
        // The geo point is stored under the same item id, -8, which ties the bought page to this
        // location.
        helper.writeGeoPointIntoSharedPreferences(app, geoPoint, -8);
        helper.writeWeatherInfoIntoSharedPreferences(app, weatherInfo, geoPoint);
        // Metric units make the page show the first temperature, 30, followed by a degree sign.
        Constants.setUseMetricEnabled(app, true);

        View page = showPage(1);
        assertEquals("Mumbai", text(page, R.id.textViewMainClockLocation));
        assertEquals("30\u00b0", text(page, R.id.textViewMainClockTemperature));
        assertEquals("Sunny", text(page, R.id.textViewMainClockWeatherCondition));
        assertShowsTimeOf(page, TimeZone.getTimeZone("GMT+05:30"));
    }
}
