/*
 * Each name arrives as a list of value objects, as in WorldWeatherOnline's sample. A list is null
 * when its key is absent.
 */
package com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo;

import java.util.List;

/**
 * The named place nearest to the requested coordinates.
 */
public class Nearest_area {
	private List<AreaName> areaName;
	private List<Country> country;
	private List<Region> region;

	public List<AreaName> getAreaName() {
		return areaName;
	}

	public List<Country> getCountry() {
		return country;
	}

	public List<Region> getRegion() {
		return region;
	}
}
