/*
 * Stand-in for the Baidu ad network's client SDK class of this name, which no registry serves:
 * written from the calls of this project alone. An app that uses the SDK brings the real network.
 */
package com.baidu.mobads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONObject;

/**
 * A banner: ready once loaded, shown once on screen, clicked with its view, closed by destroy.
 */
public class AdView extends FrameLayout {

    private static final int COLOR = 0xFF1E88E5;

    private AdViewListener listener;

    private boolean loaded;

    private boolean shown;

    public AdView(Context context, String posId) {
        super(context);
        setBackgroundColor(COLOR);
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClick(new JSONObject());
            }
        });
        AdPlaceholder.answer(posId, () -> {
            if (listener != null) {
                loaded = true;
                listener.onAdReady(this);
                showIfOnScreen();
            }
        }, reason -> {
            if (listener != null) {
                listener.onAdFailed(reason);
            }
        });
    }

    public static void setAppSid(Context context, String appSid) {
        AdPlaceholder.setAppSid(appSid);
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AdPlaceholder.MAIN.post(this::showIfOnScreen);
    }

    private void showIfOnScreen() {
        if (loaded && !shown && isAttachedToWindow() && listener != null) {
            shown = true;
            listener.onAdShow(new JSONObject());
        }
    }

    public void destroy() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (loaded && listener != null) {
            loaded = false;
            AdPlaceholder.MAIN.post(() -> listener.onAdClose(new JSONObject()));
        }
    }
}
