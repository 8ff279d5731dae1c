/*
 * Sends events through STManager.onEvent into the app's statistics database, then has
 * StatReporter.report upload them to the URL that the strategy's metaList gives for their
 * dataType. One TestServer acts as the JVM's HTTP proxy for the whole class. It answers strategy
 * requests with 500 from the primary host and with STRATEGY from any other host. It answers
 * uploads to /upload/show with uploadCode, which is reset to 200 before each test, and everything
 * else with 404. The tests read uploads back from server.requests and leftover rows through
 * TestServer.storedEvents.
 */
package com.oppo.acs.st.util;

import android.app.Application;

import com.oppo.TestServer;
import com.oppo.acs.st.STManager;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * Events from STManager.onEvent to the statistics server that the strategy names. The statistics
 * strategy is asked for once in a process, so one server serves the whole class: its primary
 * host fails and its backup answers.
 */
@RunWith(RobolectricTestRunner.class)
public class StatReporterTest {

    /**
     * frequencyTime 3600 becomes a 3,600,000 ms timer period, as checked in the first test; only
     * lm-show has a meta URL, so events of any other dataType have nowhere to go.
     */
    private static final String STRATEGY = "{\"code\":0,\"msg\":\"ok\",\"data\":{"
            + "\"strategy\":{\"frequencyTime\":3600,\"batchNums\":10},\"metaList\":["
            + "{\"dataType\":\"lm-show\",\"url\":\"http://stat.example/upload/show\"}]}}";

    private static TestServer server;

    /**
     * Volatile because the server's handler thread reads it while the test thread sets it.
     */
    private static volatile int uploadCode;

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        // The strategy path is decided by the Host header, so the primary host fails and the
        // backup host gets STRATEGY; all other paths depend only on the path.
        server = new TestServer(r -> {
            if (r.path.equals("/proxy/strategy/")) {
                return "primary.example".equals(r.host) ? new TestServer.Answer(500, "")
                        : new TestServer.Answer(200, STRATEGY);
            }
            return new TestServer.Answer(r.path.equals("/upload/show") ? uploadCode : 404, "");
        }).asProxy();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Before
    public void setUp() {
        uploadCode = 200;
        TestServer.setNetwork(app, true);
    }

    private void event(String dataType) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("dataType", dataType);
        map.put("adposId", "pos-" + dataType);
        // onEvent stores the row in the background, so the count is taken first and the helper
        // waits for exactly one more row; a later report then sees the row.
        int before = TestServer.storedEvents(app).size();
        STManager.getInstance().onEvent(app, map);
        TestServer.await(() -> TestServer.storedEvents(app).size() == before + 1, dataType);
    }

    /**
     * server.requests keeps growing across the whole class, so callers index uploads from a count
     * taken before their own event.
     */
    private List<JSONObject> uploads() throws Exception {
        List<JSONObject> uploads = new ArrayList<>();
        for (TestServer.Request r : server.requests) {
            if (r.path.equals("/upload/show")) {
                uploads.add(new JSONObject(r.body));
            }
        }
        return uploads;
    }

    @Test
    public void anEventIsUploadedToItsMetaUrlAndItsRowDeleted() throws Exception {
        assertEquals(true, StatReporter.isNetworkAvailable(app));
        // Other tests may already have uploaded, so this upload is found at index before.
        int before = uploads().size();
        event("lm-show");
        StatReporter.report(app);

        JSONObject upload = uploads().get(before);
        JSONObject head = upload.getJSONObject("head");
        assertEquals(app.getPackageName(), head.getString("pkgName"));
        assertEquals("1.1.2", head.getString("sdkVersion"));
        assertEquals(1, head.getInt("count"));
        assertEquals("pos-lm-show", upload.getJSONArray("body").getJSONObject(0)
                .getString("adposId"));
        // A successful upload deletes the stored row.
        assertEquals(0, TestServer.storedEvents(app).size());
        assertEquals("the timer follows frequencyTime", 3600_000L, StatReporter.sPeriod);
    }

    @Test
    public void aFailedUploadKeepsTheRow() throws Exception {
        // A 500 answer still records an upload, but the row stays; the second report with 200
        // sends it again and deletes it, so that test sees two uploads and then no rows.
        uploadCode = 500;
        int before = uploads().size();
        event("lm-show");
        StatReporter.report(app);
        assertEquals(before + 1, uploads().size());
        assertEquals(1, TestServer.storedEvents(app).size());

        uploadCode = 200;
        StatReporter.report(app);
        assertEquals(before + 2, uploads().size());
        assertEquals(0, TestServer.storedEvents(app).size());
    }

    @Test
    public void anEventWithoutMetaStays() throws Exception {
        // lm-click has no meta URL in STRATEGY, so its row survives while lm-show's is uploaded
        // and removed.
        event("lm-click");
        event("lm-show");
        StatReporter.report(app);
        List<JSONObject> left = TestServer.storedEvents(app);
        assertEquals(1, left.size());
        assertEquals("lm-click", left.get(0).getString("dataType"));
    }

    @Test
    public void theStrategyComesFromTheBackupWhenThePrimaryFails() throws Exception {
        // The strategy is fetched once per process, so across the class exactly two strategy
        // requests are recorded: the failing primary, then the backup. Each carries the app's
        // package name in its JSON body.
        StatReporter.report(app);
        List<String> hosts = new ArrayList<>();
        for (TestServer.Request r : server.requests) {
            if (r.path.equals("/proxy/strategy/")) {
                hosts.add(r.host);
                assertEquals(app.getPackageName(), new JSONObject(r.body).getString("pkgName"));
            }
        }
        List<String> expected = new ArrayList<>();
        expected.add("primary.example");
        expected.add("203.0.113.10");
        assertEquals(expected, hosts);
    }
}
