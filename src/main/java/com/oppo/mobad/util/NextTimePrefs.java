/*
 * Reads the nextTime long from a private SharedPreferences file named by joining PREFS_PACKAGE and
 * PREFS_SUFFIX, under the StrategyConstants.keyNextTime key.
 */
package com.oppo.mobad.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class NextTimePrefs {

    private static final String PREFS_PACKAGE = "com.oppo.mobad";
    private static final String PREFS_SUFFIX = ".prefs";

    private static final long DEFAULT_NEXT_TIME = 0;

    /**
     * Returns DEFAULT_NEXT_TIME, zero, when nothing has been stored; context must be non-null
     * because getPrefs dereferences it directly.
     */
    public static long getNextTime(final Context context) {
        long nextTime = DEFAULT_NEXT_TIME;
        final SharedPreferences prefs = getPrefs(context);
        if (prefs != null) {
            nextTime = prefs.getLong(StrategyConstants.keyNextTime, DEFAULT_NEXT_TIME);
        }
        return nextTime;
    }

    private static void setNextTime(final Context context, final long nextTime) {
        final SharedPreferences prefs = getPrefs(context);
        if (prefs != null) {
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(StrategyConstants.keyNextTime, nextTime);
            editor.apply();
        }
    }

    private static final SharedPreferences getPrefs(final Context context) {
        // MODE_PRIVATE keeps the file readable only by this app's user id.
        return context.getSharedPreferences(PREFS_PACKAGE + PREFS_SUFFIX, Context.MODE_PRIVATE);
    }

}
