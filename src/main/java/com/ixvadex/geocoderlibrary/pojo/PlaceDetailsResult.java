/*
 * Immutable wrapper around one search Result. The wrapped result may be null, which
 * getGeoCoderPointFromPlaceDetailsResult treats as no place.
 */
package com.ixvadex.geocoderlibrary.pojo;

import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo.Result;

/**
 * The details of a suggested place: the weather host's search result for its reference.
 */
public class PlaceDetailsResult {

	private final Result result;

	public PlaceDetailsResult(Result result) {
		this.result = result;
	}

	public Result getResult() {
		return result;
	}
}
