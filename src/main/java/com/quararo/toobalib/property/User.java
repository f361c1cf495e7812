/*
 * Holds one user's record as plain fields, filled by setters or by one of four constructors that
 * take progressively more of the same values. The counters action, userFollower, userFollowing and
 * userPhotos start at 0 explicitly, and any field a constructor skips keeps that value or null.
 * toString returns jsonString, which only the ten-argument constructor sets, so instances built
 * any other way print null.
 */
package com.quararo.toobalib.property;

public class User {
    /**
     * No constructor takes this field, so only setAction changes it from 0.
     */
    int action = 0;
    int userFollower = 0;
    int userFollowing = 0;
    int userPhotos = 0;
    int userId;
    String userDName;
    String userPicture;
    String userType;
    int userPoint;
    String userFollowingStatus;
    String jsonString;

    public User() {
    }

    /**
     * userFollowingStatus and jsonString stay null, and the three counters stay 0.
     */
    public User(int userId, String userDName, String userPicture, String userType, int userPoint) {
        this.userId = userId;
        this.userDName = userDName;
        this.userPicture = userPicture;
        this.userType = userType;
        this.userPoint = userPoint;
    }

    /**
     * Same as the five-argument form, but userFollowingStatus is inserted before userPoint in the
     * argument order.
     */
    public User(int userId, String userDName, String userPicture, String userType, String userFollowingStatus, int userPoint) {
        this.userId = userId;
        this.userDName = userDName;
        this.userPicture = userPicture;
        this.userType = userType;
        this.userFollowingStatus = userFollowingStatus;
        this.userPoint = userPoint;
    }

    /**
     * Fills the counters; jsonString still stays null.
     */
    public User(int userId, String userDName, String userPicture, String userType, String userFollowingStatus, int userPoint, int userFollower, int userFollowing, int userPhotos) {
        this.userId = userId;
        this.userDName = userDName;
        this.userPicture = userPicture;
        this.userType = userType;
        this.userFollowingStatus = userFollowingStatus;
        this.userPoint = userPoint;
        this.userFollower = userFollower;
        this.userFollowing = userFollowing;
        this.userPhotos = userPhotos;
    }

    /**
     * The json argument is kept in jsonString, and toString returns it unchanged.
     */
    public User(int userId, String userDName, String userPicture, String userType, String userFollowingStatus, int userPoint, int userFollower, int userFollowing, int userPhotos, String json) {
        this.userId = userId;
        this.userDName = userDName;
        this.userPicture = userPicture;
        this.userType = userType;
        this.userFollowingStatus = userFollowingStatus;
        this.userPoint = userPoint;
        this.userFollower = userFollower;
        this.userFollowing = userFollowing;
        this.userPhotos = userPhotos;
        this.jsonString = json;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getUserFollower() {
        return userFollower;
    }

    public void setUserFollower(int userFollower) {
        this.userFollower = userFollower;
    }

    public int getUserFollowing() {
        return userFollowing;
    }

    public void setUserFollowing(int userFollowing) {
        this.userFollowing = userFollowing;
    }

    public int getUserPhotos() {
        return userPhotos;
    }

    public void setUserPhotos(int userPhotos) {
        this.userPhotos = userPhotos;
    }

    public String getUserFollowingStatus() {
        return userFollowingStatus;
    }

    public void setUserFollowingStatus(String userFollowingStatus) {
        this.userFollowingStatus = userFollowingStatus;
    }

    public int getUserPoint() {
        return userPoint;
    }

    public void setUserPoint(int userPoint) {
        this.userPoint = userPoint;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserDName() {
        return userDName;
    }

    public void setUserDName(String userDName) {
        this.userDName = userDName;
    }

    public String getUserPicture() {
        return userPicture;
    }

    public void setUserPicture(String userPicture) {
        this.userPicture = userPicture;
    }

    @Override
    public String toString() {
        // Returns null for any object not built by the ten-argument constructor; there is no
        // setter for jsonString.
        return jsonString;
    }

}
