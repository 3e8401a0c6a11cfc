/*
 * Only read through getValue; a text HelperWWO lacks falls back to its question-mark kind.
 */
package com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo;

/**
 * A condition text such as "Partly cloudy": one of the weather service's condition texts that
 * HelperWWO knows (case is ignored).
 */
public class WeatherDesc {
	private String value;

	public String getValue() {
		return value;
	}
}
