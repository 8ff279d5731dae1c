/*
 * Stand-in for the Baidu ad network's client SDK class of this name, which no registry serves:
 * written from the calls of this project alone. An app that uses the SDK brings the real network.
 */
package com.baidu.mobads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A splash: placed in its container at once, it stays for a few seconds and is then dismissed.
 */
public class SplashAd {

    static final long SHOW_MILLIS = 5000;

    private static final int COLOR = 0xFFF4511E;

    public SplashAd(Context context, final ViewGroup container, final SplashAdListener listener,
            String posId, boolean canClick) {
        AdPlaceholder.answer(posId, () -> {
            final View adView = AdPlaceholder.newAdView(context, COLOR);
            if (canClick) {
                adView.setOnClickListener(v -> listener.onAdClick());
            }
            container.addView(adView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdPresent();
            AdPlaceholder.MAIN.postDelayed(() -> {
                container.removeView(adView);
                listener.onAdDismissed();
            }, SHOW_MILLIS);
        }, listener::onAdFailed);
    }

    public static void setAppSid(Context context, String appSid) {
        AdPlaceholder.setAppSid(appSid);
    }
}
