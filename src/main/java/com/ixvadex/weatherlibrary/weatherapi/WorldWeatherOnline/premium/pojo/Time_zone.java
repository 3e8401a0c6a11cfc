/*
 * Read from "utcOffset" in the weather answer; the search answer's counterpart is Timezone.
 */
package com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo;

/**
 * The place's offset from UTC in decimal hours ("5.5", "-3.0").
 */
public class Time_zone {
	private String utcOffset;

	public String getUtcOffset() {
		return utcOffset;
	}
}
