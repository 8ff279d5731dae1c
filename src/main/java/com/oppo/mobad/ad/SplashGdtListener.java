/*
 * Turns GDT splash callbacks into calls on the SDK's own splash listener, reporting events tagged
 * with the GDT channel code. Each callback logs, then click, present and no-ad report through
 * EventReporter using the owning SplashAd's activity, the app id and the position id. Each then
 * forwards to the ad's registered listener, or to the default splash listener when none exists.
 * Present sends both "lm-show" and "lm-expose", because no separate ready callback is handled.
 * Tick events are only logged.
 */
package com.oppo.mobad.ad;

import com.oppo.mobad.listener.ISplashAdListener;
import com.oppo.mobad.strategy.AdStrategyEntity;
import com.oppo.mobad.util.AdStrategyUtils;
import com.oppo.mobad.util.EventReporter;
import com.oppo.mobad.util.SdkLogger;
import com.qq.e.ads.splash.SplashADListener;

final class SplashGdtListener implements SplashADListener {
    /**
     * Owning splash ad. Its fields are read again on every callback.
     */
    final SplashAd splashAd;

    SplashGdtListener(SplashAd splashAd) {
        this.splashAd = splashAd;
    }

    @Override
    public final void onADClicked() {
        SdkLogger.debug("SplashAd", "onAdClick");
        // The click is reported with status "1" before forwarding, whether or not a listener is
        // registered.
        EventReporter.reportEvent(this.splashAd.mActivity, "lm-click", AdStrategyUtils.getAppId(), this.splashAd.myPosId, AdStrategyEntity.GDT_CHANNEL, "1");
        if (this.splashAd.isISplashAdListenerExists()) {
            this.splashAd.mISplashAdListener.onAdClick();
        } else {
            ISplashAdListener.DEFAULT_SPLASH_LISTENER.onAdClick();
        }
    }

    @Override
    public final void onADDismissed() {
        // Dismissal sends no event report.
        SdkLogger.debug("SplashAd", "onAdDismissed");
        if (this.splashAd.isISplashAdListenerExists()) {
            this.splashAd.mISplashAdListener.onAdDismissed();
        } else {
            ISplashAdListener.DEFAULT_SPLASH_LISTENER.onAdDismissed();
        }
    }

    @Override
    public final void onADPresent() {
        SdkLogger.debug("SplashAd", "onAdShow");
        // With no ready callback here, present reports the "lm-show" success first and then
        // "lm-expose".
        EventReporter.reportEvent(this.splashAd.mActivity, "lm-show", AdStrategyUtils.getAppId(), this.splashAd.myPosId, AdStrategyEntity.GDT_CHANNEL, "1");
        EventReporter.reportEvent(this.splashAd.mActivity, "lm-expose", AdStrategyUtils.getAppId(), this.splashAd.myPosId, AdStrategyEntity.GDT_CHANNEL, "1");
        if (this.splashAd.isISplashAdListenerExists()) {
            this.splashAd.mISplashAdListener.onAdShow();
        } else {
            ISplashAdListener.DEFAULT_SPLASH_LISTENER.onAdShow();
        }
    }

    @Override
    public final void onADTick(long l) {
        SdkLogger.debug("SplashAd", "onADTick:l=" + l);
    }

    @Override
    public final void onNoAD(int i) {
        SdkLogger.debug("SplashAd", "onAdFailed:i=" + i);
        // A missing ad is reported as "lm-show" with status "2".
        EventReporter.reportEvent(this.splashAd.mActivity, "lm-show", AdStrategyUtils.getAppId(), this.splashAd.myPosId, AdStrategyEntity.GDT_CHANNEL, "2");
        if (this.splashAd.isISplashAdListenerExists()) {
            // The integer code becomes decimal text, so 3 is forwarded as "3".
            this.splashAd.mISplashAdListener.onAdFailed(String.valueOf(i));
        } else {
            ISplashAdListener.DEFAULT_SPLASH_LISTENER.onAdFailed(String.valueOf(i));
        }
    }
}
