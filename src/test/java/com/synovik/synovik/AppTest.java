package com.synovik.synovik;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quararo.toobalib.helper.AccountHelper;
import com.quararo.toobalib.helper.GeneralHelper;
import com.quararo.toobalib.helper.Syncizer;
import com.loopj.android.http.AsyncHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ThreadPoolExecutor;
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
    private static StubBackend backend;
    protected ToobaHoard app;

    @Before
    public void startBackend() {
        if (backend == null) {
            backend = StubBackend.start(0);
            System.setProperty("synovik.host", "http://127.0.0.1:" + backend.port());
        } else {
            backend.reset();
        }
        ToobaHoard.isLoggedIn = false;
        AccountHelper.setTmpStr("");
        AccountHelper.setID(0);
        AccountHelper.isNewMessage = false;
        GeneralHelper.photoUrl = null;
    }

    protected ToobaHoard launch() {
        app = Robolectric.buildActivity(ToobaHoard.class).setup().get();
        idle();
        return app;
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (the replies of the backend arrive). */
    protected void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        idle();
    }

    protected View view(int id) {
        return app.findViewById(id);
    }

    protected void tap(int id) {
        view(id).performClick();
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

    protected String heading() {
        return text(R.id.screenHeading);
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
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
        waitFor("the dashboard", () -> AccountHelper.getUserInfo() != null && ToobaHoard.isLoggedIn
                && view(R.id.tabDetail) != null);
        settle();
    }

    /** Idles until every request sent to the backend is answered and its reply handled. */
    protected void settle() {
        try {
            Field client = Syncizer.class.getDeclaredField("objClient");
            client.setAccessible(true);
            Field poolField = AsyncHttpClient.class.getDeclaredField("threadPool");
            poolField.setAccessible(true);
            ThreadPoolExecutor pool = (ThreadPoolExecutor) poolField.get(client.get(null));
            waitFor("the backend's replies", () -> pool.getCompletedTaskCount() == pool.getTaskCount());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A form POST to the stub backend, as the app sends them; the reply's text. */
    protected static String post(String path, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=')
                    .append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection con = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        try (OutputStream out = con.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        try (InputStream in = con.getInputStream()) {
            in.transferTo(reply);
        }
        return reply.toString("UTF-8");
    }
}
