package com.oppo.mobad.listener;

/**
 * Callbacks that every ad kind shares.
 */
public interface IBaseAdListener {

	/**
	 * Used when the app gives no listener; it only logs.
	 */
	IBaseAdListener DEFAULT_LISTENER = new DefaultAdListener("BaseAd");

	/**
	 * The same default, under the name NativeAd passes.
	 */
	IBaseAdListener DEFAULT_BASE_LISTENER = DEFAULT_LISTENER;

	/**
	 * Reports each step of checking the ad strategy, with the codes of
	 * AdStrategyUtils.describeAdStatus.
	 */
	void onVerify(int code, String msg);

	/**
	 * The default listeners log errMsg as given, null included.
	 */
	void onAdFailed(String errMsg);
}
