/*
 * Part of the stand-in for the Baidu ad network's client SDK, which no registry serves: what its
 * ad classes share. An app that uses the SDK brings the real network.
 */
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.function.Consumer;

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
     * Answers a request on the main thread: an ad can be had only for a non-blank app sid and
     * position id; else onFail hears why not.
     */
    public static void answer(String posId, Runnable onFill, Consumer<String> onFail) {
        final boolean fill = !isBlank(sAppSid) && !isBlank(posId);
        final String failure = "no ad: blank " + (isBlank(sAppSid) ? "app sid" : "position id")
                + " for " + posId;
        MAIN.post(() -> {
            if (fill) {
                onFill.run();
            } else {
                onFail.accept(failure);
            }
        });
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
