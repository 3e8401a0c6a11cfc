/*
 * A fetch reports either its finished WeatherInfo or an error message.
 */
package com.ixvadex.weatherlibrary.weatherapi;

/**
 * Told on the UI thread how a FetchWeatherTask ended.
 */
public interface TaskFinishedListener {

	void taskFinished(WeatherInfo weatherInfo);

	void taskFinishedWithError(String error);
}
