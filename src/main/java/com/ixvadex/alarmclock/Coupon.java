/*
 * Plain mutable holder for one coupon record: package and account names, app and device versions,
 * device id and model, the code entered and whether it was accepted, a start time, and counters
 * for coupon uses, shares and credits consumed. Each method only reads or writes its own field, so
 * nothing here checks values or keeps fields consistent with each other.
 */
package com.ixvadex.alarmclock;

public class Coupon {

	private String packageName;
	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	private String accountName;
	
	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	/**
	 * Follows the JavaBean boolean pattern, so the getter is isCodeAccepted and the setter is
	 * setCodeAccepted; it starts false.
	 */
	private boolean isCodeAccepted;
	
	public boolean isCodeAccepted() {
		return isCodeAccepted;
	}

	public void setCodeAccepted(boolean isCodeAccepted) {
		this.isCodeAccepted = isCodeAccepted;
	}

	/**
	 * The only field with an initial value: an unset coupon id reads as an empty string, while the
	 * other String fields read as null and the numbers as 0.
	 */
	private String couponId = "";
	
	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	private String versionApp;
	
	public String getVersionApp() {
		return versionApp;
	}

	public void setVersionApp(String versionApp) {
		this.versionApp = versionApp;
	}

	private String versionDevice;

	public String getVersionDevice() {
		return versionDevice;
	}

	public void setVersionDevice(String versionDevice) {
		this.versionDevice = versionDevice;
	}

	private String codeEntered;

	public String getCodeEntered() {
		return codeEntered;
	}

	public void setCodeEntered(String codeEntered) {
		this.codeEntered = codeEntered;
	}

	private String deviceId;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * Any long is accepted; no unit or clock is enforced here.
	 */
	private long timeInitial;

	public long getTimeInitial() {
		return timeInitial;
	}

	public void setTimeInitial(long timeInitial) {
		this.timeInitial = timeInitial;
	}

	private int countCouponUsed;

	public int getCountCouponUsed() {
		return countCouponUsed;
	}

	public void setCountCouponUsed(int countCouponUsed) {
		this.countCouponUsed = countCouponUsed;
	}

	private int countShared;

	public int getCountShared() {
		return countShared;
	}

	public void setCountShared(int countShared) {
		this.countShared = countShared;
	}

	private String deviceModel;

	public String getDeviceModel() {
		return deviceModel;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}
	
	private int countCreditConsumed;

	public int getCountCreditConsumed() {
		return countCreditConsumed;
	}

	public void setCountCreditConsumed(int countCreditConsumed) {
		this.countCreditConsumed = countCreditConsumed;
	}


}
