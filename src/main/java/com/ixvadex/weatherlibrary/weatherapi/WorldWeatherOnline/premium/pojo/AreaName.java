/*
 * gson sets value from the JSON "value" key; there is no setter.
 */
package com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo;

/**
 * A place name.
 */
public class AreaName {
	private String value;

	public String getValue() {
		return value;
	}
}
