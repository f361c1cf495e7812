/*
 * Shared base for Robolectric tests that drive the real activity against a local stub backend.
 * Before each test, startBackend starts the backend once, or only resets it to its seed data
 * later, swaps the app's HTTP client pool for a counting pool, and clears the static login and
 * helper state kept between tests. Tests then call launch or signIn and drive the screen with tap,
 * type and menu. They keep pace with background work through waitFor and settle, which idle the
 * paused main looper while polling. post talks to the backend directly so a test can seed data or
 * fetch the expected answer.
 */
package com.synovik.synovik;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararo.toobalib.helper.AccountHelper;
import com.quararo.toobalib.helper.GeneralHelper;
import com.quararo.toobalib.helper.Syncizer;
import com.quararo.toobalib.property.PhotoGridItem;
import com.loopj.android.http.AsyncHttpClient;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import synovik.stub.StubBackend;

/**
 * Base of the app's tests: the stub backend on 127.0.0.1 (seed data restored before each test),
 * ToobaHoard started as a user starts it, and the taps, typing and waits that a user's steps need.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static, so one server lives for the whole test JVM; later tests reuse it and only reset its
     * data.
     */
    private static StubBackend backend;
    /**
     * Created once and installed in the app's static client, so every request the app sends passes
     * through its counters.
     */
    private static CountingPool pool;
    /**
     * Set by launch; the view helpers need launch first.
     */
    protected ToobaHoard app;

    @Before
    public void startBackend() throws ReflectiveOperationException {
        if (backend == null) {
            // Port 0 lets the system pick a free port; the property then carries the port the
            // server really bound.
            backend = StubBackend.start(0);
            System.setProperty("synovik.host", "http://127.0.0.1:" + backend.port());
        } else {
            // Restoring the seed data means changes one test posts never reach the next.
            backend.reset();
        }
        if (pool == null) {
            // Read reflectively from a static field: get(null) works only because the field is
            // static, and a renamed field makes every test fail here.
            Field client = Syncizer.class.getDeclaredField("objClient");
            client.setAccessible(true);
            pool = new CountingPool();
            ((AsyncHttpClient) client.get(null)).setThreadPool(pool);
        }
        // Static state survives between tests in the same JVM, so it is cleared before each
        // launch: logged out, no temporary string or id, no new-message flag, no photo URL.
        ToobaHoard.isLoggedIn = false;
        AccountHelper.setTmpStr("");
        AccountHelper.setID(0);
        AccountHelper.isNewMessage = false;
        GeneralHelper.photoUrl = null;
        // Picasso's singleton keeps its dispatcher, and delayed batches on it, from test to test,
        // while Robolectric resets the clock that they wait on: each test gets its own Picasso.
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
    }

    /** From now until the next test, backend calls whose path starts with that prefix fail (HTTP 500). */
    protected static void backendFails(String pathPrefix) {
        backend.fail(pathPrefix);
    }

    protected ToobaHoard launch() {
        // setup drives the activity through create, start, resume and visible; the idle that
        // follows runs what those steps posted.
        app = Robolectric.buildActivity(ToobaHoard.class).setup().get();
        idle();
        return app;
    }

    protected void idle() {
        // With a paused looper, posted tasks run only when the test idles it; idle runs the tasks
        // due now and leaves the clock where it is.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (the replies of the backend arrive). */
    protected void waitFor(String what, BooleanSupplier condition) {
        // A wall-clock deadline of ten seconds, because replies come from real request threads
        // while idle leaves the looper's clock still.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // Checked before each idle, so a condition already true never fails, and a timeout
            // names the wait that hung.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            idle();
            try {
                // A short real sleep gives the request threads time to post their replies to the
                // looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One last idle runs whatever the reply that met the condition posted.
        idle();
    }

    protected View view(int id) {
        return app.findViewById(id);
    }

    protected void tap(int id) {
        view(id).performClick();
        // performClick calls the listener at once; the idle then runs what it posted, such as
        // fragment transactions.
        idle();
    }

    /** Once the screen has its replies, opens the side menu and taps its entry. */
    protected void menu(int id) {
        settle();
        tap(R.id.BtnSlide);
        tap(id);
    }

    protected void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The grid cells (PhotoGrid's tagged images) shown under the view, in order. */
    protected static List<View> cells(View v) {
        List<View> out = new ArrayList<>();
        // A view counts only if tagged with a PhotoGridItem and shown, so hidden grids are
        // skipped; a view is added before its children, giving depth-first order.
        if (v.getTag() instanceof PhotoGridItem && v.isShown()) out.add(v);
        // The instanceof check in the condition gives leaves zero passes.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            out.addAll(cells(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    protected static List<Integer> ids(View v) {
        List<Integer> out = new ArrayList<>();
        // Same order as cells, so index i here matches cell i; tapCell relies on that.
        for (View cell : cells(v)) out.add(((PhotoGridItem) cell.getTag()).getId());
        return out;
    }

    /** Waits for the grid under the view with that id; the ids of its cells. */
    protected List<Integer> gridOf(int containerId) {
        // Returns once at least one shown cell exists; a grid that stays empty fails after ten
        // seconds.
        waitFor("the grid", () -> !ids(view(containerId)).isEmpty());
        return ids(view(containerId));
    }

    /** Taps the cell of that id in the grid under the view with that id. */
    protected void tapCell(int containerId, int id) {
        // indexOf gives -1 for an absent id, so get throws instead of tapping some other cell;
        // both lists are collected afresh and match while nothing changes in between.
        cells(view(containerId)).get(ids(view(containerId)).indexOf(id)).performClick();
        idle();
    }

    /** Waits until Picasso has put a picture into the view (its batches wait on the app's clock). */
    protected void waitForPicture(ImageView image) {
        waitFor("the picture", () -> {
            // Moves the looper clock 250 ms on each poll so Picasso's delayed batches come due; a
            // plain idle would never reach them.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            // No drawable, or any other drawable type, keeps the wait going.
            return image.getDrawable() instanceof BitmapDrawable;
        });
    }

    protected String heading() {
        return text(R.id.screenHeading);
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Starts the app and logs in as that seed user ("mia" -> mia@synovik.test / mia123). */
    protected void signIn(String who) {
        launch();
        login(who + "@synovik.test", who + "123");
    }

    /**
     * Logs in through the login screen and waits for the dashboard and the replies to what it
     * requests (the account refresh's handler needs the dashboard still shown).
     */
    protected void login(String email, String password) {
        menu(R.id.menuSignin);
        type(R.id.txtEmail, email);
        type(R.id.txtPassword, password);
        tap(R.id.btnLogin);
        // All three must hold: user info loaded, the static login flag set, and the dashboard's
        // detail tab present.
        waitFor("the dashboard", () -> AccountHelper.getUserInfo() != null && ToobaHoard.isLoggedIn
                && view(R.id.tabDetail) != null);
        settle();
    }

    /**
     * Idles until every request sent to the backend is answered and its reply handled, including a
     * request that a reply handler sends: no request may be open before an idle, and none new sent
     * during it (a request's reply is posted before its task ends).
     */
    protected void settle() {
        waitFor("the backend's replies", () -> {
            // Order matters: the counts are read before the idle and sent is read again after.
            // Example: open 0 and sent 5 before; a reply handler sends one request during the
            // idle, sent becomes 6, the check fails and waitFor polls again.
            long sent = pool.sent.get();
            boolean quiet = pool.open.get() == 0;
            idle();
            return quiet && pool.sent.get() == sent;
        });
    }

    /**
     * The app's request pool, counting its requests exactly: ThreadPoolExecutor's own task count
     * misses a task handed to a worker that has not started it yet.
     */
    private static final class CountingPool extends ThreadPoolExecutor {
        /**
         * Every request ever handed to the pool; only grows.
         */
        final AtomicLong sent = new AtomicLong();
        /**
         * Requests handed over and not yet finished; raised before super.execute so the worker's
         * decrement can never come before it.
         */
        final AtomicLong open = new AtomicLong();

        CountingPool() {
            // Core size 0, no upper bound and a SynchronousQueue: each request gets an idle or new
            // thread at once and never waits in a queue; idle threads end after 60 seconds.
            super(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), r -> {
                Thread t = new Thread(r, "app-request");
                // Daemon threads, so leftover request threads do not keep the JVM running after
                // the tests.
                t.setDaemon(true);
                return t;
            });
        }

        @Override
        public void execute(Runnable task) {
            sent.incrementAndGet();
            open.incrementAndGet();
            super.execute(task);
        }

        @Override
        protected void afterExecute(Runnable task, Throwable error) {
            // Called on the worker after the task, even when the task threw, so open falls back to
            // zero.
            open.decrementAndGet();
        }
    }

    /** A form POST to the stub backend, as the app sends them; the reply's text. */
    protected static String post(String path, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        // Arguments go in name, value pairs and a trailing name without a value is dropped; only
        // values are URL-encoded. Example: ("user", "1", "type", "p") gives user=1&type=p.
        for (int i = 0; i + 1 < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=')
                    .append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection con = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        con.setRequestMethod("POST");
        // Needed before getOutputStream to send a request body.
        con.setDoOutput(true);
        try (OutputStream out = con.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        // For an error status getInputStream throws IOException, so a failing path makes post
        // throw rather than return the error text.
        try (InputStream in = con.getInputStream()) {
            in.transferTo(reply);
        }
        return reply.toString("UTF-8");
    }
}
