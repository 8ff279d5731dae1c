/*
 * Turns GDT interstitial callbacks into calls on the SDK's own interstitial listener, with event
 * reports tagged with the GDT channel code. The callbacks map as follows: received becomes ready,
 * exposure becomes show, closed becomes dismissed, and no-ad becomes failed. Ready, show and click
 * first report through EventReporter using the owning ad's activity, the app id and the position
 * id, and failure does too. Opened and left-application callbacks are only logged and never reach
 * the app. Calls go to the ad's registered listener, or to the default listener when none exists.
 */
package com.oppo.mobad.ad;

import com.oppo.mobad.listener.IInterstitialAdListener;
import com.oppo.mobad.strategy.AdStrategyEntity;
import com.oppo.mobad.util.AdStrategyUtils;
import com.oppo.mobad.util.EventReporter;
import com.oppo.mobad.util.SdkLogger;
import com.qq.e.ads.interstitial.InterstitialADListener;

final class InterstitialGdtListener implements InterstitialADListener {
    /**
     * Owning ad. Its activity, position id and listener are read again on each callback.
     */
    final InterstitialAd interstitialAd;

    InterstitialGdtListener(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    @Override
    public final void onADClicked() {
        SdkLogger.debug("InterstitialAd", "onAdClick");
        // The click is reported with status "1" before forwarding, whether or not the app has a
        // listener.
        EventReporter.reportEvent(this.interstitialAd.mActivity, "lm-click", AdStrategyUtils.getAppId(), this.interstitialAd.myPosId, AdStrategyEntity.GDT_CHANNEL, "1");
        if (this.interstitialAd.isIInterstitialAdListenerExists()) {
            this.interstitialAd.mIInterstitialAdListener.onAdClick();
        } else {
            IInterstitialAdListener.DEFAULT_INTERSTITIAL_LISTENER.onAdClick();
        }
    }

    @Override
    public final void onADClosed() {
        // Closing maps to onAdDismissed and, as on the Baidu side, sends no event report.
        SdkLogger.debug("InterstitialAd", "onAdDismissed");
        if (this.interstitialAd.isIInterstitialAdListenerExists()) {
            this.interstitialAd.mIInterstitialAdListener.onAdDismissed();
        } else {
            IInterstitialAdListener.DEFAULT_INTERSTITIAL_LISTENER.onAdDismissed();
        }
    }

    @Override
    public final void onADExposure() {
        SdkLogger.debug("InterstitialAd", "onAdShow");
        // GDT's exposure callback is the one surfaced as onAdShow and reported as "lm-expose".
        EventReporter.reportEvent(this.interstitialAd.mActivity, "lm-expose", AdStrategyUtils.getAppId(), this.interstitialAd.myPosId, AdStrategyEntity.GDT_CHANNEL, "1");
        if (this.interstitialAd.isIInterstitialAdListenerExists()) {
            this.interstitialAd.mIInterstitialAdListener.onAdShow();
        } else {
            IInterstitialAdListener.DEFAULT_INTERSTITIAL_LISTENER.onAdShow();
        }
    }

    /**
     * Logged only. The app listener has no matching callback, so nothing is forwarded.
     */
    @Override
    public final void onADLeftApplication() {
        SdkLogger.debug("InterstitialAd", "onADLeftApplication");
    }

    /**
     * Logged only. Showing is signalled by onADExposure instead.
     */
    @Override
    public final void onADOpened() {
        SdkLogger.debug("InterstitialAd", "onADOpened");
    }

    @Override
    public final void onADReceive() {
        SdkLogger.debug("InterstitialAd", "onAdReady");
        // Receiving an ad is treated as ready and reported as "lm-show" with status "1".
        EventReporter.reportEvent(this.interstitialAd.mActivity, "lm-show", AdStrategyUtils.getAppId(), this.interstitialAd.myPosId, AdStrategyEntity.GDT_CHANNEL, "1");
        if (this.interstitialAd.isIInterstitialAdListenerExists()) {
            this.interstitialAd.mIInterstitialAdListener.onAdReady();
        } else {
            IInterstitialAdListener.DEFAULT_INTERSTITIAL_LISTENER.onAdReady();
        }
    }

    @Override
    public final void onNoAD(int i) {
        SdkLogger.debug("InterstitialAd", "onAdFailed:i=" + i);
        // Failure is the same "lm-show" event with status "2".
        EventReporter.reportEvent(this.interstitialAd.mActivity, "lm-show", AdStrategyUtils.getAppId(), this.interstitialAd.myPosId, AdStrategyEntity.GDT_CHANNEL, "2");
        if (this.interstitialAd.isIInterstitialAdListenerExists()) {
            // The integer code is passed as its decimal text, so 501 becomes "501". This matches
            // the String-based onAdFailed that the Baidu side forwards.
            this.interstitialAd.mIInterstitialAdListener.onAdFailed(String.valueOf(i));
        } else {
            IInterstitialAdListener.DEFAULT_INTERSTITIAL_LISTENER.onAdFailed(String.valueOf(i));
        }
    }
}
