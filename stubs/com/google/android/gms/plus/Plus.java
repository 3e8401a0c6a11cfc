// Stand-in for Google+ sign-in (Google Play services are not available here): the API and scope
// names a GoogleApiClient is built with; no account is ever signed in, so getAccountName answers
// null and the caller falls back to the device's accounts.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

public final class Plus {

	public static final Api API = new Api("Plus.API");

	public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

	public static final Account AccountApi = new Account();

	private Plus() {
	}

	public static final class Account {
		private Account() {
		}

		public String getAccountName(GoogleApiClient googleApiClient) {
			// The library answers the signed-in account's name once the client is connected.
			return null;
		}
	}
}
