/*
 * Tests how AdStrategyManager.init gets its strategy. With a connected network, it posts the app
 * id, package name and SDK version to the strategy server, reached here through TestServer as
 * proxy. It then parses the answer, serves it, and writes it to mob_ad_strategy.ini, which a later
 * offline init loads. An answer whose ret is not 0 leaves the current strategy and the file
 * unchanged. With neither a cached strategy nor a network, no entity is served.
 */
package com.oppo.mobad.manager;

import android.app.Application;

import com.oppo.TestServer;
import com.oppo.mobad.strategy.AdStrategyEntity;
import com.oppo.mobad.strategy.PosInfoEntity;
import com.oppo.mobad.util.AdStrategyUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdStrategyManagerTest {

    /**
     * ret 0 marks an answer to accept; it has one bd app id and one position "pos-1" with sta 1
     * that sends 100 percent to bd.
     */
    private static final String STRATEGY = "{\"ret\":0,\"appSta\":2,"
            + "\"appIdList\":[{\"key\":\"bd\",\"id\":\"sid-1\"}],"
            + "\"posIdList\":[{\"id\":\"pos-1\",\"sta\":1,"
            + "\"matchList\":[{\"key\":\"bd\",\"id\":\"bd-pos-1\",\"pct\":100}]}]}";

    private final Application app = RuntimeEnvironment.getApplication();

    private final AdStrategyManager manager = AdStrategyManager.getInstance();

    @Test
    public void initFetchesCachesAndServesTheStrategy() throws Exception {
        TestServer.setNetwork(app, true);
        // Every request gets STRATEGY, whatever its host or path.
        try (TestServer server = new TestServer(r -> new TestServer.Answer(200, STRATEGY))
                .asProxy()) {
            manager.init(app, "app-1");
            // init returns before the fetch completes, so the test waits for the entity; after
            // that, the first recorded request is the fetch.
            TestServer.await(() -> manager.getAdStrategyEntity() != null, server.requests);

            TestServer.Request request = server.requests.get(0);
            assertEquals("POST", request.method);
            assertEquals("u.adserver.example", request.host);
            assertEquals("/union/strategy/select", request.path);
            JSONObject body = new JSONObject(request.body);
            assertEquals("app-1", body.getString("appId"));
            assertEquals(app.getPackageName(), body.getString("pkgName"));
            assertEquals("1.1.3", body.getString("sdkVer"));
        }
        AdStrategyEntity entity = manager.getAdStrategyEntity();
        assertEquals(2, entity.getAppSta());
        assertEquals("sid-1", entity.getAppIdMap().get("bd"));
        assertEquals(1, ((PosInfoEntity) entity.getPosInfoEntityMap().get("pos-1")).getSta());
        assertTrue(new File(app.getFilesDir(), "mob_ad_strategy.ini").exists());
        // every ad event is reported under the app's id
        assertEquals("app-1", AdStrategyUtils.getAppId());

        // offline, a later start serves the cached strategy
        TestServer.setNetwork(app, false);
        // The network is now off, so this init reloads what the first init cached.
        manager.init(app, "app-1");
        assertEquals("sid-1", manager.getAdStrategyEntity().getAppIdMap().get("bd"));
    }

    @Test
    public void aRetOtherThanZeroKeepsTheCurrentStrategy() throws Exception {
        // A saved strategy gives the manager a current strategy before the rejected answer
        // arrives.
        AdStrategyUtils.saveStrategyFile(app, STRATEGY.getBytes("UTF-8"));
        TestServer.setNetwork(app, true);
        try (TestServer server = new TestServer(r -> new TestServer.Answer(200,
                "{\"ret\":1,\"msg\":\"unknown appId\",\"appSta\":3}")).asProxy()) {
            manager.init(app, "app-2");
            // Nothing changes visibly when the answer is rejected, so after its single request the
            // test sleeps briefly to let the answer be handled before checking.
            TestServer.await(() -> server.requests.size() == 1, server.requests);
            Thread.sleep(200);
        }
        assertEquals(2, manager.getAdStrategyEntity().getAppSta());
        // STRATEGY is plain ASCII, so an equal byte length shows that the file was not rewritten
        // with the ret 1 answer.
        assertEquals(STRATEGY.length(), new File(app.getFilesDir(), "mob_ad_strategy.ini").length());
    }

    @Test
    public void noCacheAndNoNetworkServesNothing() {
        TestServer.setNetwork(app, false);
        // With the network off and no strategy file, init leaves the entity null.
        manager.init(app, "app-3");
        assertNull(manager.getAdStrategyEntity());
    }
}
