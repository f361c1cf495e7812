/*
 * Converts JSON text into the app's property objects (Info, Album, Photo, AlbumPhoto, User,
 * Conversation, Event, Shop, Deal) using org.json. For every type except Deal there are two forms.
 * A reading method returns the built objects. An overload with an extra boolean instead writes
 * each record to the local database through the one shared DBManager, choosing delete-then-insert,
 * delete only or plain insert from an optional "action" key. The album writer also feeds each
 * album's nested "photos" value into the album-photo writer. Every method catches its own
 * exceptions, so a caller gets null, a partly filled array or a partly applied batch instead of a
 * thrown error.
 */
package com.quararo.toobalib.helper;

import android.content.Context;
import android.util.Log;

import com.quararo.toobalib.property.Album;
import com.quararo.toobalib.property.AlbumPhoto;
import com.quararo.toobalib.property.Conversation;
import com.quararo.toobalib.property.Deal;
import com.quararo.toobalib.property.Event;
import com.quararo.toobalib.property.Info;
import com.quararo.toobalib.property.Photo;
import com.quararo.toobalib.property.Shop;
import com.quararo.toobalib.property.User;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONConverter {

    /**
     * Database helper used by every writing overload; it is created once in the constructor, so
     * all deletes and creates issued by one converter go through the same instance.
     */
    DBManager objManager;

    public JSONConverter(Context context) {
        // Built eagerly, so even a converter used only for the reading methods constructs a
        // DBManager from the given Context.
        objManager = new DBManager(context);
    }

    /**
     * Reads a single JSON object, not an array, into an Info using sixteen keys, the last two
     * being userAbout and userInterest. If the text is not an object or any key is missing, the
     * exception is caught and null is returned, so callers must check for null.
     */
    public Info JSONToInfo(String JSONString) {
        Info objInfo = null;
        try {
            JSONObject jsonObject = new JSONObject(JSONString);
            objInfo = new Info(
                    jsonObject.getInt("userId"),
                    jsonObject.getString("userDName"),
                    jsonObject.getString("userEmail"),
                    jsonObject.getString("userLastLogin"),
                    jsonObject.getString("userPicture"),
                    jsonObject.getString("userStreet"),
                    jsonObject.getString("userState"),
                    jsonObject.getString("userZip"),
                    jsonObject.getString("userCountry"),
                    jsonObject.getString("userType"),
                    jsonObject.getInt("userPhotoCount"),
                    jsonObject.getInt("userFollowed"),
                    jsonObject.getInt("userFollowing"),
                    jsonObject.getString("userSetting"),
                    jsonObject.getString("userAbout"),
                    jsonObject.getString("userInterest")
            );
        } catch (Exception e) {
        }
        return objInfo;
    }

    /**
     * Writes one Info record to the database. It reads only the first fourteen keys of the reading
     * overload, leaving out userAbout and userInterest, so those are not passed to createInfo from
     * here. An action of "update" replaces the row for that userId, "delete" removes it, and any
     * other value or no action inserts.
     */
    public void JSONToInfo(String JSONString, boolean updateDB) {
        String action;
        try {
            JSONObject jsonObject = new JSONObject(JSONString);
            // A missing action becomes the string "false", which matches neither branch below; for
            // example {"userId":7,...} with no action falls through to a plain createInfo.
            if (jsonObject.has("action"))
                action = jsonObject.getString("action");
            else
                action = "false";

            // Built before the action is examined, so even a "delete" record must carry every
            // field; one missing key throws here and nothing is deleted.
            Info objInfo = new Info(
                    jsonObject.getInt("userId"),
                    jsonObject.getString("userDName"),
                    jsonObject.getString("userEmail"),
                    jsonObject.getString("userLastLogin"),
                    jsonObject.getString("userPicture"),
                    jsonObject.getString("userStreet"),
                    jsonObject.getString("userState"),
                    jsonObject.getString("userZip"),
                    jsonObject.getString("userCountry"),
                    jsonObject.getString("userType"),
                    jsonObject.getInt("userPhotoCount"),
                    jsonObject.getInt("userFollowed"),
                    jsonObject.getInt("userFollowing"),
                    jsonObject.getString("userSetting")
            );
            if (action.equals("update")) {
                // Deleting first makes the following insert act as a replacement; for userId 7 the
                // condition passed is " userId = 7".
                objManager.delete("Info", " userId = " + jsonObject.getInt("userId"));
                objManager.createInfo(objInfo);
            } else if (action.equals("delete"))
                objManager.delete("Info", " userId = " + jsonObject.getInt("userId"));
            else
                objManager.createInfo(objInfo);
        } catch (Exception e) {
        }

    }

    /**
     * Reads a JSON array of albums. Each Album gets albuId, albuTitle and, as the third argument,
     * the element serialized back to text by jsonArray.getString(i). An input of "[]" yields an
     * empty array, and text that is not an array yields null.
     */
    public Album[] JSONToAlbum(String JSONString) {
        JSONArray jsonArray = null;
        JSONObject tmpObject = null;
        Album[] objects = null;
        try {
            jsonArray = new JSONArray(JSONString);
            // The array is sized and assigned before the loop, so if element k fails, the caller
            // receives an array whose first k slots are filled and whose remaining slots are null.
            objects = new Album[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                tmpObject = jsonArray.getJSONObject(i);
                objects[i] = new Album(
                        tmpObject.getInt("albuId"),
                        tmpObject.getString("albuTitle"),
                        jsonArray.getString(i));
            }
            return objects;
        } catch (Exception e) {
        }
        return objects;
    }

    /**
     * Writes each album in the array, then passes that album's "photos" value, as JSON text, to
     * the AlbumPhoto writer; this happens for delete actions too. The nested call catches its own
     * errors, so a bad photos array does not stop this loop, but a record without a "photos" key
     * throws here after its album row has already been written.
     */
    public void JSONToAlbum(String JSONString, boolean updateDB) {
        JSONArray jsonArray = null;
        JSONObject objTmpJSON = null;
        String action;
        try {
            jsonArray = new JSONArray(JSONString);
            // Records are applied in order: when record k throws, the records before it stay
            // written and the rest of the array is skipped. The same holds in each writing
            // overload below.
            for (int i = 0; i < jsonArray.length(); i++) {
                objTmpJSON = jsonArray.getJSONObject(i);
                if (objTmpJSON.has("action"))
                    action = objTmpJSON.getString("action");
                else
                    action = "false";
                // Uses the two-argument Album constructor, so unlike the reading overload no raw
                // element text is passed.
                Album objAlbu = new Album(
                        objTmpJSON.getInt("albuId"),
                        objTmpJSON.getString("albuTitle")
                );
                if (action.equals("update")) {
                    objManager.delete("Album", " albuId = " + objTmpJSON.getInt("albuId"));
                    objManager.createAlbum(objAlbu);
                } else if (action.equals("delete"))
                    objManager.delete("Album", " albuId = " + objTmpJSON.getInt("albuId"));
                else
                    objManager.createAlbum(objAlbu);
                //album photo convert
                JSONToAlbumPhoto(objTmpJSON.getString("photos"), true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads a JSON array of photos into Photo objects from six keys, with photCreated kept as a
     * string; failure gives null for unparsable text or a partly filled array when an element
     * fails, as in JSONToAlbum.
     */
    public Photo[] JSONToPhoto(String JSONString) {
        JSONArray jsonArray = null;
        JSONObject tmpObject = null;
        Photo[] objects = null;
        try {
            jsonArray = new JSONArray(JSONString);
            objects = new Photo[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                tmpObject = jsonArray.getJSONObject(i);
                objects[i] = new Photo(
                        tmpObject.getInt("photId"),
                        tmpObject.getInt("userId"),
                        tmpObject.getString("photTitle"),
                        tmpObject.getString("photUrl"),
                        tmpObject.getString("photType"),
                        tmpObject.getString("photCreated"));
            }
            return objects;
        } catch (Exception e) {
        }
        return objects;
    }

    /**
     * Writes each photo record. Unlike the Info and User writers, the delete condition takes its
     * id from the built Photo's getPhotId rather than reading it from the JSON again.
     */
    public void JSONToPhoto(String JSONString, boolean updateDB) {
        JSONArray jsonArray = null;
        JSONObject objTmpJSON = null;
        Photo objPhoto = null;
        String action;
        try {
            jsonArray = new JSONArray(JSONString);
            for (int i = 0; i < jsonArray.length(); i++) {
                objTmpJSON = jsonArray.getJSONObject(i);
                if (objTmpJSON.has("action"))
                    action = objTmpJSON.getString("action");
                else
                    action = "false";
                objPhoto = new Photo(
                        objTmpJSON.getInt("photId"),
                        objTmpJSON.getInt("userId"),
                        objTmpJSON.getString("photTitle"),
                        objTmpJSON.getString("photUrl"),
                        objTmpJSON.getString("photType"),
                        objTmpJSON.getString("photCreated"));
                if (action.equals("update")) {
                    objManager.delete("Photo", " photId = " + objPhoto.getPhotId());
                    objManager.createPhoto(objPhoto);
                } else if (action.equals("delete"))
                    objManager.delete("Photo", " photId = " + objPhoto.getPhotId());
                else
                    objManager.createPhoto(objPhoto);
            }
        } catch (Exception e) {
            // Logs under this tag; records written before the failing one remain in the database.
            Log.i("ex prhoto", e.getMessage());
        }

    }

    /**
     * Reads an array of album-photo links, each holding just an albuId and a photId, with no
     * raw-text argument.
     */
    public AlbumPhoto[] JSONToAlbumPhoto(String JSONString) {
        JSONArray jsonArray = null;
        JSONObject tmpObject = null;
        AlbumPhoto[] objects = null;
        AlbumPhoto objAlbumPhoto = null;
        try {
            jsonArray = new JSONArray(JSONString);
            objects = new AlbumPhoto[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                tmpObject = jsonArray.getJSONObject(i);
                objAlbumPhoto = new AlbumPhoto(
                        tmpObject.getInt("albuId"),
                        tmpObject.getInt("photId")
                );
                objects[i] = objAlbumPhoto;
            }
            return objects;
        } catch (Exception e) {
        }
        return objects;
    }

    /**
     * Writes each album-photo link. A link is identified by both ids together, so update and
     * delete target only the row pairing that album with that photo.
     */
    public void JSONToAlbumPhoto(String JSONString, boolean updateDB) {
        JSONArray jsonPhotos = null;
        JSONObject objTmpJSON = null;
        AlbumPhoto objAlbumPhoto = null;
        String action;
        try {
            jsonPhotos = new JSONArray(JSONString);
            for (int i = 0; i < jsonPhotos.length(); i++) {
                objTmpJSON = jsonPhotos.getJSONObject(i);
                objAlbumPhoto = new AlbumPhoto(
                        objTmpJSON.getInt("albuId"),
                        objTmpJSON.getInt("photId"));
                if (objTmpJSON.has("action"))
                    action = objTmpJSON.getString("action");
                else
                    action = "false";

                if (action.equals("update")) {
                    // For albuId 3 and photId 12 the condition becomes " albuId = 3 AND photId =
                    // 12".
                    objManager.delete("AlbumPhoto", " albuId = " + objAlbumPhoto.getAlbuId() + " AND photId = " + objAlbumPhoto.getPhotId());
                    objManager.createAlbumPhoto(objAlbumPhoto);
                } else if (action.equals("delete"))
                    objManager.delete("AlbumPhoto", " albuId = " + objAlbumPhoto.getAlbuId() + " AND photId = " + objAlbumPhoto.getPhotId());
                else
                    objManager.createAlbumPhoto(objAlbumPhoto);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads an array of users from userId, userDName, userPicture, userType and userPoint, with
     * userFollowStatus optional. Errors are logged and the partly filled array or null is
     * returned.
     */
    public User[] JSONToUser(String JSONString) {
        User[] objUsers = null;
        try {
            JSONArray jsonUsers = new JSONArray(JSONString);
            objUsers = new User[jsonUsers.length()];
            for (int i = 0; i < jsonUsers.length(); i++) {
                JSONObject objTmpJSON = jsonUsers.getJSONObject(i);
                objUsers[i] = new User(
                        objTmpJSON.getInt("userId"),
                        objTmpJSON.getString("userDName"),
                        objTmpJSON.getString("userPicture"),
                        objTmpJSON.getString("userType"),
                        objTmpJSON.getInt("userPoint")
                );
                // Set only when the key is present; otherwise the status is whatever the User
                // constructor leaves.
                if (objTmpJSON.has("userFollowStatus"))
                    objUsers[i].setUserFollowingStatus(objTmpJSON.getString("userFollowStatus"));

            }
            return objUsers;
        } catch (Exception e) {
            Log.i("EXCE", e.getMessage().toString());
        }
        return objUsers;
    }

    /**
     * Parses exactly the same keys into the same User objects as JSONToUser; the two differ only
     * in how the exception is logged.
     */
    public User[] JSONToUserShort(String JSONString) {
        User[] objUsers = null;
        try {
            JSONArray jsonUsers = new JSONArray(JSONString);
            objUsers = new User[jsonUsers.length()];
            for (int i = 0; i < jsonUsers.length(); i++) {
                JSONObject objTmpJSON = jsonUsers.getJSONObject(i);
                objUsers[i] = new User(
                        objTmpJSON.getInt("userId"),
                        objTmpJSON.getString("userDName"),
                        objTmpJSON.getString("userPicture"),
                        objTmpJSON.getString("userType"),
                        objTmpJSON.getInt("userPoint")
                );
                if (objTmpJSON.has("userFollowStatus"))
                    objUsers[i].setUserFollowingStatus(objTmpJSON.getString("userFollowStatus"));

            }
            return objUsers;
        } catch (Exception e) {
            Log.i("EX", e.getMessage());
        }
        return objUsers;
    }

    /**
     * Reads users for which only userId, userDName and userPicture are required. It calls the
     * six-argument User constructor with two empty strings and 0 for the remaining arguments, so
     * any userType or userPoint keys in the JSON are not read. Errors return null or a partly
     * filled array, with nothing logged.
     */
    public User[] JSONToUserEvent(String JSONString) {
        User[] objUsers = null;
        try {
            JSONArray jsonUsers = new JSONArray(JSONString);
            objUsers = new User[jsonUsers.length()];
            for (int i = 0; i < jsonUsers.length(); i++) {
                JSONObject objTmpJSON = jsonUsers.getJSONObject(i);
                objUsers[i] = new User(
                        objTmpJSON.getInt("userId"),
                        objTmpJSON.getString("userDName"),
                        objTmpJSON.getString("userPicture"),
                        "",
                        "",
                        0
                );
            }
            return objUsers;
        } catch (Exception e) {
        }
        return objUsers;
    }

    /**
     * Writes each user through createUserWithId, after the same optional follow-status step as the
     * reading overload. An "update" removes the row for the userId before inserting, "delete" only
     * removes it, and anything else inserts.
     */
    public void JSONToUser(String JSONString, boolean updateDB) {
        String action;
        try {
            JSONArray jsonUsers = new JSONArray(JSONString);
            for (int i = 0; i < jsonUsers.length(); i++) {
                JSONObject objTmpJSON = jsonUsers.getJSONObject(i);
                if (objTmpJSON.has("action"))
                    action = objTmpJSON.getString("action");
                else
                    action = "false";
                User objUser = new User(
                        objTmpJSON.getInt("userId"),
                        objTmpJSON.getString("userDName"),
                        objTmpJSON.getString("userPicture"),
                        objTmpJSON.getString("userType"),
                        objTmpJSON.getInt("userPoint")
                );
                if (objTmpJSON.has("userFollowStatus"))
                    objUser.setUserFollowingStatus(objTmpJSON.getString("userFollowStatus"));
                if (action.equals("update")) {
                    objManager.delete("User", " userId = " + objTmpJSON.getInt("userId"));
                    objManager.createUserWithId(objUser);
                } else if (action.equals("delete")) {
                    objManager.delete("User", " userId = " + objTmpJSON.getInt("userId"));
                } else
                    objManager.createUserWithId(objUser);

            }
        } catch (Exception e) {
            Log.i("USER ERROR", e.getMessage().toString());
        }
    }

    /**
     * Reads an array of conversation entries. The sender is a User built with the no-argument
     * constructor and only its id, display name and picture set; the message, conversation and
     * status values are passed as strings. On error, null or a partly filled array is returned.
     */
    public Conversation[] JSONToConversation(String JSONString) {
        Conversation[] objStreams = null;
        try {
            JSONArray jsonStreams = new JSONArray(JSONString);
            objStreams = new Conversation[jsonStreams.length()];
            for (int i = 0; i < jsonStreams.length(); i++) {
                JSONObject objTmpJSON = jsonStreams.getJSONObject(i);
                User objTmpUser = new User();
                objTmpUser.setUserId(objTmpJSON.getInt("userId"));
                objTmpUser.setUserDName(objTmpJSON.getString("userDName"));
                objTmpUser.setUserPicture(objTmpJSON.getString("userPicture"));

                objStreams[i] = new Conversation(
                        objTmpUser,
                        objTmpJSON.getString("messMessage"),
                        objTmpJSON.getString("messConversation"),
                        objTmpJSON.getString("messStatus")
                );
            }
            return objStreams;
        } catch (Exception e) {

        }
        return objStreams;
    }

    /**
     * Writes each conversation entry. The object is built before the action is read, so every
     * record, deletes included, must carry all six required keys.
     */
    public void JSONToConversation(String JSONString, boolean updateDB) {
        String action;
        try {
            JSONArray jsonStreams = new JSONArray(JSONString);
            for (int i = 0; i < jsonStreams.length(); i++) {
                JSONObject objTmpJSON = jsonStreams.getJSONObject(i);

                User objTmpUser = new User();
                objTmpUser.setUserId(objTmpJSON.getInt("userId"));
                objTmpUser.setUserDName(objTmpJSON.getString("userDName"));
                objTmpUser.setUserPicture(objTmpJSON.getString("userPicture"));
                Conversation objStream = new Conversation(
                        objTmpUser,
                        objTmpJSON.getString("messMessage"),
                        objTmpJSON.getString("messConversation"),
                        objTmpJSON.getString("messStatus")
                );
                if (objTmpJSON.has("action"))
                    action = objTmpJSON.getString("action");
                else
                    action = "false";

                if (action.equals("update")) {
                    // The condition uses only the sender's userId, for example " userId = 5", so
                    // it is not narrowed to a particular conversation or message.
                    objManager.delete("Conversation", " userId = " + objTmpUser.getUserId());
                    objManager.createConversation(objStream);
                } else if (action.equals("delete")) {
                    objManager.delete("Conversation", " userId = " + objTmpUser.getUserId());
                } else
                    objManager.createConversation(objStream);

            }
        } catch (Exception e) {
            Log.i("EX", e.getMessage());
        }
    }

    /**
     * Reads an array of events from thirteen keys: evenId, userId, evenZip, evenCount and
     * evenGoing are read with getInt, and the rest as strings. An error gives the same null or
     * partly filled result as the other array readers.
     */
    public Event[] JSONToEvent(String JSONString) {
        Event[] objEvents = null;
        JSONArray jsonEvents = null;
        try {
            jsonEvents = new JSONArray(JSONString);
            objEvents = new Event[jsonEvents.length()];
            for (int i = 0; i < jsonEvents.length(); i++) {
                JSONObject objTmpJSON = jsonEvents.getJSONObject(i);
                objEvents[i] = new Event(
                        objTmpJSON.getInt("evenId"),
                        objTmpJSON.getString("evenTitle"),
                        objTmpJSON.getString("evenStart"),
                        objTmpJSON.getString("evenEnd"),
                        objTmpJSON.getString("evenStatus"),
                        objTmpJSON.getInt("userId"),
                        objTmpJSON.getString("evenCreated"),
                        objTmpJSON.getString("evenDescription"),
                        objTmpJSON.getString("evenAddress"),
                        objTmpJSON.getInt("evenZip"),
                        objTmpJSON.getInt("evenCount"),
                        objTmpJSON.getInt("evenGoing"),
                        objTmpJSON.getString("evenPic")
                );
            }
            return objEvents;
        } catch (Exception e) {

        }
        return objEvents;
    }

    /**
     * Writes each event through createEventWithId; update and delete take the id from the built
     * Event, as in " evenId = 9".
     */
    public void JSONToEvent(String JSONString, boolean updateDB) {
        String action;
        try {
            JSONArray jsonEvents = new JSONArray(JSONString);
            for (int i = 0; i < jsonEvents.length(); i++) {
                JSONObject objTmpJSON = jsonEvents.getJSONObject(i);
                if (objTmpJSON.has("action"))
                    action = objTmpJSON.getString("action");
                else
                    action = "false";
                Event objEvent = new Event(
                        objTmpJSON.getInt("evenId"),
                        objTmpJSON.getString("evenTitle"),
                        objTmpJSON.getString("evenStart"),
                        objTmpJSON.getString("evenEnd"),
                        objTmpJSON.getString("evenStatus"),
                        objTmpJSON.getInt("userId"),
                        objTmpJSON.getString("evenCreated"),
                        objTmpJSON.getString("evenDescription"),
                        objTmpJSON.getString("evenAddress"),
                        objTmpJSON.getInt("evenZip"),
                        objTmpJSON.getInt("evenCount"),
                        objTmpJSON.getInt("evenGoing"),
                        objTmpJSON.getString("evenPic")
                );
                if (action.equals("update")) {
                    objManager.delete("Event", " evenId = " + objEvent.getEvenId());
                    objManager.createEventWithId(objEvent);
                } else if (action.equals("delete"))
                    objManager.delete("Event", " evenId = " + objEvent.getEvenId());
                else
                    objManager.createEventWithId(objEvent);
            }

        } catch (Exception e) {

        }
    }

    /**
     * Reads a single event object with the same thirteen keys as JSONToEvent; it logs and returns
     * null when the text is not an object or a key is missing.
     */
    public Event JSONToEventSingle(String JSONString) {
        Event objEvent = null;
        try {
            JSONObject objTmpJSON = new JSONObject(JSONString);
            objEvent = new Event(
                    objTmpJSON.getInt("evenId"),
                    objTmpJSON.getString("evenTitle"),
                    objTmpJSON.getString("evenStart"),
                    objTmpJSON.getString("evenEnd"),
                    objTmpJSON.getString("evenStatus"),
                    objTmpJSON.getInt("userId"),
                    objTmpJSON.getString("evenCreated"),
                    objTmpJSON.getString("evenDescription"),
                    objTmpJSON.getString("evenAddress"),
                    objTmpJSON.getInt("evenZip"),
                    objTmpJSON.getInt("evenCount"),
                    objTmpJSON.getInt("evenGoing"),
                    objTmpJSON.getString("evenPic")
            );
        } catch (Exception e) {
            Log.i("Sdf", e.getMessage());
        }
        return objEvent;
    }

    /**
     * Reads an array of shops. Here shopZip is a string, shopFollowStatus is required, and the
     * seventeenth argument is the element's own JSON text.
     */
    public Shop[] JSONToShop(String JSONString) {
        Shop[] objShops = null;
        JSONArray jsonShops = null;
        try {
            jsonShops = new JSONArray(JSONString);
            objShops = new Shop[jsonShops.length()];
            for (int i = 0; i < jsonShops.length(); i++) {
                JSONObject objTmpJSON = jsonShops.getJSONObject(i);
                objShops[i] = new Shop(
                        objTmpJSON.getInt("shopId"),
                        objTmpJSON.getInt("userId"),
                        objTmpJSON.getString("shopTitle"),
                        objTmpJSON.getString("shopPicture"),
                        objTmpJSON.getString("shopCreated"),
                        objTmpJSON.getString("shopZip"),
                        objTmpJSON.getInt("shopPhotoCount"),
                        objTmpJSON.getInt("shopFollowing"),
                        objTmpJSON.getString("shopFollowStatus"),
                        objTmpJSON.getString("shopDesc"),
                        objTmpJSON.getString("shopEmail"),
                        objTmpJSON.getString("shopCity"),
                        objTmpJSON.getString("shopStreet"),
                        objTmpJSON.getString("shopState"),
                        objTmpJSON.getString("shopCountry"),
                        objTmpJSON.getInt("shopPoint"),
                        jsonShops.getString(i)
                );

            }
            return objShops;
        } catch (Exception e) {

        }
        return objShops;
    }

    /**
     * Reads one shop object with the same sixteen keys as JSONToShop plus shopDealCount, which
     * must be present; otherwise null is returned after logging.
     */
    public Shop JSONToShopSingle(String JSONString) {
        Shop objShop = null;
        try {
            JSONObject objTmpJSON = new JSONObject(JSONString);
            // The final argument is the deal count, an int, so Java selects the Shop constructor
            // taking an int there rather than the raw-JSON string JSONToShop passes.
            objShop = new Shop(
                    objTmpJSON.getInt("shopId"),
                    objTmpJSON.getInt("userId"),
                    objTmpJSON.getString("shopTitle"),
                    objTmpJSON.getString("shopPicture"),
                    objTmpJSON.getString("shopCreated"),
                    objTmpJSON.getString("shopZip"),
                    objTmpJSON.getInt("shopPhotoCount"),
                    objTmpJSON.getInt("shopFollowing"),
                    objTmpJSON.getString("shopFollowStatus"),
                    objTmpJSON.getString("shopDesc"),
                    objTmpJSON.getString("shopEmail"),
                    objTmpJSON.getString("shopCity"),
                    objTmpJSON.getString("shopStreet"),
                    objTmpJSON.getString("shopState"),
                    objTmpJSON.getString("shopCountry"),
                    objTmpJSON.getInt("shopPoint"),
                    objTmpJSON.getInt("shopDealCount")
            );
        } catch (Exception e) {
            Log.i("Sdf", e.getMessage());
        }
        return objShop;
    }

    /**
     * Writes each shop through createShopWithId using the sixteen-argument Shop constructor, so
     * neither the raw element text nor a deal count is passed. Update deletes by shopId before
     * inserting.
     */
    public void JSONToShop(String JSONString, boolean updateDB) {
        String action;
        try {
            JSONArray jsonShops = new JSONArray(JSONString);
            for (int i = 0; i < jsonShops.length(); i++) {
                JSONObject objTmpJSON = jsonShops.getJSONObject(i);
                if (objTmpJSON.has("action"))
                    action = objTmpJSON.getString("action");
                else
                    action = "false";
                Shop objShop = new Shop(
                        objTmpJSON.getInt("shopId"),
                        objTmpJSON.getInt("userId"),
                        objTmpJSON.getString("shopTitle"),
                        objTmpJSON.getString("shopPicture"),
                        objTmpJSON.getString("shopCreated"),
                        objTmpJSON.getString("shopZip"),
                        objTmpJSON.getInt("shopPhotoCount"),
                        objTmpJSON.getInt("shopFollowing"),
                        objTmpJSON.getString("shopFollowStatus"),
                        objTmpJSON.getString("shopDesc"),
                        objTmpJSON.getString("shopEmail"),
                        objTmpJSON.getString("shopCity"),
                        objTmpJSON.getString("shopStreet"),
                        objTmpJSON.getString("shopState"),
                        objTmpJSON.getString("shopCountry"),
                        objTmpJSON.getInt("shopPoint")
                );
                if (action.equals("update")) {
                    objManager.delete("Shop", " shopId = " + objShop.getShopId());
                    objManager.createShopWithId(objShop);
                } else if (action.equals("delete"))
                    objManager.delete("Shop", " shopId = " + objShop.getShopId());
                else
                    objManager.createShopWithId(objShop);
            }
        } catch (Exception e) {

        }
    }


    /**
     * Reads an array of deals. Both prices and the creation time are kept as strings, and, as with
     * albums and shops, the element's own JSON text is passed last. Deals have only this reading
     * form and no database writer.
     */
    public Deal[] JSONToDeal(String JSONString) {
        Deal[] objDeals = null;
        JSONArray jsonDeals = null;
        try {
            jsonDeals = new JSONArray(JSONString);
            objDeals = new Deal[jsonDeals.length()];
            for (int i = 0; i < jsonDeals.length(); i++) {
                JSONObject objTmpJSON = jsonDeals.getJSONObject(i);
                objDeals[i] = new Deal(
                        objTmpJSON.getInt("dealId"),
                        objTmpJSON.getInt("shopId"),
                        objTmpJSON.getString("dealTitle"),
                        objTmpJSON.getString("dealPicture"),
                        objTmpJSON.getString("dealOrignalPrice"),
                        objTmpJSON.getString("dealNewPrice"),
                        objTmpJSON.getString("dealCreated"),
                        jsonDeals.getString(i)
                );

            }
            return objDeals;
        } catch (Exception e) {
            Log.i("EX S", e.getMessage());
        }
        return objDeals;
    }


}
