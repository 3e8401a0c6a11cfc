/*
 * Carries one lookup result from HelperWWO.getWeatherIconObject: the day and night drawable ids
 * plus the display text, all fixed in the constructor. For an unknown condition, both ids are the
 * same question-mark drawable.
 */
package com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline;

/**
 * The icons of one weather condition (day and night drawables of the weather library) and the text
 * shown for it.
 */
public class WeatherIconObject {

	private final int iconResDayId;
	private final int iconResNightId;
	private final String weatherConditionText;

	public WeatherIconObject(int iconResDayId, int iconResNightId, String weatherConditionText) {
		this.iconResDayId = iconResDayId;
		this.iconResNightId = iconResNightId;
		this.weatherConditionText = weatherConditionText;
	}

	public int getIconResDayId() {
		return iconResDayId;
	}

	public int getIconResNightId() {
		return iconResNightId;
	}

	public String getWeatherConditionText() {
		return weatherConditionText;
	}
}
