/*
 * Read from "offset" in search results, unlike Time_zone's "utcOffset" in weather answers.
 */
package com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo;

/**
 * A time-zone offset from UTC in decimal hours, such as "5.5" or "-3.0".
 */
public class Timezone {
	private String offset;

	public String getOffset() {
		return offset;
	}
}
