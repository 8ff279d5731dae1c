/*
 * Turns Baidu splash callbacks into calls on the SDK's own splash listener, reporting events
 * tagged with the Baidu channel code. Each callback logs and may report through EventReporter
 * using the owning SplashAd's activity, the app id and the position id. It then forwards to the
 * ad's registered listener or, when none exists, to the default splash listener. There is no
 * separate ready step: a successful present sends both the "lm-show" and the "lm-expose" reports.
 */
package com.oppo.mobad.ad;

import com.baidu.mobads.SplashAdListener;
import com.oppo.mobad.listener.ISplashAdListener;
import com.oppo.mobad.strategy.AdStrategyEntity;
import com.oppo.mobad.util.AdStrategyUtils;
import com.oppo.mobad.util.EventReporter;
import com.oppo.mobad.util.SdkLogger;

final class SplashBaiduListener implements SplashAdListener {
    /**
     * Owning splash ad. Its listener check is made on each callback, not once when this object is
     * built.
     */
    final SplashAd splashAd;

    SplashBaiduListener(SplashAd splashAd) {
        this.splashAd = splashAd;
    }

    @Override
    public final void onAdClick() {
        SdkLogger.debug("SplashAd", "onAdClick");
        EventReporter.reportEvent(this.splashAd.mActivity, "lm-click", AdStrategyUtils.getAppId(), this.splashAd.myPosId, AdStrategyEntity.BAIDU_CHANNEL, "1");
        if (this.splashAd.isISplashAdListenerExists()) {
            this.splashAd.mISplashAdListener.onAdClick();
        } else {
            ISplashAdListener.DEFAULT_SPLASH_LISTENER.onAdClick();
        }
    }

    @Override
    public final void onAdDismissed() {
        // Dismissal is forwarded without any event report.
        SdkLogger.debug("SplashAd", "onAdDismissed");
        if (this.splashAd.isISplashAdListenerExists()) {
            this.splashAd.mISplashAdListener.onAdDismissed();
        } else {
            ISplashAdListener.DEFAULT_SPLASH_LISTENER.onAdDismissed();
        }
    }

    @Override
    public final void onAdFailed(String s) {
        // A null message is logged as empty text, but s is forwarded unchanged, null included.
        SdkLogger.debug("SplashAd", "onAdFailed:s=" + (s != null ? s : ""));
        // Failure sends "lm-show" with status "2".
        EventReporter.reportEvent(this.splashAd.mActivity, "lm-show", AdStrategyUtils.getAppId(), this.splashAd.myPosId, AdStrategyEntity.BAIDU_CHANNEL, "2");
        if (this.splashAd.isISplashAdListenerExists()) {
            this.splashAd.mISplashAdListener.onAdFailed(s);
        } else {
            ISplashAdListener.DEFAULT_SPLASH_LISTENER.onAdFailed(s);
        }
    }

    @Override
    public final void onAdPresent() {
        SdkLogger.debug("SplashAd", "onAdShow");
        // Splash has no ready callback, so a presented ad records both the "lm-show" success and
        // the "lm-expose", in that order, before forwarding.
        EventReporter.reportEvent(this.splashAd.mActivity, "lm-show", AdStrategyUtils.getAppId(), this.splashAd.myPosId, AdStrategyEntity.BAIDU_CHANNEL, "1");
        EventReporter.reportEvent(this.splashAd.mActivity, "lm-expose", AdStrategyUtils.getAppId(), this.splashAd.myPosId, AdStrategyEntity.BAIDU_CHANNEL, "1");
        if (this.splashAd.isISplashAdListenerExists()) {
            this.splashAd.mISplashAdListener.onAdShow();
        } else {
            ISplashAdListener.DEFAULT_SPLASH_LISTENER.onAdShow();
        }
    }
}
