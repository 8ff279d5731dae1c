/*
 * Runs NetEngine's request cycle against a local TestServer. Each request takes a task code from
 * nextTaskCode, passes it with NetReqParams to execute, and is ended by shutDown with the same
 * code. The tests check the status, headers, body and content length that come back, that an
 * unreachable port or null params give null instead of an exception, and that ThreadPoolEngine
 * runs work off the calling thread. setUp marks the network connected before each test.
 */
package com.oppo.acs.common.engine;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.oppo.TestServer;
import com.oppo.acs.common.ext.NetReqParams;
import com.oppo.acs.common.ext.NetResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetEngineTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Taken from getInstance with the Robolectric application, and shared by every call in a test.
     */
    private final NetEngine engine = NetEngine.getInstance(context);

    @Before
    public void setUp() {
        // Each test starts with a connected wifi network on the shadowed ConnectivityManager.
        TestServer.setNetwork(context, true);
    }

    @Test
    public void getAndPostReturnCodeHeadersAndBody() throws Exception {
        // POST gets 201 and everything else gets 200, and the body echoes "method:body": a GET has
        // no body, so it answers "GET:", which is 4 bytes, the content length checked below.
        try (TestServer server = new TestServer(r -> new TestServer.Answer(
                "POST".equals(r.method) ? 201 : 200, r.method + ":" + r.body))) {
            long get = engine.nextTaskCode();
            NetResponse got = engine.execute(get, new NetReqParams.Builder()
                    .setHttpMethod("GET").setUrl(server.url("/a")).build());
            assertEquals(200, got.code);
            // TestServer adds X-test to every answer, so this shows that response headers reach
            // headerMap.
            assertEquals("yes", got.headerMap.get("X-test"));
            assertEquals(4, got.contentLength);
            assertEquals("GET:", TestServer.read(got.inputStream));
            engine.shutDown(get);

            long post = engine.nextTaskCode();
            // Consecutive task codes must differ, because each code names the task that shutDown
            // ends.
            assertNotEquals(get, post);
            NetResponse posted = engine.execute(post, new NetReqParams.Builder()
                    .setHttpMethod("POST").setUrl(server.url("/b"))
                    .setHeaderMap(Collections.singletonMap("X-Key", "v1"))
                    .setData("hello".getBytes(StandardCharsets.UTF_8)).build());
            assertEquals(201, posted.code);
            assertEquals("POST:hello", TestServer.read(posted.inputStream));
            // Index 1 is the POST, since the GET was recorded first; the header given through
            // setHeaderMap reaches the server unchanged.
            assertEquals("v1", server.requests.get(1).headers.get("X-Key").get(0));
            assertEquals("/b", server.requests.get(1).path);

            // shutDown closes the stream of that task
            engine.shutDown(post);
            assertThrows(IOException.class, () -> posted.inputStream.read());
        }
    }

    @Test
    public void nothingListeningGivesNoResponseAndNoThrow() throws Exception {
        int port;
        // Binding port 0 and closing the socket at once yields a port with nothing listening on
        // it, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        long code = engine.nextTaskCode();
        assertNull(engine.execute(code, new NetReqParams.Builder().setHttpMethod("GET")
                .setUrl("http://127.0.0.1:" + port + "/").build()));
        // Null params also give null, and nothing is thrown.
        assertNull(engine.execute(engine.nextTaskCode(), null));
        engine.shutDown(code);
    }

    @Test
    public void threadPoolRunsWorkInTheBackground() throws Exception {
        CountDownLatch ran = new CountDownLatch(1);
        Thread caller = Thread.currentThread();
        // A one-element array lets the lambda hand back the worker thread, since a captured local
        // must be effectively final.
        Thread[] worker = new Thread[1];
        ThreadPoolEngine.getInstance().execute(() -> {
            worker[0] = Thread.currentThread();
            ran.countDown();
        });
        // Waits up to five seconds; countDown happens-before a successful await returns, so the
        // write to worker[0] is visible here.
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertNotEquals(caller, worker[0]);
    }
}
