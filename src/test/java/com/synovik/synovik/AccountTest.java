/*
 * Drives the account screens end to end through the running ToobaHoard activity: it types into
 * fields, taps buttons and menu items, and waits for the backend's replies to be handled. Expected
 * values are mostly read from the backend itself with post, so the tests follow the seed data
 * instead of repeating it. Each result is checked on screen (headings, red labels, toasts,
 * dialogs), in the account AccountHelper holds, and in the backend's own answers. The private
 * helpers wrap the repeated steps. waitForToast resets the toast record, so each call sees only a
 * newer toast.
 */
package com.synovik.synovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararo.toobalib.helper.AccountHelper;
import com.quararo.toobalib.helper.DBManager;
import com.quararo.toobalib.helper.GeneralHelper;
import com.quararo.toobalib.helper.Syncizer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Register, log in, forgot password, dashboard, my profile, edit profile, change
 * password, settings, privacy and the delete-account screen, driven through ToobaHoard against
 * the stub backend.
 */
public class AccountTest extends AppTest {
    // A seed user (stubs/server/seed.json) with photos, followers and followed members.
    private static final String EMAIL = "mia@synovik.test";
    /**
     * The seed user's password, used wherever a test logs in as that user.
     */
    private static final String PASSWORD = "mia123";

    /**
     * Fetches the signed-in user's backend record by the id AccountHelper holds, so it works only
     * after a login.
     */
    private JSONObject backendUser() throws Exception {
        return new JSONObject(post("json/user/" + AccountHelper.getUserInfo().getUserId()));
    }

    /**
     * Both the text and the red colour are required. The label keeps its field name in front of
     * the message, as in "Email - Please enter unique Email Address", so contains is used rather
     * than equals.
     */
    private boolean marked(int label, String message) {
        return text(label).contains(message) && ((TextView) view(label)).getCurrentTextColor() == Color.RED;
    }

    /**
     * Resetting ShadowToast after reading makes the next call wait for a newer toast instead of
     * returning this text again.
     */
    private String waitForToast() {
        waitFor("a toast", () -> toast() != null);
        String text = toast();
        ShadowToast.reset();
        return text;
    }

