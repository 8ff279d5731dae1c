/*
 * Keeps two SDK values in a private SharedPreferences file named by PACKAGE_NAME plus ".prefs":
 * the last time (long, default 0) and nxLimit (int, default 5), under the ParamKeys LAST_TIME and
 * NX_LIMIT keys. Getters fall back to the defaults when the key was never written. The setters are
 * private and write with apply.
 */
package com.oppo.acs.st.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsStore {

    private static final String PREFS_SUFFIX = ".prefs";

    private static final String PACKAGE_NAME = "com.oppo.acs.st";

    /**
     * 默认上次时间
     */
    private static final long DEFAULT_LAST_TIME = 0;

    /**
     * 默认nxLimit
     */
    private static final int DEFAULT_NX_LIMIT = 5;


    public static long getLastTime(Context context) {
        long lastTime = DEFAULT_LAST_TIME;
        SharedPreferences prefs = getPrefs(context);
        if (prefs != null) {
            lastTime = prefs.getLong(ParamKeys.LAST_TIME, DEFAULT_LAST_TIME);
        }
        return lastTime;
    }

    private static void setNxLimit(Context context, int nxLimit) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(ParamKeys.NX_LIMIT, nxLimit);
            // apply updates the in-memory copy at once and writes to disk in the background. A
            // following getNxLimit already sees the new value, but a crash right after may lose
            // it.
            editor.apply();
        }
    }

    private static void setLastTime(Context context, long lastTime) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(ParamKeys.LAST_TIME, lastTime);
            editor.apply();
        }
    }

    public static int getNxLimit(Context context) {
        int nxLimit = DEFAULT_NX_LIMIT;
        SharedPreferences prefs = getPrefs(context);
        if (prefs != null) {
            // Example: before any write this returns 5; after setNxLimit(context, 8) it returns 8.
            nxLimit = prefs.getInt(ParamKeys.NX_LIMIT, DEFAULT_NX_LIMIT);
        }
        return nxLimit;
    }

    /**
     * MODE_PRIVATE limits the file to the host app, and every accessor fetches the instance anew.
     */
    private static final SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(
                PACKAGE_NAME + PREFS_SUFFIX, Context.MODE_PRIVATE);
    }
}
