/*
 * Collects one ad event's fields into a string map and passes it to STManager's onEvent. Callers
 * pass an event name such as eventShow as dataType and usually pick adSource and ret from the
 * nested constant classes. A null context drops the event without reporting it.
 */
package com.oppo.mobad.util;

import android.content.Context;

import com.oppo.acs.st.STManager;

import java.util.HashMap;
import java.util.Map;

public final class EventReporter {

    /**
     * Same string as StrategyConstants.keyAppId, just as keyRet below matches
     * StrategyConstants.keyRet, so both classes name the same fields.
     */
    public static final String keyAppId = "appId";
    public static final String keyAdposId = "adposId";
    public static final String keyAdSource = "adSource";
    public static final String keyRet = "ret";

    public static final String eventShow = "lm-show";
    public static final String eventClick = "lm-click";
    public static final String eventExpose = "lm-expose";

    // 广告来源
    public static final class AdSource {
        public static final String baidu = "bd";
        public static final String gdt = "gdt";
    }

    // 上报结果
    public static final class ReportValue {
        public static final String valueZero = "0";
        public static final String valueOne = "1";
        public static final String valueTwo = "2";
    }

    /**
     * Each call builds a fresh HashMap of five entries, so no map is shared between events; null
     * arguments are stored as null values rather than skipped.
     */
    public static void reportEvent(final Context context, final String dataType, final String appId, final String adposId,
            final String adSource, final String ret) {
        if (context != null) {
            final Map<String, String> map = new HashMap<String, String>();
            map.put("dataType", dataType);
            map.put(keyAppId, appId);
            map.put(keyAdposId, adposId);
            map.put(keyAdSource, adSource);
            map.put(keyRet, ret);
            STManager.getInstance().onEvent(context, map);
        }
    }

    private static void reportEventMap(final Context context, final Map map) {
        if (context != null && map != null) {
            STManager.getInstance().onEvent(context, map);
        }
    }
}
