/*
 * Holds one saved location's coordinates, names, time-zone offset, fetch time and three
 * per-location settings. It is written in two ways: Java serialization keeps it on disk, and the
 * Parcelable pair writeToParcel and CREATOR copies it between screens. Every field must therefore
 * be handled by both.
 */
package com.ixvadex.weatherlibrary.weatherapi;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A weather location: coordinates, names, the time-zone offset (decimal hours, "5.5") and the
 * user's choices for it. Stored as Java serialization by Helper and handed between screens as a
 * Parcelable. Its id keys the location's WeatherInfo.
 */
public class GeoPoint implements Serializable, Parcelable {

	/**
	 * Keeping this fixed lets stored points load; changing it makes earlier serialized points fail
	 * to read.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The coordinates constructor builds it from the doubles, so 41 becomes "41.0". Two points at
	 * the same coordinates therefore share an id, and with it a WeatherInfo.
	 */
	private String id;
	private double latitude;
	private double longitude;
	private String locationName;
	private String address;
	private String addressShort;
	private String countryName;
	private String timeZoneOffset;
	private long fetchTime;
	private boolean useMetricEnabled;
	private boolean useMyLocationEnabled;
	private boolean is24HrEnabled;

	/** A point at the coordinates; its id is made from them, as "LAT=41.0LNG=29.0". */
	public GeoPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		// The id is only set here. setLatitude and setLongitude leave it alone, so a moved point
		// keeps its old key.
		this.id = "LAT=" + latitude + "LNG=" + longitude;
	}

	/** An empty point with the given id. */
	public GeoPoint(String id) {
		// Every other field keeps its default: null strings, 0 coordinates and false flags.
		// CREATOR starts from this constructor.
		this.id = id;
	}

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAddressShort(String addressShort) {
		this.addressShort = addressShort;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getTimeZoneOffset() {
		return timeZoneOffset;
	}

	public void setTimeZoneOffset(String timeZoneOffset) {
		this.timeZoneOffset = timeZoneOffset;
	}

	public void setFetchTime(long fetchTime) {
		this.fetchTime = fetchTime;
	}

	public boolean isUseMetricEnabled() {
		return useMetricEnabled;
	}

	public void setUseMetricEnabled(boolean useMetricEnabled) {
		this.useMetricEnabled = useMetricEnabled;
	}

	public boolean isUseMyLocationEnabled() {
		return useMyLocationEnabled;
	}

	public void setUseMyLocationEnabled(boolean useMyLocationEnabled) {
		this.useMyLocationEnabled = useMyLocationEnabled;
	}

	public void setIs24HrEnabled(boolean is24HrEnabled) {
		this.is24HrEnabled = is24HrEnabled;
	}

	@Override
	public int describeContents() {
		// Zero, because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is the wire format. createFromParcel must read the same fields in the
		// same order, and a new field must be added to both methods.
		dest.writeString(id);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeString(locationName);
		dest.writeString(address);
		dest.writeString(addressShort);
		dest.writeString(countryName);
		dest.writeString(timeZoneOffset);
		dest.writeLong(fetchTime);
		// Booleans travel as the ints 1 or 0.
		dest.writeInt(useMetricEnabled ? 1 : 0);
		dest.writeInt(useMyLocationEnabled ? 1 : 0);
		dest.writeInt(is24HrEnabled ? 1 : 0);
	}

	public static final Parcelable.Creator<GeoPoint> CREATOR = new Parcelable.Creator<GeoPoint>() {
		@Override
		public GeoPoint createFromParcel(Parcel in) {
			// The id is read first because writeToParcel writes it first.
			GeoPoint geoPoint = new GeoPoint(in.readString());
			geoPoint.latitude = in.readDouble();
			geoPoint.longitude = in.readDouble();
			geoPoint.locationName = in.readString();
			geoPoint.address = in.readString();
			geoPoint.addressShort = in.readString();
			geoPoint.countryName = in.readString();
			geoPoint.timeZoneOffset = in.readString();
			geoPoint.fetchTime = in.readLong();
			// Any value other than 1 reads as false.
			geoPoint.useMetricEnabled = in.readInt() == 1;
			geoPoint.useMyLocationEnabled = in.readInt() == 1;
			geoPoint.is24HrEnabled = in.readInt() == 1;
			return geoPoint;
		}

		@Override
		public GeoPoint[] newArray(int size) {
			return new GeoPoint[size];
		}
	};
}
