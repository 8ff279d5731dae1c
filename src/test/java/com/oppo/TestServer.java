package com.oppo;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import static org.robolectric.Shadows.shadowOf;

/**
 * An HTTP server on 127.0.0.1 that records each request and answers it with what the test's
 * function gives; as the JVM's HTTP proxy it stands for every host that the SDK names.
 */
public final class TestServer implements AutoCloseable {

    /**
     * One recorded request. host is the first Host header, the only thing that tells apart the
     * hosts that reach this server through the proxy.
     */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, List<String>> headers;
        public final String body;

        Request(String method, String host, String path, Map<String, List<String>> headers,
                String body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.headers = headers;
            this.body = body;
        }
    }

    /** An answer: its status and body. */
    public static final class Answer {
        final int code;
        final String body;

        public Answer(int code, String body) {
            this.code = code;
            this.body = body;
        }
    }

    /**
     * The handler thread adds while test threads loop over the list; copy-on-write lets them
     * iterate without a ConcurrentModificationException.
     */
    public final List<Request> requests = new CopyOnWriteArrayList<>();

    private final HttpServer server;

    private String proxyPort;

    public TestServer(Function<Request, Answer> answers) throws Exception {
        // Port 0 lets the system pick a free port, so servers in parallel or in turn never
        // collide; port() reads back the chosen one.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Request request = new Request(exchange.getRequestMethod(),
                    exchange.getRequestHeaders().getFirst("Host"),
                    exchange.getRequestURI().getPath(), exchange.getRequestHeaders(),
                    read(exchange.getRequestBody()));
            requests.add(request);
            Answer answer = answers.apply(request);
            // A null body in an Answer would throw here, on the server's thread; tests always pass
            // "" for no body.
            byte[] body = answer.body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("X-test", "yes");
            // For HttpServer a length of 0 means a chunked body and -1 means no body, so an empty
            // answer is sent as -1. "GET:" goes out with length 4.
            exchange.sendResponseHeaders(answer.code, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + port() + path;
    }

    /** Points the JVM's HTTP proxy setting at this server, as a run of the SDK here does. */
    public TestServer asProxy() {
        // setProperty returns the previous port, which close puts back; with no previous port,
        // proxyPort stays null and close leaves the setting as it is.
        proxyPort = System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("http.proxyHost", "127.0.0.1");
        return this;
    }

    /** Stops the server and gives the proxy setting back its port, which the pom sets. */
    @Override
    public void close() {
        if (proxyPort != null) {
            System.setProperty("http.proxyPort", proxyPort);
        }
        // A delay of 0 stops at once, without waiting for open exchanges.
        server.stop(0);
    }

    /** Gives the device a connected wifi network, or none. */
    public static void setNetwork(Context context, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
    }

    /** Waits up to five seconds for the condition, which background work makes true. */
    public static void await(java.util.function.BooleanSupplier condition, Object state)
            throws Exception {
        // Polls every 20 ms against a 5000 ms deadline, about 250 checks. state is put into the
        // failure message to show what was last seen.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out: " + state);
            }
            Thread.sleep(20);
        }
    }

    /** The ad events that the statistics hold in the app's database, oldest first. */
    public static List<JSONObject> storedEvents(Context context) {
        List<JSONObject> events = new ArrayList<>();
        File db = context.getDatabasePath("acs_st.db");
        // With no database file yet the list is empty, not an error.
        if (db.exists()) {
            try (SQLiteDatabase database = SQLiteDatabase.openDatabase(db.getPath(), null,
                    SQLiteDatabase.OPEN_READONLY);
                 Cursor c = database.rawQuery(
                         "select EVENT_JSON_STRING from t_acs_st_db_cache order by ID", null)) {
                while (c.moveToNext()) {
                    events.add(new JSONObject(c.getString(0)));
                }
            } catch (Exception e) {
                // a database that is being created reads as empty
            }
        }
        return events;
    }

    /**
     * Reads to the end of the stream and decodes once, so a UTF-8 character split across two
     * 4096-byte reads still decodes whole.
     */
    public static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
