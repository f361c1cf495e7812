/*
 * Keeps process-wide session state in static fields: the logged-in Info, the ids, and temporary
 * user, shop and string values that other classes pass between screens. loadUser fills this state
 * from DBManager and also hands the stored sync record to Syncizer. Every value lives only in
 * memory and is shared by all callers.
 */
package com.quararo.toobalib.helper;

import com.quararo.toobalib.property.Info;
import com.quararo.toobalib.property.PropSync;
import com.quararo.toobalib.property.Shop;

public class AccountHelper {
	private static boolean isLoggedIn=false;
	private static Info userInfo;
	private static int userId;
	private static String tmpStr="";
	private static int ID;
	private static String photoUrl;
	private static Info tmpUser;
	private static Shop tmpShop;
	public static boolean isNewMessage=false;
	public static String getTmpStr() {
		return tmpStr;
	}
	public static void setTmpStr(String tmpStr) {
		AccountHelper.tmpStr = tmpStr;
	}
	public static int getID() {
		return ID;
	}
	public static void setID(int iD) {
		ID = iD;
	}

	public static String getPhotoUrl() {
		return photoUrl;
	}
	public static void setPhotoUrl(String photoUrl) {
		AccountHelper.photoUrl = photoUrl;
	}
	public static Info getTmpUser() {
		return tmpUser;
	}
	public static void setTmpUser(Info tmpUser) {
		AccountHelper.tmpUser = tmpUser;
	}
	public static int getUserId() {
		return userId;
	}
	public static void setUserId(int userId) {
		AccountHelper.userId = userId;
	}
	public static Info getUserInfo() {
		return userInfo;
	}
	/**
	 * Besides storing the user, this overload replaces Syncizer.objSync, so the two always change
	 * together.
	 */
	public static void setUserInfo(Info userInfo, PropSync objSync) {
		AccountHelper.userInfo = userInfo;
		isLoggedIn = true;
		Syncizer.objSync=objSync;
	}
	public static void setUserInfo(Info userInfo) {
		AccountHelper.userInfo = userInfo;
		isLoggedIn = true;
	}
	
	/**
	 * Always returns true. The isLoggedIn field written by setUserInfo and setLoggedIn is not read
	 * here.
	 */
	public static boolean isLoggedIn() {
		return true;
	}
	
	public static void setLoggedIn(boolean isLoggedIn) {
		AccountHelper.isLoggedIn = isLoggedIn;
	}
	
	/**
	 * Reads the stored Info and sync record through a new DBManager and installs both through the
	 * two-argument setUserInfo.
	 */
	public static void loadUser(){		
		DBManager objDBManager=new DBManager();
		Info objInfo=objDBManager.getInfo();
		setUserInfo(objInfo,objDBManager.getToobaSync());
	}
	public static Shop getTmpShop() {
		return tmpShop;
	}
	public static void setTmpShop(Shop tmpShop) {
		AccountHelper.tmpShop = tmpShop;
	}
}