    /**
     * Fills the four sign-up fields in order, then submits them with the sign-up button.
     */
    private void register(String name, String uname, String email, String password) {
        type(R.id.txtName, name);
        type(R.id.txtUName, uname);
        type(R.id.txtEmail, email);
        type(R.id.txtPassword, password);
        tap(R.id.btnSingup);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void registerMakesAccountAndOpensItsDashboard() throws Exception {
        launch();
        menu(R.id.menuSingup);
        // Tapping this label starts a picker for a result. The shadow records that request, so the
        // test can answer it with a file.
        tap(R.id.lblAlbumName);
        Intent pick = shadowOf(app).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 40x40 JPEG, which needs the NATIVE graphics mode this test asks for, becomes the
        // picked picture.
        File picture = new File(app.getFilesDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(app).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Lets the activity handle the returned picture before the form is submitted.
        idle();
        register("Nora Quill", "noraquill", "nora@example.com", "inkwell");
        // Registration counts as done only once the login flag is set and the dashboard's tab is
        // on screen.
        waitFor("the new user's dashboard", () -> ToobaHoard.isLoggedIn && view(R.id.tabDetail) != null);
        assertEquals("Nora Quill", heading());
        assertEquals("nora@example.com", text(R.id.userEmail));
        // Logging in to the backend with the new credentials must return the same user id the app
        // now holds.
        assertEquals(String.valueOf(AccountHelper.getUserInfo().getUserId()),
                post("oauth/login", "email", "nora@example.com", "pass", "inkwell").trim());
        // The uploaded picture must be stored on the backend, and the same value kept in the local
        // account.
        String stored = backendUser().getString("userPicture");
        assertFalse(stored.isEmpty());
        assertEquals(stored, AccountHelper.getUserInfo().getUserPicture());
    }

    @Test
    public void registerMarksEmptyFieldsAndTakenEmailOrUsername() throws Exception {
        launch();
        menu(R.id.menuSingup);
        assertEquals("REGISTER", heading());
        // Submitting the empty form marks all four labels at once.
        tap(R.id.btnSingup);
        for (int label : new int[] {R.id.lblName, R.id.lblUName, R.id.lblEmail, R.id.lblPassword}) {
            assertTrue(marked(label, "Please enter"));
        }
        // EMAIL already belongs to the seed user, so the email reply fails. The next try uses a
        // new email with the taken username mia.
        register("Other", "other_new", EMAIL, "pw");
        waitFor("the email reply", () -> text(R.id.lblEmail).equals("Email - Please enter unique Email Address"));
        register("Other", "mia", "other_new@example.com", "pw");
        waitFor("the username reply", () -> text(R.id.lblUName).equals("Username - Please enter unique Username"));
        assertFalse(ToobaHoard.isLoggedIn);
    }

    /**
     * Waits for the loading panel to be hidden before reading the toast, so a failure that toasts
     * but leaves the panel up still fails the test.
     */
    private void loadingHiddenWith(String message) {
        waitFor("the loading panel hidden", () -> view(R.id.pnlLoading).getVisibility() == View.GONE);
        assertEquals(message, waitForToast());
    }

    @Test
    public void registerAndLoginHideLoadingWhenRefusedOrFailed() {
        launch();
        menu(R.id.menuSingup);
        register("Nora Quill", "noraquill", " ", "inkwell"); // a blank email: the server answers "0"
        loadingHiddenWith("Sign up failed, please try again");
        // Makes the backend fail requests under oauth/, so sign-up meets a failure instead of a
        // refusal.
        backendFails("oauth/");
        register("Nora Quill", "noraquill", "nora@example.com", "inkwell");
        loadingHiddenWith("Sign up failed, please try again");
        menu(R.id.menuSignin);
        type(R.id.txtEmail, EMAIL);
        type(R.id.txtPassword, PASSWORD);
        tap(R.id.btnLogin);
        loadingHiddenWith("Login failed, please try again");
        backendFails("json/user/"); // the login passes, the account download fails
        tap(R.id.btnLogin);
        loadingHiddenWith("Login failed, please try again");
        // None of the four attempts may leave the app logged in.
        assertFalse(ToobaHoard.isLoggedIn);
    }

    @Test
    public void loginOpensDashboard() throws Exception {
        launch();
        login(EMAIL, PASSWORD);
        // The dashboard heading is the display name the backend holds for the user.
        assertEquals(backendUser().getString("userDName"), heading());
        assertEquals(EMAIL, text(R.id.userEmail));
    }

    @Test
    public void loginMarksEmptyFieldsAndToastsWrongPassword() {
        launch();
        menu(R.id.menuSignin);
        assertEquals("LOGIN", heading());
        tap(R.id.btnLogin);
        assertTrue(marked(R.id.lblEmail, "Please enter your Username"));
        assertTrue(marked(R.id.lblPassword, "Please enter your Password"));
        type(R.id.txtEmail, EMAIL);
        // A wrong password is answered with a toast, not a marked label.
        type(R.id.txtPassword, "wrong");
        tap(R.id.btnLogin);
        assertEquals("Please enter correct combination of Email & Password", waitForToast());
        assertFalse(ToobaHoard.isLoggedIn);
    }

    @Test
    public void forgotPasswordShowsTheServersReply() throws Exception {
        launch();
        menu(R.id.menuSignin);
        tap(R.id.menuForgot);
        // The heading is checked as the screen spells it.
        assertEquals("FOGOT PASSWORD", heading());
        type(R.id.txtEmail, EMAIL);
        // The forgot screen reuses btnLogin as its submit button.
        tap(R.id.btnLogin);
        // The toast repeats the backend's reply, so the same request is posted directly to get the
        // expected text.
        assertEquals(post("oauth/forgot", "email", EMAIL).trim(), waitForToast());
        type(R.id.txtEmail, "nobody@example.com");
        tap(R.id.btnLogin);
        String reply = waitForToast();
        assertEquals(post("oauth/forgot", "email", "nobody@example.com").trim(), reply);
        // For an unknown address, the reply must contain either the address or the words no
        // account, whichever wording the backend uses.
        assertTrue(reply.contains("nobody@example.com") || reply.toLowerCase().contains("no account"));
    }

    @Test
    public void dashboardShowsSnapshotAndTabs() throws Exception {
        launch();
        login(EMAIL, PASSWORD);
        JSONObject user = backendUser();
        assertEquals(user.getString("userDName"), heading());
        // The counter reads as the backend's count followed by PHOTOS, for example 3 PHOTOS.
        assertEquals(user.getInt("userPhotoCount") + " PHOTOS", text(R.id.lblUserPhotos));
        assertTrue(text(R.id.userAddress).contains(user.getString("userState")));

        tap(R.id.tabPhoto);
        // The grid's cells must match the backend's photos array one for one, and after the tab
        // switch its follower array.
        List<View> photos = cells(view(R.id.grid));
        assertEquals(user.getJSONArray("photos").length(), photos.size());
        tap(R.id.tabFollow);
        assertEquals(user.getJSONArray("follower").length(), cells(view(R.id.grid)).size());

        tap(R.id.tabPhoto);
        // Opening the first photo must set GeneralHelper.photoUrl to the photo server prefix plus
        // that photo's photUrl, then put the editor in R.id.app.
        cells(view(R.id.grid)).get(0).performClick();
        idle();
        assertEquals(Syncizer.urlPhotoServer + user.getJSONArray("photos").getJSONObject(0).getString("photUrl"),
                GeneralHelper.photoUrl);
        assertTrue(app.getFragmentManager().findFragmentById(R.id.app) instanceof ScreenPhotoEditor);
        // The editor's photo and thumbnail loads each end with a toast; waited for here so that
        // neither shows in a later test.
        waitFor("the editor's loads", () -> ShadowToast.shownToastCount() == 2);
    }

    @Test
    public void dashboardKeepsItsRefreshWhenLeftBeforeTheReply() throws Exception {
        signIn("mia");
        // The display name is changed on the backend directly, so only a refresh can bring the new
        // name into the local account.
        post("user/update", "uid", String.valueOf(AccountHelper.getUserInfo().getUserId()), "dname", "Mia Later");
        view(R.id.menuDashboard).performClick(); // shown and left before the looper runs the reply
        // Committing each switch at once makes the dashboard leave before its reply is delivered.
        app.getFragmentManager().executePendingTransactions();
        view(R.id.menuSettings).performClick();
        app.getFragmentManager().executePendingTransactions();
        settle();
        assertEquals("SETTINGS", heading());
        // The settings screen is showing, and the late reply still updated the account even though
        // the dashboard that asked for it is gone.
        assertEquals("Mia Later", AccountHelper.getUserInfo().getUserDName());
    }

    @Test
    public void dashboardOfUserWithoutPhotosSaysNothingFound() {
        launch();
        login("sam@synovik.test", "sam123");
        tap(R.id.tabPhoto);
        // This user has no photos, so the message is shown and reads Nothing found.
        assertEquals(View.VISIBLE, view(R.id.msg).getVisibility());
        assertEquals("Nothing found", text(R.id.msg));
    }

    @Test
    public void myProfileShowsSnapshotAndFollowedMembersFromLocalDb() throws Exception {
        launch();
        login(EMAIL, PASSWORD);
        int id = AccountHelper.getUserInfo().getUserId();
        // The records push_db returns from lastSync 0 are counted, leaving out userType a, just as
        // the local query below leaves them out.
        JSONArray followed = new JSONArray(post("json/push_db", "userId", String.valueOf(id), "lastSync", "0"));
        int members = 0;
        for (int i = 0; i < followed.length(); i++) {
            members += followed.getJSONObject(i).getString("userType").equals("a") ? 0 : 1;
        }
        final int expected = members;
        DBManager db = new DBManager(app);
        // The local table fills asynchronously, so the test waits until it holds the same number
        // of followed users that are not type a.
        waitFor("the followed users in the local DB",
                () -> db.getUsers("userFollowStatus = 'f' AND userType != 'a'", -1).size() == expected);
        tap(R.id.tabFollow);
        cells(view(R.id.grid)).get(0).performClick();
        // Visiting a member first changes the temporary user, so My Profile below must switch back
        // to the signed-in account.
        waitFor("the member's profile", () -> AccountHelper.getTmpUser().getUserId() != id);
        menu(R.id.menuProfile);
        assertEquals("MY PROFILE", heading());
        assertEquals(backendUser().getString("userDName"), text(R.id.lblUserDName));
        // Guards against a seed where the count is zero, which would let the next check pass with
        // no cells.
        assertTrue(expected > 0);
        assertEquals(expected, cells(view(R.id.profilePager)).size());

        // A second login in the same run must replace the first user's followed members, leaving
        // only the one id listed.
        login("sam@synovik.test", "sam123"); // another user signs in in the same run
        menu(R.id.menuProfile);
        assertEquals("Sam Reed", text(R.id.lblUserDName));
        assertEquals(List.of(1), ids(view(R.id.profilePager)));
    }

    private void openSetting(int item) {
        menu(R.id.menuSettings);
        tap(item);
    }

    @Test
    public void editProfileSavesAndShowsNewValues() throws Exception {
        launch();
        login(EMAIL, PASSWORD);
        String name = AccountHelper.getUserInfo().getUserDName();
        openSetting(R.id.menuEditProfile);
        assertEquals("EDIT PROFILE", heading());
        assertEquals(name, text(R.id.txtName));
        // The form's picture must finish loading before the fields are changed and saved.
        waitForPicture((ImageView) view(R.id.imgSource));
        type(R.id.txtName, "Renamed Inker");
        type(R.id.txtAddress, "12 Needle Lane");
        tap(R.id.btnSingup);
        assertEquals("Profile updated successfully", waitForToast());
        // After saving, the app downloads the account again. The test waits for that before
        // checking the backend and reopening the form.
        waitFor("the account fetched again", () -> "Renamed Inker".equals(AccountHelper.getUserInfo().getUserDName()));
        assertEquals("Renamed Inker", backendUser().getString("userDName"));
        openSetting(R.id.menuEditProfile);
        assertEquals("Renamed Inker", text(R.id.txtName));
        assertEquals("12 Needle Lane", text(R.id.txtAddress));

        // An emptied name marks its label instead of saving.
        type(R.id.txtName, "");
        tap(R.id.btnSingup);
        assertTrue(marked(R.id.lblName, "Please enter your Name"));
    }

    @Test
    public void changePasswordThenNewPasswordLogsIn() throws Exception {
        launch();
        login(EMAIL, PASSWORD);
        openSetting(R.id.menuChangePassword);
        assertEquals("UPDATE ACCOUNT", heading());
        type(R.id.txtCPassword, PASSWORD);
        type(R.id.txtNPassword, "fresh-ink");
        // txtOPassword repeats the new password, and both must match.
        type(R.id.txtOPassword, "fresh-ink");
        tap(R.id.btnUpdate);
        assertEquals("Password changed successfully", waitForToast());
        // The loading panel is hidden again after a successful change.
        assertEquals(View.GONE, view(R.id.pnlLoading).getVisibility());
        ToobaHoard.isLoggedIn = false; // no log-out exists: the login screen is used again
        login(EMAIL, "fresh-ink");
        assertEquals(backendUser().getString("userDName"), heading());
    }

    @Test
    public void changePasswordMarksEmptyFieldsAndWrongCurrentPasswordGivesDialog() throws Exception {
        launch();
        login(EMAIL, PASSWORD);
        openSetting(R.id.menuChangePassword);
        tap(R.id.btnUpdate);
        assertTrue(marked(R.id.lblCPassword, "Please enter Current Password"));
        assertTrue(marked(R.id.lblNPassword, "Please enter New Password"));
        // The current-password field stays empty after the marked submit.
        assertEquals("", text(R.id.txtCPassword));
        type(R.id.txtCPassword, PASSWORD);
        type(R.id.txtNPassword, "fresh-ink");
        // fresh-inc does not match fresh-ink, so the confirm label is marked and the backend still
        // accepts the old password.
        type(R.id.txtOPassword, "fresh-inc");
        tap(R.id.btnUpdate);
        settle();
        assertTrue(marked(R.id.lblOPassword, "Please enter Same Password"));
        assertFalse(post("oauth/login", "email", EMAIL, "pass", PASSWORD).trim().equals("0")); // unchanged
        type(R.id.txtCPassword, "not-it");
        type(R.id.txtNPassword, "fresh-ink");
        type(R.id.txtOPassword, "fresh-ink");
        tap(R.id.btnUpdate);
        // A wrong current password gives a dialog, not a marked label or a toast.
        waitFor("the dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please enter correct current Password", shadowOf(dialog).getMessage().toString());
        // A device shows a dialog only for an Activity's context, not the application's.
        Context owner = dialog.getContext();
        // Unwraps ContextWrapper layers until an Activity or the innermost context is reached, so
        // the check holds whatever wrapper the dialog was built with.
        while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        assertSame(app, owner);
        // After the refused change, the backend answers 0 for the new password.
        assertEquals("0", post("oauth/login", "email", EMAIL, "pass", "fresh-ink").trim());
    }

    @Test
    public void passwordAndProfileHideLoadingWhenTheirRequestFails() {
        launch();
        login(EMAIL, PASSWORD);
        openSetting(R.id.menuChangePassword);
        // The password request is made to fail here, and the profile save is made to fail the same
        // way after it. Each must hide the panel and show its own toast.
        backendFails("query/change");
        type(R.id.txtCPassword, PASSWORD);
        type(R.id.txtNPassword, "fresh-ink");
        type(R.id.txtOPassword, "fresh-ink");
        tap(R.id.btnUpdate);
        loadingHiddenWith("Password could not be changed, please try again");
        openSetting(R.id.menuEditProfile);
        backendFails("user/update");
        tap(R.id.btnSingup);
        loadingHiddenWith("Profile could not be updated, please try again");
    }

    @Test
    public void settingsLeadToPrivacyEditProfileAndChangePassword() {
        launch();
        login("sam@synovik.test", "sam123"); // an account without a picture
        int[] items = {R.id.menuPrivacy, R.id.menuEditProfile, R.id.menuChangePassword};
        String[] headings = {"PRIVACY SETTINGS", "EDIT PROFILE", "UPDATE ACCOUNT"};
        // Each item is reached from a freshly opened settings screen, whose heading is checked
        // first.
        for (int i = 0; i < items.length; i++) {
            menu(R.id.menuSettings);
            assertEquals("SETTINGS", heading());
            tap(items[i]);
            assertEquals(headings[i], heading());
        }
    }

    @Test
    public void privacyBoxesFollowUserSettingAndTapStoresIt() throws Exception {
        launch();
        login(EMAIL, PASSWORD);
        // userSetting is a JSON string inside the user record, so it is parsed a second time.
        JSONObject setting = new JSONObject(backendUser().getString("userSetting"));
        openSetting(R.id.menuPrivacy);
        assertEquals("PRIVACY SETTINGS", heading());
        // The seed's showactivity value n appears as an unchecked activities box.
        assertEquals("n", setting.getString("showactivity"));
        assertFalse(((CheckBox) view(R.id.chkActivities)).isChecked());
        assertTrue(((CheckBox) view(R.id.chkPhotos)).isChecked());
        tap(R.id.chkActivities);
        // Checking the box stores a as showactivity in the local account's settings.
        assertEquals("a", new JSONObject(AccountHelper.getUserInfo().getUserSetting()).getString("showactivity"));
        tap(R.id.chkPhotos); // unchecked
        // Reopening the screen must show both changed boxes, read from the stored setting.
        openSetting(R.id.menuPrivacy);
        assertTrue(((CheckBox) view(R.id.chkActivities)).isChecked());
        assertFalse(((CheckBox) view(R.id.chkPhotos)).isChecked());
    }

    @Test
    public void deleteAccountScreenOpensWithHeading() {
        launch();
        login(EMAIL, PASSWORD);
        openSetting(R.id.menuDeleteAccount);
        assertEquals("DELETE ACCOUNT", heading());
    }
}
