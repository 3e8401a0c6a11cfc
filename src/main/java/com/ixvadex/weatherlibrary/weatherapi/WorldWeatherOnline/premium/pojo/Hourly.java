/*
 * time is text, so the "1200" entry must be matched as a string or parsed first. weatherDesc is a
 * list.
 */
package com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo;

import java.util.List;

/**
 * One time of a forecast day; time is "0", "300" ... "2100" (hour times 100). The "1200" entry gives the day's condition.
 */
public class Hourly {
	private String time;
	private List<WeatherDesc> weatherDesc;

	public String getTime() {
		return time;
	}

	public List<WeatherDesc> getWeatherDesc() {
		return weatherDesc;
	}
}
