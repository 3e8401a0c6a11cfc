/*
 * Mutable holder for one found place, filled field by field through its setters and read back by
 * the screens and the weather code. It does no checking or conversion of its own: coordinates are
 * kept as plain doubles, and the offset and names stay as text.
 */
package com.ixvadex.geocoderlibrary.pojo;

/**
 * A place found by a search: coordinates, names and its time-zone offset (decimal hours, "5.5").
 */
public class GeoCoderPoint {

	private String id;
	/**
	 * Holds degrees as given to the setter, with no range check, so any double, NaN included, is
	 * kept.
	 */
	private double latitude;
	private double longitude;
	private String locationName;
	private String countryName;
	private String address;
	private String addressShort;
	/**
	 * Kept as the host's text, such as "5.5" or "-3.0", and never parsed to a number here.
	 */
	private String timeZoneOffset;
	/**
	 * Zero until set, so a point never stamped reads as fetched at the start of 1970.
	 */
	private long fetchTime;
	private boolean is24HrEnabled;
	private boolean useMyLocationEnabled;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	/** "Name, Region, Country", as a search result list shows it. */
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/** "Name, Country". */
	public String getAddressShort() {
		return addressShort;
	}

	public void setAddressShort(String addressShort) {
		this.addressShort = addressShort;
	}

	public String getTimeZoneOffset() {
		return timeZoneOffset;
	}

	public void setTimeZoneOffset(String timeZoneOffset) {
		this.timeZoneOffset = timeZoneOffset;
	}

	/** When the place was found, in milliseconds since 1970. */
	public long getFetchTime() {
		return fetchTime;
	}

	public void setFetchTime(long fetchTime) {
		this.fetchTime = fetchTime;
	}

	public boolean isIs24HrEnabled() {
		return is24HrEnabled;
	}

	public boolean isUseMyLocationEnabled() {
		return useMyLocationEnabled;
	}
}
