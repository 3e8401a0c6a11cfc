/*
 * Filled by gson from a "value" key; null when that key is absent.
 */
package com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo;

/**
 * A country name.
 */
public class Country {
	private String value;

	public String getValue() {
		return value;
	}
}
