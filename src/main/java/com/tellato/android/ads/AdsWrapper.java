/*
 * Holds every ad network behind one static facade: initialise reads settings from a Google Tag
 * Manager container or an AdsConfig, starts each configured SDK and registers a wrapper for it.
 * Each network's start and end probabilities are laid over consecutive integer slots in two maps,
 * so a draw of random.nextInt(100) picks the network for an interstitial or end ad. Registration
 * order also fixes the order of the nets list, which is used for fallbacks when the drawn network
 * has no ad. The show, splash, offer wall and native calls, plus the Activity lifecycle hooks, all
 * read this shared static state, so initialise must run before them.
 */
package com.tellato.android.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.avocarrot.androidsdk.AvocarrotInterstitial;
import com.tellato.android.ads.interstitials.AdMobInterstitial;
import com.tellato.android.ads.interstitials.AvocarotCMInterstitial;
import com.tellato.android.ads.interstitials.ChartBoostInterstitial;
import com.tellato.android.ads.interstitials.MMediaInterstitial;
import com.tellato.android.ads.interstitials.MobileCoreInterstitial;
import com.tellato.android.ads.interstitials.NativeAds;
import com.tellato.android.ads.interstitials.ShowInterstital;
import com.tellato.android.ads.interstitials.ShowInterstitalEnd;
import com.tellato.android.ads.interstitials.ShowSplash;
import com.tellato.android.ads.interstitials.StartAppInterstitial;
import com.tellato.android.ads.interstitials.VungleInterstitial;
import com.tellato.android.ads.offerwall.OfferWall;
import com.tellato.android.ads.offerwall.StartAppOfferWall;
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tagmanager.Container;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;
import com.millennialmedia.android.MMInterstitial;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.nativead.NativeAdDetails;
import com.startapp.android.publish.nativead.StartAppNativeAd;
import com.startapp.android.publish.splash.SplashConfig;
import com.vungle.publisher.VunglePub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Static-only entry point; every field is static and shared by the whole process.
 */
public class AdsWrapper {

    public static final int VERBOSE = 0;
    public static final int RELEASE = 1;

    /**
     * Defaults to RELEASE; setDebugLogLevel only ever stores VERBOSE or RELEASE here.
     */
    protected static int LOGGING = RELEASE;

    private static boolean initilized;
    /**
     * Turned on only after all seven network init steps have returned, so it stays false if any of
     * them throws.
     */
    private static boolean INITIALISED = false;
    private static String admobBannerUnitId;

    /**
     * Maps a slot number to the start interstitial drawn for it; addProbability fills consecutive
     * slots, and a draw from 0 to 99 that hits no slot yields null.
     */
    private static Map<Integer, ShowInterstital> ads = new HashMap<Integer, ShowInterstital>();
    /**
     * Same slot scheme as ads but for end ads, filled by addProbabilityEnd with its own counter,
     * so start and end slots are numbered independently.
     */
    private static Map<Integer, ShowInterstitalEnd> adEnds = new HashMap<Integer, ShowInterstitalEnd>();
    /**
     * Every registered interstitial, in the order the init steps ran (MobileCore, AdMob, Vungle,
     * ChartBoost, StartApp, MMedia, Avocarrot), so get(0) is the earliest one that registered.
     */
    private static List<ShowInterstital> nets = new ArrayList<ShowInterstital>();
    /**
     * Only initStartApp adds to this list and to the next two, so they hold either nothing or the
     * StartApp wrappers.
     */
    private static List<OfferWall> offerwalls = new ArrayList<OfferWall>();
    private static List<NativeAds> nativeAdses = new ArrayList<NativeAds>();
    private static List<ShowSplash> splashes = new ArrayList<ShowSplash>();

    private static AdsConfig ADSCONFIG;

    private static MMInterstitial mmediaInterstitial;
    private static InterstitialAd admobInterstitial;

