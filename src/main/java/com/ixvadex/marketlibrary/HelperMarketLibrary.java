/*
 * Saves and restores market and basket items in the private SharedPreferences file named by
 * MARKET_SHARED_PREFS_NAME. Each item is Java-serialized and Base64-encoded by ObjectToString,
 * then stored under a prefix plus its item id; a hashtable is stored as a separate JSON array of
 * item ids. Reading a hashtable walks that array and loads each item through the single-item read,
 * skipping any that fail. Because the hashtable writers save only the id array, each item must
 * also be written on its own under the same id for a later read to return it.
 */
package com.ixvadex.marketlibrary;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.ixvadex.mobilerisecommonlibrary.HelperFile;
import com.ixvadex.mobilerisecommonlibrary.Log;
import biz.source_code.base64Coder.Base64Coder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class HelperMarketLibrary implements LocationListener {
	
// flag for GPS status
	boolean isGPSEnabled = false;

// flag for network status
	boolean isNetworkEnabled = false;

// flag for whether a location can be obtained
	boolean canGetLocation = false;

	/**
	 * onLocationChanged has an empty body, so location updates sent to this object do not change
	 * these fields.
	 */
	Location location; // location
	double latitude; // latitude
	double longitude; // longitude

// The minimum distance to change Updates in meters
	private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // 10 meters

// The minimum time between updates in milliseconds
	private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 1; // 1 minute

// Declaring a Location Manager
	protected LocationManager locationManager;

	public HelperMarketLibrary() {
	}
	
	/**
	 * Returns the item stored under the market prefix plus itemId, or null when the key is absent,
	 * holds an empty or null string, fails to decode, or is not a MarketInformationClass (the
	 * ClassCastException falls to the generic catch). context must be non-null here, unlike the
	 * writer, which checks it.
	 */
	public MarketInformationClass readMarketInformationClassFromSharedPreferences(Context context, int itemId){
		SharedPreferences shared = context.getSharedPreferences(ConstantsMarketLibrary.MARKET_SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		
		String jsonString = shared.getString(ConstantsMarketLibrary.STRING_FROM_OBJECT_MARKET_INFORMATION_CLASS+itemId, "");
		if (jsonString == null) {
		    return null;
		}
		if(jsonString.length()==0){
			return null;
		}
		try {
			return (MarketInformationClass) ObjectFromString(jsonString);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Overwrites the item's entry with commit, which writes synchronously. If serialization
	 * throws, null is put under the key, and reading that key then yields null.
	 */
	public void writeMarketInformationClassIntoSharedPreferences(Context context, MarketInformationClass mic, int itemId){
		if(context==null){
			return;
		}
		SharedPreferences shared = context.getSharedPreferences(ConstantsMarketLibrary.MARKET_SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = shared.edit();
		String string_from_object_market_information_class=null;
		try {
			string_from_object_market_information_class=ObjectToString(mic);
		} catch (IOException e) {
			e.printStackTrace();
		}
		editor.putString(ConstantsMarketLibrary.STRING_FROM_OBJECT_MARKET_INFORMATION_CLASS+itemId, string_from_object_market_information_class);
		editor.commit();
	}
	
	/**
	 * Rebuilds the market hashtable: parses the JSON id list under json_string_item_id_array with
	 * HelperFile, then loads each id and keys the result by that id. Ids whose item is missing or
	 * unreadable are left out, so the result can be smaller than the list.
	 */
	public Hashtable<Integer,MarketInformationClass> readMarketInformationHashtableFromSharedPreferences(Context context){
		SharedPreferences shared = context.getSharedPreferences(ConstantsMarketLibrary.MARKET_SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		
		String jsonStringArray = shared.getString("json_string_item_id_array", "");
		Log.d(ConstantsMarketLibrary.LOG_TAG, "HelperMarketLibrary readMarketInformationHashtableFromSharedPreferences jsonStringArray= "+jsonStringArray);
		Integer[] arrayItemId=(Integer[]) HelperFile.jSonToObject(jsonStringArray, Integer[].class);
		
 		Hashtable<Integer, MarketInformationClass> marketInformationHashtable=new Hashtable<Integer, MarketInformationClass>();
		
		for (int i = 0; i < arrayItemId.length; i++) {
			Log.d(ConstantsMarketLibrary.LOG_TAG, "HelperMarketLibrary readMarketInformationHashtableFromSharedPreferences arrayItemId= "+arrayItemId[i]);
			
			MarketInformationClass marketInformationClass=readMarketInformationClassFromSharedPreferences(context, arrayItemId[i]); 
			if(marketInformationClass!=null){
				marketInformationHashtable.put(arrayItemId[i], marketInformationClass);
			}
		}
		return marketInformationHashtable;
	}
	
	/**
	 * Saves only the list of item ids for the hashtable, not the items; each item must be written
	 * by writeMarketInformationClassIntoSharedPreferences with itemId equal to its getItemId(), or
	 * the read skips it. Items in an earlier list but not in this hashtable keep their per-item
	 * entries but are no longer listed.
	 */
	public void writeMarketInformationHashtableIntoSharedPreferences(Context context,Hashtable<Integer, MarketInformationClass> marketInformationHashtable){
		Log.d(ConstantsMarketLibrary.LOG_TAG, "HelperMarketLibrary writeMarketInformationHashtableIntoSharedPreferences");
		
		if(context==null){
			Log.e(ConstantsMarketLibrary.LOG_TAG, "HelperMarketLibrary writeMarketInformationHashtableIntoSharedPreferences context is null");
			return;
		}
		if(marketInformationHashtable==null){
			Log.e(ConstantsMarketLibrary.LOG_TAG, "HelperMarketLibrary writeMarketInformationHashtableIntoSharedPreferences hashtable is null");
			return;
		}
		// Ids come from each value's getItemId, not from the hashtable keys, and follow the
		// hashtable's enumeration order; an empty hashtable gives a zero-length array.
		Integer[] arrayItemId=new Integer[marketInformationHashtable.size()];
		
		Enumeration<MarketInformationClass> enumerationMarketInformationClass=marketInformationHashtable.elements();
		
		int index=0;
		while(enumerationMarketInformationClass.hasMoreElements()){
			MarketInformationClass marketInformationClass=enumerationMarketInformationClass.nextElement();
			arrayItemId[index]=marketInformationClass.getItemId();
			index++;
		}
		SharedPreferences shared = context.getSharedPreferences(ConstantsMarketLibrary.MARKET_SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = shared.edit();

		// If JSON conversion throws, null is passed to putString for the list key.
		String jsonStringArray=null;
		try {
			jsonStringArray= HelperFile.objectToJsonString(arrayItemId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		for (int i = 0; i < arrayItemId.length; i++) {
			Log.d(ConstantsMarketLibrary.LOG_TAG, "HelperMarketLibrary writeMarketInformationHashtableIntoSharedPreferences arrayItemId= "+arrayItemId[i]);
		}

		Log.d(ConstantsMarketLibrary.LOG_TAG, "HelperMarketLibrary writeMarketInformationHashtableIntoSharedPreferences jsonStringArray= "+jsonStringArray);
		editor.putString("json_string_item_id_array", jsonStringArray);
		editor.commit();
	}
	
	/**
	 * Same lookup as the market read but under the basket prefix; returns null for an absent or
	 * empty value, or one that fails to decode or cast.
	 */
	public BasketItemInformationClass readBasketItemInformationClassFromSharedPreferences(Context context, int itemId){
		SharedPreferences shared = context.getSharedPreferences(ConstantsMarketLibrary.MARKET_SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		
		String jsonString = shared.getString(ConstantsMarketLibrary.STRING_FROM_OBJECT_BASKET_ITEM_INFORMATION_CLASS+itemId, "");
		if (jsonString == null) {
		    return null;
		}
		if(jsonString.length()==0){
			return null;
		}
		try {
			return (BasketItemInformationClass) ObjectFromString(jsonString);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Mirrors the market writer with the basket prefix; a serialization failure puts null under
	 * the key.
	 */
	public void writeBasketItemInformationClassIntoSharedPreferences(Context context, BasketItemInformationClass bic, int itemId){
		if(context==null){
			return;
		}
		SharedPreferences shared = context.getSharedPreferences(ConstantsMarketLibrary.MARKET_SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = shared.edit();
		String string_from_object_basket_item_information_class=null;
		try {
			string_from_object_basket_item_information_class=ObjectToString(bic);
		} catch (IOException e) {
			e.printStackTrace();
		}
		editor.putString(ConstantsMarketLibrary.STRING_FROM_OBJECT_BASKET_ITEM_INFORMATION_CLASS+itemId, string_from_object_basket_item_information_class);
		editor.commit();
	}
	
	/**
	 * Reads the basket id list under its own key, json_string_item_id_array_basket_item, so market
	 * and basket lists do not overwrite each other although both live in one preferences file.
	 */
	public Hashtable<Integer,BasketItemInformationClass> readBasketItemInformationClassHashtableFromSharedPreferences(Context context){
		SharedPreferences shared = context.getSharedPreferences(ConstantsMarketLibrary.MARKET_SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		
		String jsonStringArray = shared.getString("json_string_item_id_array_basket_item", "");
		Log.d(ConstantsMarketLibrary.LOG_TAG, "HelperMarketLibrary readBasketItemInformationClassHashtableFromSharedPreferences jsonStringArray= "+jsonStringArray);
		Integer[] arrayItemId=(Integer[]) HelperFile.jSonToObject(jsonStringArray, Integer[].class);
		
 		Hashtable<Integer, BasketItemInformationClass> basketItemInformationHashtable=new Hashtable<Integer, BasketItemInformationClass>();
		
		for (int i = 0; i < arrayItemId.length; i++) {
			Log.d(ConstantsMarketLibrary.LOG_TAG, "HelperMarketLibrary readBasketItemInformationClassHashtableFromSharedPreferences arrayItemId= "+arrayItemId[i]);
			
			BasketItemInformationClass basketItemInformationClass=readBasketItemInformationClassFromSharedPreferences(context, arrayItemId[i]); 
			if(basketItemInformationClass!=null){
				basketItemInformationHashtable.put(arrayItemId[i], basketItemInformationClass);
			}
		}
		return basketItemInformationHashtable;
	}
	
	/**
	 * Writes only the basket id list, built from each value's getItemId; each basket item must be
	 * stored separately by writeBasketItemInformationClassIntoSharedPreferences under that same
	 * id.
	 */
	public void writeBasketItemInformationClassHashtableIntoSharedPreferences(Context context,Hashtable<Integer, BasketItemInformationClass> basketItemInformationHashtable){
		Log.d(ConstantsMarketLibrary.LOG_TAG, "HelperMarketLibrary writeBasketItemInformationClassHashtableIntoSharedPreferences");
		if(context==null){
			Log.e(ConstantsMarketLibrary.LOG_TAG, "HelperMarketLibrary writeBasketItemInformationClassHashtableIntoSharedPreferences context is null");
			return;
		}
		if(basketItemInformationHashtable==null){
			Log.e(ConstantsMarketLibrary.LOG_TAG, "HelperMarketLibrary writeBasketItemInformationClassHashtableIntoSharedPreferences hashtable is null");
			return;
		}
		Integer[] arrayItemId=new Integer[basketItemInformationHashtable.size()];
		
		Enumeration<BasketItemInformationClass> enumerationBasketItemInformationClass=basketItemInformationHashtable.elements();
		
		int index=0;
		// Two values with the same getItemId put that id into the array twice; on read the second
		// load replaces the first under one key.
		while(enumerationBasketItemInformationClass.hasMoreElements()){
			BasketItemInformationClass basketItemInformationClass=enumerationBasketItemInformationClass.nextElement();
			arrayItemId[index]=basketItemInformationClass.getItemId();
			index++;
		}
		SharedPreferences shared = context.getSharedPreferences(ConstantsMarketLibrary.MARKET_SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = shared.edit();

		String jsonStringArray=null;
		try {
			jsonStringArray= HelperFile.objectToJsonString(arrayItemId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		for (int i = 0; i < arrayItemId.length; i++) {
			Log.d(ConstantsMarketLibrary.LOG_TAG, "HelperMarketLibrary writeBasketItemInformationClassHashtableIntoSharedPreferences arrayItemId= "+arrayItemId[i]);
		}

		Log.d(ConstantsMarketLibrary.LOG_TAG, "HelperMarketLibrary writeBasketItemInformationClassHashtableIntoSharedPreferences jsonStringArray= "+jsonStringArray);
		editor.putString("json_string_item_id_array_basket_item", jsonStringArray);
		editor.commit();
	}
	
	public static void main(String[] args){
	}

	/**
	 * The location callbacks have empty bodies, so updates sent to this listener leave the
	 * location fields unchanged.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
	
    /** Read the object from Base64 string. */
    public static Object ObjectFromString( String s ) throws IOException ,
                                                        ClassNotFoundException {
        // Inverse of ObjectToString: Base64 text back to bytes, then one object read by Java
        // deserialization; callers cast the result, so a wrong type surfaces as ClassCastException
        // in the caller.
        byte [] data = Base64Coder.decode( s );
        ObjectInputStream ois = new ObjectInputStream( 
                                        new ByteArrayInputStream(  data ) );
        Object o  = ois.readObject();
        ois.close();
        return o;
    }

    /** Write the object to a Base64 string. */
    public static String ObjectToString( Serializable o ) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream( baos );
        oos.writeObject( o );
        // Closing before toByteArray flushes the object stream's buffered bytes into baos; reading
        // the array first could return a truncated stream.
        oos.close();
        return new String( Base64Coder.encode( baos.toByteArray() ) ); 
    }
}
