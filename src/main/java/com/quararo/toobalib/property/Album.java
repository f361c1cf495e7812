/*
 * Holds an album's numeric id and title, plus an optional prebuilt text that toString hands back
 * unchanged.
 */
package com.quararo.toobalib.property;

public class Album {
	
	int albumId;
	String albumTitle;
	String jsonString;
	
	public Album() {
		
	}

	public Album(int _albumId, String _albumTitle){
		this.albumId=_albumId;
		this.albumTitle=_albumTitle;
	}
	public Album(int _albumId, String _albumTitle, String _jsonString) {
		this.albumId=_albumId;
		this.albumTitle=_albumTitle;
		this.jsonString=_jsonString;
	}
	
	public int getAlbumId() {
		return albumId;
	}
	public void setAlbumId(int albumId) {
		this.albumId = albumId;
	}
	public String getAlbumTitle() {
		return albumTitle;
	}
	public void setAlbumTitle(String albuTitle) {
		this.albumTitle = albuTitle;
	}
	
	/**
	 * Returns jsonString as stored, so an Album built with the no-argument or two-argument
	 * constructor gives null here.
	 */
	@Override
	public String toString() {	
		return this.jsonString;
	}
}
