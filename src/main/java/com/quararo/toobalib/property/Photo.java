/*
 * Carries one photo record: id, owning user id, title, URL, type, creation time, plus an int
 * action that starts at 0. Type and creation time are plain Strings with no checks. The
 * six-argument constructor fills the record fields but not action, which changes only through
 * setAction.
 */
package com.quararo.toobalib.property;

public class Photo {
	
	int action=0;
	
	int photId;
	int userId;
	String photTitle;
	String photUrl;
	String photType;
	String photCreated;
	
	/**
	 * Leaves the ids and action at 0 and every text field null.
	 */
	public Photo() {
		
	}
	/**
	 * photId and userId are both ints and come first, so swapping them compiles and silently
	 * stores each id in the other field.
	 */
	public Photo(int photId, int userId, String photTitle, String photUrl,
			String photType, String photCreated) {
		super();
		this.photId = photId;
		this.userId = userId;
		this.photTitle = photTitle;
		this.photUrl = photUrl;
		this.photType = photType;
		this.photCreated = photCreated;
	}
	

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public int getPhotId() {
		return photId;
	}
	public void setPhotId(int photId) {
		this.photId = photId;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getPhotTitle() {
		return photTitle;
	}
	public void setPhotTitle(String photTitle) {
		this.photTitle = photTitle;
	}
	public String getPhotUrl() {
		return photUrl;
	}
	public void setPhotUrl(String photUrl) {
		this.photUrl = photUrl;
	}
	public String getPhotType() {
		return photType;
	}
	public void setPhotType(String photType) {
		this.photType = photType;
	}
	public String getPhotCreated() {
		return photCreated;
	}
	public void setPhotCreated(String photCreated) {
		this.photCreated = photCreated;
	}
	

}