    /**
     * The activity given to initialise; the init steps read it, so it is assigned before any of
     * them runs.
     */
    private static Activity CONTEXT;
    private static String UNHASHED_ANDROID_ID;
    /**
     * One shared generator for both the start and end draws.
     */
    private static Random random = new Random();

    /**
     * SDK handles, each left null unless its init step got as far as creating it; the lifecycle
     * hooks test them for null.
     */
    static VunglePub vunglePub = null;
    static StartAppAd startAppAd = null;
    static StartAppNativeAd startAppNativeAd = null;
    static AvocarrotInterstitial avocarrotInterstitial = null;

    /**
     * Private, but still called once inside initialise, because creating the inner CurrentIndexes
     * needs an enclosing instance.
     */
    private AdsWrapper() {
    }

    /**
     * Builds an AdsConfig from container strings and hands it to the other initialise. A network
     * is set up only when its "cc-ads-fr-..." probability key is non-empty; where there is an end
     * probability ("fre") key and it is empty, 30 is used. Any value that is not an integer makes
     * Integer.parseInt throw NumberFormatException before anything is initialised.
     */
    public static void initialise(Activity activity, Container c) {
        // Each builder call returns the config, which is reassigned to ref so the settings add up
        // across the calls.
        AdsConfig ref = new AdsConfig();

        if (!c.getString("cc-ads-fr-mobilecore").isEmpty())
            ref = ref.mobileCore(
                    c.getString("cc-ads-uid-mobilecore"),
                    Integer.parseInt(c.getString("cc-ads-fr-mobilecore")),
                    c.getString("cc-ads-fre-mobilecore").isEmpty() ? 30 : Integer.parseInt(c.getString("cc-ads-fre-mobilecore")));

        if (!c.getString("cc-ads-fr-mmedia").isEmpty())
            ref = ref.mmedia(
                    c.getString("cc-ads-mmedia-appid"),
                    Integer.parseInt(c.getString("cc-ads-fr-mmedia")),
                    c.getString("cc-ads-fre-mmedia").isEmpty() ? 30 : Integer.parseInt(c.getString("cc-ads-fre-mmedia")));

        if (!c.getString("cc-ads-fr-admob").isEmpty())
            ref = ref.admobInterstitialAdUnit(c.getString("cc-ads-uid-admob"), Integer.parseInt(c.getString("cc-ads-fr-admob")));

        if (!c.getString("cc-ads-fr-vungle").isEmpty())
            ref = ref.vungle(c.getString("cc-ads-uid-vungle"), Integer.parseInt(c.getString("cc-ads-fr-vungle")));

        if (!c.getString("cc-ads-fr-chboost").isEmpty())
            ref = ref.chartboost(c.getString("cc-ads-uid-chboost-id"), c.getString("cc-ads-uid-chboost-sig"), Integer.parseInt(c.getString("cc-ads-fr-chboost")));

        if (!c.getString("cc-ads-fr-avocarrot").isEmpty())
            ref = ref.avocarrot(c.getString("avocarrot-api-key"), c.getString("avocarrot-placement-key"), Integer.parseInt(c.getString("cc-ads-fr-avocarrot")));

        if (!c.getString("cc-ads-fr-startapp").isEmpty())
            ref = ref.startApp(
                    c.getString("cc-ads-uid-startapp-did"),
                    c.getString("cc-ads-uid-startapp-aid"),
                    Integer.parseInt(c.getString("cc-ads-fr-startapp")),
                    c.getString("cc-ads-fre-startapp").isEmpty() ? 30 : Integer.parseInt(c.getString("cc-ads-fre-startapp")));

        // The banner unit is keyed on its own id rather than a probability, because banners take
        // no part in the slot draw.
        if (!c.getString("cc-ads-uid-admob-banner").isEmpty())
            ref = ref.admobBannerAdUnit(c.getString("cc-ads-uid-admob-banner"));

        initialise(activity, ref);
    }

