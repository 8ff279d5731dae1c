package com.oppo.mobad.listener;

import com.baidu.mobad.feeds.BaiduNative;

/**
 * Native ads come only from Baidu, so their listener is the one that BaiduNative calls.
 */
public interface INativeAdListener extends BaiduNative.NativeLoadListener {
}
