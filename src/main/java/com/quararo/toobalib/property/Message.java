/*
 * Holds one message: its id, a user id, the content, an incoming marker, the creation time and the
 * status. Only a no-argument constructor exists, so every field is filled through setters, and
 * until then ints are 0 and Strings are null. isIncoming is a String rather than a boolean, so
 * callers test it by its text.
 */
package com.quararo.toobalib.property;

public class Message {
	
	int messId;
	int userId;
	String messContent;
	String isIncoming;
	String messCreated;
	String messStatus;
	
	
	
	
	public String getMessStatus() {
		return messStatus;
	}


	public void setMessStatus(String messStatus) {
		this.messStatus = messStatus;
	}


	public int getMessId() {
		return messId;
	}


	public void setMessId(int messId) {
		this.messId = messId;
	}


	public int getUserId() {
		return userId;
	}


	public void setUserId(int userId) {
		this.userId = userId;
	}


	public String getMessContent() {
		return messContent;
	}


	public void setMessContent(String messContent) {
		this.messContent = messContent;
	}


	public String getIsIncoming() {
		return isIncoming;
	}


	public void setIsIncoming(String isIncoming) {
		this.isIncoming = isIncoming;
	}


	public String getMessCreated() {
		return messCreated;
	}


	public void setMessCreated(String messCreated) {
		this.messCreated = messCreated;
	}


	public Message() {
		
	}
	
	

}
