/*
 * result is an empty list, not null, when nothing matched.
 */
package com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo;

import java.util.List;

/**
 * The matches of a search.
 */
public class Search_api {
	private List<Result> result;

	public List<Result> getResult() {
		return result;
	}
}
