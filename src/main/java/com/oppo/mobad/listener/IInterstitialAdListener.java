/*
 * Interstitial callbacks; this kind ends with onAdDismissed where a banner has onAdClose.
 */
package com.oppo.mobad.listener;

public interface IInterstitialAdListener extends IBaseAdListener {

	IInterstitialAdListener DEFAULT_INTERSTITIAL_LISTENER = new DefaultAdListener("InterstitialAd");

	void onAdReady();

	void onAdShow();

	void onAdClick();

	void onAdDismissed();
}
