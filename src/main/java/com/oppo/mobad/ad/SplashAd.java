/*
 * Builds a splash ad on the network chosen by the base class, handing the caller's container to
 * the SDK object straight from the constructor. The class offers no separate load or show step;
 * everything happens during construction. Each build records the "lm-show" request event with
 * status "0" before creating the SDK object, and the SDK object receives a listener bound to this
 * instance.
 */
package com.oppo.mobad.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.oppo.mobad.listener.ISplashAdListener;
import com.oppo.mobad.util.AdStrategyUtils;
import com.oppo.mobad.util.EventReporter;
import com.oppo.mobad.util.SdkLogger;
import com.qq.e.ads.splash.SplashAD;

/**
 * 开屏广告类
 * 
 * @hide
 */
public class SplashAd extends BaseAd {
	private static final String TAG = "SplashAd";
	
	ISplashAdListener mISplashAdListener;	
	private com.baidu.mobads.SplashAd mBdSplashAD = null;
	private SplashAD mGDTSplashAD = null;
	/**
	 * Must be assigned before initAdByPosId, because both build methods pass it to the SDK
	 * constructor.
	 */
	private ViewGroup mAdContainer;

	public SplashAd(Activity activity, ViewGroup adContainer, final String posId, 
			ISplashAdListener listener) {
		super(activity, posId, listener);
		SdkLogger.debug(TAG, "SplashAd init.");
		this.mAdContainer = adContainer;
		this.mISplashAdListener = listener;
		initAdByPosId(posId);
	}
	
	final boolean isISplashAdListenerExists() {
		return (this.mISplashAdListener != null);
	}
	
	@Override
	protected void buildBDAd(String appId, String posId) {
		SdkLogger.debug(TAG, "buildBDAd appId=" + (appId != null ? appId : "null") 
				+ ",posId=" + (posId != null ? posId : "null"));
		EventReporter.reportEvent(mActivity, "lm-show", AdStrategyUtils.getAppId(), 
				myPosId, "bd", "0");
		
		com.baidu.mobads.SplashAd.setAppSid(mActivity, appId);
		// Creating the object is the whole BD build; the app sid must be set just before, as in
		// the other ad types.
		mBdSplashAD = new com.baidu.mobads.SplashAd(mActivity, mAdContainer
				, new SplashBaiduListener(this), posId, true);
	}	
	
	@Override
	protected void buildGDTAd(String appId, String posId) {
		SdkLogger.debug(TAG, "buildGDTAd appId=" + (appId != null ? appId : "null") 
				+ ",posId=" + (posId != null ? posId : "null"));
		EventReporter.reportEvent(mActivity, "lm-show", AdStrategyUtils.getAppId(), 
				myPosId, "gdt", "0");
		
		// Receives the same container as the BD path and needs no later call from this class.
		mGDTSplashAD = new SplashAD(mActivity, mAdContainer, appId, posId
				, new SplashGdtListener(this));
	}
	
}
