/*
 * Carries one deal's listing data for a shop: ids, title, picture, two prices, creation time, a
 * booked count and an optional serialized string. Prices and the creation time are kept as
 * Strings, so nothing here compares or computes them, and callers must parse them. The two full
 * constructors match except for their last argument, which decides whether dealBookedCount or
 * dealString gets set.
 */
package com.quararo.toobalib.property;

public class Deal {
	
	int dealId;
	int shopId;
	String dealTitle;
	String dealPicture;
	String dealOrignalPrice;
	String dealNewPrice;
	String dealCreated;
	int dealBookedCount;
	String dealString;
	
	public Deal() {
		
	}
	/**
	 * Sets dealBookedCount and leaves dealString null. For example, a Deal built with 5 as the
	 * last argument returns 5 from getDealBookedCount and null from getDealString.
	 */
	public Deal(int dealId, int shopId, String dealTitle, String dealPicture,String dealOrignalPrice, 
			String dealNewPrice,String dealCreated, int dealBookedCount) {
		super();
		this.dealId = dealId;
		this.shopId = shopId;
		this.dealTitle = dealTitle;
		this.dealPicture = dealPicture;
		this.dealOrignalPrice = dealOrignalPrice;
		this.dealNewPrice = dealNewPrice;
		this.dealCreated = dealCreated;
		this.dealBookedCount = dealBookedCount;
	}
	
	/**
	 * Sets dealString and leaves dealBookedCount at 0. Overload resolution picks this constructor
	 * when the last argument is a String and the other one when it is an int, so passing a numeric
	 * count as text lands here.
	 */
	public Deal(int dealId, int shopId, String dealTitle, String dealPicture,String dealOrignalPrice, 
			String dealNewPrice,String dealCreated,String dealString) {
		super();
		this.dealId = dealId;
		this.shopId = shopId;
		this.dealTitle = dealTitle;
		this.dealPicture = dealPicture;
		this.dealOrignalPrice = dealOrignalPrice;
		this.dealNewPrice = dealNewPrice;
		this.dealCreated = dealCreated;
		this.dealString = dealString;
	}
	
	public String getDealString() {
		return dealString;
	}
	public void setDealString(String dealString) {
		this.dealString = dealString;
	}
	public int getDealId() {
		return dealId;
	}
	public void setDealId(int dealId) {
		this.dealId = dealId;
	}
	public int getShopId() {
		return shopId;
	}
	public void setShopId(int shopId) {
		this.shopId = shopId;
	}
	public String getDealTitle() {
		return dealTitle;
	}
	public void setDealTitle(String dealTitle) {
		this.dealTitle = dealTitle;
	}
	public String getDealPicture() {
		return dealPicture;
	}
	public void setDealPicture(String dealPicture) {
		this.dealPicture = dealPicture;
	}
	public String getDealOrignalPrice() {
		return dealOrignalPrice;
	}
	public void setDealOrignalPrice(String dealOrignalPrice) {
		this.dealOrignalPrice = dealOrignalPrice;
	}
	public String getDealNewPrice() {
		return dealNewPrice;
	}
	public void setDealNewPrice(String dealNewPrice) {
		this.dealNewPrice = dealNewPrice;
	}
	public String getDealCreated() {
		return dealCreated;
	}
	public void setDealCreated(String dealCreated) {
		this.dealCreated = dealCreated;
	}
	public int getDealBookedCount() {
		return dealBookedCount;
	}
	public void setDealBookedCount(int dealBookedCount) {
		this.dealBookedCount = dealBookedCount;
	}
	
	
}
