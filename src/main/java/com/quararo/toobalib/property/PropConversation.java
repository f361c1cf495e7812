/*
 * A plain holder filled by its six-argument constructor; the default constructor leaves the
 * strings empty and the numbers 0. Only getters follow, so an instance does not change after
 * construction.
 */
package com.quararo.toobalib.property;

/**
 * A row of the local ToobaConversation table: the partner's id, name and picture, the last
 * message, its status and its Unix time.
 */
public class PropConversation {
	private int ID;
	private String Name = "";
	private String Picture = "";
	private String Excerpt = "";
	private String Status = "";
	private int Date;

	public PropConversation() {
	}

	public PropConversation(int ID, String Name, String Picture, String Excerpt, String Status, int Date) {
		this.ID = ID;
		this.Name = Name;
		this.Picture = Picture;
		this.Excerpt = Excerpt;
		this.Status = Status;
		this.Date = Date;
	}

	public int getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

	public String getPicture() {
		return Picture;
	}

	public String getExcerpt() {
		return Excerpt;
	}

	public String getStatus() {
		return Status;
	}

	/**
	 * Date is stored as a number and returned as its decimal text, e.g. 0 gives "0".
	 */
	public String getDate() {
		return String.valueOf(Date);
	}
}
