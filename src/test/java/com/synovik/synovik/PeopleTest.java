/*
 * Robolectric tests cover the artist and connection grids and profiles, and the paging and JSON
 * reading code those grids rest on. Screens are reached through signIn and menu, grids are read as
 * lists of user ids, and cells are tapped by id to open profiles. Follow actions are checked
 * through toasts, button text and the backend's own following lists. backendFails breaks chosen
 * paths, so tabs must stay empty when a profile never loads. The last test calls Syncizer,
 * GeneralHelper and JSONConverter directly.
 */
package com.synovik.synovik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quararo.toobalib.helper.AccountHelper;
import com.quararo.toobalib.helper.GeneralHelper;
import com.quararo.toobalib.helper.JSONConverter;
import com.quararo.toobalib.helper.Syncizer;
import com.quararo.toobalib.property.Photo;
import com.quararo.toobalib.property.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Artists, artist profile, connections, connection profile; and the paging, page
 * count, JSON readers and empty-list messages that their grids rest on. Seed: Mia (1) follows
 * Alex (artist, 2) and Sam (3); artists by points: Alex, Nora (4); members: Leo (5), Sam.
 */
public class PeopleTest extends AppTest {

    /** The ids in the "following" list that the backend now answers. */
    private static List<Integer> following(String path) throws Exception {
        // Posts to the path and collects the userId of each element of the "following" array, in
        // the order the backend returns them.
        JSONArray list = new JSONObject(post(path)).getJSONArray("following");
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) out.add(list.getJSONObject(i).getInt("userId"));
        return out;
    }

    private void openArtist(int id, String name) {
        signIn("mia");
        menu(R.id.menuArtist);
        // The top grid is waited for first so the cell with this id exists before the tap.
        gridOf(R.id.topArtistListPager);
        tapCell(R.id.topArtistListPager, id);
        waitFor("the profile of " + name, () -> heading().equals(name));
    }

    @Test
    public void artistsShowTopAndFollowingGrids() {
        signIn("mia");
        menu(R.id.menuArtist);
        assertEquals("TOOBA ARTISTS", heading());
        // Top artists come ordered by points, 2 before 4; the following tab hides the top grid and
        // shows only the artist user 1 follows.
        assertEquals(List.of(2, 4), gridOf(R.id.topArtistListPager));
        tap(R.id.tabFollowing);
        assertEquals(View.GONE, view(R.id.topArtistListPager).getVisibility());
        assertEquals(List.of(2), gridOf(R.id.followArtistListPager));
        tap(R.id.tabTop);
        assertEquals(View.GONE, view(R.id.followArtistListPager).getVisibility());
        tapCell(R.id.topArtistListPager, 4);
        waitFor("Nora's profile", () -> heading().equals("Nora Needle"));
    }

    @Test
    public void artistProfileShowsTabsAndFollows() throws Exception {
        openArtist(4, "Nora Needle");
        assertEquals("1 PHOTOS", text(R.id.lblUserPhotos));
        assertEquals("0 FOLLOWING", text(R.id.lblUserFollowers));
        waitFor("Nora's details", () -> text(R.id.userEmail).equals("nora@synovik.test"));
        tap(R.id.tabPhoto);
        assertEquals(List.of(8), gridOf(R.id.tabContent));
        tap(R.id.tabFollow);
        assertEquals(List.of(5), gridOf(R.id.tabContent));

        // The first tap follows and turns the button text to FOLLOWING; the backend list then
        // holds 4 after 2, and a second tap only toasts that the follow already exists.
        tap(R.id.btnFollow);
        waitFor("the follow toast", () -> "Now you are following Nora Needle".equals(toast()));
        assertEquals("FOLLOWING", text(R.id.followText));
        assertEquals(List.of(2, 4), following("json/artist/1"));
        tap(R.id.btnFollow);
        waitFor("the second follow toast", () -> "You are already following Nora Needle".equals(toast()));
    }

    @Test
    public void followingOneselfFailsAndLeavesTheButton() {
        openArtist(2, "Alex Ink");
        tap(R.id.tabFollow);
        // Cell 1 in this follower tab is the signed-in user, so the profile opened is one's own;
        // following it is refused with the generic error toast and the button keeps FOLLOW.
        tapCell(R.id.tabContent, 1); // Alex's follower Mia, shown as an artist
        waitFor("Mia's profile", () -> heading().equals("Mia Marsh"));
        tap(R.id.btnFollow);
        waitFor("the error toast", () -> "An Unknows error occured. Please try again".equals(toast()));
        assertEquals("FOLLOW", text(R.id.followText));
    }

    @Test
    public void profileTabsWaitForTheProfile() {
        signIn("mia");
        menu(R.id.menuArtist);
        gridOf(R.id.topArtistListPager);
        // The profile request fails, so the tab taps after it must build no grid; the same holds
        // for a connection profile.
        backendFails("json/user/4");
        tapCell(R.id.topArtistListPager, 4);
        settle();
        tap(R.id.tabPhoto);
        tap(R.id.tabFollow);
        assertNull(view(R.id.grid));

        menu(R.id.menuFellow);
        gridOf(R.id.pager_connection);
        backendFails("json/user/5");
        tapCell(R.id.pager_connection, 5);
        settle();
        tap(R.id.tabPhoto);
        assertNull(view(R.id.grid));
    }

    @Test
    public void connectionsShowTopAndFollowingGrids() {
        signIn("mia");
        menu(R.id.menuFellow);
        assertEquals("CONNECTIONS", heading());
        assertEquals(List.of(5, 3), gridOf(R.id.pager_connection));
        tap(R.id.tabFollowing);
        // The same pager is refilled in place on each tab switch, so its ids are waited for rather
        // than read once.
        waitFor("the following grid", () -> ids(view(R.id.pager_connection)).equals(List.of(3)));
        tap(R.id.tabTop);
        waitFor("the top grid", () -> ids(view(R.id.pager_connection)).equals(List.of(5, 3)));
        tapCell(R.id.pager_connection, 5);
        waitFor("Leo's profile", () -> heading().equals("Leo Park"));
    }

    @Test
    public void connectionProfileShowsTabsFollowsAndOpensTheChat() throws Exception {
        signIn("mia");
        menu(R.id.menuFellow);
        gridOf(R.id.pager_connection);
        tapCell(R.id.pager_connection, 5);
        waitFor("Leo's profile", () -> heading().equals("Leo Park"));
        assertEquals("1 PHOTOS", text(R.id.lblUserPhotos));
        assertEquals("1 FOLLOWING", text(R.id.lblUserFollowers));
        waitFor("Leo's details", () -> text(R.id.userEmail).equals("leo@synovik.test"));
        tap(R.id.tabPhoto);
        assertEquals(List.of(9), gridOf(R.id.tabContent));

        tap(R.id.btnFollow);
        waitFor("the follow toast", () -> "Now you are following Leo Park".equals(toast()));
        assertEquals("FOLLOWING", text(R.id.followText));
        // After the follow, user 1's list holds 5 ahead of 3.
        assertEquals(List.of(5, 3), following("json/user/all/1"));

        // btnMap opens the chat with the shown user: AccountHelper's id becomes 5 and the heading
        // MESSAGES.
        tap(R.id.btnMap);
        assertEquals("MESSAGES", heading());
        assertEquals(5, AccountHelper.getID());
        settle();
        type(R.id.newmsg, "Hi Leo"); // a first message: no thread with Leo yet
        tap(R.id.sendMsg);
        // A first message to a user with no thread still shows as one row.
        waitFor("the sent message", () -> ((ListView) view(R.id.list)).getCount() == 1);
    }

    @Test
    public void gridRepliesAfterLeavingAndAnEmptyFollowingTab() {
        signIn("leo");
        // Three screens started before an idle: the first two are left before their replies come.
        for (int entry : new int[] {R.id.menuFellow, R.id.menuArtist, R.id.menuFellow}) {
            view(R.id.BtnSlide).performClick();
            view(entry).performClick();
            // Committing each transaction at once leaves only the last screen shown when settle
            // delivers all three replies; its grid must hold user 5's members 1 and 3.
            app.getFragmentManager().executePendingTransactions();
        }
        settle();
        assertEquals(List.of(1, 3), gridOf(R.id.pager_connection));
        tap(R.id.tabFollowing); // Leo follows no member
        waitFor("the empty following grid", () -> ids(view(R.id.pager_connection)).isEmpty());
    }

    @Test
    public void offlineArtistsShowTheArtistsKept() {
        signIn("mia");
        menu(R.id.menuArtist);
        gridOf(R.id.topArtistListPager);
        menu(R.id.menuFellow);
        gridOf(R.id.pager_connection);
        settle();
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        menu(R.id.menuArtist);
        assertEquals(List.of(2, 4), gridOf(R.id.topArtistListPager));
    }

    @Test
    public void emptyListsShowTheirMessages() {
        signIn("sam");
        menu(R.id.menuArtist);
        gridOf(R.id.topArtistListPager);
        // User 3 follows no artist, so the following message shows and its grid is hidden, while
        // the top message stays hidden because top artists exist.
        assertEquals(View.VISIBLE, view(R.id.msgFollowing).getVisibility());
        assertEquals(View.GONE, view(R.id.followArtistListPager).getVisibility());
        assertEquals(View.GONE, view(R.id.msgTop).getVisibility());

        menu(R.id.menuAlbum);
        // With no albums the message shows and the list has no children; with no photos the photo
        // grid is hidden and its message shown.
        waitFor("the albums message", () -> view(R.id.msg).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ViewGroup) view(R.id.lstAlbum)).getChildCount());

        menu(R.id.menuPhoto);
        waitFor("the photos message", () -> view(R.id.msg) != null && view(R.id.msg).isShown());
        assertEquals(View.GONE, view(R.id.grid).getVisibility());
    }

    @Test
    public void gridsArePagedAndReadersStopAtABadElement() {
        // Page counts round up: 12 per page gives 1 page for 12 items, 2 for 24 and 3 for 25.
        assertEquals(1, Syncizer.noOfPages(12, 12));
        assertEquals(2, Syncizer.noOfPages(24, 12));
        assertEquals(3, Syncizer.noOfPages(25, 12));

        User[] users = new User[25];
        for (int i = 0; i < users.length; i++) users[i] = new User(i + 1, "U" + i, i == 24 ? "" : "u.jpg", "a", 0);
        // Users 1 to 25 split into pages of 12, 12 and 1; each cell is a picture URL and
        // "type::id", so page 1 starts with user 13, and user 25's empty picture falls back to
        // default.png.
        String[][][] pages = GeneralHelper.getUserArrayList(users, (short) 12, Syncizer.noOfPages(25, 12), "a");
        assertEquals(3, pages.length);
        assertEquals(12, pages[1].length);
        assertEquals(1, pages[2].length);
        assertArrayEquals(new String[] {Syncizer.urlUserServer + "u.jpg", "a::13"}, pages[1][0]);
        assertArrayEquals(new String[] {Syncizer.urlUserServer + "default.png", "a::25"}, pages[2][0]);

        JSONConverter converter = new JSONConverter(RuntimeEnvironment.getApplication());
        String user = "{\"userId\":%d,\"userDName\":\"A\",\"userPicture\":\"\",\"userType\":\"a\",\"userPoint\":1}";
        // The second element has only a userId, so reading stops there: the array keeps length 3
        // with indexes 1 and 2 null.
        User[] read = converter.JSONToUser("[" + String.format(user, 1) + ",{\"userId\":2}," + String.format(user, 3) + "]");
        assertEquals(3, read.length);
        assertEquals(1, read[0].getUserId());
        assertNull(read[1]);
        assertNull(read[2]);
        // The photo reader stops at its first, incomplete element, leaving index 0 null in a
        // two-slot array; for input that is not a JSON array the album reader returns null.
        Photo[] readPhotos = converter.JSONToPhoto("[{\"photId\":1},{}]");
        assertEquals(2, readPhotos.length);
        assertNull(readPhotos[0]);
        assertNull(converter.JSONToAlbum("not a list"));
    }
}
