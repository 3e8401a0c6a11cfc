/*
 * Every member is a list because the answer wraps each object in an array, even single ones. gson
 * leaves a list null when its key is missing.
 */
package com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo;

import java.util.List;

/**
 * The "data" object of a weatherlong.php answer.
 */
public class Data {
	private List<Nearest_area> nearest_area;
	private List<Time_zone> time_zone;
	private List<Current_condition> current_condition;
	private List<Weather> weather;

	public List<Nearest_area> getNearest_area() {
		return nearest_area;
	}

	public List<Time_zone> getTime_zone() {
		return time_zone;
	}

	public List<Current_condition> getCurrent_condition() {
		return current_condition;
	}

	public List<Weather> getWeather() {
		return weather;
	}
}
