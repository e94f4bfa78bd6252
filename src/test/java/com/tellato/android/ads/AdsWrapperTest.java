/*
 * Tests how AdsWrapper picks an interstitial net and keeps the caller's flow going. AdsWrapper's
 * state lives in AppState under its class, as "nets", "ads", "adEnds", a "random" draw and an
 * "INITIALISED" flag; setUp resets it, and most tests fill it directly instead of running initAds.
 * The "ads" and "adEnds" maps send a drawn key from 0 to 99 to a start or an end net. The stubbed
 * SDKs answer on the main looper, so tests idle it before counting actions.
 */
package com.tellato.android.ads;

import android.app.Activity;
import android.os.Looper;

import com.ixtanor.purringcats.AppState;
import com.avocarrot.androidsdk.AvocarrotInterstitial;
import com.jalbeza.lw.helpers.AdHelper;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.RequestListener;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.nativead.StartAppNativeAd;
import com.tellato.android.ads.interstitials.AdMobInterstitial;
import com.tellato.android.ads.interstitials.AvocarotCMInterstitial;
import com.tellato.android.ads.interstitials.MMediaInterstitial;
import com.tellato.android.ads.interstitials.MobileCoreInterstitial;
import com.tellato.android.ads.interstitials.ShowInterstital;
import com.tellato.android.ads.interstitials.ShowInterstitalEnd;
import com.tellato.android.ads.interstitials.StartAppInterstitial;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsWrapperTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Count runs of the caller's start and end actions; they are not reset within a test, so its
     * asserts expect running totals.
     */
    private int actions;
    private int ends;

    /**
     * A net whose availability the test sets, counting what is asked of it.
     */
    static class Net implements ShowInterstital, ShowInterstitalEnd {
        final boolean available;
        /**
         * Counts calls to any show method; none calls a listener, so a Net never runs the caller's
         * action.
         */
        int shown;

        Net(boolean available) {
            this.available = available;
        }

        public boolean isAvailable() {
            return available;
        }

        public boolean show(Activity activity) {
            shown++;
            return true;
        }

        public boolean showWithAction(Activity activity, ActionAdListener listener) {
            shown++;
            return true;
        }

        public boolean showEnd(Activity activity, EndAdListener listener) {
            shown++;
            return true;
        }
    }

    /**
     * A StartApp ad that is always received, and that the user clicks and then closes.
     */
    static class ClickedStartAppAd extends StartAppAd {
        int loads;

        ClickedStartAppAd() {
            super(null);
        }

        @Override
        public void loadAd(AdEventListener listener) {
            // The ad arrives synchronously, so the adapter has one ready as soon as it loads.
            loads++;
            listener.onReceiveAd(this);
        }

        @Override
        public boolean showAd(AdDisplayListener listener) {
            // A click and then a close, so a test can check the action runs once for two events.
            listener.adClicked(this);
            listener.adHidden(this);
            return true;
        }
    }

    /**
     * A Millennial Media ad that is always there and closes as soon as it is displayed.
     */
    static class ClosingMMInterstitial extends MMInterstitial {
        RequestListener listener;

        ClosingMMInterstitial() {
            super(null);
        }

        @Override
        public void setListener(RequestListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean isAdAvailable() {
            return true;
        }

        @Override
        public boolean display() {
            listener.MMAdOverlayClosed(this);
            return true;
        }
    }

    @Before
    public void setUp() {
        AppState.reset();
    }

    private static Map<Integer, Object> keys(String map) {
        return AppState.get(AdsWrapper.class, null, map);
    }

    /**
     * Registers the nets in order, all start keys to the first, and draws the given key.
     */
    private static void nets(int draw, ShowInterstital... nets) {
        AppState.<List<ShowInterstital>>get(AdsWrapper.class, null, "nets").addAll(Arrays.asList(nets));
        // Only keys 0 to 49 are filled, all with the first net; keys 50 to 99 stay empty.
        for (int key = 0; key < 50; key++)
            keys("ads").put(key, nets[0]);
        // Every draw returns the given key, whatever the bound.
        AppState.set(AdsWrapper.class, null, "random", new Random() {
            @Override
            public int nextInt(int bound) {
                return draw;
            }
        });
        AppState.set(AdsWrapper.class, null, "INITIALISED", true);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initAdsFromTheShippedContainerStartsTheNetsInKeyBlocks() {
        AdHelper.initAds(activity);
        assertTrue(AdsWrapper.isInitilized());
        AdsConfig config = AdsWrapper.getCurrentConfig();
        assertEquals("MOBILECORE-DEVELOPER-HASH", config.mobileCoreDevelopersHash);

        // Start shares of 40, 30, 20 and 10 give mobileCore keys 0 to 39, AdMob 40 to 69, StartApp
        // 70 to 89 and MMedia 90 to 99; end shares 50, 30 and 20 split the keys the same way.
        Class<?>[] start = {MobileCoreInterstitial.class, AdMobInterstitial.class, StartAppInterstitial.class, MMediaInterstitial.class};
        int[] startEnds = {40, 70, 90, 100};
        Class<?>[] end = {MobileCoreInterstitial.class, StartAppInterstitial.class, MMediaInterstitial.class};
        int[] endEnds = {50, 80, 100};
        // The block moves on when the key reaches its end: key 40 leaves mobileCore's block for
        // AdMob's.
        for (int key = 0, block = 0; key < 100; key++) {
            if (key == startEnds[block])
                block++;
            assertSame("start key " + key, start[block], keys("ads").get(key).getClass());
        }
        for (int key = 0, block = 0; key < 100; key++) {
            if (key == endEnds[block])
                block++;
            assertSame("end key " + key, end[block], keys("adEnds").get(key).getClass());
        }
    }

    @Test
    public void startAndEndAdsLetTheCallersFlowGoOn() {
        AdHelper.initAds(activity);
        AdsWrapper.loadInterstitialWithAction(activity, () -> actions++);
        // The action may come from a posted callback, so the looper is run before counting.
        idle();
        assertEquals("no ad to show: the action runs once", 1, actions);
        AdsWrapper.loadInterstitialEnd(activity, () -> ends++);
        // No idle here: the end action is expected to have run by the time the call returns.
        assertEquals(1, ends);
    }

    @Test
    public void aDrawPastTheSharesReachesTheFirstNet() {
        Net first = new Net(true), second = new Net(true);
        // Draw 99 hits an empty key, and the test expects the first net to be shown instead.
        nets(99, first, second);
        AdsWrapper.loadInterstitial(activity);
        assertEquals(1, first.shown);
        assertEquals(0, second.shown);
    }

    @Test
    public void anUnavailableNetFallsBackToAnAvailableOneThenToMobileCore() {
        Net drawn = new Net(false), other = new Net(true), last = new Net(true);
        // Key 0 goes to drawn, which has no ad; the next available net, other, is shown and last
        // is left alone.
        nets(0, drawn, other, last);
        AdsWrapper.loadInterstitial(activity);
        assertEquals(0, drawn.shown);
        assertEquals(1, other.shown);
        assertEquals(0, last.shown);

        AppState.reset();
        // mobileCore, built with null, is expected to run the action itself when no other net has
        // an ad.
        nets(0, new Net(false), new MobileCoreInterstitial(null), new Net(false));
        AdsWrapper.loadInterstitialWithAction(activity, () -> actions++);
        idle();
        assertEquals("mobileCore runs the action", 1, actions);

        AppState.reset();
        // StartApp has an ad, so it runs the action once on its click or close; mobileCore after
        // it must not run it again.
        nets(0, new Net(false), new StartAppInterstitial(new ClickedStartAppAd(), new StartAppNativeAd(activity)), new MobileCoreInterstitial(null));
        AdsWrapper.loadInterstitialWithAction(activity, () -> actions++);
        idle();
        assertEquals("the shown StartApp ad alone runs it", 2, actions);

        AppState.reset();
        nets(0, new Net(false), new Net(false));
        AdsWrapper.loadInterstitialWithAction(activity, () -> actions++);
        // Counted without idling, so with no ad anywhere the action runs synchronously.
        assertEquals("no net has an ad and there is no mobileCore", 3, actions);

        AppState.reset();
        // Initialised with an empty net list: both forms of the call, with and without a net
        // class, still run the action.
        AppState.set(AdsWrapper.class, null, "INITIALISED", true);
        AdsWrapper.loadInterstitialWithAction(activity, () -> actions++);
        AdsWrapper.loadInterstitialWithAction(activity, () -> actions++, AdMobInterstitial.class);
        assertEquals("no nets at all", 5, actions);
    }

    @Test
    public void eachNetRunsTheCallersActionOnce() {
        ClickedStartAppAd startAppAd = new ClickedStartAppAd();
        new StartAppInterstitial(startAppAd, new StartAppNativeAd(activity)).showWithAction(activity, () -> actions++);
        assertEquals("a click, then a close", 1, actions);
        // One load before the show and one after it.
        assertEquals("the shown ad is followed by a new load", 2, startAppAd.loads);

        new AvocarotCMInterstitial(new AvocarrotInterstitial(activity, "key", "placement"), "key", "placement")
                .showWithAction(activity, () -> actions++);
        idle();
        // The Avocarrot stub reports no fill on the looper, which is expected to run the action.
        assertEquals("no fill", 2, actions);

        MMediaInterstitial mmedia = new MMediaInterstitial(new ClosingMMInterstitial(), "apid");
        mmedia.showWithAction(activity, () -> actions++);
        mmedia.show(activity);
        // Each display closes at once, yet the plain show adds no run: the action belongs only to
        // the showWithAction call.
        assertEquals("a later plain show", 3, actions);
    }

    @Test
    public void theEndFlowAlwaysGoesOn() {
        AdsWrapper.loadInterstitialEnd(activity, () -> ends++);
        assertEquals("not initialised", 1, ends);

        Net unavailable = new Net(false);
        AppState.set(AdsWrapper.class, null, "INITIALISED", true);
        // Only key 0 has an end net, one with no ad; the end action still runs and the net is
        // never shown.
        keys("adEnds").put(0, unavailable);
        AdsWrapper.loadInterstitialEnd(activity, () -> ends++);
        assertEquals("nothing to show", 2, ends);
        assertEquals(0, unavailable.shown);
    }

    @Test
    public void onlyTheFirstInitialisationTakesEffect() {
        AdsConfig first = new AdsConfig().admobBannerAdUnit("first");
        AdsWrapper.initialise(activity, first);
        AdsWrapper.initialise(activity, new AdsConfig().admobBannerAdUnit("second"));
        // The second call is ignored: the first config object stays current and its banner unit is
        // reported.
        assertSame(first, AdsWrapper.getCurrentConfig());
        assertEquals("first", AdsWrapper.getAdmobBannerUnitId());
        assertFalse(keys("ads").containsKey(0));
    }
}
