/*
 * gson fills this from a current_condition entry. The field names must match the JSON keys, and
 * weatherDesc arrives as a list.
 */
package com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo;

import java.util.List;

/**
 * The conditions observed now; temperatures in whole degrees.
 */
public class Current_condition {
	private String temp_C;
	private String temp_F;
	private List<WeatherDesc> weatherDesc;

	public String getTemp_C() {
		return temp_C;
	}

	public String getTemp_F() {
		return temp_F;
	}

	public List<WeatherDesc> getWeatherDesc() {
		return weatherDesc;
	}
}
