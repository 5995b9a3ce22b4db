package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Services' GoogleApiClient, with the members GameServicesHelper calls. No
 * Google server is reached: connecting signs in the device's first Google account (type
 * "com.google", as AccountManager lists them) and fails with SIGN_IN_REQUIRED when there is none,
 * or with API_UNAVAILABLE when no API was added. Callbacks come at once, on the caller's thread.
 */
public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(android.os.Bundle connectionHint);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final Context context;
		private final ConnectionCallbacks callbacks;
		private final OnConnectionFailedListener failedListener;
		private final List<Api> apis = new ArrayList<Api>();

		public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
			this.context = context;
			this.callbacks = callbacks;
			this.failedListener = failedListener;
		}

		public Builder addApi(Api api) {
			apis.add(api);
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(context, callbacks, failedListener, apis);
		}
	}

	private final Context context;
	private final ConnectionCallbacks callbacks;
	private final OnConnectionFailedListener failedListener;
	private final List<Api> apis;
	private boolean connecting;
	private String accountName;

	GoogleApiClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener, List<Api> apis) {
		this.context = context;
		this.callbacks = callbacks;
		this.failedListener = failedListener;
		this.apis = apis;
	}

	public void connect() {
		if (isConnected() || connecting) {
			return;
		}
		connecting = true;
		Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
		connecting = false;
		if (apis.isEmpty()) {
			failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.API_UNAVAILABLE));
		} else if (accounts.length == 0) {
			Log.i("GoogleApiClient", "no Google account on the device");
			failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
		} else {
			accountName = accounts[0].name;
			Log.i("GoogleApiClient", "connected as " + accountName);
			callbacks.onConnected(null);
		}
	}

	public void disconnect() {
		accountName = null;
		connecting = false;
	}

	public boolean isConnected() {
		return accountName != null;
	}

	public boolean isConnecting() {
		return connecting;
	}

	public Context getContext() {
		return context;
	}

	/** The signed-in account (stand-in plumbing for Games); throws when not connected. */
	public String getAccountName() {
		if (!isConnected()) {
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
		}
		return accountName;
	}
}
