/*
 * Latitude and longitude stay as decimal-degree text like "18.975", the form Point holds, so they
 * need parsing only for arithmetic. Names and time zone arrive as lists of value objects, and
 * absent keys leave nulls.
 */
package com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo;

import java.util.List;

/**
 * One place matching a search.
 */
public class Result {
	private List<AreaName> areaName;
	private List<Country> country;
	private List<Region> region;
	private String latitude;
	private String longitude;
	private List<Timezone> timezone;

	public List<AreaName> getAreaName() {
		return areaName;
	}

	public List<Country> getCountry() {
		return country;
	}

	public List<Region> getRegion() {
		return region;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public List<Timezone> getTimezone() {
		return timezone;
	}
}
