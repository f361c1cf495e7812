/*
 * Holds one shop's record as plain fields with no checks, filled field by field through setters or
 * at once by one of three constructors. The constructors share the same sixteen leading arguments
 * and differ only in the last one: none, a JSON string that toString returns, or a deal count.
 * Fields a constructor does not take keep Java defaults, null for strings and 0 for ints. shopType
 * has no constructor parameter and is set only by setShopType, and shopJSON is set only by the
 * JSON constructor.
 */
package com.quararo.toobalib.property;

/**
 * Fields have package access, so other classes in this package can read and write them directly
 * without going through the setters.
 */
public class Shop {
    /**
     * No constructor takes this value, so it stays null until setShopType is called.
     */
    String shopType;
    int shopId;
    int userId;
    String shopTitle;
    String shopPicture;
    String shopCreated;
    String shopZip;
    int shopPhotoCount;
    int shopFollowing;
    String shopFollowStatus;
    String shopDesc;
    String shopEmail;
    String shopCity;
    String shopStreet;
    String shopState;
    String shopCountry;
    int shopPoint;
    int shopDealCount;
    /**
     * There is no setter for this field; only the 17-argument constructor with a String last fills
     * it, and toString returns it as is.
     */
    String shopJSON;

    public Shop() {
    }

    /**
     * shopType, shopDealCount and shopJSON keep their defaults here: null, 0 and null.
     */
    public Shop(int shopId, int userId, String shopTitle, String shopPicture, String shopCreated, String shopZip, int shopPhotoCount, int shopFollowing, String shopFollowStatus, String shopDesc, String shopEmail, String shopCity, String shopStreet, String shopState, String shopCountry, int shopPoint) {
        this.shopId = shopId;
        this.userId = userId;
        this.shopTitle = shopTitle;
        this.shopPicture = shopPicture;
        this.shopCreated = shopCreated;
        this.shopZip = shopZip;
        this.shopPhotoCount = shopPhotoCount;
        this.shopFollowing = shopFollowing;
        this.shopFollowStatus = shopFollowStatus;
        this.shopDesc = shopDesc;
        this.shopEmail = shopEmail;
        this.shopCity = shopCity;
        this.shopStreet = shopStreet;
        this.shopState = shopState;
        this.shopCountry = shopCountry;
        this.shopPoint = shopPoint;
    }

    /**
     * Only the type of the last argument separates this constructor from the deal-count one. A
     * String selects this one and fills shopJSON, while shopDealCount stays 0.
     */
    public Shop(int shopId, int userId, String shopTitle, String shopPicture, String shopCreated, String shopZip, int shopPhotoCount, int shopFollowing, String shopFollowStatus, String shopDesc, String shopEmail, String shopCity, String shopStreet, String shopState, String shopCountry, int shopPoint, String shopJSON) {
        this.shopId = shopId;
        this.userId = userId;
        this.shopTitle = shopTitle;
        this.shopPicture = shopPicture;
        this.shopCreated = shopCreated;
        this.shopZip = shopZip;
        this.shopPhotoCount = shopPhotoCount;
        this.shopFollowing = shopFollowing;
        this.shopFollowStatus = shopFollowStatus;
        this.shopDesc = shopDesc;
        this.shopEmail = shopEmail;
        this.shopCity = shopCity;
        this.shopStreet = shopStreet;
        this.shopState = shopState;
        this.shopCountry = shopCountry;
        this.shopPoint = shopPoint;
        this.shopJSON = shopJSON;
    }

    /**
     * An int last argument selects this constructor and fills shopDealCount. shopJSON stays null,
     * so toString on these objects returns null.
     */
    public Shop(int shopId, int userId, String shopTitle, String shopPicture, String shopCreated, String shopZip, int shopPhotoCount, int shopFollowing, String shopFollowStatus, String shopDesc, String shopEmail, String shopCity, String shopStreet, String shopState, String shopCountry, int shopPoint, int shopDealCount) {
        this.shopId = shopId;
        this.userId = userId;
        this.shopTitle = shopTitle;
        this.shopPicture = shopPicture;
        this.shopCreated = shopCreated;
        this.shopZip = shopZip;
        this.shopPhotoCount = shopPhotoCount;
        this.shopFollowing = shopFollowing;
        this.shopFollowStatus = shopFollowStatus;
        this.shopDesc = shopDesc;
        this.shopEmail = shopEmail;
        this.shopCity = shopCity;
        this.shopStreet = shopStreet;
        this.shopState = shopState;
        this.shopCountry = shopCountry;
        this.shopPoint = shopPoint;
        this.shopDealCount = shopDealCount;
    }

    public int getShopDealCount() {
        return shopDealCount;
    }

    public void setShopDealCount(int shopDealCount) {
        this.shopDealCount = shopDealCount;
    }

    public int getShopPoint() {
        return shopPoint;
    }

    public void setShopPoint(int shopPoint) {
        this.shopPoint = shopPoint;
    }

    public String getShopDesc() {
        return shopDesc;
    }

    public void setShopDesc(String shopDesc) {
        this.shopDesc = shopDesc;
    }

    public String getShopEmail() {
        return shopEmail;
    }

    public void setShopEmail(String shopEmail) {
        this.shopEmail = shopEmail;
    }

    public String getShopCity() {
        return shopCity;
    }

    public void setShopCity(String shopCity) {
        this.shopCity = shopCity;
    }

    public String getShopStreet() {
        return shopStreet;
    }

    public void setShopStreet(String shopStreet) {
        this.shopStreet = shopStreet;
    }

    public String getShopState() {
        return shopState;
    }

    public void setShopState(String shopState) {
        this.shopState = shopState;
    }

    public String getShopCountry() {
        return shopCountry;
    }

    public void setShopCountry(String shopCountry) {
        this.shopCountry = shopCountry;
    }

    /**
     * This getter and getUserPhotoCount below read the same field, so both always return the same
     * number.
     */
    public int getShopPhotoCount() {
        return shopPhotoCount;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getShopTitle() {
        return shopTitle;
    }

    public void setShopTitle(String shopTitle) {
        this.shopTitle = shopTitle;
    }

    public String getShopPicture() {
        return shopPicture;
    }

    public void setShopPicture(String shopPicture) {
        this.shopPicture = shopPicture;
    }

    public String getShopCreated() {
        return shopCreated;
    }

    public void setShopCreated(String shopCreated) {
        this.shopCreated = shopCreated;
    }

    public String getShopZip() {
        return shopZip;
    }

    public void setShopZip(String shopZip) {
        this.shopZip = shopZip;
    }

    public String getShopType() {
        return shopType;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    /**
     * Reads shopPhotoCount, the same field as getShopPhotoCount.
     */
    public int getUserPhotoCount() {
        return shopPhotoCount;
    }

    public void setShopPhotoCount(int shopPhotoCount) {
        this.shopPhotoCount = shopPhotoCount;
    }

    public int getShopFollowing() {
        return shopFollowing;
    }

    public void setShopFollowing(int shopFollowing) {
        this.shopFollowing = shopFollowing;
    }

    public String getShopFollowStatus() {
        return shopFollowStatus;
    }

    public void setShopFollowStatus(String shopFollowStatus) {
        this.shopFollowStatus = shopFollowStatus;
    }

    @Override
    public String toString(){
        // The result is null unless the JSON constructor built this object, so string
        // concatenation then shows "null".
        return shopJSON;
    }
}
