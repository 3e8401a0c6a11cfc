/*
 * Abstract purchase activity that records the latest request id per productId and keeps the
 * current user id in a private shared-preferences file. The map is created in onCreate, so
 * storeRequestId must not be called before it. The purchase callbacks of the observer interface
 * are left to subclasses.
 */
package com.ixvadex.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;

import com.ixvadex.marketlibrary.billing.PurchaseActivity;

import java.util.HashMap;
import java.util.Map;

public abstract class IxvadexBillingAbstractActivity extends
		PurchaseActivity implements IxvadexPurchasingObserverInterface {


	static final String BLUE_BUTTON = "hasBlueButton";

	private Button blueSwatch;

	public String buttonColor;

	// In order to access the request ids for each purchase action by
	// productId. key=productId, value=request_id
	public Map<String, String> requestIds;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestIds = new HashMap<String, String>();
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	
	
	protected void storeRequestId(String productId, String requestId) {
		// A second request for the same productId overwrites the first, so only the latest id is
		// kept.
		requestIds.put(productId, requestId);
	}

	/**
	 * Uses the same file name as the current-user methods, so both read one preferences store.
	 */
	protected SharedPreferences getSharedPreferencesForCurrentUser() {
		return getSharedPreferences("market_library_shared_pref_name", Context.MODE_PRIVATE);
	}

	protected SharedPreferences.Editor getSharedPreferencesEditorForCurrentUser() {
		return getSharedPreferencesForCurrentUser().edit();
	}

	
	
	public String getCurrentUser(){
		
		return getCurrentUserFromSharedPreferences();
		
	}
	
	
	public void setCurrentUser(String userId) {
		  
		saveCurrentUserToSharedPreferences(userId);
	 }
	
	
	public void saveCurrentUserToSharedPreferences(String user){
		
		SharedPreferences.Editor editor =getApplicationContext().getSharedPreferences("market_library_shared_pref_name", Context.MODE_PRIVATE).edit();
		editor.putString("currentUser", user);
		// commit writes synchronously before returning.
		editor.commit();
		
	}
	
	public String getCurrentUserFromSharedPreferences(){
		// Returns "defaultuser" when no user has been saved yet.
		return  getApplicationContext().getSharedPreferences("market_library_shared_pref_name", Context.MODE_PRIVATE).getString("currentUser", "defaultuser");
		
	}
	
	
	 public void update() {}
	 
}