    /**
     * Initializes the SDK. Only the first call has an effect; later calls just log a warning.
     *
     * @param context
     * @param adsConfig
     */
    public static void initialise(Activity context, AdsConfig adsConfig) {
        // A second call is ignored apart from the warning, so the first config and activity stay
        // in force.
        if (INITIALISED)
            CCLog.w("AdsWrapper already initialised.");
        else {
            CONTEXT = context;
            ADSCONFIG = adsConfig;
            UNHASHED_ANDROID_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            CCLog.i("Initializing Ads...");

            // One counter object is passed through every init step, so each network's slots start
            // where the previous network's ended.
            CurrentIndexes ind = new AdsWrapper().new CurrentIndexes();

            // The order of these calls fixes both the slot ranges and the nets order. For example,
            // MobileCore at 30 and AdMob at 20 give slots 0-29 and 30-49.
            initMobileCore(adsConfig, ind);
            initAdmob(adsConfig, ind);
            initVungle(adsConfig, ind);
            initChartBoost(adsConfig, ind);
            initStartApp(adsConfig, ind);
            initMMedia(adsConfig, ind);
            initAvocarrot(adsConfig, ind);

            INITIALISED = true;
        }
    }

    /**
     * Registers Avocarrot only when both keys are set and its probability is positive; it gets
     * start slots but no end slots.
     */
    private static void initAvocarrot(AdsConfig adsConfig, CurrentIndexes ind) {
        if (adsConfig.avocarrotApiKey != null && adsConfig.avocarrotPlacementKey != null
                && adsConfig.avocarrotProbability > 0) {
            CCLog.i("Initializing Avocarrot: " + adsConfig.avocarrotProbability);

            avocarrotInterstitial = new AvocarrotInterstitial(CONTEXT, adsConfig.avocarrotApiKey, adsConfig.avocarrotPlacementKey);
            AvocarotCMInterstitial acminterstitial = new AvocarotCMInterstitial(avocarrotInterstitial, adsConfig.avocarrotApiKey, adsConfig.avocarrotPlacementKey);

            // Already ensured by the outer condition, so this is always true here.
            if (adsConfig.avocarrotProbability > 0) {
                nets.add(acminterstitial);
                addProbability(adsConfig.avocarrotProbability, ind, acminterstitial);
            }
        }
    }

    /**
     * StartApp is the only network that also serves as splash, native ad source and offer wall, so
     * isSplashAvailable, loadNativeAds and prepareOfferWall depend on this step alone.
     */
    private static void initStartApp(AdsConfig adsConfig, CurrentIndexes ind) {
        if (adsConfig.startAppId != null && adsConfig.startAppDeveloperId != null
                && adsConfig.startAppProbability > 0) {
            CCLog.i("Initializing StartApp: " + adsConfig.startAppProbability);

            StartAppSDK.init(CONTEXT, adsConfig.startAppDeveloperId, adsConfig.startAppId, false);
            startAppAd = new StartAppAd(CONTEXT);
            startAppNativeAd = new StartAppNativeAd(CONTEXT);
            StartAppInterstitial interstitial = new StartAppInterstitial(startAppAd, startAppNativeAd);

            if (adsConfig.startAppProbability > 0) {
                nets.add(interstitial);
                splashes.add(interstitial);
                nativeAdses.add(interstitial);
                addProbability(adsConfig.startAppProbability, ind, interstitial);
                // The end share is taken from startAppEndProbability; zero or a negative value
                // adds no end slots.
                addProbabilityEnd(adsConfig.startAppEndProbability, ind, interstitial);
            }

            StartAppOfferWall startAppOfferWall = new StartAppOfferWall(startAppAd);
            offerwalls.add(startAppOfferWall);
        }
    }


