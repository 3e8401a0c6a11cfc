// Stand-in for Google Play services' GooglePlayServicesUtil (not served in a version with these
// calls): reports the services present.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {

	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		// Always SUCCESS; the library returns SERVICE_MISSING or similar codes when the services
		// are absent.
		return ConnectionResult.SUCCESS;
	}

	/** No error dialog: the stand-in has no errors to explain. */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return null;
	}
}
