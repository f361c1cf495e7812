/*
 * Creates and versions the local SQLite database "synovik", which holds the user, event, shop,
 * conversation, message, album, photo and sync tables. onCreate runs the whole schema script one
 * statement at a time. Any version change drops every table and rebuilds the schema, so local data
 * never survives an upgrade.
 */
package com.quararo.toobalib.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	/**
	 * Changing this number makes SQLiteOpenHelper call onUpgrade on existing installs, which wipes
	 * all local tables.
	 */
	private static final int DATABASE_VERSION = 145;
	private static final String DATABASE_NAME = "synovik";
	/**
	 * onCreate splits this script on ';', so no statement or literal may contain a semicolon of
	 * its own. The script ends by seeding ToobaSync with a time of 0 for each of the five entities
	 * Photo, Event, User, Shop and Message.
	 */
	private static final String CREATE_DB_STATEMENT = "CREATE TABLE Info (userId INT primary key,"
		+ "userDName TEXT,"
		+ "userEmail TEXT,"
		+ "userLastLogin TEXT,"
		+ "userPassword TEXT,"
		+ "userPicture TEXT,"
		+ "userStreet TEXT,"
		+ "userState TEXT,"
		+ "userZip TEXT,"
		+ "userCountry TEXT,"
		+ "userType TEXT,"
		+ "userPhotoCount INT,"
		+ "userFollowed INT,"
		+ "userFollowing INT,"
		+ "userLastSync INT,"
		+ "userSetting TEXT);"
		+ "CREATE TABLE Event (evenId INT,"
		+ "evenTitle TEXT,"
		+ "evenStart TEXT,"
		+ "evenEnd TEXT,"
		+ "userId INT,"
		+ "evenStatus TEXT,"
		+ "evenPic TEXT,"
		+ "evenCreated TEXT,"
		+ "evenDescription TEXT,"
		+ "evenAddress TEXT,"
		+ "evenZip INT,"		
		+ "evenCount INT,"
		+ "evenGoing INT);"
		+ "CREATE TABLE DevicePhotos (URL TEXT);"
		+ "CREATE TABLE Shop (shopId INT,"
		+ "shopTitle TEXT,"
		+ "shopDesc TEXT,"
		+ "shopEmail TEXT,"
		+ "shopPicture TEXT,"
		+ "userId INT,"
		+ "shopCreated TEXT,"
		+ "shopCity TEXT,"
		+ "shopStreet TEXT,"
		+ "shopState TEXT,"
		+ "shopZip TEXT,"
		+ "shopCountry TEXT,"
		+ "shopPhotoCount INT,"
		+ "shopFollowing INT,"
		+ "shopFollowStatus INT,"
		+ "shopPoint INT);"
		+ "CREATE TABLE Conversation (messConversation INT,"
		+ "userId INT,"		
		+ "userDName TEXT,"
		+ "userPicture TEXT,"
		+ "messMessage BLOB,"
		+ "messStatus TEXT);"		
		+ "CREATE TABLE Message (messId INT,"
		+ "userFrom INT,"
		+ "userTo INT,"
		+ "messMessage BLOB,"
		+ "messCreated TEXT);"	
		+ "CREATE TABLE Album (albuId INT,"
		+ "albuName TEXT);"
		+ "CREATE TABLE Photo("
		+ "photId INT," 
		+ "userId INT,"		
		+ "photTitle TEXT,"	
		+ "photUrl BLOB,"	
		+ "photType TEXT,"		
		+ "photCreated INT);"
		+ "CREATE TABLE AlbumPhoto (albuId INT,"
		+ "photId TEXT);"	
		+ "CREATE TABLE PhotoResponse("
		+ "likeId INT," 
		+ "photId INT,"
		+ "userId INT,"
		+ "userName TEXT,"
		+ "userPicture TEXT,"
		+ "likeResponse TEXT,"
		+ "likeType TEXT,"
		+ "likeCreated TEXT);"
		+ "CREATE TABLE User (userId INT,"
		+ "userDName TEXT,"
		+ "userType TEXT,"
		+ "userPicture TEXT,"
		+ "userFollowStatus TEXT,"
		+ "userPoint INT);"		
		+ "CREATE TABLE ToobaConversation (ID INT,"
		+ "Name TEXT,"
		+ "Picture TEXT,"
		+ "Excerpt TEXT,"
		+ "Status TEXT,"
		+ "Date INT);"		
		+ "CREATE TABLE ToobaSync (Time INT,"
		+ "Entity TEXT);"
		+ "INSERT INTO ToobaSync(Time,Entity) VALUES(0,'Photo');"
		+ "INSERT INTO ToobaSync(Time,Entity) VALUES(0,'Event');"
		+ "INSERT INTO ToobaSync(Time,Entity) VALUES(0,'User');"
		+ "INSERT INTO ToobaSync(Time,Entity) VALUES(0,'Shop');"
		+ "INSERT INTO ToobaSync(Time,Entity) VALUES(0,'Message');";

	/**
	 * Returns true unconditionally, whatever the state of the database.
	 */
	public static final boolean checkDataBase() {
		return true;
	}

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
			// String.split drops trailing empty strings, so the final ';' does not produce an
			// empty statement for execSQL. Each CREATE and INSERT runs separately because execSQL
			// executes only one statement per call.
			String[] objQueries = CREATE_DB_STATEMENT.split(";");
			for (int i = 0; i < objQueries.length; i++) {
				database.execSQL(objQueries[i]);
			}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// These drops must cover every table in the create script. A table left out would still
		// exist when onCreate runs again, and its CREATE TABLE would fail.
		db.execSQL("DROP TABLE IF EXISTS Info");
		db.execSQL("DROP TABLE IF EXISTS User");
		db.execSQL("DROP TABLE IF EXISTS Message");
		db.execSQL("DROP TABLE IF EXISTS Conversation");
		db.execSQL("DROP TABLE IF EXISTS Album");
		db.execSQL("DROP TABLE IF EXISTS Photo");
		db.execSQL("DROP TABLE IF EXISTS AlbumPhoto");
		db.execSQL("DROP TABLE IF EXISTS PhotoResponse");
		db.execSQL("DROP TABLE IF EXISTS Event");
		db.execSQL("DROP TABLE IF EXISTS DevicePhotos");
		db.execSQL("DROP TABLE IF EXISTS Shop");
		
		db.execSQL("DROP TABLE IF EXISTS ToobaConversation");
		
		db.execSQL("DROP TABLE IF EXISTS ToobaSync");
		
		// The schema is rebuilt from scratch whatever oldVersion and newVersion are, and ToobaSync
		// times are reset to 0.
		onCreate(db);
	}
}
