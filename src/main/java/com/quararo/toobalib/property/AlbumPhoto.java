/*
 * Pairs an album id with a photo id, plus an int action flag that starts at 0 and changes only
 * through setAction.
 */
package com.quararo.toobalib.property;

public class AlbumPhoto {
	int action=0;
	int albuId, photId;
	
	/**
	 * There is no no-argument constructor, so both ids must be supplied when the object is
	 * created.
	 */
	public AlbumPhoto(int albuId, int photId) {
		this.albuId=albuId;
		this.photId=photId;
	}
	
	public int getAction() {
		return action;
	}
	public void setAction(int action) {
		this.action = action;
	}
	public int getAlbuId() {
		return albuId;
	}
	public void setAlbuId(int albuId) {
		this.albuId = albuId;
	}
	public int getPhotId() {
		return photId;
	}
	public void setPhotId(int photId) {
		this.photId = photId;
	}
}
