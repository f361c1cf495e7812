/*
 * Calls DBManager, JSONConverter, GeneralHelper, CommentAdapter and Syncizer directly, against the
 * application's local database and a throwaway HTTP server. The sync tests pass JSON record arrays
 * to JSONConverter, where an optional action field turns a record into an update or delete. They
 * then read the stored rows back through DBManager, or count table rows with DatabaseUtils.
 */
package com.quararo.toobalib.helper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.quararo.synovik.adapter.CommentAdapter;
import com.quararo.toobalib.property.Conversation;
import com.quararo.toobalib.property.Shop;
import com.sun.net.httpserver.HttpServer;
import com.synovik.synovik.AppTest;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The library helpers' paths that no screen takes yet: the local tables written from sync records
 * and read back, the time formatter, the comment row and the shop unfollow call. (An AppTest, so
 * that Syncizer takes the stub's address when it is first loaded.)
 */
public class LibraryHelpersTest extends AppTest {

    @Test
    public void shopsReadBackFromTheirOwnColumns() {
        // The shop is written and read back as the first row of an unfiltered getShops, so each
        // getter is checked against the constructor argument it came from.
        DBManager db = new DBManager(RuntimeEnvironment.getApplication());
        db.createShopWithId(new Shop(3, 9, "Ink Lab", "ink.png", "", "10115", 0, 0, "n",
                "Custom work", "ink@lab.test", "Berlin", "Main St", "BE", "DE", 0));
        Shop shop = db.getShops(null, -1).get(0);
        assertEquals("Ink Lab", shop.getShopTitle());
        assertEquals("Custom work", shop.getShopDesc());
        assertEquals("ink@lab.test", shop.getShopEmail());
        assertEquals(9, shop.getUserId());
    }

    @Test
    public void conversationRecordsKeepTheirStatusAndAreUpdatedOrDeletedByPartner() {
        JSONConverter converter = new JSONConverter(RuntimeEnvironment.getApplication());
        DBManager db = new DBManager(RuntimeEnvironment.getApplication());
        // A shared record for partner userId 2 that stops just before the messMessage value. Each
        // call below closes it with its own message and an optional action.
        String row = "{\"userId\":2,\"userDName\":\"Alex\",\"userPicture\":\"u2.jpg\","
                + "\"messConversation\":\"100\",\"messStatus\":\"1\",\"messMessage\":";
        converter.JSONToConversation("[" + row + "\"Hi\"}]", true);
        assertEquals("1", db.getConversations(null, 0).get(0).getMessStatus());
        // An update for the same partner replaces the stored message and does not add a second
        // row.
        converter.JSONToConversation("[" + row + "\"Bye\",\"action\":\"update\"}]", true);
        ArrayList<Conversation> stored = db.getConversations(null, 0);
        assertEquals(1, stored.size());
        assertEquals("Bye", stored.get(0).getMessContent());
        // A delete record for that partner removes its only conversation row.
        converter.JSONToConversation("[" + row + "\"Bye\",\"action\":\"delete\"}]", true);
        assertEquals(0, db.getConversations(null, 0).size());
    }

    @Test
    public void syncedAlbumsAndPhotosKeepTheirIdsAndALinkRecordChangesOnlyItsLink() {
        JSONConverter converter = new JSONConverter(RuntimeEnvironment.getApplication());
        DBManager db = new DBManager(RuntimeEnvironment.getApplication());
        // The nested photos array writes one AlbumPhoto link per photId, 5-7 and 5-8. The delete
        // record below removes only the 5-7 link, so the album and the 5-8 link remain.
        converter.JSONToAlbum("[{\"albuId\":5,\"albuTitle\":\"Sleeve\",\"photos\":"
                + "[{\"albuId\":5,\"photId\":7},{\"albuId\":5,\"photId\":8}]}]", true);
        converter.JSONToAlbumPhoto("[{\"albuId\":5,\"photId\":7,\"action\":\"delete\"}]", true);
        assertEquals(1, db.getAlbums("albuId = 5", 0).size());
        SQLiteDatabase sql = new DBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        assertEquals(1, DatabaseUtils.queryNumEntries(sql, "AlbumPhoto", "photId = 8"));
        assertEquals(1, DatabaseUtils.queryNumEntries(sql, "AlbumPhoto"));
        sql.close();

        String photo = "{\"photId\":7,\"userId\":1,\"photUrl\":\"p7.jpg\",\"photType\":\"p\",\"photCreated\":\"0\",";
        converter.JSONToPhoto("[" + photo + "\"photTitle\":\"Rose\"}]", true);
        // A second record with the same photId and action update replaces the title in place, so
        // one photo row remains.
        converter.JSONToPhoto("[" + photo + "\"photTitle\":\"Lily\",\"action\":\"update\"}]", true);
        assertEquals("Lily", db.getPhotos(null, -1).get(0).getPhotTitle());
        assertEquals(1, db.getPhotos(null, -1).size());
    }

    @Test
    public void unix2TimeFormatsSecondsInGmt() {
        // 36000 seconds is ten hours after the epoch, so the GMT clock reads 10:00 AM.
        assertEquals("10:00 AM", GeneralHelper.unix2Time(36000));
    }

    @Test
    public void commentRowShowsTheCommentOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommentAdapter adapter = new CommentAdapter(activity, 0, Arrays.asList("Great lines"));
        // A row built with no recycled view and no parent must hold exactly one child for the one
        // comment.
        assertEquals(1, ((ViewGroup) adapter.getView(0, null, null)).getChildCount());
    }

    @Test
    public void unfollowShopPostsToTheUnfollowCall() throws Exception {
        BlockingQueue<String> paths = new LinkedBlockingQueue<String>();
        // Port 0 lets the system pick a free port, which is read back through getAddress to build
        // the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each request gets a 200 with no body (length -1), and its path is queued for the test
        // thread to read.
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(200, -1);
            ex.close();
            paths.add(ex.getRequestURI().getPath());
        });
        server.start();
        String url = Syncizer.urlServer;
        // The static urlServer is pointed at the local server for this call. The finally block
        // restores it even when the assertion fails, so other tests keep their address.
        Syncizer.urlServer = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            Syncizer.unfollowShop("2", "1", new AsyncHttpResponseHandler());
            // poll gives null if no request arrives within 10 seconds, which fails the comparison
            // instead of hanging the test.
            assertEquals("/json/shop/unfollow", paths.poll(10, TimeUnit.SECONDS));
        } finally {
            Syncizer.urlServer = url;
            server.stop(0);
        }
    }
}
