/*
 * Stand-in for the GDT ad network's client SDK class of this name, which no registry serves:
 * written from the calls of this project alone. An app that uses the SDK brings the real network.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.AdPlaceholder;

/**
 * A splash: placed in its container at once, it counts down each second and is then dismissed.
 */
public class SplashAD {

    static final long SHOW_MILLIS = 5000;

    private static final long TICK_MILLIS = 1000;

    private static final int COLOR = 0xFFFFB300;

    private final ViewGroup container;

    private final SplashADListener listener;

    private View adView;

    public SplashAD(Activity activity, ViewGroup container, String appId, String posId,
            SplashADListener listener) {
        this.container = container;
        this.listener = listener;
        final boolean fill = AdPlaceholder.canFill(appId, posId);
        AdPlaceholder.MAIN.post(() -> {
            if (!fill) {
                listener.onNoAD(AdPlaceholder.ERROR_INVALID_ID);
                return;
            }
            adView = AdPlaceholder.newAdView(activity, COLOR);
            adView.setOnClickListener(v -> listener.onADClicked());
            container.addView(adView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onADPresent();
            tick(SHOW_MILLIS);
        });
    }

    private void tick(long millisLeft) {
        if (millisLeft <= 0) {
            container.removeView(adView);
            listener.onADDismissed();
            return;
        }
        listener.onADTick(millisLeft);
        AdPlaceholder.MAIN.postDelayed(() -> tick(millisLeft - TICK_MILLIS), TICK_MILLIS);
    }
}
