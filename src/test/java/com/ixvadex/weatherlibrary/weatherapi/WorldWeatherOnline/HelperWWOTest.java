/*
 * Checks HelperWWO's mapping from a condition text to a day icon, a night icon and a display text.
 * Matching ignores case and surrounding spaces, and Clear has its own night icon. Null gets the
 * question-mark icon for both day and night, with empty text.
 */
package com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ixvadex.weatherlibrary.R$drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelperWWOTest {

	@Test
	public void conditionGivesItsDayAndNightIconsAndUnknownOnesTheQuestionMark() {
		Context context = RuntimeEnvironment.getApplication();
		WeatherIconObject rain = HelperWWO.getWeatherIconObject(context, " heavy RAIN ");
		assertEquals(R$drawable.weather_ic_rain_heavy, rain.getIconResDayId());
		assertEquals(R$drawable.weather_ic_night_rain_heavy, rain.getIconResNightId());
		assertEquals(R$drawable.weather_ic_night_starry, HelperWWO.getWeatherIconObject(context, "Clear").getIconResNightId());

		WeatherIconObject none = HelperWWO.getWeatherIconObject(context, null);
		assertEquals(R$drawable.weather_real_question, none.getIconResDayId());
		assertEquals(R$drawable.weather_real_question, none.getIconResNightId());
		assertEquals("", none.getWeatherConditionText());
		// A condition that is not mapped still keeps its own text, unlike null, which gives empty
		// text.
		assertEquals("Volcanic ash", HelperWWO.getWeatherIconObject(context, "Volcanic ash").getWeatherConditionText());
	}
}
