/*
 * A mutable holder with one getter and setter per field and no checks. PhotoGridPagerAdapter reads
 * pages for its page count and images[page] for each page's cells. It reads perRow, size and
 * withBorder for every grid.
 */
package com.quararo.toobalib.property;

/**
 * What PhotoGridPagerAdapter shows: images[page][item] = {url, "type::id"}, the page count, the
 * columns per row, the thumbnail size and whether cells get a border.
 */
public class PhotoConfig {
	private String[][][] images;
	/**
	 * The pager uses this as its count while it indexes images by page, so it should match
	 * images.length.
	 */
	private int pages;
	private int perRow;
	private int size;
	private boolean withBorder;

	public String[][][] getImages() {
		return images;
	}

	public void setImages(String[][][] images) {
		this.images = images;
	}

	public int getPages() {
		return pages;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	public int getPerRow() {
		return perRow;
	}

	public void setPerRow(int perRow) {
		this.perRow = perRow;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public boolean isWithBorder() {
		return withBorder;
	}

	public void setWithBorder(boolean withBorder) {
		this.withBorder = withBorder;
	}
}
