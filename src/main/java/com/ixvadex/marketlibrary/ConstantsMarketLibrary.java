/*
 * Central preference keys and product-id lists for the market library; getSkuArray picks between
 * the test list and the store list through the mutable isTestMode flag.
 */
package com.ixvadex.marketlibrary;

public class ConstantsMarketLibrary {
	public static String LOG_TAG="Market Library";
	/**
	 * Defaults to false, so getSkuArray returns arraySkuGoogle until a caller sets this to true.
	 */
	public static boolean isTestMode;
	
	public static final String MARKET_SHARED_PREFS_NAME="market_library_shared_pref_name";
	/**
	 * Prefixes, not whole keys: the helper appends the item id, so market item 42 is stored under
	 * STRING_FROM_OBJECT_MARKET_INFORMATION_CLASS42.
	 */
	public static final String STRING_FROM_OBJECT_MARKET_INFORMATION_CLASS="STRING_FROM_OBJECT_MARKET_INFORMATION_CLASS";
	public static final String STRING_FROM_OBJECT_BASKET_ITEM_INFORMATION_CLASS="STRING_FROM_OBJECT_BASKET_ITEM_INFORMATION_CLASS";
	public static final String isOfferTotalPointsReceived = "isOfferTotalPointsReceived";
	
	public static final String ITEM_BUYABLE_ALARMCLOCK_COIN_SKU_1="com.ixvadex.alarmclock.coin1";
	public static final String ITEM_BUYABLE_ALARMCLOCK_COIN_SKU_2="com.ixvadex.alarmclock.coin2";
	public static final String ITEM_BUYABLE_ALARMCLOCK_COIN_SKU_3="com.ixvadex.alarmclock.coin3";
	public static final String ITEM_BUYABLE_ALARMCLOCK_COIN_SKU_4="com.ixvadex.alarmclock.coin4";
	public static final String ITEM_BUYABLE_ALARMCLOCK_COIN_SKU_5="com.ixvadex.alarmclock.coin5";
	
	/**
	 * Seven entries: four reserved android.test ids followed by coin5, removeads and coin6, the
	 * same last three as arraySkuGoogle.
	 */
	public static final String[] arraySkuTest={"android.test.purchased","android.test.cancelled", "android.test.refunded", "android.test.item_unavailable",
	    	ITEM_BUYABLE_ALARMCLOCK_COIN_SKU_5, "com.ixvadex.removeads", "com.ixvadex.alarmclock.coin6"};

	public static final String[] getSkuArray(){
		if(isTestMode){
			return arraySkuTest;
		}
		else{
			return arraySkuGoogle;	
		}
	}

	public static final String[] arraySkuGoogle={
			ITEM_BUYABLE_ALARMCLOCK_COIN_SKU_1,ITEM_BUYABLE_ALARMCLOCK_COIN_SKU_2,ITEM_BUYABLE_ALARMCLOCK_COIN_SKU_3,ITEM_BUYABLE_ALARMCLOCK_COIN_SKU_4,
			ITEM_BUYABLE_ALARMCLOCK_COIN_SKU_5, "com.ixvadex.removeads", "com.ixvadex.alarmclock.coin6"};
	
	/**
	 * Holds only coin1 to coin4; getSkuArray never returns it.
	 */
	public static final String[] arraySkuKindle={
			ITEM_BUYABLE_ALARMCLOCK_COIN_SKU_1,ITEM_BUYABLE_ALARMCLOCK_COIN_SKU_2,ITEM_BUYABLE_ALARMCLOCK_COIN_SKU_3,ITEM_BUYABLE_ALARMCLOCK_COIN_SKU_4};

}
