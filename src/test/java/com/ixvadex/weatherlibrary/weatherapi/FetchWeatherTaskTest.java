/*
 * Covers the parts of FetchWeatherTask that can be checked directly. A fetch without a GeoPoint
 * must report an error and store nothing under its id. isWeatherInfoExpired compares a
 * WeatherInfo's fetch time with the refresh interval kept in the library's preferences.
 * toWeatherInfo turns a parsed WorldWeatherOnline answer plus a home point into a WeatherInfo. The
 * fetch helper saves whichever listener callback fires into two fields for the test to inspect.
 */
package com.ixvadex.weatherlibrary.weatherapi;

import static com.ixvadex.alarmclock.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.WeatherJsonToObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FetchWeatherTaskTest {

	private static final long MINUTE = 60 * 1000L;

	private WeatherInfo received;
	private String error;

	/**
	 * Only constructing the task appears here, yet a callback is awaited; the wait ends when
	 * either field is set, so the test sees whichever outcome was reported.
	 */
	private void fetch(int id, GeoPoint point) throws InterruptedException {
		new FetchWeatherTask(RuntimeEnvironment.getApplication(), new TaskFinishedListener() {
			@Override
			public void taskFinished(WeatherInfo weatherInfo) {
				received = weatherInfo;
			}

			@Override
			public void taskFinishedWithError(String message) {
				error = message;
			}
		}, id, point);
		waitFor(() -> received != null || error != null);
	}

	@Test
	public void withoutAPointNothingIsStoredAndTheListenerHearsAnError() throws Exception {
		fetch(7, null);

		assertNotNull(error);
		assertNull(received);
		// Id 7 is the id the task was given, so a null read shows that the failed fetch saved no
		// point under it.
		assertNull(new HelperWeatherLibrary().readGeoPointFromSharedPreferences(RuntimeEnvironment.getApplication(), 7));
	}

	/** The settings store the refresh interval as float hours; none stored means three hours. */
	@Test
	public void weatherExpiresAfterTheRefreshIntervalTheSettingsStore() {
		Application app = RuntimeEnvironment.getApplication();
		long now = System.currentTimeMillis();
		// With nothing stored the interval is three hours, or 180 minutes: 179 minutes old is
		// fresh and 181 is expired, one minute either side of the boundary.
		assertFalse(FetchWeatherTask.isWeatherInfoExpired(fetchedAt(now - 179 * MINUTE), app));
		assertTrue(FetchWeatherTask.isWeatherInfoExpired(fetchedAt(now - 181 * MINUTE), app));

		// 0.5 hours is 30 minutes, so the boundary moves to 30, with 29 fresh and 31 expired. The
		// value is stored as a float under key_preference_refresh_time in the file that
		// Constants.getSharedPrefsName names.
		app.getSharedPreferences(Constants.getSharedPrefsName(), 0).edit()
				.putFloat("key_preference_refresh_time", 0.5f).commit();
		assertFalse(FetchWeatherTask.isWeatherInfoExpired(fetchedAt(now - 29 * MINUTE), app));
		assertTrue(FetchWeatherTask.isWeatherInfoExpired(fetchedAt(now - 31 * MINUTE), app));
	}

	private static WeatherInfo fetchedAt(long time) {
		// Only the fetch time matters for expiry, so the other fields are left null or empty.
		return new WeatherInfo(null, null, null, "", "", time);
	}

	/**
	 * A forecast-day template in which SR and SS are replaced per day with sunrise and sunset.
	 * Only the 1200 hourly entry says Light snow, and the day's condition is expected to be that
	 * entry's.
	 */
	private static final String DAY = "{ \"maxtempC\": \"9\", \"maxtempF\": \"48\", \"mintempC\": \"-1\","
			+ " \"mintempF\": \"30\", \"astronomy\": [ { \"sunrise\": \"SR\", \"sunset\": \"SS\" } ],"
			+ " \"hourly\": [ { \"time\": \"0\", \"weatherDesc\": [ { \"value\": \"Clear\" } ] },"
			+ "   { \"time\": \"1200\", \"weatherDesc\": [ { \"value\": \"Light snow\" } ] },"
			+ "   { \"time\": \"2100\", \"weatherDesc\": [ { \"value\": \"Clear\" } ] } ] }";

	/**
	 * Four days whose sunrise and sunset texts exercise the 12-hour conversion: an ordinary
	 * morning and evening; 12 AM and 12 PM; an afternoon sunrise with a sunset one minute before
	 * midnight; and the No sunrise and No sunset texts.
	 */
	private static final String ANSWER = "{ \"data\": {"
			+ " \"nearest_area\": [ { \"areaName\": [ { \"value\": \"Kathmandu\" } ] } ],"
			+ " \"time_zone\": [ { \"utcOffset\": \"5.75\" } ],"
			+ " \"current_condition\": [ { \"temp_C\": \"4\", \"temp_F\": \"39\","
			+ "   \"weatherDesc\": [ { \"value\": \"Light rain\" } ] } ],"
			+ " \"weather\": ["
			+ DAY.replace("SR", "06:05 AM").replace("SS", "05:40 PM") + ","
			+ DAY.replace("SR", "12:10 AM").replace("SS", "12:10 PM") + ","
			+ DAY.replace("SR", "01:05 PM").replace("SS", "11:59 PM") + ","
			+ DAY.replace("SR", "No sunrise").replace("SS", "No sunset") + " ] } }";

	/** Sunrise on a 24-hour clock, sunset as the hours after noon that isDayTime adds 12 to. */
	@Test
	public void answerBecomesWeatherInfo() {
		GeoPoint home = new GeoPoint(27.7, 85.3);
		WeatherInfo info = FetchWeatherTask.toWeatherInfo(new WeatherJsonToObject().getWorldWeatherOnline(ANSWER),
				home, 1000L);

		assertEquals("Kathmandu", info.getLocationName());
		assertEquals("5.75", info.getTimeZoneOffset());
		assertEquals(1000L, info.getFetchTime());
		assertEquals("Light rain", info.getCurrent().getCondition());
		assertEquals("39", info.getCurrent().getTempatureFahrenheit());
		WeatherInfo.ForecastDay[] days = info.getDays();
		assertEquals("Light snow", days[0].getCondition());
		assertEquals("-1", days[0].getLowCelcius());
		assertEquals("48", days[0].getHighFahrenheit());
		// 06:05 AM becomes 6:05 without its leading zero, and 05:40 PM stays 5:40.
		assertEquals("6:05 5:40", days[0].getSunrise() + " " + days[0].getSunset());
		// 12:10 AM as a sunrise becomes 0:10, and 12:10 PM as a sunset also becomes 0:10, counting
		// hours past noon.
		assertEquals("0:10 0:10", days[1].getSunrise() + " " + days[1].getSunset());
		// 01:05 PM as a sunrise becomes 13:05, while 11:59 PM as a sunset stays 11:59.
		assertEquals("13:05 11:59", days[2].getSunrise() + " " + days[2].getSunset());
		// No sunrise turns into 0:00, while No sunset passes through unchanged.
		assertEquals("0:00 No sunset", days[3].getSunrise() + " " + days[3].getSunset());

		// Once the home point has its own name, that name replaces the answer's nearest area name.
		home.setLocationName("Home");
		assertEquals("Home", FetchWeatherTask.toWeatherInfo(new WeatherJsonToObject().getWorldWeatherOnline(ANSWER),
				home, 1000L).getLocationName());

		// An answer that holds only an error entry gives null rather than a partly filled
		// WeatherInfo.
		assertNull(FetchWeatherTask.toWeatherInfo(new WeatherJsonToObject().getWorldWeatherOnline(
				"{ \"data\": { \"error\": [ { \"msg\": \"Unable to find any matching weather location\" } ] } }"),
				home, 1000L));
	}
}
