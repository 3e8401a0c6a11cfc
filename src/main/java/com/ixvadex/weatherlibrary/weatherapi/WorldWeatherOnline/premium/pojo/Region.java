/*
 * gson sets value from the JSON "value" key; null when absent.
 */
package com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo;

/**
 * A region name.
 */
public class Region {
	private String value;

	public String getValue() {
		return value;
	}
}
