/*
 * Serializable bean for one market catalogue item, stored by HelperMarketLibrary as a Base64
 * string of its Java serialization under a key ending in its item id. It carries the same fields
 * as BasketItemInformationClass except the equip flag and the two asset names, and adds an integer
 * itemThumbnailId next to the thumbnail URI.
 */
package com.ixvadex.marketlibrary;

import java.io.Serializable;

public class MarketInformationClass implements Serializable {
	/**
	 * Kept at 1 so saved strings still deserialize after fields change; fields missing from older
	 * data come back as 0, false or null, since initializers like fileName="" and isItemInApk=true
	 * do not run during deserialization.
	 */
	private static final long serialVersionUID = 1L;
	private int itemThumbnailId;
	private String itemInfo="";
	private int menuType;
	
	private boolean isItemAddedToFragment;
	private int fragmentPageNumber;
	
	
	private int layoutId;
	private boolean isItemPurchased;
	
	/**
	 * The hashtable writer lists this value, not the hashtable key, as the id to reload, so it
	 * should match the itemId used when the item itself was written.
	 */
	private int itemId;
	private float itemPrice;
	
	private String itemThumbnailUri;

	private int itemContentType;
	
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
	 * A new item reports isItemInApk() true and isItemDownloaded() false until the setters change
	 * them.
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

	private int itemCategoryId;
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
	public int getItemThumbnailId() {
		return itemThumbnailId;
	}
	public void setItemThumbnailId(int itemThumbnailId) {
		this.itemThumbnailId = itemThumbnailId;
	}
	/**
	 * Codes 0, 1 and 2 matching those in BasketItemInformationClass; static, so not part of the
	 * saved item, and not final, so they can be reassigned at runtime.
	 */
	public static int itemContainsNone=0;
	public static int itemContainsWeather=1;
	public static int itemContainsLocation=2;
}
