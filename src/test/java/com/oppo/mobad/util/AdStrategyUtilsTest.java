/*
 * Calls AdStrategyUtils.parseStrategy directly on JSON. The tests check how a position's imageSize
 * becomes a width and height in pixels on a fixed screen, and how entries that lack their key or
 * id are dropped or kept. parsePos wraps a single position object in posIdList and returns the
 * entry with id "p".
 */
package com.oppo.mobad.util;

import android.app.Application;

import com.oppo.mobad.strategy.AdStrategyEntity;
import com.oppo.mobad.strategy.PosInfoEntity;
import com.oppo.mobad.strategy.PosInfoEntity.PosIdEntity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The qualifiers fix a 360 by 640 dp screen at xhdpi, so the pixel results are predictable.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AdStrategyUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private PosInfoEntity parsePos(String pos) throws Exception {
        AdStrategyEntity entity = AdStrategyUtils.parseStrategy(app,
                new JSONObject("{\"posIdList\":[" + pos + "]}"));
        return (PosInfoEntity) entity.getPosInfoEntityMap().get("p");
    }

    @Test
    public void imageSizeIsWidthByHeightInPxCappedAtTheScreen() throws Exception {
        // xhdpi: 2 px a dp; the screen is 720 by 1280 px
        PosInfoEntity pos = parsePos("{\"id\":\"p\",\"imageSize\":\"300*50\"}");
        // 300*50 dp at 2 px a dp gives 600 by 100 px.
        assertEquals(600, pos.getWidth());
        assertEquals(100, pos.getHeight());

        PosInfoEntity wide = parsePos("{\"id\":\"p\",\"imageSize\":\"400*700\"}");
        // 400*700 would be 800 by 1400 px, which is past the 720 by 1280 screen, so each side is
        // capped to the screen's size.
        assertEquals(720, wide.getWidth());
        assertEquals(1280, wide.getHeight());

        PosInfoEntity bad = parsePos("{\"id\":\"p\",\"imageSize\":\"300\"}");
        // Without a '*' there is no second number, and both sizes stay 0.
        assertEquals(0, bad.getWidth());
        assertEquals(0, bad.getHeight());
    }

    @Test
    public void matchListAndEntriesWithoutTheirKey() throws Exception {
        AdStrategyEntity entity = AdStrategyUtils.parseStrategy(app, new JSONObject(
                "{\"appSta\":2,\"appIdList\":[{\"key\":\"bd\",\"id\":\"sid\"},{\"id\":\"lost\"}],"
                + "\"posIdList\":[{\"sta\":1},{\"id\":\"p\",\"sta\":2,\"matchList\":["
                + "{\"key\":\"bd\",\"id\":\"b1\",\"pct\":30},{\"key\":\"gdt\",\"pct\":70},"
                + "{\"id\":\"nokey\",\"pct\":1}]}]}"));
        assertEquals(2, entity.getAppSta());
        // The appIdList entry without a key is dropped.
        assertEquals(1, entity.getAppIdMap().size());
        // The position without an id is dropped.
        assertEquals(1, entity.getPosInfoEntityMap().size());
        PosInfoEntity pos = (PosInfoEntity) entity.getPosInfoEntityMap().get("p");
        assertEquals(2, pos.getSta());
        Map<String, PosIdEntity> match = pos.getPosIdEntityMap();
        // The match entry without a key is dropped.
        assertEquals(2, match.size());
        assertEquals("b1", match.get("bd").getId());
        assertEquals(30, match.get("bd").getPct());
        // An entry with a key but no id is kept, with a null id and its pct.
        assertNull(match.get("gdt").getId());
        assertEquals(70, match.get("gdt").getPct());
    }
}
