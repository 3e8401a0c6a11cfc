/*
 * Holds the host name that the geocoder library reads through getWeatherCacheDomain; the class
 * can't be instantiated.
 */
package com.ixvadex.geocoderlibrary;

/**
 * Settings of the geocoder library.
 */
public final class ConstantsGeoCoderLibrary {

	/** The maker's host that caches weather answers and place searches. */
	private static final String WEATHER_CACHE_DOMAIN = "downloads.example";

	private ConstantsGeoCoderLibrary() {
	}

	public static String getWeatherCacheDomain() {
		return WEATHER_CACHE_DOMAIN;
	}
}
