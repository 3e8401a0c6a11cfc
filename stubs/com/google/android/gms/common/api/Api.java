// Stand-in for Google Play services' Api (not served in a version with these calls): names a
// service a GoogleApiClient is built with.
package com.google.android.gms.common.api;

public final class Api {

	private final String name;

	public Api(String name) {
		this.name = name;
	}
}
