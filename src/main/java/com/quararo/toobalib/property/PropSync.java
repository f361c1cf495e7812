/*
 * Keeps five long values, one each for photos, events, users, shops and messages, set together by
 * the five-argument constructor or one at a time through the setters.
 */
package com.quararo.toobalib.property;

/**
 *         This class is supposed only to store sync properties
 */
public class PropSync {

	/**
	 * These fields share names with types such as Photo and Event in this package; in an
	 * expression inside this class, Java reads a bare name like Photo as the field, not the type.
	 */
	long Photo;
	long Event;
	long User;
	long Shop;
	long Message;

	public PropSync() {

	}

	/**
	 * All five arguments are long and come in the order photo, event, user, shop, message, so a
	 * swapped pair compiles unnoticed.
	 */
	public PropSync(long photo, long event, long user, long shop, long message) {
		super();
		Photo = photo;
		Event = event;
		User = user;
		Shop = shop;
		Message = message;
	}

	public long getPhoto() {
		return Photo;
	}

	public void setPhoto(long photo) {
		Photo = photo;
	}

	public long getEvent() {
		return Event;
	}

	public void setEvent(long event) {
		Event = event;
	}

	public long getUser() {
		return User;
	}

	public void setUser(long user) {
		User = user;
	}

	public long getShop() {
		return Shop;
	}

	public void setShop(long shop) {
		Shop = shop;
	}

	public long getMessage() {
		return Message;
	}

	public void setMessage(long message) {
		Message = message;
	}
}
