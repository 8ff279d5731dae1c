/*
 * Part of the stand-in for the GDT ad network's client SDK, which no registry serves: what its ad
 * classes share. An app that uses the SDK brings the real network.
 */
package com.qq.e.ads;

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

    /**
     * The code of onNoAD for a request with a blank app id or position id.
     */
    public static final int ERROR_INVALID_ID = 1;

    private AdPlaceholder() {
    }

    public static boolean canFill(String appId, String posId) {
        return appId != null && !appId.trim().isEmpty() && posId != null && !posId.trim().isEmpty();
    }

    public static View newAdView(Context context, int color) {
        View view = new View(context);
        view.setBackgroundColor(color);
        return view;
    }
}
