/*
 * Stand-in for the GDT ad network's client SDK class of this name, which no registry serves:
 * written from the calls of this project alone. An app that uses the SDK brings the real network.
 */
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.AdPlaceholder;

/**
 * An interstitial: received once loaded; shown over the activity's content, where a click on it
 * counts as a click and closes it.
 */
public class InterstitialAD {

    private static final int COLOR = 0xFFD81B60;

    private final Activity activity;

    private final boolean fill;

    private InterstitialADListener listener;

    private boolean ready;

    public InterstitialAD(Activity activity, String appId, String posId) {
        this.activity = activity;
        fill = AdPlaceholder.canFill(appId, posId);
    }

    public void setADListener(InterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        AdPlaceholder.MAIN.post(() -> {
            ready = fill;
            if (listener == null) {
                return;
            }
            if (fill) {
                listener.onADReceive();
            } else {
                listener.onNoAD(AdPlaceholder.ERROR_INVALID_ID);
            }
        });
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final View adView = AdPlaceholder.newAdView(activity, COLOR);
        adView.setOnClickListener(v -> {
            content.removeView(adView);
            if (listener != null) {
                listener.onADClicked();
                listener.onADClosed();
            }
        });
        content.addView(adView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AdPlaceholder.MAIN.post(() -> {
            if (listener != null) {
                listener.onADOpened();
                listener.onADExposure();
            }
        });
    }
}
