/*
 * Backs the DEFAULT constants of the banner, interstitial, splash and base listener interfaces:
 * each instance writes a debug line per callback under the tag it was given, such as BannerAd. The
 * class is package-private, so apps reach it only through those constants.
 */
package com.oppo.mobad.listener;

import com.oppo.mobad.util.SdkLogger;

/**
 * The default listeners: each callback is only logged, under the ad kind's tag.
 */
final class DefaultAdListener implements IBannerAdListener, IInterstitialAdListener,
		ISplashAdListener {
	/**
	 * Log tag chosen by the interface constant that creates the instance.
	 */
	private final String tag;

	DefaultAdListener(String tag) {
		this.tag = tag;
	}

	@Override
	public void onVerify(int code, String msg) {
		// Formatted as name:key=value, for example onVerify:code=0,msg=ok.
		SdkLogger.debug(tag, "onVerify:code=" + code + ",msg=" + msg);
	}

	@Override
	public void onAdFailed(String errMsg) {
		SdkLogger.debug(tag, "onAdFailed:errMsg=" + errMsg);
	}

	@Override
	public void onAdReady() {
		SdkLogger.debug(tag, "onAdReady");
	}

	@Override
	public void onAdShow() {
		SdkLogger.debug(tag, "onAdShow");
	}

	@Override
	public void onAdClick() {
		SdkLogger.debug(tag, "onAdClick");
	}

	@Override
	public void onAdClose() {
		SdkLogger.debug(tag, "onAdClose");
	}

	@Override
	public void onAdDismissed() {
		SdkLogger.debug(tag, "onAdDismissed");
	}
}
