/*
 * Hands ad events to the statistics store: a single lazily created instance checks the switch and
 * the arguments, then queues StatReporter.saveEvent on the shared thread pool so the caller never
 * waits for the database.
 */
package com.oppo.acs.st;

import android.content.Context;

import com.oppo.acs.common.engine.ThreadPoolEngine;
import com.oppo.acs.st.util.Logger;
import com.oppo.acs.st.util.SdkConfig;
import com.oppo.acs.st.util.StatReporter;

import java.util.Map;

/**
 * Entry point of the statistics: events are stored and uploaded off the caller's thread.
 */
public final class STManager {

    private static final String TAG = "STManager";

    private static STManager sInstance;

    private static final byte[] LOCK = new byte[0];

    private STManager() {
    }

    public static STManager getInstance() {
        // Double-checked creation: the lock is taken only while no instance exists yet.
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new STManager();
                }
            }
        }
        return sInstance;
    }

    @SuppressWarnings("rawtypes")
    public void onEvent(final Context context, final Map map) {
        Logger.debug(TAG, "onEvent map=" + (map != null ? map : "null"));
        // When SdkConfig.ENABLED is false, or the context or the map is null, the event is only
        // logged and then dropped.
        if (SdkConfig.ENABLED && context != null && map != null) {
            // The queued task keeps the application context rather than the caller's, which may be
            // a short-lived Activity.
            final Context appContext = context.getApplicationContext();
            ThreadPoolEngine.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // The map is read only when this task runs, so changes the caller makes to it
                    // before then end up in the stored row.
                    StatReporter.saveEvent(appContext, map);
                }
            });
        }
    }
}
