// Stand-in for Google Play services' Scope (not served in a version with these calls): names an
// access scope a GoogleApiClient asks for.
package com.google.android.gms.common.api;

public final class Scope {

	private final String name;

	public Scope(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
