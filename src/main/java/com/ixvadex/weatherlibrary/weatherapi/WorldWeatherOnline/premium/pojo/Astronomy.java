/*
 * These 12-hour "AM"/"PM" times differ from the forms WeatherInfo stores, so they need converting
 * before being kept.
 */
package com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo;

/**
 * Sunrise and sunset in the place's local time, as "07:12 AM" and "04:40 PM".
 */
public class Astronomy {
	private String sunrise;
	private String sunset;

	public String getSunrise() {
		return sunrise;
	}

	public String getSunset() {
		return sunset;
	}
}
