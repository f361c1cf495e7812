/*
 * Keeps a local SQLite copy of the app's users, connections, messages, conversations, albums,
 * photos, events, shops, device photos and sync times, and converts between table rows and the
 * property objects. Every public method opens the database through the helper, does its work and
 * closes it again, so calls share only the objDatabase field and need no outside open/close order.
 * Writers build ContentValues from an object's getters, and many read the new row back through a
 * matching cursorTo method. Readers run a query with a projection array from the fields below and
 * map each row by column position. The sync methods take a JSON reply with a status and an object
 * array and insert each conversation it holds.
 */
package com.quararo.toobalib.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quararo.toobalib.property.Album;
import com.quararo.toobalib.property.AlbumPhoto;
import com.quararo.toobalib.property.Connection;
import com.quararo.toobalib.property.Conversation;
import com.quararo.toobalib.property.DevicePhotos;
import com.quararo.toobalib.property.Event;
import com.quararo.toobalib.property.Info;
import com.quararo.toobalib.property.Message;
import com.quararo.toobalib.property.Photo;
import com.quararo.toobalib.property.PropConversation;
import com.quararo.toobalib.property.PropMessage;
import com.quararo.toobalib.property.PropSync;
import com.quararo.toobalib.property.Shop;
import com.quararo.toobalib.property.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBManager {

    /**
     * Set by open() and used by every query and write until close() closes the helper; all public
     * methods reopen it before use.
     */
    private SQLiteDatabase objDatabase;

    /**
     * Each projection array fixes the column order that the matching cursorTo method reads by
     * index, so adding, removing or reordering a name here means changing the getInt/getString
     * positions there too.
     */
    private String[] colInfo = {"userId", "userDName", "userEmail",
            "userLastLogin", "userPicture", "userStreet",
            "userState", "userZip", "userCountry", "userType",
            "userPhotoCount", "userFollowed", "userFollowing", "userSetting"};
    private String[] colUser = {"userId", "userDName", "userPicture", "userType", "userFollowStatus", "userPoint"};
    private String[] colConversation = {"userId", "userDName", "userPicture", "messConversation", "messMessage", "messStatus"};
    private String[] colConnection = {"userId", "isFollowing"};
    private String[] colMessage = {"messId", "userId", "messMessage", "isIncoming", "messCreated", "messStatus"};
    private String[] colAlbum = {"albuId", "albuName"};
    private String[] colAlbumPhoto = {"albuId", "photId"};
    private String[] colPhoto = {"photId", "userId", "photTitle", "photUrl", "photType", "photCreated"};
    private String[] colPhotoResponse = {"likeId", "photId", "userId", "likeResponse", "likeType", "likeCreated"};
    private String[] colEvent = {"evenId", "evenTitle", "evenStart", "evenEnd", "userId", "evenStatus", "evenPic", "evenCreated", "evenDescription", "evenAddress", "evenZip", "evenCount", "evenGoing"};
    private String[] colDevicePhotos = {"URL"};
    private String[] colShop = {"shopId", "shopTitle", "shopDesc", "shopEmail", "shopPicture", "userId", "shopCreated", "shopCity", "shopStreet", "shopState", "shopZip", "shopCountry", "shopPhotoCount", "shopFollowing", "shopFollowStatus", "shopPoint"};

    /**
     * Projection for ToobaConversation; transToobaConversation(Cursor) reads it as ID=0, Name=1,
     * Picture=2, Excerpt=3, Status=4, Date=5.
     */
    private String[] colToobaConversation = {"ID", "Name", "Picture", "Excerpt", "Status", "Date"};
    /**
     * Only index 0 (Time) is read by getToobaSync; Entity is the key that updateToobaSync matches
     * on.
     */
    private String[] colToobaSync = {"Time", "Entity"};

    /**
     * Supplies the writable database in open() and is what close() shuts; it is only created by
     * the Context constructor.
     */
    private DBHelper objHelper;

    /**
     * Leaves objHelper unset, so only a manager built with the Context constructor can open the
     * database.
     */
    public DBManager() {
    }

    public DBManager(Context context) {
        objHelper = new DBHelper(context);
    }

    /**
     * Any failure is caught and logged, not rethrown, so callers carry on with whatever
     * objDatabase already held.
     */
    public void open() {
        try {
            objDatabase = objHelper.getWritableDatabase();
        } catch (Exception e) {
            Log.i("OKOKOK", e.getMessage());
        }
    }

    /**
     * Closing the helper ends the connection opened by open(); each method calls this before
     * returning, so no cursor may be used after the method returns.
     */
    public void close() {
        try {
            objHelper.close();
        } catch (Exception e) {
            Log.i("OKOKOK", e.getMessage());
        }
    }

    /**
     * Returns true only when every statement ran; the statements are not wrapped in a transaction,
     * so those run before a failing one stay applied when false is returned.
     */
    public boolean execRawQuery(String query) {
        try {
            this.open();
            // Several statements may be passed at once, separated by "--;--"
            String[] objQueries = query.split("--;--");
            // Statements run in the order they appear in the input, so a later statement can
            // depend on a table or row made by an earlier one.
            for (int i = 0; i < objQueries.length; i++) {
                objDatabase.execSQL(objQueries[i]);
                Log.i("Riz - Query", objQueries[i]);
            }
            this.close();
            return true;
        } catch (Exception e) {
            Log.i("Riz - Qurey Error", e.getMessage().toString());
            return false;
        }
    }

    /**
     * Inserts a follow link and returns the row read back from the table, not the argument, so the
     * result shows what the database actually stored.
     */
    public Connection createConnection(Connection objConnection) {
        this.open();
        ContentValues values = new ContentValues();
        values.put("userId", objConnection.getUserId());
        values.put("isFollowing", objConnection.getIsFollowing());
        objDatabase.insert("Connection", null,
                values);
        // Finds the row by userId and isFollowing rather than by row id; if several rows match,
        // moveToFirst picks the first one the query returns.
        Cursor cursor = objDatabase.query("Connection",
                colConnection, "userId = " + objConnection.getUserId() + " AND isFollowing = ?",
                new String[]{String.valueOf(objConnection.getIsFollowing())},
                null, null, null);
        cursor.moveToFirst();
        Connection newConnection = cursorToConnection(cursor);
        cursor.close();
        this.close();
        return newConnection;
    }

    /**
     * Leaves messId and messStatus out of the insert, so both come from the table, and the
     * returned Message carries the stored values.
     */
    public Message createMessage(Message object) {
        this.open();
        ContentValues values = new ContentValues();
        values.put("userId", object.getUserId());
        values.put("messMessage", object.getMessContent());
        values.put("isIncoming", object.getIsIncoming());
        values.put("messCreated", object.getMessCreated());
        long insertId = objDatabase.insert("Message", null,
                values);
        // SQLiteDatabase.insert returns the new row id, or -1 on error, and the read-back compares
        // messId with that id.
        Cursor cursor = objDatabase.query("Message",
                colMessage, "messId = " + insertId, null,
                null, null, null);
        cursor.moveToFirst();
        Message newObject = cursorToMessage(cursor);
        cursor.close();
        this.close();
        return newObject;
    }

    /**
     * Returns the row id from insert, or -1 if the insert failed, not the album id the caller
     * supplied.
     */
    public long createAlbum(Album object) {
        this.open();
        ContentValues values = new ContentValues();
        values.put("albuId", object.getAlbumId());
        values.put("albuName", object.getAlbumTitle());
        long insertId = objDatabase.insert("Album", null,
                values);
        this.close();
        return insertId;
    }

    /**
     * Stores one album-to-photo link; the return value is the row id or -1, like createAlbum.
     */
    public long createAlbumPhoto(AlbumPhoto object) {
        this.open();
        ContentValues values = new ContentValues();
        values.put("albuId", object.getAlbuId());
        values.put("photId", object.getPhotId());
        long insertId = objDatabase.insert("AlbumPhoto", null,
                values);
        this.close();
        return insertId;
    }

    /**
     * Stores the photo with the caller's photId; the result is the SQLite row id or -1, which need
     * not equal photId.
     */
    public long createPhoto(Photo object) {
        this.open();
        ContentValues values = new ContentValues();
        values.put("photId", object.getPhotId());
        values.put("userId", object.getUserId());
        values.put("photTitle", object.getPhotTitle());
        values.put("photUrl", object.getPhotUrl());
        values.put("photType", object.getPhotType());
        values.put("photCreated", object.getPhotCreated());
        long insertId = objDatabase.insert("Photo", null,
                values);
        this.close();
        return insertId;
    }

    /**
     * Flattens the conversation and its nested User into one row; cursorToConversation rebuilds
     * the User from the first three columns.
     */
    public long createConversation(Conversation object) {
        this.open();
        ContentValues values = new ContentValues();
        User objUser = object.getObjUser();

        values.put("userId", objUser.getUserId());
        values.put("userDName", objUser.getUserDName());
        values.put("userPicture", objUser.getUserPicture());
        // The message date is stored in the messConversation column, which is also the column
        // getConversations sorts on.
        values.put("messConversation", object.getMessDate());
        values.put("messMessage", object.getMessContent());
        values.put("messStatus", object.getMessStatus());
        long insertId = objDatabase.insert("Conversation", null,
                values);
        this.close();

        return insertId;
    }

    /**
     * Omits evenId so the table assigns it; the returned row id is the value to use for later
     * lookups.
     */
    public long createEvent(Event object) {
        this.open();
        ContentValues values = new ContentValues();
        values.put("userId", object.getUserId());
        values.put("evenTitle", object.getEvenTitle());
        values.put("evenStart", object.getEvenStart());
        values.put("evenEnd", object.getEvenEnd());
        values.put("evenStatus", object.getEvenStatus());
        values.put("evenPic", object.getEvenPic());
        values.put("evenCreated", object.getEvenCreated());
        values.put("evenDescription", object.getEvenDescription());
        values.put("evenAddress", object.getEvenAddress());
        values.put("evenZip", object.getEvenZip());
        values.put("evenCount", object.getEvenCount());
        values.put("evenGoing", object.getEvenGoing());

        long insertId = objDatabase.insert("Event", null,
                values);

        this.close();

        return insertId;
    }

    /**
     * Unlike createEvent this writes the caller's evenId and returns that id whatever insert
     * reports, so a failed insert is not visible to the caller.
     */
    public long createEventWithId(Event object) {
        this.open();
        ContentValues values = new ContentValues();

        values.put("evenId", object.getEvenId());
        values.put("userId", object.getUserId());
        values.put("evenTitle", object.getEvenTitle());
        values.put("evenStart", object.getEvenStart());
        values.put("evenEnd", object.getEvenEnd());
        values.put("evenStatus", object.getEvenStatus());
        values.put("evenPic", object.getEvenPic());
        values.put("evenCreated", object.getEvenCreated());
        values.put("evenDescription", object.getEvenDescription());
        values.put("evenAddress", object.getEvenAddress());
        values.put("evenZip", object.getEvenZip());
        values.put("evenCount", object.getEvenCount());
        values.put("evenGoing", object.getEvenGoing());

        objDatabase.insert("Event", null,
                values);

        this.close();

        // The return value is the argument's id, not a value read from the database.
        return object.getEvenId();
    }


    /**
     * Omits userId and userPoint; the row is read back by matching userId with the new row id, and
     * cursorToUser fills the object from colUser order.
     */
    public User createUser(User object) {
        this.open();
        ContentValues values = new ContentValues();
        values.put("userDName", object.getUserDName());
        values.put("userPicture", object.getUserPicture());
        values.put("userType", object.getUserType());
        values.put("userFollowStatus", object.getUserFollowingStatus());
        long insertId = objDatabase.insert("User", null,
                values);
        Cursor cursor = objDatabase.query("User",
                colUser, "userId = " + insertId, null,
                null, null, null);
        cursor.moveToFirst();
        User newObject = cursorToUser(cursor);
        cursor.close();
        this.close();
        return newObject;
    }

    /**
     * Writes the caller's userId and userPoint and returns that userId directly, without checking
     * the insert result.
     */
    public int createUserWithId(User object) {
        this.open();
        ContentValues values = new ContentValues();
        values.put("userId", object.getUserId());
        values.put("userPoint", object.getUserPoint());
        values.put("userDName", object.getUserDName());
        values.put("userPicture", object.getUserPicture());
        values.put("userType", object.getUserType());
        values.put("userFollowStatus", object.getUserFollowingStatus());
        objDatabase.insert("User", null, values);
        this.close();
        return object.getUserId();
    }

    /**
     * Stores the signed-in user's profile in Info and then returns the first row of Info, not one
     * selected by id.
     */
    public Info createInfo(Info object) {
        this.open();
        ContentValues values = new ContentValues();
        values.put("userId", object.getUserId());
        values.put("userDName", object.getUserDName());
        values.put("userEmail", object.getUserEmail());
        values.put("userLastLogin", object.getUserLastLogin());
        values.put("userPicture", object.getUserPicture());
        values.put("userStreet", object.getUserStreet());
        values.put("userState", object.getUserState());
        values.put("userZip", object.getUserZip());
        values.put("userCountry", object.getUserCountry());
        values.put("userType", object.getUserType());
        values.put("userPhotoCount", object.getUserPhotoCount());
        values.put("userFollowed", object.getUserFollower());
        values.put("userFollowing", object.getUserFollowing());
        values.put("userSetting", object.getUserSetting());

        objDatabase.insert("Info", null, values);

        // With no where clause the first row returned is taken, so the result is the inserted row
        // only when Info holds that single row.
        Cursor cursor = objDatabase.query("Info", colInfo, null, null, null, null, null);
        cursor.moveToFirst();
        Info newObject = cursorToInfo(cursor);
        cursor.close();
        this.close();
        return newObject;
    }

    /**
     * Writes fifteen shop columns from the object and returns the caller's shopId, not the insert
     * result.
     */
    public long createShopWithId(Shop object) {
        this.open();
        ContentValues values = new ContentValues();
        values.put("shopId", object.getShopId());
        values.put("shopTitle", object.getShopTitle());
        values.put("shopDesc", object.getShopDesc());
        values.put("shopEmail", object.getShopEmail());
        values.put("shopPicture", object.getShopPicture());
        values.put("userId", object.getUserId());
        values.put("shopCreated", object.getShopCreated());
        values.put("shopCity", object.getShopCity());
        values.put("shopStreet", object.getShopStreet());
        values.put("shopState", object.getShopState());
        values.put("shopZip", object.getShopZip());
        values.put("shopCountry", object.getShopCountry());
        values.put("shopPhotoCount", object.getShopPhotoCount());
        values.put("shopFollowing", object.getShopFollowing());
        values.put("shopFollowStatus", object.getShopFollowStatus());

        objDatabase.insert("Shop", null, values);

        this.close();
        return object.getShopId();
    }

    /**
     * Returns a three-element array: [0] rows in Connection with isFollowing 'y', [1] all other
     * Connection rows, [2] photos whose userId matches the argument.
     */
    public int[] userPhotoLinkCount(int userId) {
        this.open();
        String[] strArg = {};
        Cursor cursor = objDatabase.rawQuery("SELECT (SELECT COUNT(userId) FROM Connection WHERE isFollowing = 'y') AS userFollowing, (SELECT COUNT(userId) FROM Connection WHERE isFollowing <> 'y') AS userFollower, (SELECT COUNT(photId) FROM Photo WHERE userId = " + userId + ") AS userPhoto", strArg);
        cursor.moveToFirst();
        // The Connection counts cover the whole table and do not use userId; e.g. rows y, y, n
        // plus four photos for the user give {2, 1, 4}.
        int[] userCount = {cursor.getInt(0), cursor.getInt(1), cursor.getInt(2)};
        cursor.close();
        this.close();
        return userCount;
    }

    /**
     * Stores one URL and returns it read back from the table.
     */
    public DevicePhotos createDevicePhotos(DevicePhotos object) {
        this.open();
        ContentValues values = new ContentValues();
        values.put("URL", object.getURL());
        long insertId = objDatabase.insert("DevicePhotos", null, values);
        // Looks the row up by SQLite's rowid, which insert returned, since the table's only column
        // is URL.
        Cursor cursor = objDatabase.query("DevicePhotos", colDevicePhotos, "rowid = ?", new String[]{String.valueOf(insertId)}, null, null, null);
        cursor.moveToFirst();
        DevicePhotos newObject = cursorToDevicePhotos(cursor);
        cursor.close();
        this.close();
        return newObject;
    }

    /**
     * Where is raw SQL passed straight to SQLiteDatabase.delete; a null Where deletes every row in
     * the table.
     */
    public void delete(String table, String Where) {
        this.open();
        objDatabase.delete(table, Where, null);
        this.close();
    }

    /**
     * Where is a raw SQL condition (null for all rows); results are always limited to one page of
     * ten via limitCreator.
     */
    public ArrayList<Connection> getConnections(String Where, int page) {
        this.open();
        ArrayList<Connection> object = new ArrayList<Connection>();
        // No ORDER BY is given, so the rows within a page follow SQLite's default order.
        Cursor cursor = objDatabase.query("Connection", colConnection, Where, null, null, null, null, limitCreator(page));
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Connection newObject = cursorToConnection(cursor);
            object.add(newObject);
            cursor.moveToNext();
        }
        cursor.close();
        this.close();
        return object;
    }

    /**
     * Returns one page of ten messages matching Where, mapped in colMessage order.
     */
    public ArrayList<Message> getMessages(String Where, int page) {
        this.open();
        ArrayList<Message> object = new ArrayList<Message>();
        Cursor cursor = objDatabase.query("Message", colMessage, Where, null, null, null, null, limitCreator(page));
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Message newObject = cursorToMessage(cursor);
            object.add(newObject);
            cursor.moveToNext();
        }
        cursor.close();
        this.close();
        return object;
    }

    /**
     * Returns every matching conversation ordered by messConversation descending; both branches
     * run the same query with no limit clause.
     */
    public ArrayList<Conversation> getConversations(String Where, int page) {
        this.open();
        ArrayList<Conversation> object = new ArrayList<Conversation>();
        Cursor cursor;
        if (page >= 0) {
            cursor = objDatabase.query("Conversation", colConversation, Where, null, null, null, "messConversation DESC");
        } else {
            cursor = objDatabase.query("Conversation", colConversation, Where, null, null, null, "messConversation DESC");
        }
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Conversation newObject = cursorToConversation(cursor);
            object.add(newObject);
            cursor.moveToNext();
        }
        cursor.close();
        this.close();
        return object;
    }

    /**
     * Returns one page of ten albums, each built from albuId and albuName.
     */
    public ArrayList<Album> getAlbums(String Where, int page) {
        this.open();
        ArrayList<Album> object = new ArrayList<Album>();
        Cursor cursor = objDatabase.query("Album", colAlbum, Where, null, null, null, null, limitCreator(page));
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Album newObject = cursorToAlbum(cursor);
            object.add(newObject);
            cursor.moveToNext();
        }
        cursor.close();
        this.close();
        return object;
    }

    /**
     * A page of -1 returns every matching photo; any other value returns one page of ten.
     */
    public ArrayList<Photo> getPhotos(String Where, int page) {
        this.open();
        ArrayList<Photo> object = new ArrayList<Photo>();
        Cursor cursor;
        // -1 is the only value that skips the limit; limitCreator is only reached for other pages.
        if (page == -1) {
            cursor = objDatabase.query("Photo", colPhoto, Where, null, null, null, null);
        } else {
            cursor = objDatabase.query("Photo", colPhoto, Where, null, null, null, null, limitCreator(page));
        }
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Photo newObject = cursorToPhoto(cursor);
            object.add(newObject);
            cursor.moveToNext();
        }
        cursor.close();
        this.close();
        return object;
    }

    /**
     * Order is a raw ORDER BY clause (null for none); page -1 returns every match, otherwise a
     * page of ten in that order.
     */
    public ArrayList<Event> getEvents(String Where, int page, String Order) {
        this.open();
        ArrayList<Event> object = new ArrayList<Event>();
        Cursor cursor;
        if (page == -1) {
            cursor = objDatabase.query("Event", colEvent, Where, null, null, null, Order);
        } else {
            cursor = objDatabase.query("Event", colEvent, Where, null, null, null, Order, limitCreator(page));
        }
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Event newObject = cursorToEvent(cursor);
            object.add(newObject);
            cursor.moveToNext();
        }
        cursor.close();
        this.close();
        return object;
    }

    /**
     * Same paging rule as getPhotos: -1 for all users matching Where, otherwise ten per page.
     */
    public ArrayList<User> getUsers(String Where, int page) {
        this.open();
        ArrayList<User> object = new ArrayList<User>();
        Cursor cursor;
        if (page == -1) {
            cursor = objDatabase.query("User", colUser, Where, null, null, null, null);
        } else {
            cursor = objDatabase.query("User", colUser, Where, null, null, null, null, limitCreator(page));
        }
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            User newObject = cursorToUser(cursor);
            object.add(newObject);
            cursor.moveToNext();
        }
        cursor.close();
        this.close();
        return object;
    }

    /**
     * Unordered variant; the overload below adds a raw ORDER BY clause with the same paging rule.
     */
    public ArrayList<Shop> getShops(String Where, int page) {
        this.open();
        ArrayList<Shop> object = new ArrayList<Shop>();
        Cursor cursor;
        if (page == -1) {
            cursor = objDatabase.query("Shop", colShop, Where, null, null, null, null);
        } else {
            cursor = objDatabase.query("Shop", colShop, Where, null, null, null, null, limitCreator(page));
        }
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Shop newObject = cursorToShop(cursor);
            object.add(newObject);
            cursor.moveToNext();
        }
        cursor.close();
        this.close();
        return object;
    }

    /**
     * Same as the two-argument getShops except Order is applied before the limit, so pages follow
     * that order.
     */
    public ArrayList<Shop> getShops(String Where, int page, String Order) {
        this.open();
        ArrayList<Shop> object = new ArrayList<Shop>();
        Cursor cursor;
        if (page == -1) {
            cursor = objDatabase.query("Shop", colShop, Where, null, null, null, Order);
        } else {
            cursor = objDatabase.query("Shop", colShop, Where, null, null, null, Order, limitCreator(page));
        }
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Shop newObject = cursorToShop(cursor);
            object.add(newObject);
            cursor.moveToNext();
        }
        cursor.close();
        this.close();
        return object;
    }

    /**
     * Returns how many profile rows Info holds; 0 means no profile has been stored.
     */
    public int checkUser() {
        this.open();
        Cursor cursor = objDatabase.query("Info", colInfo, null, null, null, null, null);
        cursor.moveToFirst();
        int count = cursor.getCount();
        cursor.close();
        this.close();
        return count;
    }

    /**
     * Returns a default Info when the table is empty; if it holds several rows the last one read
     * wins.
     */
    public Info getInfo() {
        this.open();
        Cursor cursor = objDatabase.query("Info", colInfo, null, null, null, null, null);
        cursor.moveToFirst();
        Info newObject = new Info();
        // Each pass overwrites newObject, so only the final row survives the loop.
        while (!cursor.isAfterLast()) {
            newObject = cursorToInfo(cursor);
            cursor.moveToNext();
        }
        cursor.close();
        this.close();
        return newObject;
    }

    /**
     * Returns every DevicePhotos row matching Where, with no paging.
     */
    public ArrayList<DevicePhotos> getDevicePhotos(String Where) {
        this.open();
        ArrayList<DevicePhotos> object = new ArrayList<DevicePhotos>();
        Cursor cursor;
        cursor = objDatabase.query("DevicePhotos", colDevicePhotos, Where, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            DevicePhotos newObject = cursorToDevicePhotos(cursor);
            object.add(newObject);
            cursor.moveToNext();
        }
        cursor.close();
        this.close();
        return object;
    }

    // Builds an SQLite LIMIT clause ("offset,count") for pages of 10 rows
    private String limitCreator(int page) {
        String limit;
        // Page 0 yields "10" (first ten rows); page 3 yields "30,10", which SQLite reads as skip
        // 30 rows then take 10.
        if (page != 0) {
            int offset = page * 10;
            limit = String.valueOf(offset) + ",10";
        } else {
            limit = "10";
        }
        return limit;
    }

    /**
     * Column 0 is userId and column 1 the isFollowing text, following colConnection.
     */
    private Connection cursorToConnection(Cursor cursor) {
        Connection object = new Connection();
        object.setUserId(cursor.getInt(0));
        object.setIsFollowing(cursor.getString(1));
        return object;
    }

    /**
     * Indexes 0 to 5 follow colMessage: messId, userId, messMessage, isIncoming, messCreated,
     * messStatus.
     */
    private Message cursorToMessage(Cursor cursor) {
        Message object = new Message();
        object.setMessId(cursor.getInt(0));
        object.setUserId(cursor.getInt(1));
        object.setMessContent(cursor.getString(2));
        object.setIsIncoming(cursor.getString(3));
        object.setMessCreated(cursor.getString(4));
        object.setMessStatus(cursor.getString(5));
        return object;
    }

    /**
     * Builds a User from columns 0 to 2 and sets the message fields from 3 to 5, the reverse of
     * how createConversation flattened them.
     */
    private Conversation cursorToConversation(Cursor cursor) {
        Conversation object = new Conversation();
        User objTmpUser = new User();

        objTmpUser.setUserId(cursor.getInt(0));
        objTmpUser.setUserDName(cursor.getString(1));
        objTmpUser.setUserPicture(cursor.getString(2));

        object.setMessDate(cursor.getString(3));
        object.setMessContent(cursor.getString(4));
        object.setMessStatus(cursor.getString(5));

        object.setObjUser(objTmpUser);

        return object;
    }

    /**
     * Passes albuId and albuName to the constructor in colAlbum order.
     */
    private Album cursorToAlbum(Cursor cursor) {
        Album object = new Album(cursor.getInt(0), cursor.getString(1));
        return object;
    }

    /**
     * Passes the six colPhoto columns positionally to the Photo constructor, so the constructor's
     * argument order must match that array.
     */
    private Photo cursorToPhoto(Cursor cursor) {
        Photo object = new Photo(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5));
        return object;
    }

    /**
     * Reads indexes 0 to 5 in colUser order, with userPoint as an int at index 5.
     */
    private User cursorToUser(Cursor cursor) {
        User object = new User();
        object.setUserId(cursor.getInt(0));
        object.setUserDName(cursor.getString(1));
        object.setUserPicture(cursor.getString(2));
        object.setUserType(cursor.getString(3));
        object.setUserFollowingStatus(cursor.getString(4));
        object.setUserPoint(cursor.getInt(5));
        return object;
    }

    /**
     * Reads all thirteen colEvent columns by index; evenZip, evenCount and evenGoing are read as
     * ints.
     */
    private Event cursorToEvent(Cursor cursor) {
        Event object = new Event();
        object.setEvenId(cursor.getInt(0));
        object.setEvenTitle(cursor.getString(1));
        object.setEvenStart(cursor.getString(2));
        object.setEvenEnd(cursor.getString(3));
        object.setUserId(cursor.getInt(4));
        object.setEvenStatus(cursor.getString(5));
        object.setEvenPic(cursor.getString(6));
        object.setEvenCreated(cursor.getString(7));
        object.setEvenDescription(cursor.getString(8));
        object.setEvenAddress(cursor.getString(9));
        object.setEvenZip(cursor.getInt(10));
        object.setEvenCount(cursor.getInt(11));
        object.setEvenGoing(cursor.getInt(12));
        return object;
    }

    /**
     * Reads fourteen columns in colInfo order; userFollowed at index 11 fills the follower field.
     */
    private Info cursorToInfo(Cursor cursor) {
        Info object = new Info();
        object.setUserId(cursor.getInt(0));
        object.setUserDName(cursor.getString(1));
        object.setUserEmail(cursor.getString(2));
        object.setUserLastLogin(cursor.getString(3));
        object.setUserPicture(cursor.getString(4));
        object.setUserStreet(cursor.getString(5));
        object.setUserState(cursor.getString(6));
        object.setUserZip(cursor.getString(7));
        object.setUserCountry(cursor.getString(8));
        object.setUserType(cursor.getString(9));
        object.setUserPhotoCount(cursor.getInt(10));
        object.setUserFollower(cursor.getInt(11));
        object.setUserFollowing(cursor.getInt(12));
        object.setUserSetting(cursor.getString(13));
        return object;
    }

    /**
     * Reads indexes 0 to 14 of colShop in order.
     */
    private Shop cursorToShop(Cursor cursor) {
        Shop object = new Shop();
        object.setShopId(cursor.getInt(0));
        object.setShopTitle(cursor.getString(1));
        object.setShopDesc(cursor.getString(2));
        object.setShopEmail(cursor.getString(3));
        object.setShopPicture(cursor.getString(4));
        object.setUserId(cursor.getInt(5));
        object.setShopCreated(cursor.getString(6));
        object.setShopCity(cursor.getString(7));
        object.setShopStreet(cursor.getString(8));
        object.setShopState(cursor.getString(9));
        object.setShopZip(cursor.getString(10));
        object.setShopCountry(cursor.getString(11));
        object.setShopPhotoCount(cursor.getInt(12));
        object.setShopFollowing(cursor.getInt(13));
        object.setShopFollowStatus(cursor.getString(14));
        return object;
    }

    /**
     * The only column is URL at index 0.
     */
    private DevicePhotos cursorToDevicePhotos(Cursor cursor) {
        DevicePhotos object = new DevicePhotos();
        object.setURL(cursor.getString(0));
        return object;
    }

    /**
     * Builds a PropConversation from a row in colToobaConversation order, with ID and Date read as
     * ints.
     */
    private PropConversation transToobaConversation(Cursor cursor) {
        PropConversation object = new PropConversation(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getInt(5));
        return object;
    }

    /**
     * Returns null if any of the six keys is missing or has the wrong type; the error is logged
     * and the caller skips that entry.
     */
    private PropConversation transToobaConversation(JSONObject jsonObject) {
        PropConversation object;
        try {
            object = new PropConversation(jsonObject.getInt("ID"), jsonObject.getString("Name"), jsonObject.getString("Picture"), jsonObject.getString("Excerpt"), jsonObject.getString("Status"), jsonObject.getInt("Date"));
        } catch (Exception e) {
            Log.i("ERR", e.getMessage().toString());
            object = null;
        }

        return object;
    }

    /**
     * Opens and closes the database once per insert, so a sync of n conversations does n
     * open/close rounds.
     */
    private void insertToobaConversation(PropConversation object) {
        this.open();
        ContentValues values = new ContentValues();
        values.put("ID", object.getID());
        values.put("Name", object.getName());
        values.put("Picture", object.getPicture());
        values.put("Excerpt", object.getExcerpt());
        values.put("Status", object.getStatus());
        values.put("Date", object.getDate());
        objDatabase.insert("ToobaConversation", "", values);
        this.close();
    }

    /**
     * Returns matching conversations newest first by Date; an empty result gives a zero-length
     * array, never null.
     */
    public PropConversation[] listToobaConversation(String Where) {
        this.open();
        Cursor cursor = objDatabase.query("ToobaConversation", colToobaConversation, Where, null, null, null, "Date DESC");
        PropConversation[] list;
        // The array is sized from getCount before the loop, so counter ends equal to that count
        // and every slot is filled.
        if (cursor.getCount() > 0) {
            int counter = 0;
            list = new PropConversation[cursor.getCount()];
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list[counter] = transToobaConversation(cursor);
                cursor.moveToNext();
                counter++;
            }
        } else {
            list = new PropConversation[0];
        }

        cursor.close();
        this.close();
        return list;
    }

    /**
     * Turns a JSON array of objects with from, message and date keys into PropMessage values; a
     * parse error at any element makes the whole result an empty array.
     */
    private PropMessage[] transToobaMessage(String JSONString) {
        PropMessage[] arrMessages;
        try {
            JSONArray jsonArray = new JSONArray(JSONString);
            if (jsonArray.length() > 0) {
                arrMessages = new PropMessage[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    arrMessages[i] = new PropMessage(object.getString("from"), object.getString("message"), object.getString("date"));
                }
            } else {
                arrMessages = new PropMessage[0];
            }
        } catch (Exception e) {
            arrMessages = new PropMessage[0];
        }

        return arrMessages;
    }

    /**
     * Replaces the Messages and Date columns of the conversation with that ID; it returns true
     * whether or not a row matched.
     */
    private boolean updateToobaMessages(String Messages, int Date, int ID) {
        this.open();
        ContentValues values = new ContentValues();
        values.put("Messages", Messages);
        values.put("Date", Date);
        objDatabase.update("ToobaConversation", values, "ID = " + ID, null);
        this.close();
        return true;
    }

    /**
     * Expects a reply such as {"status":1,"object":[{...}]}; any other status inserts nothing, and
     * a parse error stops the loop with earlier inserts kept.
     */
    public void syncToobaConversation(String JSONString) {
        try {
            JSONObject checkObject = new JSONObject(JSONString);
            // Only status 1 is treated as a reply carrying data.
            if (checkObject.getInt("status") == 1) {
                JSONArray jsonArray = checkObject.getJSONArray("object");
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        PropConversation object = transToobaConversation(jsonArray.getJSONObject(i));
                        // Entries that transToobaConversation could not read come back as null and
                        // are skipped, so one bad entry does not stop the others.
                        if (object != null)
                            insertToobaConversation(object);
                    }
                }
            }
        } catch (Exception e) {
            Log.i("DB", e.getMessage());
        }
    }

    /**
     * Sets Time on the ToobaSync row whose Entity equals the argument; it returns true even when
     * no row matched.
     */
    public boolean updateToobaSync(long Time, String Entity) {
        this.open();
        ContentValues values = new ContentValues();
        values.put("Time", Time);
        objDatabase.update("ToobaSync", values, "Entity = ?", new String[]{String.valueOf(Entity)});
        this.close();
        return true;
    }

    /**
     * Reads the Time of every ToobaSync row in query order and hands them to PropSync; the table
     * must hold at least five rows, or the index access below throws
     * ArrayIndexOutOfBoundsException.
     */
    public PropSync getToobaSync() {
        this.open();
        PropSync objSync;
        int[] list;
        int counter;
        Cursor cursor = objDatabase.query("ToobaSync", colToobaSync, null, null, null, null, null);
        if (cursor.getCount() > 0) {
            counter = 0;
            list = new int[cursor.getCount()];
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // Time is read with getInt, so each value is returned as an int whatever
                // updateToobaSync stored.
                list[counter] = cursor.getInt(0);
                cursor.moveToNext();
                counter++;
            }
        } else {
            list = new int[0];
        }
        cursor.close();
        this.close();

        // Sync times are handed over in reverse row order
        objSync = new PropSync(list[4], list[3], list[2], list[1], list[0]);

        return objSync;
    }
}
