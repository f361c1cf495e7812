package com.quararo.toobalib.property;

/**
 * Has only the implicit no-arg constructor, so every field starts at 0 or null until its setter
 * runs.
 */
public class FeedAttachment {
	
	int feedId;
	int attaId;
	String attaContent;
	String attaCreated;
	String attaType;
	
	public int getFeedId() {
		return feedId;
	}
	public void setFeedId(int feedId) {
		this.feedId = feedId;
	}
	public int getAttaId() {
		return attaId;
	}
	public void setAttaId(int attaId) {
		this.attaId = attaId;
	}
	public String getAttaContent() {
		return attaContent;
	}
	public void setAttaContent(String attaContent) {
		this.attaContent = attaContent;
	}
	public String getAttaCreated() {
		return attaCreated;
	}
	public void setAttaCreated(String attaCreated) {
		this.attaCreated = attaCreated;
	}
	public String getAttaType() {
		return attaType;
	}
	public void setAttaType(String attaType) {
		this.attaType = attaType;
	}
	
	
}
