/*
 * Bundles one message's content, date and status with the User it belongs to, plus an int action
 * that starts at 0. All text fields are plain Strings with no parsing or checks. objUser is stored
 * by reference, so changes made to that User elsewhere show up here too.
 */
package com.quararo.toobalib.property;

public class Conversation {
	int action=0;
	User objUser;
	String messContent;
	String messDate;
	String messStatus;
	
	
	public String getMessStatus() {
		return messStatus;
	}

	public void setMessStatus(String messStatus) {
		this.messStatus = messStatus;
	}

	public Conversation() {
		
	}
	
	/**
	 * Leaves action at its default 0.
	 */
	public Conversation(User objUser, String messContent,
			String messDate, String messStatus) {
		super();
		this.objUser = objUser;
		this.messContent = messContent;
		this.messDate = messDate;
		this.messStatus = messStatus;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}
	
	public User getObjUser() {
		return objUser;
	}

	public void setObjUser(User objUser) {
		this.objUser = objUser;
	}

	public String getMessContent() {
		return messContent;
	}

	public void setMessContent(String messContent) {
		this.messContent = messContent;
	}

	public String getMessDate() {
		return messDate;
	}

	public void setMessDate(String messDate) {
		this.messDate = messDate;
	}
	
	
}
