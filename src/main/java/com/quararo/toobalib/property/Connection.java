/*
 * Records another user's id together with a following marker kept as a String; the no-argument
 * constructor leaves userId at 0 and the marker null.
 */
package com.quararo.toobalib.property;

public class Connection {
	
	int userId;
	String isFollowing;

	public Connection() {
		
	}
	public Connection(int _userId, String _isFollowing){
		this.userId=_userId;
		this.isFollowing=_isFollowing;
	}

	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getIsFollowing() {
		return isFollowing;
	}
	public void setIsFollowing(String isFollowing) {
		this.isFollowing = isFollowing;
	}
	
}
