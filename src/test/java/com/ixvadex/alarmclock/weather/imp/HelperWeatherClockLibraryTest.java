/*
 * Tests HelperWeatherClockLibrary's choice of day or night icon, its zone built from a weather
 * offset string, and its sunrise and sunset comparison. The weather helper builds a WeatherInfo
 * for one fixed point whose four forecast days all carry the given sunrise and sunset. clock turns
 * minutes since midnight into the "H:MM" strings those fields hold. The icon test picks a
 * half-hour offset that puts the location's clock between 12:00 and 12:59 right now, so sunrise
 * and sunset can sit 15 minutes on either side of it.
 */
package com.ixvadex.alarmclock.weather.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixvadex.weatherlibrary.R$drawable;
import com.ixvadex.weatherlibrary.weatherapi.GeoPoint;
import com.ixvadex.weatherlibrary.weatherapi.WeatherInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class HelperWeatherClockLibraryTest {

	/**
	 * One minute in milliseconds, to match the units of getRawOffset and currentTimeMillis.
	 */
	private static final long MINUTE = 60 * 1000L;

	private static WeatherInfo weather(String offset, boolean myLocation, String sunrise, String sunset) {
		GeoPoint point = new GeoPoint(27.7, 85.3);
		point.setUseMyLocationEnabled(myLocation);
		WeatherInfo.ForecastDay day = new WeatherInfo.ForecastDay("Partly cloudy", "H", sunrise, sunset, "1", "34",
				"9", "48");
		return new WeatherInfo(new WeatherInfo.CurrentWeather("Partly cloudy", "5", "41"),
				new WeatherInfo.ForecastDay[] { day, day, day, day }, point, "Kathmandu", offset,
				System.currentTimeMillis());
	}

	/**
	 * Wraps into 0..1439 first, so negative or overflowing minutes still format. For example, -15
	 * gives "23:45", 75 gives "1:15", and 1445 gives "0:05".
	 */
	private static String clock(int minutesOfDay) {
		int m = ((minutesOfDay % 1440) + 1440) % 1440;
		return (m / 60) + ":" + (m % 60 < 10 ? "0" : "") + (m % 60);
	}

	/**
	 * The icon is the day one only between sunrise and sunset at the location's own time, half-hour
	 * offsets included: the sun rises 15 minutes before and sets 15 minutes after the local time of
	 * a "k.5" zone, so cutting the offset to whole hours would show night.
	 */
	@Test
	public void iconIsDayOrNightByTheLocationsSunriseAndSunset() {
		// Minutes since UTC midnight now.
		long utcMinute = System.currentTimeMillis() / MINUTE % 1440;
		int halfHours = -23;
		// halfHours stays odd, stepping from -23 by two half-hours (one hour), so every offset
		// tried ends in .5. Exactly one of these hourly steps lands in the 12:00 to 12:59 window.
		// Example: at 10:00 UTC (600 minutes), halfHours 5 gives 600 + 150 = 750, which is 12:30
		// local.
		while ((utcMinute + halfHours * 30 + 1440) % 1440 < 12 * 60 || (utcMinute + halfHours * 30 + 1440) % 1440 >= 13 * 60) {
			halfHours += 2;
		}
		// The whole hours come from abs(halfHours) / 2, with the sign added in front: 5 gives
		// "2.5" and -3 gives "-1.5".
		String offset = (halfHours < 0 ? "-" : "") + Math.abs(halfHours) / 2 + ".5";
		int local = (int) ((utcMinute + halfHours * 30 + 1440) % 1440);

		// Sunset strings are read as afternoon times (isDayTime takes "7:45" as 19:45), so 12
		// hours are taken off. With local at 12:30, this gives sunrise "12:15" and sunset "0:45",
		// meaning 12:45.
		WeatherInfo day = weather(offset, false, clock(local - 15), clock(local + 15 - 12 * 60));
		assertEquals(R$drawable.weather_ic_sunny_cloudy,
				HelperWeatherClockLibrary.getCurrentIconResId(RuntimeEnvironment.getApplication(), day));

		// Sunrise is now 15 minutes ahead and sunset 45 minutes past 12:00, so the current time
		// falls before sunrise and the icon must be the night one.
		WeatherInfo beforeSunrise = weather(offset, false, clock(local + 15), clock(local + 60 - 12 * 60));
		assertEquals(R$drawable.weather_ic_night_cloudy,
				HelperWeatherClockLibrary.getCurrentIconResId(RuntimeEnvironment.getApplication(), beforeSunrise));
	}

	@Test
	public void timeZoneOffsetsKeepHalfAndThreeQuarterHours() {
		// A fractional offset is turned into minutes, not truncated: 5.75 gives 5 h 45 min, and
		// -3.5 gives -3 h 30 min.
		WeatherInfo kathmandu = weather("5.75", false, "6:00", "6:00");
		assertEquals((5 * 60 + 45) * MINUTE, HelperWeatherClockLibrary
				.getCalenderByTimeZoneOffset(kathmandu, kathmandu.getGeoPoint()).getTimeZone().getRawOffset());
		WeatherInfo newfoundland = weather("-3.5", false, "6:00", "6:00");
		assertEquals(-(3 * 60 + 30) * MINUTE, HelperWeatherClockLibrary
				.getCalenderByTimeZoneOffset(newfoundland, newfoundland.getGeoPoint()).getTimeZone().getRawOffset());
		WeatherInfo tokyo = weather("9.0", false, "6:00", "6:00");
		assertEquals(9 * 60 * MINUTE, HelperWeatherClockLibrary
				.getCalenderByTimeZoneOffset(tokyo, tokyo.getGeoPoint()).getTimeZone().getRawOffset());

		// The device's own zone for the device location and for an unknown offset.
		WeatherInfo here = weather("5.5", true, "6:00", "6:00");
		// When use-my-location is on, the device's zone is used even though the offset "5.5" is
		// present.
		assertEquals(TimeZone.getDefault().getID(), HelperWeatherClockLibrary
				.getCalenderByTimeZoneOffset(here, here.getGeoPoint()).getTimeZone().getID());
		WeatherInfo unknown = weather("", false, "6:00", "6:00");
		assertEquals(TimeZone.getDefault().getID(), HelperWeatherClockLibrary
				.getCalenderByTimeZoneOffset(unknown, unknown.getGeoPoint()).getTimeZone().getID());
	}

	@Test
	public void dayIsStrictlyBetweenSunriseAndSunset() {
		// Both bounds are exclusive. Sunset "7:45" is read as 19:45, so 19:44 counts as day and
		// 19:45 as night. A sunset that cannot be read as a time is never day.
		assertFalse(HelperWeatherClockLibrary.isDayTime("6:30", "7:45", 6, 30));
		assertTrue(HelperWeatherClockLibrary.isDayTime("6:30", "7:45", 6, 31));
		assertTrue(HelperWeatherClockLibrary.isDayTime("6:30", "7:45", 19, 44));
		assertFalse(HelperWeatherClockLibrary.isDayTime("6:30", "7:45", 19, 45));
		assertFalse(HelperWeatherClockLibrary.isDayTime("6:30", "No sunset", 12, 0));
	}
}