    /**
     * Reapplies MobileCore listener setup apart from initialise. It requires a positive MobileCore
     * probability, does not start the SDK, registers no network and does not check INITIALISED. A
     * missing callback is replaced with a no-op so later readers of mobileCoreCallbackResponse get
     * a non-null value.
     */
    public static void initialiseListeners(AdsConfig adsConfig) {
        if (adsConfig.mobileCoreDevelopersHash != null && adsConfig.mobileCoreProbability > 0) {
            CCLog.i("Initializing MobileCore: " + adsConfig.mobileCoreProbability);

            if (adsConfig.mobileCoreDirectToMarketReadyListener != null) {
                CCLog.i("Initializing MobileCore DirectToMarket");
                MobileCore.setAdUnitEventListener(adsConfig.mobileCoreDirectToMarketReadyListener);
            }
            if (adsConfig.mobileCoreCallbackResponse != null) {
                CCLog.i("Initializing MobileCore Callback Response");
            } else {
                CCLog.i("Initializing Fake MobileCore Callback Response");
                adsConfig.mobileCoreCallbackResponse = new CallbackResponse() {
                    @Override
                    public void onConfirmation(CallbackResponse.TYPE response) {
                    }
                };
            }
        }
    }

    /**
     * Starts Chartboost only when id, signature and a positive probability are all present. The
     * lifecycle hooks test the same three conditions, so they only reach Chartboost after this
     * step has started it.
     */
    private static void initChartBoost(AdsConfig adsConfig, CurrentIndexes ind) {
        if (adsConfig.chartboostAppId != null && adsConfig.chartboostAppSignature != null
                && adsConfig.chartboostProbability > 0) {
            CCLog.i("Initializing ChartBoost: " + adsConfig.chartboostProbability);

            Chartboost.startWithAppId(CONTEXT, adsConfig.chartboostAppId, adsConfig.chartboostAppSignature);
            Chartboost.onCreate(CONTEXT);

            ChartBoostInterstitial interstitial = new ChartBoostInterstitial();
            if (adsConfig.chartboostProbability > 0) {
                nets.add(interstitial);
                addProbability(adsConfig.chartboostProbability, ind, interstitial);
            }
        }
    }

    /**
     * Unlike the other steps, the only check is a positive probability, so a null mmediaAppID is
     * passed straight to setApid.
     */
    private static void initMMedia(AdsConfig adsConfig, CurrentIndexes ind) {
        // Init Mmedia
        if (adsConfig.mmediaProbability > 0) {
            CCLog.i("Initializing mmedia: " + adsConfig.mmediaProbability + " -- " + adsConfig.mmediaAppID);

            mmediaInterstitial = new MMInterstitial(CONTEXT);
            mmediaInterstitial.setApid(adsConfig.mmediaAppID);

            MMediaInterstitial interstitial = new MMediaInterstitial(mmediaInterstitial, adsConfig.mmediaAppID);
            if (adsConfig.mmediaProbability > 0) {
                nets.add(interstitial);
                addProbability(adsConfig.mmediaProbability, ind, interstitial);
                addProbabilityEnd(adsConfig.mmediaEndProbability, ind, interstitial);
            }
        }
    }

    private static void initVungle(AdsConfig adsConfig, CurrentIndexes ind) {
        if (adsConfig.vungleAppId != null && adsConfig.vungleProbability > 0) {
            // Any exception while setting up Vungle is logged and Vungle is left out of nets.
            // vunglePub is assigned first, so if init throws it stays set and onResume and onPause
            // still call it.
            try {
                vunglePub = VunglePub.getInstance();
                CCLog.i("Initializing Vungle: " + adsConfig.vungleProbability);

                vunglePub.init(CONTEXT, adsConfig.vungleAppId);
                VungleInterstitial interstitial = new VungleInterstitial(vunglePub);
                if (adsConfig.vungleProbability > 0) {
                    nets.add(interstitial);
                    addProbability(adsConfig.vungleProbability, ind, interstitial);

                }
            } catch (Exception e) {
                CCLog.e("Failed to init the vungle...");
            }
        }
    }

