/*
 * Banner callbacks add ready, show, click and close to the shared verify and failure ones.
 */
package com.oppo.mobad.listener;

public interface IBannerAdListener extends IBaseAdListener {

	IBannerAdListener DEFAULT_BANNER_LISTENER = new DefaultAdListener("BannerAd");

	void onAdReady();

	void onAdShow();

	void onAdClick();

	void onAdClose();
}
