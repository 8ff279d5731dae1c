/*
 * Splash callbacks: show, click and dismissal, with no ready callback.
 */
package com.oppo.mobad.listener;

public interface ISplashAdListener extends IBaseAdListener {

	ISplashAdListener DEFAULT_SPLASH_LISTENER = new DefaultAdListener("SplashAd");

	void onAdShow();

	void onAdClick();

	void onAdDismissed();
}
