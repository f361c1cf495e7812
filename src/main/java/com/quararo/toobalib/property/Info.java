/*
 * Describes one user's profile: identity and contact fields, address parts, picture, type, photo
 * and follow counters, a settings string, optional about and interest texts, a last-sync value and
 * an int action that starts at 0. The two full constructors share their first fourteen parameters,
 * and the longer one adds userAbout and userInterest, which the shorter one leaves null. Neither
 * constructor sets userLastSync or action, so both stay 0 until their setters run. Address parts,
 * userZip included, are Strings, so leading zeros survive here, unlike the int zip in Event.
 */
package com.quararo.toobalib.property;

public class Info {
	int action=0;

	int userId;
	String userDName;
	String userEmail;
	String userLastLogin;
	String userPicture;
	String userStreet;
	String userState;
	String userZip;
	String userCountry;
	String userType;
	int userPhotoCount;
	int userFollowing;
	int userFollower;
	String userSetting;
	
	
	String userAbout;
	String userInterest;
	
	/**
	 * An int, while PropSync keeps its values as long; a long larger than Integer.MAX_VALUE must
	 * be narrowed to fit here and then keeps only its low 32 bits.
	 */
	int userLastSync;
	/**
	 * Leaves every int at 0 and every String null, so callers fill the object through setters.
	 */
	public Info() 
	{
		
	}
	
	/**
	 * Use this form when the about and interest texts are unknown; getUserAbout and
	 * getUserInterest then return null.
	 */
	public Info(int userId, String userDName, String userEmail,
			String userLastLogin, String userPicture, String userStreet,
			String userState, String userZip, String userCountry,
			String userType, int userPhotoCount, int userFollowing,
			int userFollower, String userSetting) {
		super();
		this.userId = userId;
		this.userDName = userDName;
		this.userEmail = userEmail;
		this.userLastLogin = userLastLogin;
		this.userPicture = userPicture;
		this.userStreet = userStreet;
		this.userState = userState;
		this.userZip = userZip;
		this.userCountry = userCountry;
		this.userType = userType;
		this.userPhotoCount = userPhotoCount;
		this.userFollowing = userFollowing;
		this.userFollower = userFollower;
		this.userSetting = userSetting;
	}
	
	/**
	 * The adjacent String parameters street, state, zip and country share one type, so passing
	 * them out of order compiles and stores each value in the wrong field.
	 */
	public Info(int userId, String userDName, String userEmail,
			String userLastLogin, String userPicture, String userStreet,
			String userState, String userZip, String userCountry,
			String userType, int userPhotoCount, int userFollowing,
			int userFollower, String userSetting, String userAbout,
			String userInterest) {
		super();
		this.userId = userId;
		this.userDName = userDName;
		this.userEmail = userEmail;
		this.userLastLogin = userLastLogin;
		this.userPicture = userPicture;
		this.userStreet = userStreet;
		this.userState = userState;
		this.userZip = userZip;
		this.userCountry = userCountry;
		this.userType = userType;
		this.userPhotoCount = userPhotoCount;
		this.userFollowing = userFollowing;
		this.userFollower = userFollower;
		this.userSetting = userSetting;
		this.userAbout = userAbout;
		this.userInterest = userInterest;
	}
	
	public String getUserAbout() {
		return userAbout;
	}

	public void setUserAbout(String userAbout) {
		this.userAbout = userAbout;
	}

	public String getUserInterest() {
		return userInterest;
	}

	public void setUserInterest(String userInterest) {
		this.userInterest = userInterest;
	}

	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getUserDName() {
		return userDName;
	}
	public void setUserDName(String userDName) {
		this.userDName = userDName;
	}
	public String getUserEmail() {
		return userEmail;
	}
	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}
	public String getUserLastLogin() {
		return userLastLogin;
	}
	public void setUserLastLogin(String userLastLogin) {
		this.userLastLogin = userLastLogin;
	}
	public String getUserPicture() {
		return userPicture;
	}
	public void setUserPicture(String userPicture) {
		this.userPicture = userPicture;
	}
	public String getUserStreet() {
		return userStreet;
	}
	public void setUserStreet(String userStreet) {
		this.userStreet = userStreet;
	}
	public String getUserState() {
		return userState;
	}
	public void setUserState(String userState) {
		this.userState = userState;
	}
	public String getUserZip() {
		return userZip;
	}
	public void setUserZip(String userZip) {
		this.userZip = userZip;
	}
	public String getUserCountry() {
		return userCountry;
	}
	public void setUserCountry(String userCountry) {
		this.userCountry = userCountry;
	}
	public String getUserType() {
		return userType;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
	public int getUserPhotoCount() {
		return userPhotoCount;
	}
	public void setUserPhotoCount(int userPhotoCount) {
		this.userPhotoCount = userPhotoCount;
	}
	public int getUserFollowing() {
		return userFollowing;
	}
	public void setUserFollowing(int userFollowing) {
		this.userFollowing = userFollowing;
	}
	public int getUserFollower() {
		return userFollower;
	}
	public void setUserFollower(int userFollower) {
		this.userFollower = userFollower;
	}
	public String getUserSetting() {
		return userSetting;
	}
	public void setUserSetting(String userSetting) {
		this.userSetting = userSetting;
	}

	/**
	 * Returns 0 for any Info whose setUserLastSync was never called, because no constructor
	 * assigns this field.
	 */
	public int getUserLastSync() {
		return userLastSync;
	}

	public void setUserLastSync(int userLastSync) {
		this.userLastSync = userLastSync;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}
	
	
}