    /**
     * Needs both an interstitial unit id and a positive probability; AdMob gets start slots only.
     */
    private static void initAdmob(AdsConfig adsConfig, CurrentIndexes ind) {
        if (adsConfig.admobInterstitialAdUnit != null && adsConfig.adMobProbability > 0) {
            CCLog.i("Initializing AdmobInterstitial: " + adsConfig.adMobProbability);

            admobInterstitial = new InterstitialAd(CONTEXT);
            admobInterstitial.setAdUnitId(adsConfig.admobInterstitialAdUnit);
            AdMobInterstitial interstitial = new AdMobInterstitial(admobInterstitial);

            if (adsConfig.adMobProbability > 0) {
                nets.add(interstitial);
                addProbability(adsConfig.adMobProbability, ind, interstitial);
            }
        }
    }

    /**
     * MobileCore is started whenever a developer hash is present, even with a zero probability. It
     * is only added to nets, and so made available as a fallback, when its probability is
     * positive.
     */
    private static void initMobileCore(AdsConfig adsConfig, CurrentIndexes ind) {
        if (adsConfig.mobileCoreDevelopersHash != null) {
            CCLog.i("Initializing MobileCore: " + adsConfig.mobileCoreProbability);

            MobileCore.init(
                    CONTEXT,
                    adsConfig.mobileCoreDevelopersHash,
                    MobileCore.LOG_TYPE.PRODUCTION,
                    MobileCore.AD_UNITS.INTERSTITIAL,
                    MobileCore.AD_UNITS.DIRECT_TO_MARKET,
                    MobileCore.AD_UNITS.STICKEEZ);
            if (adsConfig.mobileCoreDirectToMarketReadyListener != null) {
                CCLog.i("Initializing MobileCore DirectToMarket");
                MobileCore.setAdUnitEventListener(adsConfig.mobileCoreDirectToMarketReadyListener);
            }
            // A no-op callback is filled in when none was given, because MobileCoreInterstitial is
            // always built from this field.
            if (adsConfig.mobileCoreCallbackResponse != null) {
                CCLog.i("Initializing MobileCore Callback Response");
            } else {
                CCLog.i("Initializing Fake MobileCore Callback Response");
                adsConfig.mobileCoreCallbackResponse = new CallbackResponse() {
                    @Override
                    public void onConfirmation(CallbackResponse.TYPE response) {
                    }
                };

            }
            MobileCoreInterstitial interstitial = new MobileCoreInterstitial(adsConfig.mobileCoreCallbackResponse);
            if (adsConfig.mobileCoreProbability > 0) {
                nets.add(interstitial);
                addProbability(adsConfig.mobileCoreProbability, ind, interstitial);
                addProbabilityEnd(adsConfig.mobileCoreEndProbability, ind, interstitial);
            }
        }
    }


    /**
     * Running slot counters shared by the init steps: startIndex is the next free key in ads,
     * endIndex the next free key in adEnds.
     */
    class CurrentIndexes {
        public Integer startIndex = 0;
        public Integer endIndex = 0;
    }

    /**
     * Claims prob consecutive slots for inter and moves the counter past them. For example,
     * startIndex 30 with prob 20 fills keys 30-49 and leaves startIndex at 50. A zero or negative
     * prob fills nothing. Slots past 99 are stored but can never be drawn, so if the shares add up
     * to more than 100, the networks registered last lose part of their share.
     */
    private static void addProbability(int prob, CurrentIndexes ind, final ShowInterstital inter) {
        CCLog.i("Adding probability Start: " + ind.startIndex + " - " + (ind.startIndex + prob));

        int target = ind.startIndex + prob;

        for (int i = ind.startIndex; i < target; i++) {
            ads.put(i, inter);
        }
        ind.startIndex = target;
    }

