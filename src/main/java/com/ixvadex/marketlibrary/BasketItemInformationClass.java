/*
 * Holds one basket item's state as a plain Serializable bean: catalogue data (id, category, price,
 * info text, thumbnail, asset names, file location), display placement (menu type, layout,
 * fragment page) and flags for purchase, download, equip and in-APK. HelperMarketLibrary turns an
 * instance into a Base64 string with Java serialization and stores it in SharedPreferences under a
 * key ending in the item id, so every non-static field here is part of what gets saved and
 * restored.
 */
package com.ixvadex.marketlibrary;

import java.io.Serializable;

public class BasketItemInformationClass implements Serializable {
	/**
	 * Fixed at 1 so stored strings keep deserializing after field changes; a field added later
	 * reads back from older saved data as false, 0 or null, because field initializers such as
	 * itemInfo="" do not run during deserialization.
	 */
	private static final long serialVersionUID = 1L;
	private String itemThumbnailUri;
	private int itemCategoryId;
	private String itemInfo="";
	private int menuType;
	
	private boolean isItemAddedToFragment;
	private int fragmentPageNumber;
	
	
	private int layoutId;
	private boolean isItemPurchased;
	
	/**
	 * The basket hashtable writer builds its saved id list from getItemId of each value, and that
	 * id is also the suffix of the per-item key, so this value ties the list entry to the stored
	 * object.
	 */
	private int itemId;
	private float itemPrice;

	private int itemContentType;
	
	/**
	 * Codes 0, 1 and 2 for itemContentType; being static, they are not written into the serialized
	 * item.
	 */
	public static int itemContainsNone = 0;
	public static int itemContainsWeather = 1;
	public static int itemContainsLocation = 2;
	
	private boolean isItemEquiped;
	
	private String itemThumbnailPreviewStringAssetName;
	private String itemStringAssetName;
	
	public String getItemThumbnailPreviewStringAssetName() {
		return itemThumbnailPreviewStringAssetName;
	}
	public void setItemThumbnailPreviewStringAssetName(
			String itemThumbnailPreviewStringAssetName) {
		this.itemThumbnailPreviewStringAssetName = itemThumbnailPreviewStringAssetName;
	}
	public String getItemStringAssetName() {
		return itemStringAssetName;
	}
	public void setItemStringAssetName(String itemStringAssetName) {
		this.itemStringAssetName = itemStringAssetName;
	}
	public boolean isItemEquiped() {
		return isItemEquiped;
	}
	public void setItemEquiped(boolean isItemEquiped) {
		this.isItemEquiped = isItemEquiped;
	}
	public int getItemContentType() {
		return itemContentType;
	}
	public void setItemContentType(int itemContentType) {
		this.itemContentType = itemContentType;
	}

	private int creatorVersionCode;
	public int getCreatorVersionCode() {
		return creatorVersionCode;
	}
	public void setCreatorVersionCode(int creatorVersionCode) {
		this.creatorVersionCode = creatorVersionCode;
	}

	private String fileName="";
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	private String fileFolder="";
	public String getFileFolder() {
		return fileFolder;
	}
	public void setFileFolder(String fileFolder) {
		this.fileFolder = fileFolder;
	}
	
	/**
	 * Starts true while isItemDownloaded starts false, so a new item reports isItemInApk() true
	 * until setItemInApk(false) is called.
	 */
	private boolean isItemInApk=true;
	public boolean isItemInApk() {
		return isItemInApk;
	}
	public void setItemInApk(boolean isItemInApk) {
		this.isItemInApk = isItemInApk;
	}

	private boolean isItemDownloaded;
	public boolean isItemDownloaded() {
		return isItemDownloaded;
	}
	public void setItemDownloaded(boolean isItemDownloaded) {
		this.isItemDownloaded = isItemDownloaded;
	}
	
	public String getItemThumbnailUri() {
		return itemThumbnailUri;
	}
	public void setItemThumbnailUri(String itemThumbnailUri) {
		this.itemThumbnailUri = itemThumbnailUri;
	}
	public int getItemCategoryId() {
		return itemCategoryId;
	}
	public void setItemCategoryId(int itemCategoryId) {
		this.itemCategoryId = itemCategoryId;
	}
	public String getItemInfo() {
		return itemInfo;
	}
	public void setItemInfo(String itemInfo) {
		this.itemInfo = itemInfo;
	}
	public int getMenuType() {
		return menuType;
	}
	public void setMenuType(int menuType) {
		this.menuType = menuType;
	}
	public boolean isItemAddedToFragment() {
		return isItemAddedToFragment;
	}
	public void setItemAddedToFragment(boolean isItemAddedToFragment) {
		this.isItemAddedToFragment = isItemAddedToFragment;
	}
	public int getFragmentPageNumber() {
		return fragmentPageNumber;
	}
	public void setFragmentPageNumber(int fragmentPageNumber) {
		this.fragmentPageNumber = fragmentPageNumber;
	}
	public int getLayoutId() {
		return layoutId;
	}
	public void setLayoutId(int layoutId) {
		this.layoutId = layoutId;
	}
	public boolean isItemPurchased() {
		return isItemPurchased;
	}
	public void setItemPurchased(boolean isItemPurchased) {
		this.isItemPurchased = isItemPurchased;
	}
	public int getItemId() {
		return itemId;
	}
	public void setItemId(int itemId) {
		this.itemId = itemId;
	}
	public float getItemPrice() {
		return itemPrice;
	}
	public void setItemPrice(float itemPrice) {
		this.itemPrice = itemPrice;
	}

}
