// Stand-in for Google Play services' ConnectionResult (not served in a version with these calls):
// the outcome of a connection; this stand-in's connections never fail.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public class ConnectionResult {

	public static final int SUCCESS = 0;

	private final int errorCode;

	public ConnectionResult(int errorCode) {
		this.errorCode = errorCode;
	}

	/** No error here can be resolved by the user. */
	public boolean hasResolution() {
		return false;
	}

	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		// Always throws; the library's method does nothing when no resolution exists.
		throw new IntentSender.SendIntentException("no resolution for error " + errorCode);
	}
}
