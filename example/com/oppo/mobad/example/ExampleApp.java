/*
 * Drives the ad SDK end to end inside a test activity: it starts the strategy manager, waits until
 * a strategy is known, then creates a banner, an interstitial, a splash ad, a native ad and one
 * banner with an unused position id, each reporting through a PrintingListener. Work posted to the
 * main thread runs only when run(Duration) idles the main looper, so each ad step is followed by
 * such a call. It ends by polling, in wall-clock time, until every stored statistics row is
 * uploaded or 150 seconds pass.
 */
package com.oppo.mobad.example;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.mobad.feeds.RequestParameters;
import com.oppo.TestServer;
import com.oppo.mobad.ad.BannerAd;
import com.oppo.mobad.ad.InterstitialAd;
import com.oppo.mobad.ad.SplashAd;
import com.oppo.mobad.ad.feeds.NativeAd;
import com.oppo.mobad.listener.IBannerAdListener;
import com.oppo.mobad.listener.IInterstitialAdListener;
import com.oppo.mobad.listener.INativeAdListener;
import com.oppo.mobad.listener.ISplashAdListener;
import com.oppo.mobad.manager.AdStrategyManager;
import com.oppo.mobad.util.SdkLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's part: an Activity that starts the SDK and shows each kind of ad, run under
 * Robolectric against the stand-ins (see the README). It is no test: the test command skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleApp {

    /** Prints each callback of one ad as it comes. */
    static final class PrintingListener implements IBannerAdListener, IInterstitialAdListener,
            ISplashAdListener, INativeAdListener {
        /**
         * Label printed before every callback, so that output from several ads running at once can
         * be told apart.
         */
        private final String ad;

        PrintingListener(String ad) {
            this.ad = ad;
        }

        private void print(String callback) {
            System.out.println("[example] " + ad + ": " + callback);
        }

        /**
         * One class implements all four listener interfaces, so the same printer serves every ad
         * kind.
         */
        public void onVerify(int code, String msg) { print("onVerify " + code + " " + msg); }
        public void onAdFailed(String errMsg) { print("onAdFailed " + errMsg); }
        public void onAdReady() { print("onAdReady"); }
        public void onAdShow() { print("onAdShow"); }
        public void onAdClick() { print("onAdClick"); }
        public void onAdClose() { print("onAdClose"); }
        public void onAdDismissed() { print("onAdDismissed"); }
        public void onNativeLoad(List<View> ads) { print("onNativeLoad " + ads.size() + " ad(s)"); }
        public void onNativeFail(String reason) { print("onNativeFail " + reason); }
    }

    /**
     * Runs the main looper's queued tasks that fall due within the given span of the shadowed
     * clock; Duration.ZERO runs only the tasks already due.
     */
    private static void run(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @Test
    public void run() throws Exception {
        // setup() takes the activity through create, start and resume, so views can be attached to
        // it right away.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(layout);
        // a phone's network and storage
        TestServer.setNetwork(activity, true);
        // Makes Environment report external storage as mounted, so code that checks that state
        // sees storage available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SdkLogger.enabled = true;
        SdkLogger.fileLogging = true;

        // init returns right after reading the cached strategy and sends the server request from a
        // pool thread, so the strategy can still be null here; the await below polls for it.
        AdStrategyManager.getInstance().init(activity, "example-app-id");
        TestServer.await(() -> AdStrategyManager.getInstance().getAdStrategyEntity() != null,
                "the ad strategy");
        System.out.println("[example] strategy: "
                + AdStrategyManager.getInstance().getAdStrategyEntity());

        BannerAd banner = new BannerAd(activity, "banner-pos", new PrintingListener("banner"));
        layout.addView(banner.getAdView());
        // Lets the banner's posted main-thread work run before the view is clicked.
        run(Duration.ZERO);
        banner.getAdView().performClick();

        InterstitialAd interstitial = new InterstitialAd(activity, "interstitial-pos",
                new PrintingListener("interstitial"));
        interstitial.loadAd();
        // Loading has to run before showAd, hence the idle between the two calls.
        run(Duration.ZERO);
        RelativeLayout interstitialContainer = new RelativeLayout(activity);
        layout.addView(interstitialContainer);
        interstitial.showAd(interstitialContainer);
        run(Duration.ZERO);

        FrameLayout splashContainer = new FrameLayout(activity);
        layout.addView(splashContainer);
        new SplashAd(activity, splashContainer, "splash-pos", new PrintingListener("splash"));
        // Six seconds of looper time lets any delayed splash tasks that fall due in that span
        // fire.
        run(Duration.ofSeconds(6));

        new NativeAd(activity, "native-pos", new PrintingListener("native"))
                .makeRequest(new RequestParameters());
        // A position id not used anywhere else; whatever it reports prints under the label unknown
        // banner.
        new BannerAd(activity, "no-such-pos", new PrintingListener("unknown banner"));
        run(Duration.ZERO);

        // STManager saves events on a pool thread, so rows can appear some time after the ads
        // report them.
        TestServer.await(() -> !TestServer.storedEvents(activity).isEmpty(), "the stored events");
        System.out.println("[example] waiting for the statistics upload (its first timer run is in a minute)");
        // The report Timer runs on its own thread in real time, not on the looper, hence
        // Thread.sleep; with the default 60 s period its runs fall at 60 s and 120 s, both before
        // this 150 000 ms deadline.
        long end = System.currentTimeMillis() + 150_000;
        // Stops once uploads have deleted every stored row, or at the deadline; the count printed
        // next tells which case happened.
        while (!TestServer.storedEvents(activity).isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(500);
        }
        System.out.println("[example] events left to upload: "
                + TestServer.storedEvents(activity).size());
        System.out.println("[example] SDK log file: "
                + Environment.getExternalStorageDirectory() + "/.mob_ad/mob_ad_sdk.dump");
    }
}
