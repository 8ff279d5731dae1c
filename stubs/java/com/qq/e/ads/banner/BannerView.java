/*
 * Stand-in for the GDT ad network's client SDK class of this name, which no registry serves:
 * written from the calls of this project alone. An app that uses the SDK brings the real network.
 */
package com.qq.e.ads.banner;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.AdPlaceholder;

/**
 * A banner: received once loaded, exposed once on screen, clicked with its view; with its close
 * button shown, that button closes it. A refresh interval loads a new ad after that many seconds.
 */
public class BannerView extends FrameLayout {

    private static final int COLOR = 0xFF00897B;

    private final boolean fill;

    private BannerADListener listener;

    private TextView closeButton;

    private int refreshSeconds;

    private boolean loaded;

    private boolean exposed;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        fill = AdPlaceholder.canFill(appId, posId);
        setBackgroundColor(COLOR);
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onADClicked();
            }
        });
    }

    public void setADListener(BannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        AdPlaceholder.MAIN.post(() -> {
            if (listener == null) {
                return;
            }
            if (!fill) {
                listener.onNoAD(AdPlaceholder.ERROR_INVALID_ID);
                return;
            }
            loaded = true;
            exposed = false;
            listener.onADReceiv();
            exposeIfOnScreen();
            if (refreshSeconds > 0) {
                AdPlaceholder.MAIN.postDelayed(this::refresh, refreshSeconds * 1000L);
            }
        });
    }

    private void refresh() {
        if (loaded) {
            loadAD();
        }
    }

    public void setRefresh(int seconds) {
        refreshSeconds = seconds;
    }

    public void setShowClose(boolean showClose) {
        if (showClose && closeButton == null) {
            closeButton = new TextView(getContext());
            closeButton.setText("X");
            closeButton.setTextColor(0xFFFFFFFF);
            closeButton.setBackgroundColor(0xFF263238);
            closeButton.setOnClickListener(v -> destroy());
            addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        } else if (!showClose && closeButton != null) {
            removeView(closeButton);
            closeButton = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AdPlaceholder.MAIN.post(this::exposeIfOnScreen);
    }

    private void exposeIfOnScreen() {
        if (loaded && !exposed && isAttachedToWindow() && listener != null) {
            exposed = true;
            listener.onADExposure();
        }
    }

    public void destroy() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (loaded && listener != null) {
            loaded = false;
            AdPlaceholder.MAIN.post(() -> listener.onADClosed());
        }
    }
}
