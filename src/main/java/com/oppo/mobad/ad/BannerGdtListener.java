/*
 * Adapts the GDT banner callbacks the same way as the BD adapter, tagging usage events with "gdt".
 * Received maps to onAdReady, exposure to onAdShow and no-ad to onAdFailed, while clicks and
 * closes map straight across. Overlay open and close and leaving the application are only logged.
 * Its only state is the owning BannerAd, whose listener field decides between the caller's
 * callbacks and the default banner listener.
 */
package com.oppo.mobad.ad;

import com.oppo.mobad.listener.IBannerAdListener;
import com.oppo.mobad.util.AdStrategyUtils;
import com.oppo.mobad.util.EventReporter;
import com.oppo.mobad.util.SdkLogger;
import com.qq.e.ads.banner.BannerADListener;

final class BannerGdtListener implements BannerADListener {
	final BannerAd bannerAd;
	
	BannerGdtListener(BannerAd bannerAd) {
		this.bannerAd = bannerAd;
	}

    /**
     * 覆盖当前应用的Activity关闭时调用
     */
	@Override
	public void onADCloseOverlay() {
		SdkLogger.debug("BannerAd", "onADCloseOverlay");
	}

    /**
     * 广告被点击时调用
     */
	@Override
	public void onADClicked() {
		// The log text uses the shared callback names (onAdClick, onAdReady and so on) so both
		// backends read alike in the logs.
		SdkLogger.debug("BannerAd", "onAdClick");
		
		EventReporter.reportEvent(bannerAd.mActivity, "lm-click", AdStrategyUtils.getAppId(), 
				bannerAd.myPosId, "gdt", "1");
		if (bannerAd.isIBannerAdListenerExists()) {
			bannerAd.mIBannerAdListener.onAdClick();
		} else {
			IBannerAdListener.DEFAULT_BANNER_LISTENER.onAdClick();
		}
	}

	/**
	 * Banner被用户点击后离开当前应用时调用
	 */
	@Override
	public void onADLeftApplication() {
		SdkLogger.debug("BannerAd", "onADLeftApplication");
		
	}

	/**
	 * Banner被用户点击后打开另一个覆盖当前应用的Activity时调用
	 */
	@Override
	public void onADOpenOverlay() {
		SdkLogger.debug("BannerAd", "onADOpenOverlay");
		
	}

	/**
	 * 广告数据接收成功时调用
	 */
	@Override
	public void onADReceiv() {
		SdkLogger.debug("BannerAd", "onAdReady");
		
		// Reported as status "1" under the same event name buildGDTAd used for the "0" request
		// entry.
		EventReporter.reportEvent(bannerAd.mActivity, "lm-show", AdStrategyUtils.getAppId(), 
				bannerAd.myPosId, "gdt", "1");
		if (bannerAd.isIBannerAdListenerExists()) {
			bannerAd.mIBannerAdListener.onAdReady();
		} else {
			IBannerAdListener.DEFAULT_BANNER_LISTENER.onAdReady();
		}
	}

    /**
     * Banner关闭时调用。
     */
	@Override
	public void onADClosed() {
		// As with the BD backend, closing is forwarded without reporting an event.
		SdkLogger.debug("BannerAd", "onAdClose");
		
		if (bannerAd.isIBannerAdListenerExists()) {
			bannerAd.mIBannerAdListener.onAdClose();
		} else {
			IBannerAdListener.DEFAULT_BANNER_LISTENER.onAdClose();
		}
	}
    
	/**
	 * 广告展示时调用
	 */
	@Override
	public void onADExposure() {
		SdkLogger.debug("BannerAd", "onAdShow");
		
		EventReporter.reportEvent(bannerAd.mActivity, "lm-expose", AdStrategyUtils.getAppId(), 
				bannerAd.myPosId, "gdt", "1");
		if (bannerAd.isIBannerAdListenerExists()) {
			bannerAd.mIBannerAdListener.onAdShow();
		} else {
			IBannerAdListener.DEFAULT_BANNER_LISTENER.onAdShow();
		}
	}

	
	/**
	 * 没有拉取到广告时调用
	 */
	@Override
	public void onNoAD(int i) {
		// The integer code from the SDK becomes the failure message through String.valueOf; for
		// example, code 42 reaches the caller as "42".
		SdkLogger.debug("BannerAd", "onAdFailed:i=" + i);
		
		EventReporter.reportEvent(bannerAd.mActivity, "lm-show", AdStrategyUtils.getAppId(), 
				bannerAd.myPosId, "gdt", "2");
		if (bannerAd.isIBannerAdListenerExists()) {
			bannerAd.mIBannerAdListener.onAdFailed(String.valueOf(i));
		} else {
			IBannerAdListener.DEFAULT_BANNER_LISTENER.onAdFailed(String.valueOf(i));
		}
	}
}
