/*
 * An immutable value filled once by the constructor. ToobaHoard.showDetailPage reads it from a
 * clicked cell's tag, picks the next screen by type and passes on the id and url.
 */
package com.quararo.toobalib.property;

/**
 * Tag of a PhotoGrid cell: the picture url, the id and the one-letter type it was listed with.
 */
public class PhotoGridItem {
	private String url;
	private int id;
	private char type;

	public PhotoGridItem(String url, int id, char type) {
		this.url = url;
		this.id = id;
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public int getId() {
		return id;
	}

	public char getType() {
		return type;
	}
}
