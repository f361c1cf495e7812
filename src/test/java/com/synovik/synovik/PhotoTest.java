/*
 * Robolectric tests cover the photo, album, upload and tattoo screens, with native graphics so
 * bitmaps are really decoded and images can be waited for. Most tests sign in as user 1 and open a
 * screen by menu id. They read grids as photo ids and the responses list as "name: text" strings,
 * and check the backend's JSON to confirm writes. upload writes a real JPEG and returns it as the
 * result of the pick intent, so the upload screen opens with a picture. Other tests make the
 * backend fail, or leave screens before replies arrive, and check that loading is hidden and
 * nothing crashes.
 */
package com.synovik.synovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quararo.toobalib.helper.AccountHelper;
import com.quararo.toobalib.helper.Syncizer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * Photos, photo detail, albums, upload, tattoos, tattoo detail. Seed:
 * Mia (1) has photos 1, 2 (p), 3 (t), 4 (k) and albums "Summer 2025" (1, 2) and "My ink" (3);
 * tattoos of all users: 3, 5, 6, 8; photo 5 has two responses.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest extends AppTest {

    private void open(int menuId) {
        signIn("mia");
        menu(menuId);
    }

    /** The rows of the responses list: "name: text". */
    private List<String> responses() {
        // Only laid-out children are read, so callers wait for the expected size first.
        ListView list = (ListView) view(R.id.list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(android.R.id.text1)).getText() + ": "
                    + ((TextView) row.findViewById(android.R.id.text2)).getText());
        }
        return rows;
    }

    @Test
    public void photosShowByTab() {
        open(R.id.menuPhoto);
        assertEquals("PHOTOS", heading());
        // Each tab refills the same grid with one photo type: plain photos 1 and 2, tattoo 3,
        // sketch 4.
        assertEquals(List.of(1, 2), gridOf(R.id.pnlPhotos));
        tap(R.id.tabTattoo);
        assertEquals(List.of(3), gridOf(R.id.pnlPhotos));
        tap(R.id.tabSketch);
        assertEquals(List.of(4), gridOf(R.id.pnlPhotos));
        tap(R.id.tabPhoto);
        assertEquals(List.of(1, 2), gridOf(R.id.pnlPhotos));
    }

    @Test
    public void photoDetailShowsTheFullPhoto() {
        open(R.id.menuPhoto);
        gridOf(R.id.pnlPhotos);
        tapCell(R.id.pnlPhotos, 2);
        assertEquals("PHOTOS", heading());
        // The tap keeps the PHOTOS heading but stores the full photo URL in AccountHelper; the
        // detail view then loads that URL into imgPhotoExtended.
        assertEquals(Syncizer.urlPhotoServer + "p2.jpg", AccountHelper.getPhotoUrl());
        ImageView photo = (ImageView) view(R.id.imgPhotoExtended);
        waitForPicture(photo);
    }

    @Test
    public void albumsShowTheirPhotos() {
        open(R.id.menuAlbum);
        assertEquals("ALBUMS", heading());
        ViewGroup albums = (ViewGroup) view(R.id.lstAlbum);
        // The album list fills asynchronously; two albums come in seed order and the empty message
        // stays hidden.
        waitFor("the albums", () -> albums.getChildCount() == 2);
        assertEquals("Summer 2025", ((TextView) albums.getChildAt(0).findViewById(R.id.lblAlbumName)).getText().toString());
        assertEquals("My ink", ((TextView) albums.getChildAt(1).findViewById(R.id.lblAlbumName)).getText().toString());
        assertEquals(View.GONE, view(R.id.msg).getVisibility());
        // Opening the second album hides the type tabs and shows only its photo 3.
        albums.getChildAt(1).performClick();
        idle();
        assertEquals("ALBUM PHOTOS", heading());
        assertEquals(View.GONE, view(R.id.tabs).getVisibility());
        assertEquals(List.of(3), gridOf(R.id.pnlPhotos));
    }

    /** Picks a picture for the upload and titles it "Night koi" as a tattoo. */
    private void upload() throws Exception {
        File picked = new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "koi.jpg");
        // A 64 by 48 bitmap of one color is written as a quality-90 JPEG, so the pick result
        // points at a real, readable image file.
        Bitmap image = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.rgb(200, 60, 20));
        try (FileOutputStream out = new FileOutputStream(picked)) {
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        menu(R.id.btnUpload);
        ShadowActivity.IntentForResult pick = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The upload entry starts a pick activity for result; answering RESULT_OK with the file's
        // URI hands the picture back the way a gallery would.
        shadowOf(app).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();
        assertEquals("UPLOAD", heading());
        type(R.id.txtTitle, "Night koi");
        ((RadioButton) view(R.id.radTattoo)).setChecked(true);
    }

    @Test
    public void uploadedPhotoShowsUnderItsType() throws Exception {
        open(R.id.menuEvent); // a section key left in tmpStr is no album for the upload
        upload();
        tap(R.id.btnUpdate);
        // On success the app moves to the photos screen; waiting for a non-empty grid covers both
        // the upload reply and the list load.
        waitFor("the photos screen", () -> view(R.id.pnlPhotos) != null && !ids(view(R.id.pnlPhotos)).isEmpty());
        assertEquals(View.GONE, view(R.id.pnlLoading).getVisibility());

        // User 1's tattoo list has seed photo 3 first, so index 1 is the upload, and its id must
        // follow 3 in the tattoo tab.
        JSONObject stored = new JSONObject(post("json/photo/all/1")).getJSONArray("t").getJSONObject(1);
        assertEquals("Night koi", stored.getString("photTitle"));
        tap(R.id.tabTattoo);
        assertEquals(List.of(3, stored.getInt("photId")), gridOf(R.id.pnlPhotos));
    }

    @Test
    public void failedUploadHidesTheLoadingAndSaysSo() throws Exception {
        signIn("mia");
        // Only the upload path fails: the screen must stay on UPLOAD, hide its loading panel and
        // toast the failure.
        backendFails("json/upload");
        upload();
        tap(R.id.btnUpdate);
        settle();
        assertEquals(View.GONE, view(R.id.pnlLoading).getVisibility());
        assertEquals("Your photo could not be uploaded, please try again", toast());
        assertEquals("UPLOAD", heading());
    }

    /** Replies that arrive after the user left the upload, photos, albums and tattoos screens. */
    @Test
    public void leavingBeforeTheRepliesCrashesNothing() throws Exception {
        signIn("mia");
        upload();
        view(R.id.btnUpdate).performClick();
        for (int menuId : new int[] {R.id.menuPhoto, R.id.menuAlbum, R.id.menuTattoo, R.id.menuHome}) {
            view(menuId).performClick();
            app.getFragmentManager().executePendingTransactions(); // shown, with no reply handled yet
        }
        settle();
        // All replies arrive after the home screen is shown; the home heading and the hidden
        // loading panel show they did not change the screen in view.
        assertEquals("SYNOVIK", heading());
        assertEquals(View.GONE, view(R.id.pnlLoading).getVisibility());
    }

    @Test
    public void recycledPhotoCellShowsItsOwnPhoto() {
        launch();
        // Each row holds one URL; getView with a null convertView makes a new cell, and passing
        // that cell back for position 1 recycles it.
        AdapterPhoto adapter = new AdapterPhoto(app, new String[][] {
                {Syncizer.urlPhotoServer + "p1.jpg"}, {Syncizer.urlPhotoServer + "p2.jpg"}});
        View cell = adapter.getView(0, null, (ViewGroup) view(R.id.app));
        ImageView image = cell.findViewById(R.id.grid_item_image);
        waitForPicture(image);
        Drawable first = image.getDrawable();
        adapter.getView(1, cell, (ViewGroup) view(R.id.app));
        waitForPicture(image);
        // The recycled cell must hold a different drawable from the one loaded for position 0.
        assertNotSame(first, image.getDrawable());
    }

    @Test
    public void tattoosShowEveryUsersTattoos() {
        open(R.id.menuTattoo);
        assertEquals("TATTOOS", heading());
        // Tattoos of all users come in id order; tapping 6 opens the detail and stores that photo
        // id in AccountHelper.
        assertEquals(List.of(3, 5, 6, 8), gridOf(R.id.tatooListPager));
        tapCell(R.id.tatooListPager, 6);
        assertEquals("TATTOOS DETAILS", heading());
        assertEquals(6, AccountHelper.getID());
    }

    @Test
    public void tattooDetailListsAndAddsResponses() throws Exception {
        open(R.id.menuTattoo);
        gridOf(R.id.tatooListPager);
        tapCell(R.id.tatooListPager, 5);
        // Photo 5 has two seeded responses in order, and its main image must also load.
        waitFor("the responses", () -> responses().size() == 2);
        assertEquals(List.of("Mia Marsh: Incredible line work!", "Nora Needle: Clean and balanced."), responses());
        waitForPicture((ImageView) view(R.id.imgMain));

        type(R.id.txtResponse, "Love the symmetry");
        tap(R.id.btnSubmitResponse);
        // Submitting reloads the list to three rows, the new response last and signed by user 1;
        // the backend's photo JSON then contains it.
        waitFor("the reloaded responses", () -> responses().size() == 3);
        assertEquals("Response was submitted Successfully!!!", toast());
        assertEquals("Mia Marsh: Love the symmetry", responses().get(2));
        assertEquals(View.GONE, view(R.id.pnlLoading).getVisibility());
        assertTrue(post("json/photo/5").contains("Love the symmetry"));
    }

    @Test
    public void failedResponseHidesTheLoading() {
        open(R.id.menuTattoo);
        gridOf(R.id.tatooListPager);
        tapCell(R.id.tatooListPager, 5);
        settle();
        // The response path fails only after the detail has loaded, so just the submit fails; the
        // loading panel must hide again and the screen stay put.
        backendFails("json/response/add");
        type(R.id.txtResponse, "Love the symmetry");
        tap(R.id.btnSubmitResponse);
        settle();
        assertEquals(View.GONE, view(R.id.pnlLoading).getVisibility());
        assertEquals("TATTOOS DETAILS", heading());
    }
}
