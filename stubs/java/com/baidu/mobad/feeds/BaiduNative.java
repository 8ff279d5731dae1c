/*
 * Stand-in for the Baidu ad network's client SDK class of this name, which no registry serves:
 * written from the calls of this project alone. An app that uses the SDK brings the real network.
 */
package com.baidu.mobad.feeds;

import android.content.Context;
import android.view.View;

import com.baidu.mobads.AdPlaceholder;

import java.util.Collections;
import java.util.List;

/**
 * Native ads: each request is answered with one placeholder ad view, or with a failure.
 */
public class BaiduNative {

    private static final int COLOR = 0xFF43A047;

    private final Context context;

    private final String posId;

    private final NativeLoadListener listener;

    public interface NativeLoadListener {

        void onNativeLoad(List<View> ads);

        void onNativeFail(String reason);
    }

    public BaiduNative(Context context, String posId, NativeLoadListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public static void setAppSid(Context context, String appSid) {
        AdPlaceholder.setAppSid(appSid);
    }

    public void makeRequest(RequestParameters parameters) {
        AdPlaceholder.answer(posId, () -> listener.onNativeLoad(
                Collections.singletonList(AdPlaceholder.newAdView(context, COLOR))),
                listener::onNativeFail);
    }
}
