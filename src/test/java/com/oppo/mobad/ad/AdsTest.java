/*
 * Runs each ad kind (banner, interstitial, splash and native) from its constructor to the app's
 * listener. The strategy is written to the app's cache file and loaded by AdStrategyManager.init
 * while the network is off. start builds that strategy from an app state, one position "pos" with
 * its state, and pct values for "bd" and "gdt". Recorder logs every callback as a string;
 * assertCalls first drains the main looper, because callbacks are posted there, and assertEvents
 * polls the stored statistics events. Each test checks the exact callback order and then the
 * events recorded for the position.
 */
package com.oppo.mobad.ad;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baidu.mobad.feeds.RequestParameters;
import com.oppo.TestServer;
import com.oppo.mobad.ad.feeds.NativeAd;
import com.oppo.mobad.listener.IBannerAdListener;
import com.oppo.mobad.listener.IInterstitialAdListener;
import com.oppo.mobad.listener.INativeAdListener;
import com.oppo.mobad.listener.ISplashAdListener;
import com.oppo.mobad.manager.AdStrategyManager;
import com.oppo.mobad.util.AdStrategyUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each ad kind from its constructor to the app's listener, on the networks' stand-ins, with the
 * strategy that AdStrategyManager.init loads from the app's cache.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** Records every callback, in order. */
    static final class Recorder implements IBannerAdListener, IInterstitialAdListener,
            ISplashAdListener, INativeAdListener {
        /**
         * Read only after the main looper is idled, since callbacks run on it.
         */
        final List<String> calls = new ArrayList<>();

        /**
         * The code is part of the string, so a whole sequence such as verify0, verify2, verify6
         * can be compared at once.
         */
        public void onVerify(int code, String msg) { calls.add("verify" + code); }
        public void onAdFailed(String errMsg) { calls.add("failed"); }
        public void onAdReady() { calls.add("ready"); }
        public void onAdShow() { calls.add("show"); }
        public void onAdClick() { calls.add("click"); }
        public void onAdClose() { calls.add("close"); }
        public void onAdDismissed() { calls.add("dismissed"); }
        public void onNativeLoad(List<View> ads) { calls.add("load" + ads.size()); }
        public void onNativeFail(String reason) { calls.add("fail"); }
    }

    private final Recorder recorder = new Recorder();

    private Activity activity;

    private FrameLayout layout;

    @Before
    public void setUp() {
        // A fresh Activity is built for each test, with a FrameLayout as its content that hosts
        // the ad views.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new FrameLayout(activity);
        activity.setContentView(layout);
        // With no network, init serves the strategy that start saved to the cache file.
        TestServer.setNetwork(activity, false);
    }

    /** Starts the SDK with a cached strategy of one app state and one position "pos". */
    private void start(int appSta, int posSta, int bdPct, int gdtPct, String bdAppId)
            throws Exception {
        // For example, startOn("gdt") gives appSta 2, position sta 1, bd pct 0, gdt pct 100 and bd
        // app id "bd-app".
        String strategy = "{\"appSta\":" + appSta + ",\"appIdList\":[{\"key\":\"bd\",\"id\":\""
                + bdAppId + "\"},{\"key\":\"gdt\",\"id\":\"gdt-app\"}],\"posIdList\":[{\"id\":"
                + "\"pos\",\"sta\":" + posSta + ",\"matchList\":[{\"key\":\"bd\",\"id\":\"bd-pos\","
                + "\"pct\":" + bdPct + "},{\"key\":\"gdt\",\"id\":\"gdt-pos\",\"pct\":" + gdtPct
                + "}]}]}";
        // The file must be written before init, which reads it.
        AdStrategyUtils.saveStrategyFile(activity, strategy.getBytes("UTF-8"));
        AdStrategyManager.getInstance().init(activity, "app-1");
    }

    private void startOn(String network) throws Exception {
        // The named network gets pct 100 and the other gets 0.
        start(2, 1, "bd".equals(network) ? 100 : 0, "gdt".equals(network) ? 100 : 0, "bd-app");
    }

    private static void idle() {
        // Runs every task that is due on the paused main looper, including posted listener
        // callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertCalls(String... expected) {
        idle();
        assertEquals(Arrays.asList(expected), recorder.calls);
    }

    /** Waits for the ad events that STManager stores, as "dataType/adSource/ret". */
    private void assertEvents(String... expected) throws Exception {
        // Both lists are sorted, so only which events were stored matters, not the order in which
        // background work stored them.
        List<String> want = new ArrayList<>(Arrays.asList(expected));
        Collections.sort(want);
        List<String> got = new ArrayList<>();
        // Polls for up to five seconds. An event with the wrong appId or adposId fails at once
        // instead of waiting, and got is passed as the state so a timeout shows the last read.
        TestServer.await(() -> {
            got.clear();
            for (JSONObject e : TestServer.storedEvents(activity)) {
                assertEquals("app-1", e.optString("appId"));
                assertEquals("pos", e.optString("adposId"));
                got.add(e.optString("dataType") + "/" + e.optString("adSource") + "/"
                        + e.optString("ret"));
            }
            Collections.sort(got);
            return got.equals(want);
        }, got);
    }

    @Test
    public void bannerOnGdt() throws Exception {
        startOn("gdt");
        BannerAd ad = new BannerAd(activity, "pos", recorder);
        ad.setShowClose(true);
        ViewGroup view = (ViewGroup) ad.getAdView();
        layout.addView(view);
        idle();
        // Clicking the ad view gives "click"; clicking its first child, the close control enabled
        // by setShowClose, gives "close" and detaches the view.
        view.performClick();
        view.getChildAt(0).performClick();
        // The Gdt path reports verify10 where the Baidu path reports verify9; the earlier codes
        // match.
        assertCalls("verify0", "verify2", "verify6", "verify10", "ready", "show", "click", "close");
        assertNull(view.getParent());
        // Every shown ad stores four events: lm-show with ret 0 and with ret 1, then lm-expose and
        // lm-click, each tagged with the network.
        assertEvents("lm-show/gdt/0", "lm-show/gdt/1", "lm-expose/gdt/1", "lm-click/gdt/1");
    }

    @Test
    public void bannerOnBaidu() throws Exception {
        startOn("bd");
        BannerAd ad = new BannerAd(activity, "pos", recorder);
        View view = ad.getAdView();
        layout.addView(view);
        idle();
        view.performClick();
        // On Baidu, destroy is what produces the "close" callback.
        ad.destroy();
        assertCalls("verify0", "verify2", "verify6", "verify9", "ready", "show", "click", "close");
        assertEvents("lm-show/bd/0", "lm-show/bd/1", "lm-expose/bd/1", "lm-click/bd/1");
    }

    @Test
    public void interstitialOnBaidu() throws Exception {
        startOn("bd");
        InterstitialAd ad = new InterstitialAd(activity, "pos", recorder);
        RelativeLayout container = new RelativeLayout(activity);
        layout.addView(container);
        // showAd before loadAd adds nothing to the container.
        ad.showAd(container);
        assertEquals(0, container.getChildCount());
        ad.loadAd();
        idle();
        ad.showAd(container);
        idle();
        ((ViewGroup) container.getChildAt(0)).getChildAt(0).performClick();
        assertCalls("verify0", "verify2", "verify6", "verify9", "ready", "show", "click",
                "dismissed");
        assertEvents("lm-show/bd/0", "lm-show/bd/1", "lm-expose/bd/1", "lm-click/bd/1");
    }

    @Test
    public void interstitialOnGdt() throws Exception {
        startOn("gdt");
        InterstitialAd ad = new InterstitialAd(activity, "pos", recorder);
        ad.loadAd();
        idle();
        // With a null container, the Gdt interstitial goes onto the activity's content view, so
        // the last child there is the ad that gets clicked.
        ad.showAd(null);
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.getChildAt(content.getChildCount() - 1).performClick();
        assertCalls("verify0", "verify2", "verify6", "verify10", "ready", "show", "click",
                "dismissed");
        assertEvents("lm-show/gdt/0", "lm-show/gdt/1", "lm-expose/gdt/1", "lm-click/gdt/1");
    }

    @Test
    public void splashOnGdt() throws Exception {
        startOn("gdt");
        new SplashAd(activity, layout, "pos", recorder);
        idle();
        layout.getChildAt(0).performClick();
        // Advances the main looper's clock six seconds so that delayed tasks run; by then the
        // splash has dismissed and left the layout empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertCalls("verify0", "verify2", "verify6", "verify10", "show", "click", "dismissed");
        assertEquals(0, layout.getChildCount());
        assertEvents("lm-show/gdt/0", "lm-show/gdt/1", "lm-expose/gdt/1", "lm-click/gdt/1");
    }

    @Test
    public void nativeOnBaidu() throws Exception {
        startOn("bd");
        // Baidu native delivers one view, recorded as "load1".
        new NativeAd(activity, "pos", recorder).makeRequest(new RequestParameters());
        assertCalls("load1");
    }

    @Test
    public void aBlankNetworkIdFails() throws Exception {
        // A blank Baidu app id stops the flow after verify6 with "failed", and no view is built.
        start(2, 1, 100, 0, " ");
        BannerAd ad = new BannerAd(activity, "pos", recorder);
        assertCalls("verify0", "verify2", "verify6", "failed");
        assertNull(ad.getAdView());
    }

    @Test
    public void networkChosenByPct() throws Exception {
        // 0 and 0 builds nothing
        start(2, 1, 0, 0, "bd-app");
        assertNull(new BannerAd(activity, "pos", recorder).getAdView());
        assertCalls("verify0", "verify2", "verify6", "failed");
    }

    @Test
    public void appAndPositionStatus() throws Exception {
        // Each row holds appSta, position sta and the expected code. When appSta is 2, verify2
        // comes before the row's code; otherwise the code follows verify0 directly. For example,
        // {2, 0, 8} expects verify0, verify2, verify8, failed.
        int[][] cases = {{1, 1, 3}, {3, 1, 4}, {0, 1, 5}, {2, 2, 7}, {2, 0, 8}};
        for (int[] c : cases) {
            // The recorder is shared across the loop, so its calls are cleared for each case.
            recorder.calls.clear();
            start(c[0], c[1], 100, 0, "bd-app");
            new InterstitialAd(activity, "pos", recorder);
            if (c[0] == 2) {
                assertCalls("verify0", "verify2", "verify" + c[2], "failed");
            } else {
                assertCalls("verify0", "verify" + c[2], "failed");
            }
        }
    }

    @Test
    public void unknownBlankOrNoStrategy() throws Exception {
        startOn("bd");
        new SplashAd(activity, layout, "other", recorder);
        // An unknown position fails after verify2, and a blank position fails without any verify
        // call.
        assertCalls("verify0", "verify2", "failed");

        recorder.calls.clear();
        new SplashAd(activity, layout, " ", recorder);
        assertCalls("failed");

        recorder.calls.clear();
        // Without the cache file and with the network off, init has no strategy, so the splash
        // gets verify1 then "failed" and adds nothing to the layout.
        activity.deleteFile("mob_ad_strategy.ini");
        AdStrategyManager.getInstance().init(activity, "app-1");
        new SplashAd(activity, layout, "pos", recorder);
        assertCalls("verify1", "failed");
        assertEquals(0, layout.getChildCount());
    }
}
