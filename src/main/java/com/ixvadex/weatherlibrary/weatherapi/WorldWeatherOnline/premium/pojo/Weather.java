/*
 * One element of the weather list, filled by gson. astronomy holds the sunrise and sunset pair,
 * and hourly holds the times of the day. Both are lists and are null when their key is absent.
 */
package com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo;

import java.util.List;

/**
 * One day of the forecast; temperatures are whole degrees.
 */
public class Weather {
	private String maxtempC;
	private String maxtempF;
	private String mintempC;
	private String mintempF;
	private List<Astronomy> astronomy;
	private List<Hourly> hourly;

	public String getMaxtempC() {
		return maxtempC;
	}

	public String getMaxtempF() {
		return maxtempF;
	}

	public String getMintempC() {
		return mintempC;
	}

	public String getMintempF() {
		return mintempF;
	}

	public List<Astronomy> getAstronomy() {
		return astronomy;
	}

	public List<Hourly> getHourly() {
		return hourly;
	}
}
