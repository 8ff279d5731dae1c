/*
 * Shared base for banner, interstitial and splash ads. The constructor loads the current strategy,
 * and initAdByPosId walks it from app status to position status to per-network percentages to pick
 * one of two ad networks. It then passes that network's app id and target position id to the
 * subclass build method. Progress is signalled through onVerify with integer codes, and any path
 * that does not end in a build call, including an exception, finishes with onAdFailed. Subclasses
 * call initAdByPosId from their own constructor once their fields are set.
 */
package com.oppo.mobad.ad;

import android.app.Activity;

import com.oppo.mobad.listener.IBaseAdListener;
import com.oppo.mobad.manager.AdStrategyManager;
import com.oppo.mobad.strategy.AdStrategyEntity;
import com.oppo.mobad.strategy.PosInfoEntity;
import com.oppo.mobad.strategy.PosInfoEntity.PosIdEntity;
import com.oppo.mobad.util.AdStrategyUtils;
import com.oppo.mobad.util.SdkLogger;

import java.util.Map;
import java.util.Random;

/**
 * 基类
 * 
 * @hide
 */
public abstract class BaseAd {
	private static final String TAG = "BaseAd";
	//渠道:0:未知，1：百度，2：广点通
	protected static final int CHANNEL_UNKNOWN = 0;
	protected static final int CHANNEL_BD = 1;
	protected static final int CHANNEL_GDT = 2;

	protected Activity mActivity;
	/**
	 * The caller's position id: it is the key into the strategy's position map and appears in
	 * reported events, while the network's own id is passed separately to the build methods.
	 */
	protected String myPosId;
	protected IBaseAdListener mIBaseAdListener;	
	//宽
	protected int width;
	//高
	protected int height;
	//渠道
	protected int channel = CHANNEL_UNKNOWN;
	/**
	 * Fetched once at construction; null makes initAdByPosId report code 1 and then the generic
	 * failure.
	 */
	protected AdStrategyEntity mAdStrategyEntity;

	public BaseAd(final Activity activity, final String posId, IBaseAdListener listener) {
		SdkLogger.debug(TAG, "BaseAd init.");
		this.mActivity = activity;
		this.myPosId = posId;
		this.mIBaseAdListener = listener;
		this.mAdStrategyEntity = AdStrategyManager.getInstance().getAdStrategyEntity();
	}

	protected abstract void buildBDAd(String appId, String posId);
	protected abstract void buildGDTAd(String appId, String posId);
	
	/**
	 * Sends each code together with the text from describeAdStatus; an exception from the listener
	 * is logged and swallowed so selection goes on.
	 */
	private void notifyAdStatus(int errCode) {
		try {
			if (this.mIBaseAdListener != null) {
				this.mIBaseAdListener.onVerify(errCode, 
					AdStrategyUtils.describeAdStatus(errCode));
			} else {
				IBaseAdListener.DEFAULT_LISTENER.onVerify(errCode, 
					AdStrategyUtils.describeAdStatus(errCode));
			}
		} catch (final Exception e) {
			SdkLogger.warn(TAG, "", e);
		}
	}
	
