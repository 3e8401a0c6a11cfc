/*
 * Wraps one Geocoder built from the context. A name lookup returns up to five matching addresses,
 * and a reverse lookup picks one display name for a coordinate pair. Both catch lookup failures,
 * print them and return null. So null means failure, while "" or an empty list means nothing
 * matched.
 */
package com.ixvadex.weatherlibrary.weatherapi;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Place names and coordinates through the platform's Geocoder.
 */
public class GeoInfo {

	private static final int MAX_RESULTS = 5;

	private final Geocoder geocoder;

	public GeoInfo(Context context) {
		geocoder = new Geocoder(context);
	}

	/** Places matching a name, at most five; null when the lookup fails. */
	public ArrayList<Address> getAddressListByName(String locationName) {
		try {
			List<Address> addresses = geocoder.getFromLocationName(locationName, MAX_RESULTS);
			// The result is copied into an ArrayList so callers get the declared type. A null list
			// from the Geocoder passes through as null.
			return addresses == null ? null : new ArrayList<Address>(addresses);
		} catch (IOException | IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The name of the place at the coordinates: its town, else its area, else its country; "" when
	 * nothing is found and null when the lookup fails.
	 */
	public String geoCodeByCoordinates(double latitude, double longitude) {
		List<Address> addresses;
		try {
			// Only one result is asked for, since only the first address is read.
			addresses = geocoder.getFromLocation(latitude, longitude, 1);
		} catch (IOException | IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		}
		if (addresses == null || addresses.isEmpty()) {
			return "";
		}
		Address address = addresses.get(0);
		if (address.getLocality() != null) {
			return address.getLocality();
		}
		if (address.getAdminArea() != null) {
			return address.getAdminArea();
		}
		return address.getCountryName() == null ? "" : address.getCountryName();
	}
}
