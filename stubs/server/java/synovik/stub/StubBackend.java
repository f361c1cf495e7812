/*
 * StubBackend: a small working replacement for the Synovik app's backend, used by the tests and by
 * the start command. It serves the calls the app makes (paths relative to Syncizer.urlServer) on
 * 127.0.0.1 only, keeps its data in memory (loaded from stubs/server/seed.json, or the file named
 * by the system property "synovik.seed"), computes every reply from that data and from what the app
 * sends, and stores the app's writes. The request handling and data live in Api.java; this class
 * holds the HTTP side, the pictures under upload/, and the public API for tests.
 */
package synovik.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StubBackend {

    private final HttpServer server;
    private final Api api;
    private volatile String failing;

    private StubBackend(int port, String seedText) throws IOException {
        api = new Api(seedText);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Loads the seed, starts the server on 127.0.0.1:port (0 = any free port) and returns it. */
    public static StubBackend start(int port) {
        System.setProperty("java.awt.headless", "true");
        try {
            return new StubBackend(port, readSeed());
        } catch (IOException e) {
            throw new IllegalStateException("stub backend could not start: " + e, e);
        }
    }

    private static String readSeed() throws IOException {
        String path = System.getProperty("synovik.seed", "stubs/server/seed.json");
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/" */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Reloads the seed file: all data (and uploaded pictures) back to the seed state. */
    public void reset() {
        failing = null;
        try {
            api.load(readSeed());
        } catch (IOException e) {
            throw new IllegalStateException("seed could not be read: " + e, e);
        }
    }

    /** Until the next reset, calls whose path starts with that prefix answer HTTP 500 (a server error). */
    public void fail(String pathPrefix) {
        failing = pathPrefix;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubBackend b = start(port);
        System.out.println("stub backend on " + b.url());
        System.out.flush();
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private static String trimPath(String p) {
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = trimPath(ex.getRequestURI().getRawPath());
            path = URLDecoder.decode(path, "UTF-8");
            Map<String, String> form = new LinkedHashMap<>();
            parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), form);

            if (path.startsWith("upload/photo/") || path.startsWith("upload/user/")) {
                String name = path.substring(path.lastIndexOf('/') + 1);
                byte[] img = api.image(name);
                boolean png = img == null && name.toLowerCase().endsWith(".png");
                if (img == null) img = placeholder(name, png);
                send(ex, 200, png ? "image/png" : "image/jpeg", img);
                return;
            }
            if (failing != null && path.startsWith(failing)) throw new IOException("failing on purpose: " + path);
            String reply = api.handle(path, form);
            if (reply == null) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String type = reply.startsWith("{") || reply.startsWith("[") ? "application/json" : "text/plain";
            send(ex, 200, type + "; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", ("error: " + e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** A 200x200 solid image whose colour is derived from the name. */
    static byte[] placeholder(String name, boolean png) throws IOException {
        int h = name.hashCode();
        Color c = new Color(64 + ((h >>> 16) & 0x7f), 64 + ((h >>> 8) & 0x7f), 64 + (h & 0x7f));
        BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, 200, 200);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, png ? "png" : "jpg", out);
        return out.toByteArray();
    }
}