    /**
     * Same as addProbability but over adEnds and endIndex. For example, MobileCore, StartApp and
     * MMedia at 30 each take end slots 0-29, 30-59 and 60-89.
     */
    private static void addProbabilityEnd(int prob, CurrentIndexes ind, final ShowInterstitalEnd inter) {
        CCLog.i("Adding probability END: " + ind.endIndex + " - " + (ind.endIndex + prob));

        int target = ind.endIndex + prob;

        for (int i = ind.endIndex; i < target; i++) {
            adEnds.put(i, inter);
        }

        ind.endIndex = target;
    }

    /**
     * Any other value is refused with a warning and the level stays as it was.
     */
    public static void setDebugLogLevel(int logging) {
        if (logging == VERBOSE || logging == RELEASE) {
            LOGGING = logging;
        } else CCLog.w("Warning: You should pass in TellaToAds.VERBOSE or TellaToAds.RELEASE into TellaToAds.setDebugLogLevel()");
    }

    /**
     * Matches on the exact runtime class, so a subclass of clazz does not match; the first match's
     * availability is returned, and false is returned when nothing matches or before
     * initialisation.
     */
    @Deprecated
    public static boolean checkAvailableInterstitial(Class<?> clazz) {
        if (isInitilized()) {
            for (ShowInterstital ref : nets) {
                if (ref.getClass() == clazz) {
                    CCLog.i("found net: " + ref);
                    return ref.isAvailable();
                }
            }
            return false;
        } else return false;
    }

    /**
     * Shows the first network whose class is exactly clazz. When there is no match, or before
     * initialisation, the action runs at once so the caller's flow always goes on.
     */
    @Deprecated
    public static void loadInterstitialWithAction(final Activity activity,
                                                  ActionAdListener actionAdListener, Class<?> clazz) {
        if (isInitilized()) {
            for (ShowInterstital ref : nets) {
                if (ref.getClass() == clazz) {
                    CCLog.i("found net: " + ref);
                    ref.showWithAction(activity, actionAdListener);
                    return;
                }
            }
            actionAdListener.startAction();
        } else {
            CCLog.i("Not initialized");
            actionAdListener.startAction();
        }
    }

    /**
     * Draws a slot from 0 to 99 and shows that network's interstitial, passing the listener so the
     * action runs through it. Without initialisation or a Wi-Fi or mobile connection, the action
     * runs at once instead.
     */
    public static void loadInterstitialWithAction(final Activity activity,
                                                  ActionAdListener actionAdListener) {
        if (isInitilized() && isNetAvailable(activity)) {
            CCLog.i("Action interstital size: " + ads.size());
            int rnd = random.nextInt(100);
            CCLog.i("cc-random: " + rnd);
            ShowInterstital net = ads.get(rnd);
            // A slot with no network, which happens when the shares add up to less than 100, falls
            // back to the first registered net; for example, with only 50 slots used, a draw of 75
            // lands here.
            if (net == null && nets.size() > 0) {
                net = nets.get(0);
            }
            if (net != null) {
                // If the drawn net has no ad, the first other net that does gets one try. If its
                // showWithAction returns false, or no other net is available, the MobileCore
                // interstitial is tried if it is registered; without it the action runs at once.
                if (!net.isAvailable()) {
                    boolean alreadyShow = false;
                    for (ShowInterstital candidate : nets) {
                        if (candidate == net)
                            continue;
                        if (candidate.isAvailable()) {
                            alreadyShow = candidate.showWithAction(activity, actionAdListener);
                            break;
                        }
                    }
                    if (!alreadyShow) {
                        for (ShowInterstital candidate : nets) {
                            // The MobileCore net is tried without checking isAvailable, even when
                            // it is the net drawn above, and the method returns whatever it does.
                            if (candidate instanceof MobileCoreInterstitial) {
                                candidate.showWithAction(activity, actionAdListener);
                                return;
                            }
                        }
                        actionAdListener.startAction();
                    }
                } else {
                    net.showWithAction(activity, actionAdListener);
                }
            } else {
                actionAdListener.startAction();
            }
        } else {
            CCLog.i("Not initialized");
            actionAdListener.startAction();
        }
    }

