/*
 * Top of the gson tree for one weather answer. Everything sits under data, and each level below is
 * a list even where one item is expected, so readers must check each list for null or emptiness.
 */
package com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo;

/**
 * Root of the weatherlong.php answer. gson reads it with the field names as JSON keys:
 * <pre>
 * { "data": {
 *     "nearest_area": [ { "areaName": [ { "value": "Istanbul" } ], "country": [ { "value": "Turkey" } ],
 *                         "region": [ { "value": "Istanbul" } ] } ],
 *     "time_zone": [ { "utcOffset": "2.0" } ],
 *     "current_condition": [ { "temp_C": "12", "temp_F": "54", "weatherDesc": [ { "value": "Partly cloudy" } ] } ],
 *     "weather": [ { "maxtempC": "14", "maxtempF": "57", "mintempC": "8", "mintempF": "46",
 *                    "astronomy": [ { "sunrise": "07:12 AM", "sunset": "04:40 PM" } ],
 *                    "hourly": [ { "time": "1200", "weatherDesc": [ { "value": "Sunny" } ] } ] },
 *                  ... ]
 * } }
 * </pre>
 * Every value is a string. "weather" holds today first, then the following days (five in all).
 */
public class WorldWeatherOnline {
	/**
	 * Null when the answer has no "data" key, since gson leaves unset fields null.
	 */
	private Data data;

	public Data getData() {
		return data;
	}
}
