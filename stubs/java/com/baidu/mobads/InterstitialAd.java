/*
 * Stand-in for the Baidu ad network's client SDK class of this name, which no registry serves:
 * written from the calls of this project alone. An app that uses the SDK brings the real network.
 */
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * An interstitial: ready once loaded; shown in the given parent, where a click on it counts as a
 * click and closes it.
 */
public class InterstitialAd {

    private static final int COLOR = 0xFF8E24AA;

    private final Context context;

    private final String posId;

    private InterstitialAdListener listener;

    private boolean ready;

    public InterstitialAd(Context context, AdSize adSize, String posId) {
        this.context = context;
        this.posId = posId;
    }

    public static void setAppSid(Context context, String appSid) {
        AdPlaceholder.setAppSid(appSid);
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAdForVideoApp(int width, int height) {
        AdPlaceholder.answer(posId, () -> {
            ready = true;
            if (listener != null) {
                listener.onAdReady();
            }
        }, reason -> {
            if (listener != null) {
                listener.onAdFailed(reason);
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void showAdInParentForVideoApp(Activity activity, final RelativeLayout parent) {
        if (!ready) {
            return;
        }
        ready = false;
        final View adView = AdPlaceholder.newAdView(activity, COLOR);
        adView.setOnClickListener(v -> {
            parent.removeView(adView);
            if (listener != null) {
                listener.onAdClick(this);
                listener.onAdDismissed();
            }
        });
        parent.addView(adView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        AdPlaceholder.MAIN.post(() -> {
            if (listener != null) {
                listener.onAdPresent();
            }
        });
    }
}
