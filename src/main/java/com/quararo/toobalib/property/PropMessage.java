/*
 * Keeps the sender, text and date strings passed to its only constructor.
 */
package com.quararo.toobalib.property;

/**
 * One stored message: who sent it, its text and its date.
 */
public class PropMessage {
	private String from;
	private String message;
	private String date;

	public PropMessage(String from, String message, String date) {
		this.from = from;
		this.message = message;
		this.date = date;
	}
}