	/**
	 * Runs at most one build method. The returns right after the build calls are the only way to
	 * skip the final notifyLoadAdFailed. A blank posId, an absent position entry, a disabled app
	 * or position, an unmatched random draw, or blank ids all end in onAdFailed.
	 */
	protected void initAdByPosId(String posId) {
		SdkLogger.debug(TAG, "BaseAd initAdByPosId=" + (posId != null ? posId : "null"));
		
		try {
			//posId为null
			if (AdStrategyUtils.isBlank(posId)) {
				SdkLogger.debug(TAG, "posId is null.");
			} else if (mAdStrategyEntity == null) {
				notifyAdStatus(1);
			} else {
				notifyAdStatus(0);
				
				//解析应用信息
				final int appSta = mAdStrategyEntity.getAppSta();
				//应用看上去可用
				if (2 == appSta) {
					// Only appSta 2 reaches the position lookup; any other value reports 3, 4 or 5
					// below and then the generic failure.
					notifyAdStatus(2);
					
					//解析广告位参数
					final Map<String, PosInfoEntity> mapPosInfoEntity = 
							mAdStrategyEntity.getPosInfoEntityMap();
					//广告位
					if (mapPosInfoEntity == null || mapPosInfoEntity.size() <= 0) {
						SdkLogger.debug(TAG, "posIdEntityMap is null.");
					} else {
						final PosInfoEntity posInfoEntity = mapPosInfoEntity.get(posId);
						if (posInfoEntity != null) {
							final int posSta = posInfoEntity.getSta();
							//广告位看上去可用
							if (PosInfoEntity.STA_ON == posSta) {
								// Width and height copied next may be 0; InterstitialAd replaces
								// them with defaults in that case.
								notifyAdStatus(6);
								
								//宽
								width = posInfoEntity.getWidth();
								//高
								height = posInfoEntity.getHeight();
								
								//根据strategy设置渠道
								final Map<String, PosIdEntity> mapPosIdEntity = 
										posInfoEntity.getPosIdEntityMap();
								if (mapPosIdEntity != null && mapPosIdEntity.size() > 0) {
									final PosIdEntity posIdEntityBD = 
											mapPosIdEntity.get("bd");
									int bdPct = 0;
									if (posIdEntityBD != null) {
										bdPct = posIdEntityBD.getPct();
									}
									final PosIdEntity posIdEntityGDT = 
											mapPosIdEntity.get("gdt");
									int gdtPct = 0;
									if (posIdEntityGDT != null) {
										gdtPct = posIdEntityGDT.getPct();
									}
									// A negative percentage for either network skips selection,
									// leaving the channel unknown and leading to failure.
									if (bdPct >= 0 && gdtPct >= 0) {
										SdkLogger.debug(TAG, "bdPct=" + bdPct + ",gdtPct=" + gdtPct);
										//选择广告渠道，优先选择百度。
										if (100 == bdPct) {
											channel = CHANNEL_BD;
										} else if (100 == gdtPct) {
											channel = CHANNEL_GDT;
										} else {
											// Neither network is at 100 here, so a draw in 0..99
											// splits by weight. With bdPct 30 and gdtPct 50, a
											// draw of 0..29 picks BD, 30..79 picks GDT, and 80..99
											// leaves the channel unknown and falls to the default
											// branch below. If both percentages are 100, the BD
											// test above wins.
											final Random rd = new Random();
											//总权重为100
											final int rdChannel = rd.nextInt(100);
											SdkLogger.debug(TAG, "rdChannel=" + rdChannel);
											
											if (rdChannel < bdPct) {
												channel = CHANNEL_BD;
											} else if (rdChannel >= bdPct 
													&& rdChannel < (bdPct + gdtPct)) {
												channel = CHANNEL_GDT;
											}
											SdkLogger.debug(TAG, "random channel=" + channel);
										}
										SdkLogger.debug(TAG, "chose channel=" + channel);
									}
								}
								
								//广告渠道
								final Map<String, String> mapAppId = 
										mAdStrategyEntity.getAppIdMap();
								// A channel chosen above has a percentage of at least 1, which can
								// only come from a non-null map entry, so the get(...).getId()
								// calls below find that entry.
								if (mapAppId != null && mapAppId.size() > 0
										&& mapPosIdEntity != null && mapPosIdEntity.size() > 0) {
									switch(channel) {
										case CHANNEL_BD:
										{
											final String appId = mapAppId.get("bd");
											final String targetPosId = mapPosIdEntity.get("bd").getId();
											if (AdStrategyUtils.isBlank(appId)
													|| AdStrategyUtils.isBlank(targetPosId)) {
												SdkLogger.debug(TAG, "Baidu appId or posId is null.");
												// Leaves the switch and falls through to the generic
												// failure after the try block.
												break;
											}
											SdkLogger.debug(TAG, "buildBDAd:appId=" + appId 
													+ ",posId=" + targetPosId);
											// Codes 9 and 10 mark which build is about to run; an
											// exception thrown by the build is caught below and
											// still leads to notifyLoadAdFailed.
											notifyAdStatus(9);
											buildBDAd(appId, targetPosId);
											return;
										}
										case CHANNEL_GDT:
										{
											final String appId = mapAppId.get("gdt");
											final String targetPosId = mapPosIdEntity.get("gdt").getId();
											if (AdStrategyUtils.isBlank(appId)
													|| AdStrategyUtils.isBlank(targetPosId)) {
												SdkLogger.debug(TAG, "GDT appId or posId is null.");
												break;
											}
											SdkLogger.debug(TAG, "buildGDTAd:appId=" + appId 
													+ ",posId=" + targetPosId);
											notifyAdStatus(10);
											buildGDTAd(appId, targetPosId);
											return;
										}
										default:
											SdkLogger.debug(TAG, "unknown channel.");
											break;
									}
								}
							} else {
								// A position that is not on reports 7 when its status is 2 and 8
								// for any other status.
								switch (posSta) {
									case 2:
										notifyAdStatus(7);
										break;	
									default:
										notifyAdStatus(8);
										break;
								}
							}
						} else {
							SdkLogger.debug(TAG, "posIdEntity is null.posId=" + posId);
						}
					}
				} else {
					switch (appSta) {
						case 1:
							notifyAdStatus(3);
							break;
						case 3:
							notifyAdStatus(4);
							break;
						default:
							notifyAdStatus(5);
							break;
					}
				}
			}
		} catch (final Exception e) {
			SdkLogger.warn(TAG, "", e);
		}
		// Reached on every path that did not return right after a build call.
		notifyLoadAdFailed();
	}
	
	private void notifyLoadAdFailed() {
		try {
			// The message is fixed; the earlier onVerify codes are the only place the reason is
			// distinguished.
			final String errMsg = "unknown error.";
			if (this.mIBaseAdListener != null) {
				this.mIBaseAdListener.onAdFailed(errMsg);
			} else {
				IBaseAdListener.DEFAULT_LISTENER.onAdFailed(errMsg);
			}
		} catch (Exception e) {
			SdkLogger.warn(TAG, "", e);
		}
	}
}
