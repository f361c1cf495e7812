/*
 * Drives the photo editor end to end with native graphics, so bitmaps hold real pixels and each
 * edit can be checked pixel by pixel against a formula. The main test seeds a four-colour upload
 * through post and finds it in the Photo tab. It then checks the turn, the negative effect, the
 * brightness slider and the save, which must reach both the media store and the backend. The other
 * tests open the editor through openEditor and then leave or fail at awkward moments: while the
 * photo loads, before the save's reply, and with the upload path failing. sameAll compares a whole
 * bitmap with an Expected function of (x, y).
 */
package com.synovik.synovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quararo.toobalib.helper.Syncizer;
import com.quararo.toobalib.property.PhotoGridItem;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The photo editor, on real pixels (NATIVE graphics): Mia opens one of her photos from
 * the dashboard's Photo tab, rotates it, applies the negative from the effect strip and a
 * brightness from the slider, and saves; the gallery and the backend get the edited photo.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest extends AppTest {

    @Test
    public void editorRotatesAppliesEffectAndSliderAndUploads() throws Exception {
        // An earlier upload of Mia's, with four differently coloured quarters, so that a turn shows.
        post("json/upload", "user", "1", "type", "p", "title", "Quarters", "data", quarters());
        // The last entry is taken as the one just posted; photUrl is the file name later matched
        // against the cells' URLs.
        JSONArray photos = myPhotos();
        String mine = photos.getJSONObject(photos.length() - 1).getString("photUrl");

        launch();
        login("mia@synovik.test", "mia123");
        tap(R.id.tabPhoto);
        // Looks the photo up by file name rather than position, since the tab also lists the seed
        // photos.
        waitFor("Mia's photo in the Photo tab", () -> cell(view(R.id.tabContent), mine) != null);
        cell(view(R.id.tabContent), mine).performClick();
        idle();
        assertEquals("PHOTO EDITOR", heading());
        LinearLayout strip = (LinearLayout) view(R.id.thumbTransformNew);
        // 31 children are the original plus 30 effect thumbnails built in the background; shown()
        // is non-null once the photo itself is on screen.
        waitFor("the photo, the original and 30 effect thumbnails",
                () -> strip.getChildCount() == 31 && shown() != null);
        Bitmap original = shown();
        // The photo must be square, n by n, so the turned bitmap has the same size as the formula
        // below assumes.
        int n = original.getWidth();
        assertEquals(n, original.getHeight());
        assertEquals("Orignal", label(strip.getChildAt(0)));

        tap(R.id.imgEffectRotate); // clockwise: (x, y) shows what was at (y, n - 1 - x)
        Bitmap rotated = shown();
        // With n = 200, the turned pixel at (0, 0) must equal the original's (0, 199), the blue
        // bottom-left quarter, and the red top-left quarter moves to the top-right.
        assertTrue(sameAll(rotated, (x, y) -> original.getPixel(y, n - 1 - x)));
        tap(R.id.imgEffectCrop); // crop mode as written: the image hidden, "crop it" shown
        assertEquals(View.INVISIBLE, view(R.id.imgSource).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.btnCropIt).getVisibility());

        tap(R.id.btnEffect);
        View negativeThumb = strip.getChildAt(19); // the 20th: the negative
        assertEquals("Effect20", label(negativeThumb));
        negativeThumb.performClick();
        // Compared by reference: the effect puts a new bitmap object on screen, so the wait ends
        // when a different one appears.
        waitFor("the negative", () -> shown() != rotated);
        Bitmap negative = shown();
        // XOR with 0x00FFFFFF inverts red, green and blue and keeps alpha: opaque red 0xFFFF0000
        // becomes 0xFF00FFFF.
        assertTrue(sameAll(negative, (x, y) -> rotated.getPixel(x, y) ^ 0x00FFFFFF));

        tap(R.id.btnProcess); // commits the negative
        tap(R.id.processBrightness);
        assertEquals(View.GONE, view(R.id.btnCropIt).getVisibility()); // crop mode left
        SeekBar slider = (SeekBar) view(R.id.sekLowHigh);
        assertEquals(View.VISIBLE, slider.getVisibility());
        // A longer drag comes first, so the shorter second one would show too bright if previews
        // built on each other.
        slide(slider, 0.6f);
        slide(slider, 0.3f); // each preview is built from the committed image, not the last preview
        int value = slider.getProgress();
        // Only a range is checked, since the progress a drag reaches depends on the track's width
        // and padding in pixels.
        assertTrue(value > 20 && value < 40);
        Bitmap bright = shown();
        // Each channel gains the progress value, capped at 255: with value 30, a channel of 240
        // becomes 255 and one of 10 becomes 40.
        assertTrue(sameAll(bright, (x, y) -> brighter(negative.getPixel(x, y), value)));
        tap(R.id.btnApply);
        tap(R.id.processContrast); // shows the committed image: the applied preview
        assertTrue(sameAll(shown(), (x, y) -> bright.getPixel(x, y)));

        tap(R.id.btnSave);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Save drawing to device Gallery?", Shadows.shadowOf(dialog).getMessage());
        // The positive button saves to the gallery and uploads; the wait ends on the success
        // toast.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the backend's reply", () -> "Photo uploaded successfully.".equals(toast()));
        // The first insert into the content resolver must target the external images collection.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                Shadows.shadowOf(app.getContentResolver()).getInsertStatements().get(0).getUri());
        photos = myPhotos();
        // The newest upload is fetched back from the photo server and decoded.
        Bitmap uploaded = picture(photos.getJSONObject(photos.length() - 1).getString("photUrl"));
        int centre = uploaded.getPixel(uploaded.getWidth() / 2, uploaded.getHeight() / 2);
        int expected = bright.getPixel(n / 2, n / 2);
        // Only the centre pixel is compared, channel by channel (shifts 0, 8 and 16 give blue,
        // green and red) within 12, because the uploaded copy is decoded again and need not match
        // exactly; alpha is not checked.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(expected >> shift & 0xFF, centre >> shift & 0xFF, 12);
        }
    }

    /** Logs Mia in and opens her first photo of the dashboard's Photo tab in the editor. */
    private void openEditor() {
        launch();
        login("mia@synovik.test", "mia123");
        tap(R.id.tabPhoto);
        gridOf(R.id.tabContent);
        // Opens whichever photo comes first, unlike the main test, which picks its own.
        cells(view(R.id.tabContent)).get(0).performClick();
        app.getFragmentManager().executePendingTransactions(); // the editor starts loading its photo
    }

    private void waitForThePhoto() {
        // Loading is over when the loading panel is gone and the strip holds the original plus 30
        // thumbnails.
        waitFor("the photo and its thumbnails", () -> view(R.id.pnlLoading).getVisibility() == View.GONE
                && ((LinearLayout) view(R.id.thumbTransformNew)).getChildCount() == 31);
    }

    /** Save, and Yes in the dialog: the upload is sent, and no reply is handled yet. */
    private void save() {
        tap(R.id.btnSave);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs a single queued task instead of idling, so the upload is sent while replies posted
        // later stay queued.
        Shadows.shadowOf(Looper.getMainLooper()).runOneTask(); // the dialog's click
    }

    /** Opens the home screen at once, before any reply or task result is handled. */
    private void leave() {
        // A click and pending transactions without an idle switch screens at once, while replies
        // and task results are still waiting in the queue.
        view(R.id.menuHome).performClick();
        app.getFragmentManager().executePendingTransactions();
    }

    @Test
    public void leavingWhileThePhotoLoadsCrashesNothing() {
        openEditor();
        leave();
        // AsyncTask's shared pool with no running task and an empty queue means the editor's tasks
        // have posted their results; waitFor's idles then deliver them to a screen that is gone.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor("the editor's tasks", () -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
        assertEquals("SYNOVIK", heading());
        // The loading panel must end hidden even though its task finished after the editor was
        // left.
        assertEquals(View.GONE, view(R.id.pnlLoading).getVisibility());
    }

    @Test
    public void leavingBeforeTheSaveReplyCrashesNothing() {
        openEditor();
        waitForThePhoto();
        save();
        leave();
        // settle runs the upload's reply handler while the home screen is shown; a crash there
        // fails the test.
        settle();
        assertEquals("SYNOVIK", heading());
    }

    @Test
    public void failedSaveSaysSo() {
        openEditor();
        waitForThePhoto();
        // Set only after the photo has loaded, so just the upload call fails.
        backendFails("json/upload");
        save();
        settle();
        assertEquals("Your photo could not be uploaded, please try again", toast());
    }

    /** A 200x200 JPEG, Base64 as the app sends it: red, green, blue and white quarters. */
    private static String quarters() {
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE, Color.WHITE};
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // The quarter index is (y / 100) * 2 + x / 100: (150, 50) gives 0 * 2 + 1 = 1,
                // green, and (50, 150) gives 2, blue.
                b.setPixel(x, y, colours[(y / 100) * 2 + x / 100]);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        // Base64.DEFAULT adds line breaks; post URL-encodes the value, so they reach the backend
        // intact.
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    private static JSONArray myPhotos() throws Exception {
        // The photos of user 1 are the p array of the reply.
        return new JSONObject(post("json/photo/all/1")).getJSONArray("p");
    }

    private static Bitmap picture(String name) throws Exception {
        // The photo server's base URL from Syncizer, followed by the file name.
        try (InputStream in = new URL(Syncizer.urlPhotoServer + name).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** The Photo tab's cell of the photo with that file name, or null. */
    private static View cell(View v, String name) {
        for (View cell : cells(v)) {
            // Matching on a "/" plus the name stops a name from matching the tail of a longer one:
            // "a.jpg" never matches ".../ba.jpg".
            if (((PhotoGridItem) cell.getTag()).getUrl().endsWith("/" + name)) {
                return cell;
            }
        }
        return null;
    }

    private interface Expected {
        int at(int x, int y);
    }

    /**
     * Stops at the first mismatch; exact equality, so any lossy step between the two bitmaps fails
     * it.
     */
    private static boolean sameAll(Bitmap b, Expected expected) {
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                if (b.getPixel(x, y) != expected.at(x, y)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static int brighter(int p, int value) {
        return Color.argb(Color.alpha(p), Math.min(255, Color.red(p) + value),
                Math.min(255, Color.green(p) + value), Math.min(255, Color.blue(p) + value));
    }

    /** The bitmap the editor shows, or null before one is loaded. */
    private Bitmap shown() {
        // The cast throws if the view holds a drawable other than a BitmapDrawable.
        BitmapDrawable d = (BitmapDrawable) ((ImageView) view(R.id.imgSource)).getDrawable();
        return d == null ? null : d.getBitmap();
    }

    private static String label(View thumb) {
        return ((TextView) thumb.findViewById(R.id.txtLabel)).getText().toString();
    }

    /** Drags the slider's thumb from its start to the fraction of its track and lets go. */
    private void slide(SeekBar bar, float fraction) {
        // All three events share the down time t, with move and up 10 and 20 ms later. The target
        // is the fraction of the track between the paddings: width 500, padding 20 each side and
        // 0.6 give end = 20 + 0.6 * 460 = 296.
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        float start = bar.getPaddingLeft();
        float end = start + fraction * (bar.getWidth() - start - bar.getPaddingRight());
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, start, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, end, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, end, y, 0));
        // Runs what the slider's change listener posted, so the preview is on screen.
        idle();
    }
}
