/*
 * Wraps one banner ad whose network is picked by the base class's strategy logic during
 * construction. Only the matching build method runs; it creates that SDK's banner view and
 * attaches a listener that forwards events to the caller's banner listener. The integer channel
 * field then routes later calls (getAdView, destroy, setRefresh, setShowClose) to whichever view
 * was built. When no channel was chosen, or the build stopped early, those calls do nothing or
 * return null.
 */
package com.oppo.mobad.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.AdView;
import com.oppo.mobad.listener.IBannerAdListener;
import com.oppo.mobad.util.AdStrategyUtils;
import com.oppo.mobad.util.EventReporter;
import com.oppo.mobad.util.SdkLogger;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerView;

/**
 * 横幅广告类
 * 
 * @hide
 */
public class BannerAd extends BaseAd {
	private static final String TAG = "BannerAd";
	
	/**
	 * Read directly by both banner listener classes in this package; may be null, in which case
	 * they fall back to the default banner listener.
	 */
	IBannerAdListener mIBannerAdListener;	
	private AdView mBdBannerView = null;
	private BannerView mGDTBannerView = null;

	public BannerAd(Activity activity, String posId, IBannerAdListener listener) {
		super(activity, posId, listener);
		SdkLogger.debug(TAG, "BannerAd init.");
		// Assigned after super() and before initAdByPosId so the listeners created during the
		// build see it. initAdByPosId is called from this constructor rather than the base one so
		// the "= null" field initializers above, which run after super(), cannot wipe out the
		// freshly built views.
		this.mIBannerAdListener = listener;
		initAdByPosId(posId);
	}
	
	final boolean isIBannerAdListenerExists() {
		return (this.mIBannerAdListener != null);
	}
	
	@Override
	protected void buildBDAd(String appId, String posId) {
		SdkLogger.debug(TAG, "buildBDAd appId=" + (appId != null ? appId : "null") 
				+ ",posId=" + (posId != null ? posId : "null"));
		// Records the request with status "0" before the view exists; the listener later reports
		// "1" on ready or "2" on failure under the same event name.
		EventReporter.reportEvent(mActivity, "lm-show", AdStrategyUtils.getAppId(), 
				myPosId, "bd", "0");
		
		AdView.setAppSid(mActivity, appId);
		mBdBannerView = new AdView(mActivity, posId);
		mBdBannerView.setListener(new BannerBdListener(this));
	}	
	
	@Override
	protected void buildGDTAd(String appId, String posId) {
		SdkLogger.debug(TAG, "buildGDTAd appId=" + (appId != null ? appId : "null") 
				+ ",posId=" + (posId != null ? posId : "null"));
		EventReporter.reportEvent(mActivity, "lm-show", AdStrategyUtils.getAppId(), 
				myPosId, "gdt", "0");
		// Unlike the BD path, this view is asked to fetch its ad immediately inside the build
		// step.
		mGDTBannerView = new BannerView(this.mActivity, 
				ADSize.BANNER, appId, posId);
		mGDTBannerView.setADListener(new BannerGdtListener(this));
		//调用loadAD方法进行广告数据拉取。
		mGDTBannerView.loadAD();	
	}
	
	public void destroy() {
		SdkLogger.debug(TAG, "BannerAd destroy");
		// Only the view of the chosen channel is destroyed; with an unknown channel or a null view
		// nothing happens.
		switch(channel) {
			case CHANNEL_BD:
				if (mBdBannerView != null) {
					mBdBannerView.destroy();
				}
				break;
			case CHANNEL_GDT:
				if (mGDTBannerView != null) {
					mGDTBannerView.destroy();
				}
				break;
			default:
				break;
		}
	}
	
	public View getAdView() {
		// Stays null if no channel was picked or the build step stopped early, so callers must
		// check the result before adding it to a layout.
		ViewGroup view = null;
		switch(channel) {
			case CHANNEL_BD:
				view = mBdBannerView;
				break;
			case CHANNEL_GDT:
				view = mGDTBannerView;
				break;
			default:
				break;
		}	
		SdkLogger.debug(TAG, "BannerAd getAdView view=" + (view != null ? view : "null"));
		return view;
	}
	
	public void setRefresh(int refreshInterval) {
		SdkLogger.debug(TAG, "BannerAd setRefresh=" + refreshInterval);
		//只有广点通支持设置轮播时间
		if (CHANNEL_GDT == channel) {
			if (mGDTBannerView != null) {
				mGDTBannerView.setRefresh(refreshInterval);
			}
		}
	}
	
	/**
	 * Like setRefresh, this is ignored unless the GDT channel was chosen and its view was built.
	 */
	public void setShowClose(boolean isAllow) {
		SdkLogger.debug(TAG, "BannerAd setShowClose=" + isAllow);
		if (CHANNEL_GDT == channel) {
			if (mGDTBannerView != null) {
				mGDTBannerView.setShowClose(isAllow);
			}
		}
	}
}
