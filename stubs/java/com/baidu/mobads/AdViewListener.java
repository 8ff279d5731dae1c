/*
 * Stand-in for the Baidu ad network's client SDK class of this name, which no registry serves:
 * written from the calls of this project alone. An app that uses the SDK brings the real network.
 */
package com.baidu.mobads;

import org.json.JSONObject;

public interface AdViewListener {

    void onAdReady(AdView adView);

    void onAdShow(JSONObject info);

    void onAdClick(JSONObject info);

    void onAdClose(JSONObject info);

    void onAdFailed(String reason);

    void onAdSwitch();
}
