// Stand-in for Google Play services' GoogleApiClient (not served in a version with these calls):
// connect() always succeeds and tells the callbacks on the main thread, as the real client does.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final Context context;
		private final List<Scope> scopes = new ArrayList<Scope>();
		private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<ConnectionCallbacks>();
		private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();

		public Builder(Context context) {
			this.context = context;
		}

		/** Every service is present here, so the client needs no list of them. */
		public Builder addApi(Api api) {
			return this;
		}

		public Builder addScope(Scope scope) {
			scopes.add(scope);
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
			connectionCallbacks.add(listener);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			failedListeners.add(listener);
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}

	private final Context context;
	private final List<ConnectionCallbacks> connectionCallbacks;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean connected;
	private boolean connecting;

	private final Runnable deliverConnected = new Runnable() {
		@Override
		public void run() {
			connecting = false;
			connected = true;
			for (ConnectionCallbacks callbacks : connectionCallbacks) {
				callbacks.onConnected(null);
			}
		}
	};

	GoogleApiClient(Builder builder) {
		context = builder.context;
		// Only the connection callbacks are copied, so scopes and failed listeners stay in the
		// builder and onConnectionFailed is never called, whereas the library's client calls it
		// when a connection fails.
		connectionCallbacks = new ArrayList<ConnectionCallbacks>(builder.connectionCallbacks);
	}

	public Context getContext() {
		return context;
	}

	public void connect() {
		if (connected || connecting) {
			return;
		}
		connecting = true;
		handler.post(deliverConnected);
	}

	public void disconnect() {
		handler.removeCallbacks(deliverConnected);
		connecting = false;
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}
}
