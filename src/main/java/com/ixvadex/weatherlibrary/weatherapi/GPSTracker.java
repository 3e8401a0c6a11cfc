/*
 * Scans every location provider once, in the constructor, and keeps the most recent last-known
 * fix. The getters then serve that fix. Later position changes are never seen, so a fresh reading
 * needs a new instance.
 */
package com.ixvadex.weatherlibrary.weatherapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known position, the newest one any location provider holds. Reads it once,
 * when made; 0,0 when there is none or the app may not read it.
 */
public class GPSTracker {

	private Location location;

	public GPSTracker(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager == null) {
			return;
		}
		// Passing false also lists disabled providers, whose stored fix may still be the newest
		// one.
		for (String provider : locationManager.getProviders(false)) {
			Location candidate;
			try {
				candidate = locationManager.getLastKnownLocation(provider);
			} catch (SecurityException e) {
				continue;
			}
			// Example: a fix at time 1000 and then one at 2000 keeps the second. When two times
			// are equal, the first one found is kept.
			if (candidate != null && (location == null || candidate.getTime() > location.getTime())) {
				location = candidate;
			}
		}
	}

	public boolean isLastKnownLocationAvailable() {
		return location != null;
	}

	public double getLatitude() {
		return location == null ? 0 : location.getLatitude();
	}

	public double getLongitude() {
		return location == null ? 0 : location.getLongitude();
	}
}
