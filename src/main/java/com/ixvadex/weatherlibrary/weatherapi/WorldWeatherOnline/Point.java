/*
 * Mutable holder of two coordinate strings, both null until set. GeocellGenerator.compute parses
 * them and returns "" when either is null or not numeric.
 */
package com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline;

/**
 * Coordinates in decimal degrees, as the text that goes into a request.
 */
public class Point {

	private String latitude;
	private String longitude;

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
