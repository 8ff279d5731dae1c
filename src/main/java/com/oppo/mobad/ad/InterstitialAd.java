/*
 * Wraps one interstitial ad built on whichever network the base class picked. Construction only
 * creates the SDK object and its listener; callers then call loadAd to fetch and showAd to
 * display. Both methods dispatch on the channel field and do nothing when no network was chosen or
 * the build stopped early. The BD path needs width and height: loadAd fills in default dp sizes
 * when either is zero, and showAd uses them to size a centered wrapper inside the caller's
 * container.
 */
package com.oppo.mobad.ad;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdSize;
import com.oppo.mobad.listener.IInterstitialAdListener;
import com.oppo.mobad.util.AdStrategyUtils;
import com.oppo.mobad.util.EventReporter;
import com.oppo.mobad.util.ScreenUtils;
import com.oppo.mobad.util.SdkLogger;
import com.oppo.mobad.util.StrategyConstants;
import com.qq.e.ads.interstitial.InterstitialAD;

/**
 * 插屏广告类
 * 
 * @hide
 */
public class InterstitialAd extends BaseAd {
	private static final String TAG = "InterstitialAd";
	
	/**
	 * May be null; the listener objects created in the build methods check it through
	 * isIInterstitialAdListenerExists.
	 */
	IInterstitialAdListener mIInterstitialAdListener;	
	private com.baidu.mobads.InterstitialAd mBdInterstitialAD = null;
	private InterstitialAD mGDTInterstitialAD = null;

	public InterstitialAd(Activity activity, String posId, IInterstitialAdListener listener) {
		super(activity, posId, listener);
		SdkLogger.debug(TAG, "InterstitialAd init.");
		// Set before initAdByPosId so listeners built during it see it. initAdByPosId is called
		// here so the "= null" field initializers above do not erase the SDK objects it builds.
		this.mIInterstitialAdListener = listener;
		initAdByPosId(posId);
	}
	
	final boolean isIInterstitialAdListenerExists() {
		return (this.mIInterstitialAdListener != null);
	}
	
	@Override
	protected void buildBDAd(String appId, String posId) {
		SdkLogger.debug(TAG, "buildBDAd appId=" + (appId != null ? appId : "null") 
				+ ",posId=" + (posId != null ? posId : "null"));
		
		com.baidu.mobads.InterstitialAd.setAppSid(mActivity, appId);
		// Only the size kind is fixed here; the pixel dimensions are supplied later by loadAd.
		mBdInterstitialAD = new com.baidu.mobads.InterstitialAd(mActivity, 
				AdSize.InterstitialForVideoPausePlay, posId);
		mBdInterstitialAD.setListener(new InterstitialBaiduListener(this));
	}	
	
	@Override
	protected void buildGDTAd(String appId, String posId) {
		SdkLogger.debug(TAG, "buildGDTAd appId=" + (appId != null ? appId : "null") 
				+ ",posId=" + (posId != null ? posId : "null"));
		
		// Nothing is fetched here; loadAd triggers the request.
		mGDTInterstitialAD = new InterstitialAD(mActivity, appId, posId);
		mGDTInterstitialAD.setADListener(new InterstitialGdtListener(this));
	}
	
	public void loadAd() {
		SdkLogger.debug(TAG, "InterstitialAd loadAd.");
		switch(channel) {
			case CHANNEL_BD:
				// Unlike the banner, the "0" request event is reported at load time, once per
				// loadAd call, even when the SDK object is null.
				EventReporter.reportEvent(mActivity, "lm-show", AdStrategyUtils.getAppId(), 
						myPosId, "bd", "0");
				if (mBdInterstitialAD != null) {
					SdkLogger.debug(TAG, "before width=" + width + ",height=" + height);
					// Either dimension being 0 replaces both. For example, width 600 with height 0
					// becomes the two StrategyConstants sizes converted from dp to pixels for this
					// screen.
					if (width == 0 || height == 0) {
						SdkLogger.debug(TAG, "invalid width or height,set default width and height!!!");
						width = ScreenUtils.dpToPx(mActivity, StrategyConstants.imageWidth);
						height = ScreenUtils.dpToPx(mActivity, StrategyConstants.imageHeight);
					}
					SdkLogger.debug(TAG, "after width=" + width + ",height=" + height);
					mBdInterstitialAD.loadAdForVideoApp(width, height);
				}
				break;
			case CHANNEL_GDT:
				EventReporter.reportEvent(mActivity, "lm-show", AdStrategyUtils.getAppId(), 
						myPosId, "gdt", "0");
				if (mGDTInterstitialAD != null) {
					mGDTInterstitialAD.loadAD();	
				}
				break;
			default:
				break;
		}	
	}
	
	public void showAd(RelativeLayout adContainer) {
		SdkLogger.debug(TAG, "InterstitialAd showAd.adContainer=" 
				+ (adContainer != null ? adContainer : "null"));
		
		switch(channel) {
			case CHANNEL_BD:
				SdkLogger.debug(TAG, "adContainer=" + (adContainer != null ? adContainer : "null") 
						+ ",mBdInterstitialAD=" + (mBdInterstitialAD != null ? mBdInterstitialAD : "null")
						+ ",mBdInterstitialAD.isAdReady()="
						+ (mBdInterstitialAD != null ? mBdInterstitialAD.isAdReady() : "null"));
				// Showing does nothing unless a container is given and the SDK reports its ad as
				// ready, so a call made too early is silently ignored.
				if (adContainer != null && mBdInterstitialAD != null 
						&& mBdInterstitialAD.isAdReady()) {
					RelativeLayout wrappedContainer = new RelativeLayout(mActivity);
					// Sized with the width and height that loadAd may have replaced, then centered
					// in the caller's container.
					RelativeLayout.LayoutParams bdAvParams = new RelativeLayout.LayoutParams(width, height);
					bdAvParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					//在父控件的中心添加广告视图
					adContainer.addView(wrappedContainer, bdAvParams);
					SdkLogger.debug(TAG, "adContainer.addView=" + wrappedContainer);
					mBdInterstitialAD.showAdInParentForVideoApp(mActivity, wrappedContainer);
				}
				break;
			case CHANNEL_GDT:
				// adContainer is not used on this path.
				if (mGDTInterstitialAD != null) {
					mGDTInterstitialAD.show();	
				}
				break;
			default:
				break;
		}	
	}

	
}
