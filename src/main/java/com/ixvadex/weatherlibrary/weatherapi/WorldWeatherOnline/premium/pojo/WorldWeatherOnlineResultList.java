/*
 * Top of the gson tree for a place search. Results sit under search_api, each carrying names,
 * coordinate text and a timezone offset.
 */
package com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo;

/**
 * Root of the search.php answer:
 * <pre>
 * { "search_api": { "result": [ {
 *     "areaName": [ { "value": "Mumbai" } ], "country": [ { "value": "India" } ],
 *     "region": [ { "value": "Maharashtra" } ], "latitude": "18.975", "longitude": "72.826",
 *     "timezone": [ { "offset": "5.5" } ] } ] } }
 * </pre>
 * The offset is in decimal hours. A query with no match answers
 * { "search_api": { "result": [ ] } }.
 */
public class WorldWeatherOnlineResultList {
	/**
	 * Null if the answer lacks search_api.
	 */
	private Search_api search_api;

	public Search_api getSearch_api() {
		return search_api;
	}
}
