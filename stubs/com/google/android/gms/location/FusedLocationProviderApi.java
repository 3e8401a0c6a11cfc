// Stand-in for Google Play services' FusedLocationProviderApi (not served in a version with these
// calls): the last location is the newest one the platform's location providers hold.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;

public class FusedLocationProviderApi {

	/** Null when the client is not connected, no provider has a location or the app may not read it. */
	public Location getLastLocation(GoogleApiClient client) {
		if (!client.isConnected()) {
			return null;
		}
		LocationManager locationManager = (LocationManager) client.getContext()
				.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager == null) {
			return null;
		}
		Location newest = null;
		for (String provider : locationManager.getProviders(false)) {
			Location location;
			try {
				location = locationManager.getLastKnownLocation(provider);
			} catch (SecurityException e) {
				// A provider the app may not read is skipped; the library's call throws
				// SecurityException instead.
				continue;
			}
			if (location != null && (newest == null || location.getTime() > newest.getTime())) {
				newest = location;
			}
		}
		return newest;
	}
}
