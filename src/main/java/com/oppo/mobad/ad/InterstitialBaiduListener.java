/*
 * Turns Baidu interstitial callbacks into calls on the SDK's own interstitial listener, and
 * reports an event for most of them. Each callback logs, then may report through EventReporter
 * with the owning ad's activity, the app id, the ad's position id and the Baidu channel code. It
 * then forwards to the ad's registered listener, or to the default listener when none exists. The
 * only shared state is the InterstitialAd passed to the constructor, whose fields are read again
 * on every callback.
 */
package com.oppo.mobad.ad;

import com.baidu.mobads.InterstitialAdListener;
import com.oppo.mobad.listener.IInterstitialAdListener;
import com.oppo.mobad.strategy.AdStrategyEntity;
import com.oppo.mobad.util.AdStrategyUtils;
import com.oppo.mobad.util.EventReporter;
import com.oppo.mobad.util.SdkLogger;

final class InterstitialBaiduListener implements InterstitialAdListener {
    /**
     * Owning ad. Its listener check runs at callback time, so a listener registered after this
     * object is built is still reached.
     */
    final InterstitialAd interstitialAd;

    InterstitialBaiduListener(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    @Override
    public final void onAdClick(com.baidu.mobads.InterstitialAd ad) {
        SdkLogger.debug("InterstitialAd", "onAdClick");
        // The click is reported before forwarding, so it is counted even when the app registered
        // no listener.
        EventReporter.reportEvent(this.interstitialAd.mActivity, "lm-click", AdStrategyUtils.getAppId(), this.interstitialAd.myPosId, AdStrategyEntity.BAIDU_CHANNEL, "1");
        if (this.interstitialAd.isIInterstitialAdListenerExists()) {
            this.interstitialAd.mIInterstitialAdListener.onAdClick();
        } else {
            // The default listener stands in for a missing app listener, so a callback is never
            // dropped.
            IInterstitialAdListener.DEFAULT_INTERSTITIAL_LISTENER.onAdClick();
        }
    }

    @Override
    public final void onAdDismissed() {
        // Dismissal is only logged and forwarded. No event is reported for it.
        SdkLogger.debug("InterstitialAd", "onAdDismissed");
        if (this.interstitialAd.isIInterstitialAdListenerExists()) {
            this.interstitialAd.mIInterstitialAdListener.onAdDismissed();
        } else {
            IInterstitialAdListener.DEFAULT_INTERSTITIAL_LISTENER.onAdDismissed();
        }
    }

    @Override
    public final void onAdFailed(String s) {
        // A null message is logged as an empty string, but the original s, null included, is what
        // gets forwarded.
        SdkLogger.debug("InterstitialAd", "onAdFailed:s=" + (s != null ? s : ""));
        // Failure reuses the "lm-show" event from onAdReady. Only the last argument differs: "2"
        // here, "1" on success.
        EventReporter.reportEvent(this.interstitialAd.mActivity, "lm-show", AdStrategyUtils.getAppId(), this.interstitialAd.myPosId, AdStrategyEntity.BAIDU_CHANNEL, "2");
        if (this.interstitialAd.isIInterstitialAdListenerExists()) {
            this.interstitialAd.mIInterstitialAdListener.onAdFailed(s);
        } else {
            IInterstitialAdListener.DEFAULT_INTERSTITIAL_LISTENER.onAdFailed(s);
        }
    }

    @Override
    public final void onAdPresent() {
        // Baidu's present callback is surfaced as onAdShow and reported as "lm-expose".
        SdkLogger.debug("InterstitialAd", "onAdShow");
        EventReporter.reportEvent(this.interstitialAd.mActivity, "lm-expose", AdStrategyUtils.getAppId(), this.interstitialAd.myPosId, AdStrategyEntity.BAIDU_CHANNEL, "1");
        if (this.interstitialAd.isIInterstitialAdListenerExists()) {
            this.interstitialAd.mIInterstitialAdListener.onAdShow();
        } else {
            IInterstitialAdListener.DEFAULT_INTERSTITIAL_LISTENER.onAdShow();
        }
    }

    @Override
    public final void onAdReady() {
        SdkLogger.debug("InterstitialAd", "onAdReady");
        // A ready ad counts as a successful "lm-show" with status "1". That is the counterpart of
        // the "2" sent on failure.
        EventReporter.reportEvent(this.interstitialAd.mActivity, "lm-show", AdStrategyUtils.getAppId(), this.interstitialAd.myPosId, AdStrategyEntity.BAIDU_CHANNEL, "1");
        if (this.interstitialAd.isIInterstitialAdListenerExists()) {
            this.interstitialAd.mIInterstitialAdListener.onAdReady();
        } else {
            IInterstitialAdListener.DEFAULT_INTERSTITIAL_LISTENER.onAdReady();
        }
    }
}
