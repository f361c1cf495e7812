/*
 * Carries the data of one event: id, title, start and end, status, owning user id, creation time,
 * description, address, zip, two counters, a picture and an optional JSON text. Dates and status
 * are plain Strings, while the zip and both counters are ints. Fields are package-private, so
 * other classes in this package can read or write them without going through the setters.
 */
package com.quararo.toobalib.property;

public class Event {
	int evenId;
	String evenTitle;
	String evenStart;
	String evenEnd;
	String evenStatus;
	int userId;
	String evenCreated;
	String evenDescription;
	String evenAddress;
	/**
	 * Because the zip is an int, leading zeros are lost: a zip parsed from "02134" is held as
	 * 2134.
	 */
	int evenZip;
	int evenCount;
	int evenGoing;
	String evenPic;
	String evenJSON;
	
	/**
	 * Leaves every int at 0 and every String null until the setters run.
	 */
	public Event() {
		
	}
	
	/**
	 * Leaves evenJSON null, so getEvenJSON returns null for events built this way until
	 * setEvenJSON is called.
	 */
	public Event(int evenId, String evenTitle, String evenStart,
			String evenEnd, String evenStatus, int userId, String evenCreated,
			String evenDescription, String evenAddress, int evenZip,
			int evenCount, int evenGoing, String evenPic) {
		super();
		this.evenId = evenId;
		this.evenTitle = evenTitle;
		this.evenStart = evenStart;
		this.evenEnd = evenEnd;
		this.evenStatus = evenStatus;
		this.userId = userId;
		this.evenCreated = evenCreated;
		this.evenDescription = evenDescription;
		this.evenAddress = evenAddress;
		this.evenZip = evenZip;
		this.evenCount = evenCount;
		this.evenGoing = evenGoing;
		this.evenPic = evenPic;
	}
	
	/**
	 * Makes the same assignments as the thirteen-argument constructor and also stores evenJSON.
	 * Several neighbouring parameters share a type, such as evenZip, evenCount and evenGoing, so a
	 * swapped pair still compiles and silently lands in the wrong field.
	 */
	public Event(int evenId, String evenTitle, String evenStart,
			String evenEnd, String evenStatus, int userId, String evenCreated,
			String evenDescription, String evenAddress, int evenZip,
			int evenCount, int evenGoing, String evenPic,String evenJSON) {
		super();
		this.evenId = evenId;
		this.evenTitle = evenTitle;
		this.evenStart = evenStart;
		this.evenEnd = evenEnd;
		this.evenStatus = evenStatus;
		this.userId = userId;
		this.evenCreated = evenCreated;
		this.evenDescription = evenDescription;
		this.evenAddress = evenAddress;
		this.evenZip = evenZip;
		this.evenCount = evenCount;
		this.evenGoing = evenGoing;
		this.evenPic = evenPic;
		this.evenJSON = evenJSON;
	}
	
	public String getEvenJSON() {
		return evenJSON;
	}

	public void setEvenJSON(String evenJSON) {
		this.evenJSON = evenJSON;
	}

	public String getEvenDescription() {
		return evenDescription;
	}
	public void setEvenDescription(String evenDescription) {
		this.evenDescription = evenDescription;
	}
	public String getEvenAddress() {
		return evenAddress;
	}
	public void setEvenAddress(String evenAddress) {
		this.evenAddress = evenAddress;
	}
	public int getEvenZip() {
		return evenZip;
	}
	public void setEvenZip(int evenZip) {
		this.evenZip = evenZip;
	}
	public int getEvenCount() {
		return evenCount;
	}
	public void setEvenCount(int evenCount) {
		this.evenCount = evenCount;
	}
	public int getEvenGoing() {
		return evenGoing;
	}
	public void setEvenGoing(int evenGoing) {
		this.evenGoing = evenGoing;
	}
	public String getEvenPic() {
		return evenPic;
	}
	public void setEvenPic(String evenPic) {
		this.evenPic = evenPic;
	}
	public int getEvenId() {
		return evenId;
	}
	public void setEvenId(int evenId) {
		this.evenId = evenId;
	}
	
	public String getEvenTitle() {
		return evenTitle;
	}
	public void setEvenTitle(String evenTitle) {
		this.evenTitle = evenTitle;
	}
	public String getEvenStart() {
		return evenStart;
	}
	public void setEvenStart(String evenStart) {
		this.evenStart = evenStart;
	}
	public String getEvenEnd() {
		return evenEnd;
	}
	public void setEvenEnd(String evenEnd) {
		this.evenEnd = evenEnd;
	}
	public String getEvenStatus() {
		return evenStatus;
	}
	public void setEvenStatus(String evenStatus) {
		this.evenStatus = evenStatus;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getEvenCreated() {
		return evenCreated;
	}
	public void setEvenCreated(String evenCreated) {
		this.evenCreated = evenCreated;
	}
	
}
