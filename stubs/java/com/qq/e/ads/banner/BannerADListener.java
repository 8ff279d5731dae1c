/*
 * Stand-in for the GDT ad network's client SDK class of this name, which no registry serves:
 * written from the calls of this project alone. An app that uses the SDK brings the real network.
 */
package com.qq.e.ads.banner;

public interface BannerADListener {

    void onADReceiv();

    void onADExposure();

    void onADClicked();

    void onADClosed();

    void onNoAD(int code);

    void onADLeftApplication();

    void onADOpenOverlay();

    void onADCloseOverlay();
}