    /**
     * True only when the Wi-Fi or the mobile network reports connected; other connection types, a
     * missing ConnectivityManager and any exception all give false.
     */
    public static Boolean isNetAvailable(Context con) {
        try {
            final ConnectivityManager conMgr = (ConnectivityManager) con
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo netInfoWifi = conMgr
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            final NetworkInfo netInfoMobile = conMgr
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if ((netInfoWifi != null && netInfoWifi.isConnected())
                    || (netInfoMobile != null && netInfoMobile.isConnected())) {
                CCLog.e("Net status: true");
                return true;
            }
            CCLog.e("Net status: false");
        } catch (Exception e1) {
            CCLog.e("Error checking connection", e1);
        }
        return false;
    }

    /**
     * Picks an end ad the same way, from adEnds, but needs no network check. When the drawn slot
     * is empty or its net has no ad, the first available net in the map's iteration order is
     * shown. When nothing is shown, or before initialisation, clickInterface.onClick runs so the
     * caller can go on.
     */
    public static void loadInterstitialEnd(Activity activity, EndAdListener clickInterface) {
        if (isInitilized()) {
            CCLog.i("End interstital size: " + adEnds.size());
            boolean shown = false;
            if (adEnds.size() > 0) {
                int rnd = random.nextInt(100);
                CCLog.i("Rnadom id end: " + rnd);

                ShowInterstitalEnd net = adEnds.get(rnd);
                if (net == null || !net.isAvailable()) {
                    // values() yields one entry per slot, so each net appears once for every slot
                    // it holds; order follows the HashMap and is not tied to the slot draw.
                    for (ShowInterstitalEnd net1 : adEnds.values()) {
                        if (net1.isAvailable()) {
                            net1.showEnd(activity, clickInterface);
                            shown = true;
                            break;
                        }
                    }
                } else {
                    net.showEnd(activity, clickInterface);
                    shown = true;
                }
            }
            if (!shown) {
                CCLog.i("No end netwok");
                clickInterface.onClick();
            }
        } else {
            CCLog.i("Not initialized");
            clickInterface.onClick();
        }
    }

    /**
     * Same draw and fallbacks as loadInterstitialWithAction but with no listener and no
     * connectivity check; before initialisation, or with no nets, it does nothing.
     */
    public static void loadInterstitial(final Activity activity) {
        if (isInitilized()) {
            int rnd = random.nextInt(100);
            CCLog.i("cc-random: " + rnd);
            ShowInterstital net = ads.get(rnd);
            if (net == null && nets.size() > 0) {
                net = nets.get(0);
            }
            if (net != null) {
                if (!net.isAvailable()) {
                    boolean alreadyShow = false;
                    for (ShowInterstital candidate : nets) {
                        if (candidate == net)
                            continue;
                        if (candidate.isAvailable()) {
                            alreadyShow = candidate.show(activity);
                            break;
                        }
                    }
                    if (!alreadyShow) {
                        for (ShowInterstital candidate : nets) {
                            // The MobileCore net is shown without an availability check, and its
                            // result is ignored.
                            if (candidate instanceof MobileCoreInterstitial) {
                                candidate.show(activity);
                                break;
                            }
                        }
                    }
                } else {
                    net.show(activity);
                }
            }
        }
    }

