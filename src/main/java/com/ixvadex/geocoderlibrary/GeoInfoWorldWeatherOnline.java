/*
 * Turns coordinates into a time-zone offset by running the weather host's search for them as text
 * and walking the parsed answer down to the first result's first time zone. Each level of the
 * answer is checked in turn: the list, then the search object, the results and finally the offset
 * text. A caller therefore gets either a non-empty string or an exception that names the
 * coordinates.
 */
package com.ixvadex.geocoderlibrary;

import android.content.Context;

import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.WeatherJsonToObject;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo.Result;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo.Timezone;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo.WorldWeatherOnlineResultList;

import java.io.IOException;
import java.util.List;

/**
 * Facts about coordinates from the weather host's search.
 */
public class GeoInfoWorldWeatherOnline {

	/**
	 * Keeps nothing: the context is not stored, and getTimeZoneOffset takes its own.
	 */
	public GeoInfoWorldWeatherOnline(Context context) {
	}

	/**
	 * The time-zone offset at the coordinates in decimal hours ("5.5", "-3.0"), from the nearest
	 * place the host knows. Blocks on the network; IOException when no offset can be had.
	 */
	public String getTimeZoneOffset(Context context, double latitude, double longitude) throws IOException {
		WeatherJsonToObject weatherJsonToObject = new WeatherJsonToObject();
		// Passes true, where FetchWeatherTask passes false for its weather answer, and the text
		// here is parsed as a search result list.
		String jsonString = weatherJsonToObject.getJsonStringFromUrl(String.valueOf(latitude),
				String.valueOf(longitude), true);
		WorldWeatherOnlineResultList resultList = weatherJsonToObject.getWorldWeatherOnlineResultList(jsonString);
		if (resultList == null || resultList.getSearch_api() == null) {
			throw new IOException("no search answer for " + latitude + "," + longitude);
		}
		List<Result> results = resultList.getSearch_api().getResult();
		if (results == null || results.isEmpty() || results.get(0).getTimezone() == null
				|| results.get(0).getTimezone().isEmpty()) {
			throw new IOException("no time zone for " + latitude + "," + longitude);
		}
		// Only the first result and its first time zone count; any later ones are ignored.
		Timezone timezone = results.get(0).getTimezone().get(0);
		if (timezone.getOffset() == null || timezone.getOffset().length() == 0) {
			throw new IOException("no time zone for " + latitude + "," + longitude);
		}
		return timezone.getOffset();
	}
}
