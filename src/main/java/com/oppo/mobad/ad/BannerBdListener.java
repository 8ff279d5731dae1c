/*
 * Adapts the BD banner callbacks to this SDK's banner listener. Each callback logs, records a
 * usage event for clicks, loads, failures and exposures, and then calls the matching method. The
 * target is the owning BannerAd's listener, or the default banner listener when none was given. It
 * holds only the owning BannerAd and reads its package-visible fields directly.
 */
package com.oppo.mobad.ad;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.oppo.mobad.listener.IBannerAdListener;
import com.oppo.mobad.util.AdStrategyUtils;
import com.oppo.mobad.util.EventReporter;
import com.oppo.mobad.util.SdkLogger;

import org.json.JSONObject;

final class BannerBdListener implements AdViewListener {
	/**
	 * Owner whose activity, caller position id and listener field are read on every callback.
	 */
	final BannerAd bannerAd;
	
	BannerBdListener(BannerAd bannerAd) {
		this.bannerAd = bannerAd;
	}
	
    /** 当广告条被点击时调用 */
	@Override
	public void onAdClick(final JSONObject jsonObject) {
		SdkLogger.debug("BannerAd", "onAdClick:jsonObject=" + (jsonObject != null ? jsonObject.toString() : ""));
		
		// Events carry the caller's position id, not the network's target id, so they line up with
		// the status "0" entry written in buildBDAd.
		EventReporter.reportEvent(bannerAd.mActivity, "lm-click", AdStrategyUtils.getAppId(), 
				bannerAd.myPosId, "bd", "1");
		if (bannerAd.isIBannerAdListenerExists()) {
			bannerAd.mIBannerAdListener.onAdClick();
		} else {
			IBannerAdListener.DEFAULT_BANNER_LISTENER.onAdClick();
		}
	} 
	
    /** 当广告条被关闭时调用 */
	@Override
	public void onAdClose(final JSONObject jsonObject) {
		SdkLogger.debug("BannerAd", "onAdClose:jsonObject=" + (jsonObject != null ? jsonObject.toString() : ""));
		
		// Closing records no usage event; it is only forwarded.
		if (bannerAd.isIBannerAdListenerExists()) {
			bannerAd.mIBannerAdListener.onAdClose();
		} else {
			IBannerAdListener.DEFAULT_BANNER_LISTENER.onAdClose();
		}
	} 

	/** 当广告条展示失败时调用 */
	@Override
	public void onAdFailed(final String s) {
		SdkLogger.debug("BannerAd", "onAdFailed:s=" + (s != null ? s : ""));
		
		// Failure is recorded as status "2" under the same event name as the request and the ready
		// callback.
		EventReporter.reportEvent(bannerAd.mActivity, "lm-show", AdStrategyUtils.getAppId(), 
				bannerAd.myPosId, "bd", "2");
		if (bannerAd.isIBannerAdListenerExists()) {
			// The SDK message is forwarded as received; the empty-string substitution above
			// applies only to the log line.
			bannerAd.mIBannerAdListener.onAdFailed(s);
		} else {
			IBannerAdListener.DEFAULT_BANNER_LISTENER.onAdFailed(s);
		}
	}
	 
	/** 当广告条准备好时调用 */
	@Override
	public void onAdReady(final AdView adView) {
		SdkLogger.debug("BannerAd", "onAdReady");
		
		EventReporter.reportEvent(bannerAd.mActivity, "lm-show", AdStrategyUtils.getAppId(), 
				bannerAd.myPosId, "bd", "1");

		if (bannerAd.isIBannerAdListenerExists()) {
			bannerAd.mIBannerAdListener.onAdReady();
		} else {
			IBannerAdListener.DEFAULT_BANNER_LISTENER.onAdReady();
		}
	} 
	
    /** 当广告被成功展现时调用 */
	@Override
	public void onAdShow(final JSONObject jsonObject) {
		SdkLogger.debug("BannerAd", "onAdShow:jsonObject=" + (jsonObject != null ? jsonObject.toString() : ""));
		
		EventReporter.reportEvent(bannerAd.mActivity, "lm-expose", AdStrategyUtils.getAppId(), 
				bannerAd.myPosId, "bd", "1");
		if (bannerAd.isIBannerAdListenerExists()) {
			bannerAd.mIBannerAdListener.onAdShow();
		} else {
			IBannerAdListener.DEFAULT_BANNER_LISTENER.onAdShow();
		}
	} 

	/** 广告轮播时，切换成新的广告内容时调用 */
	@Override
	public void onAdSwitch() {
		// Rotation to a new creative is only logged; no event is reported and the caller gets no
		// callback.
		SdkLogger.debug("BannerAd", "onAdSwitch");
	}
	
}
