/*
 * Holds the ad strategy that every ad reads. A single lazily created instance keeps the
 * application context and app id from init, serves the cached strategy right away, and on a pool
 * thread posts the app id, package and SDK version to the strategy url when the network is up.
 * Only an answer whose ret is 0 is written to the cache file and replaces the current strategy;
 * null, refused or failed answers leave the current one in place. Before init, getAdStrategyEntity
 * returns null.
 */
package com.oppo.mobad.manager;

import android.content.Context;

import com.oppo.acs.common.engine.NetEngine;
import com.oppo.acs.common.engine.ThreadPoolEngine;
import com.oppo.acs.common.ext.NetReqParams;
import com.oppo.acs.common.ext.NetResponse;
import com.oppo.mobad.strategy.AdStrategyEntity;
import com.oppo.mobad.util.AdStrategyUtils;
import com.oppo.mobad.util.SdkInfo;
import com.oppo.mobad.util.SdkLogger;
import com.oppo.mobad.util.StrategyConstants;

import org.json.JSONObject;

/**
 * The SDK's start: an app calls init once, before it creates ads, and every ad then reads the
 * strategy served here.
 */
public final class AdStrategyManager {
	private static final String TAG = "AdStrategyManager";

	private static AdStrategyManager sInstance;

	private static final byte[] LOCK = new byte[0];

	private Context mContext;

	private String mAppId;

	/**
	 * Volatile because the pool thread writes it while ad code on other threads reads it.
	 */
	private volatile AdStrategyEntity mAdStrategyEntity;

	private AdStrategyManager() {
	}

	public static AdStrategyManager getInstance() {
		if (sInstance == null) {
			synchronized (LOCK) {
				if (sInstance == null) {
					sInstance = new AdStrategyManager();
				}
			}
		}
		return sInstance;
	}

	/**
	 * Serves the cached strategy at once, so ads work when the app starts offline, then asks the
	 * strategy server for a fresh one in the background.
	 */
	public void init(Context context, String appId) {
		SdkLogger.debug(TAG, "init appId=" + (appId != null ? appId : "null"));
		// Keeps the application context, so the long-lived singleton does not hold on to an
		// Activity.
		mContext = context.getApplicationContext();
		mAppId = appId;
		// Every ad event is reported under this app's id.
		AdStrategyUtils.setAppId(appId);
		mAdStrategyEntity = AdStrategyUtils.loadStrategy(mContext);
		// The fetch runs on the shared pool, so init returns without waiting for the network.
		ThreadPoolEngine.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				if (AdStrategyUtils.isNetworkConnected(mContext)) {
					requestStrategy();
				} else {
					SdkLogger.debug(TAG, "no network, keep the cached strategy.");
				}
			}
		});
	}

	public AdStrategyEntity getAdStrategyEntity() {
		return mAdStrategyEntity;
	}

	private void requestStrategy() {
		NetEngine netEngine = NetEngine.getInstance(mContext);
		long taskCode = netEngine.nextTaskCode();
		try {
			JSONObject body = new JSONObject();
			body.put(StrategyConstants.keyAppId, mAppId);
			body.put(StrategyConstants.keyPkgName, mContext.getPackageName());
			body.put(StrategyConstants.keySdkVer, SdkInfo.versionName);
			NetReqParams netReqParams = new NetReqParams.Builder().setHttpMethod("POST")
					.setUrl(AdStrategyUtils.getDefaultStrategyUrl())
					.setHeaderMap(AdStrategyUtils.getDefaultHeaders())
					.setData(body.toString().getBytes("UTF-8")).build();
			NetResponse netResponse = netEngine.execute(taskCode, netReqParams);
			byte[] bytes = netResponse != null
					? AdStrategyUtils.readStream(netResponse.inputStream) : null;
			JSONObject jsonObject = AdStrategyUtils.bytesToJson(bytes);
			if (jsonObject == null) {
				SdkLogger.debug(TAG, "no strategy received.");
			} else if (jsonObject.optInt(StrategyConstants.keyRet, -1) == 0) {
				AdStrategyUtils.saveStrategyFile(mContext, bytes);
				mAdStrategyEntity = AdStrategyUtils.parseStrategy(mContext, jsonObject);
				SdkLogger.debug(TAG, "strategy updated=" + mAdStrategyEntity);
			} else {
				SdkLogger.debug(TAG, "strategy refused, msg="
						+ jsonObject.optString(StrategyConstants.keyMsg));
			}
		} catch (Exception e) {
			SdkLogger.warn(TAG, "", e);
		} finally {
			// Releases the task code on every path, including the ones that throw.
			netEngine.shutDown(taskCode);
		}
	}
}
