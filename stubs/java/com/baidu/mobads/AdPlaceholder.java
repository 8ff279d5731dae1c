/*
 * Part of the stand-in for the Baidu ad network's client SDK, which no registry serves: what its
 * ad classes share. An app that uses the SDK brings the real network.
 */
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Fills each request with a placeholder ad, a view of one solid colour, and calls back on the main
 * thread, posted as the network would.
 */
public final class AdPlaceholder {

    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static volatile String sAppSid;

    private AdPlaceholder() {
    }

    public static void setAppSid(String appSid) {
        sAppSid = appSid;
    }

    /**
     * An ad can be had only for a non-blank app sid and position id.
     */
    public static boolean canFill(String posId) {
        return !isBlank(sAppSid) && !isBlank(posId);
    }

    public static String failure(String posId) {
        return "no ad: blank " + (isBlank(sAppSid) ? "app sid" : "position id") + " for " + posId;
    }

    public static View newAdView(Context context, int color) {
        View view = new View(context);
        view.setBackgroundColor(color);
        return view;
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