    /**
     * Passes resume to each SDK that was set up. On every resume, Chartboost also caches an
     * interstitial and a rewarded video for the "Default" location; errors from it are logged and
     * swallowed.
     */
    public static void onResume(Activity activity) {
        if (vunglePub != null) vunglePub.onResume();
        // ADSCONFIG is null until initialise runs, so before that this whole block is skipped.
        if (ADSCONFIG != null && ADSCONFIG.chartboostAppId != null && ADSCONFIG.chartboostAppSignature != null
                && ADSCONFIG.chartboostProbability > 0) {
            try {
                Chartboost.onResume(activity);
                Chartboost.cacheInterstitial("Default");
                Chartboost.cacheRewardedVideo("Default");
            } catch (Exception e) {
                CCLog.e(e.getMessage(), e);
            }
        }
        if (startAppAd != null) {
            startAppAd.onResume();
        }
    }

    /**
     * Only Vungle and StartApp get the pause call; Chartboost has no pause hook here.
     */
    public static void onPause(Activity activity) {
        if (vunglePub != null) vunglePub.onPause();
        if (startAppAd != null) {
            startAppAd.onPause();
        }
    }

    /**
     * Chartboost is called only under the same conditions initChartBoost used to start it; its
     * exceptions are logged and swallowed.
     */
    public static void onStart(Activity activity) {
        if (ADSCONFIG != null && ADSCONFIG.chartboostAppId != null && ADSCONFIG.chartboostAppSignature != null
                && ADSCONFIG.chartboostProbability > 0) {
            try {
                Chartboost.onStart(activity);
            } catch (Exception e) {
                CCLog.e(e.getMessage(), e);
            }
        }
    }

    public static void onStop(Activity activity) {
        if (ADSCONFIG != null && ADSCONFIG.chartboostAppId != null && ADSCONFIG.chartboostAppSignature != null
                && ADSCONFIG.chartboostProbability > 0) {
            try {
                Chartboost.onStop(activity);
            } catch (Exception e) {
                CCLog.e(e.getMessage(), e);
            }
        }
    }

    public static boolean isInitilized() {
        return INITIALISED;
    }

    public static AdsConfig getCurrentConfig() {
        return ADSCONFIG;
    }

    /**
     * A null layout returns null and is left untouched. With no offer wall the layout is hidden
     * and null is returned; otherwise the first wall (only StartApp registers one) is prepared
     * into the layout and returned.
     */
    public static OfferWall prepareOfferWall(final Activity activity, View layout) {
        if (layout != null) {
            CCLog.i("Preparing offerwall...");
            if (!offerwalls.isEmpty()) {
                OfferWall wall = offerwalls.get(0);
                wall.prepareOfferWall(activity, layout);
                return wall;
            } else {
                CCLog.i("No offerwalls available...");
                layout.setVisibility(View.GONE);
                return null;
            }
        }
        return null;
    }


    /**
     * Only the first registered splash is used; before initialisation, or with no splash, the call
     * does nothing, so the caller must not wait on it.
     */
    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig splashConfig) {
        if (isInitilized()) {
            if (!splashes.isEmpty()) {
                CCLog.i("Trying to show splash...");
                splashes.get(0).showSplash(activity, savedInstanceState, splashConfig);
            }
        }
    }


    /**
     * True exactly when initialisation has finished and StartApp was registered, since only
     * initStartApp adds splashes.
     */
    public static boolean isSplashAvailable() {
        boolean result = isInitilized() && !splashes.isEmpty();
        CCLog.i("Splash avability: " + result);
        return result;
    }

    /**
     * The not-initialised path returns Collections.emptyList(), which cannot be modified, while a
     * null result from the source becomes a new empty ArrayList; getNativeAds is called a second
     * time when its result is not null.
     */
    public static List<NativeAdDetails> loadNativeAds() {
        if (isInitilized() && !nativeAdses.isEmpty()) {
            return nativeAdses.get(0).getNativeAds() != null ? nativeAdses.get(0).getNativeAds() : new ArrayList<NativeAdDetails>();
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Null before initialisation, and also null when no banner unit was configured.
     */
    public static String getAdmobBannerUnitId() {
        return isInitilized() ? ADSCONFIG.admobBannerAdUnit : null;
    }
}
