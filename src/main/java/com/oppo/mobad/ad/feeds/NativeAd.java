/*
 * Wraps a Baidu native feed ad behind the SDK's BaseAd. The constructor hands BaseAd the default
 * base listener and stores the app's native listener separately, then calls initAdByPosId. Of the
 * two build hooks, only buildBDAd creates an underlying ad, registering the stored native listener
 * with it. buildGDTAd only logs. makeRequest needs the Baidu ad to exist: if it does not, the call
 * silently does nothing.
 */
package com.oppo.mobad.ad.feeds;

import android.app.Activity;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.RequestParameters;
import com.oppo.mobad.ad.BaseAd;
import com.oppo.mobad.listener.IBaseAdListener;
import com.oppo.mobad.listener.INativeAdListener;
import com.oppo.mobad.util.SdkLogger;

public class NativeAd extends BaseAd {
	private final static String TAG = "NativeAd";
	private BaiduNative mBaiduNative;
	private INativeAdListener mINativeAdListener;

	public NativeAd(Activity activity, String posId,
			INativeAdListener listener) {
		// BaseAd gets the default base listener, not the caller's. Native events go only to the
		// listener passed to BaiduNative.
		super(activity, posId, IBaseAdListener.DEFAULT_BASE_LISTENER);
		SdkLogger.debug(TAG, "NativeAd init.");
		// This is stored before initAdByPosId, so a build hook reached from it already sees the
		// listener.
		this.mINativeAdListener = listener;
		initAdByPosId(posId);
	}

	@Override
	protected void buildBDAd(String appId, String posId) {
		SdkLogger.debug(TAG, "buildBDAd appId=" + (appId == null ? "null" : appId) + ",posId=" + (posId == null ? "null" : posId));
		BaiduNative.setAppSid(mActivity, appId);
		// mBaiduNative is only ever assigned here, so it stays null unless this hook runs.
		mBaiduNative = new BaiduNative(mActivity, posId, mINativeAdListener);
	}

	@Override
	protected void buildGDTAd(String appId, String posId) {
		SdkLogger.debug(TAG, "buildGDTAd appId=" + (appId == null ? "null" : appId) + ",posId=" + (posId == null ? "null" : posId));
		// 广点通原生广告不创建，只记录参数
	}
	
	public void makeRequest(RequestParameters parameters) {
		SdkLogger.debug(TAG, "NativeAd makeRequest=" + (parameters == null ? "null" : parameters));
		// Silently returns when no Baidu ad was built, for example when the GDT hook ran instead.
		if (mBaiduNative == null) {
			return;
		}

		try {
			mBaiduNative.makeRequest(parameters);
		} catch (Exception e) {
			SdkLogger.warn(TAG, "", e);
		}

	}

}
