/*
 * Configures ad networks from string values held in a Google Tag Manager container. initAds starts
 * DownloadTagManager, which calls initTagManagerAsync on a background thread. That method loads
 * the container, waiting at most one second, and stores it in TagManagerWrapper's static fields.
 * Meanwhile initAds polls that field every 200 ms for up to six rounds. If a container arrived and
 * AdsWrapper is not yet initialized, it builds one AdsConfig from per-network container keys and
 * passes it to AdsWrapper.initialise. initialiseListeners later layers MobileCore listeners onto
 * whatever config AdsWrapper currently holds.
 */
package com.jalbeza.lw.helpers;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tellato.android.ads.AdsConfig;
import com.tellato.android.ads.AdsWrapper;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.TagManager;
import com.ixtanor.purringcats.R;
import com.ironsource.mobilcore.AdUnitEventListener;
import com.ironsource.mobilcore.CallbackResponse;

import java.util.concurrent.TimeUnit;

public class AdHelper {
    private static final String TAG_CONTAINER_ID = "GTM-XXXXXXX";
    private static final String TAG = "AdsWrapper";

    private AdHelper(){}

    public static void initTagManagerAsync(Context context){
        // A TagManager already stored in TagManagerWrapper is reused; a new one is fetched only
        // when none is stored, and either way it is written back.
        TagManager tagManager = null;
        if(TagManagerWrapper.getTagManager() == null)
        {
            tagManager = TagManager.getInstance(context);
        }
        else{
            tagManager = TagManagerWrapper.getTagManager();
        }
        tagManager.setVerboseLoggingEnabled(true);
        TagManagerWrapper.setTagManager(tagManager);

        // loadContainerPreferFresh is given the bundled raw default container as its fallback
        // source.
        final PendingResult<ContainerHolder> pending =
                tagManager.loadContainerPreferFresh(TAG_CONTAINER_ID, R.raw.gtm_default_container);

        // If await yields null, nothing is stored and the polling in initAds keeps seeing no
        // container.
        ContainerHolder containerHolder = pending.await(1, TimeUnit.SECONDS);
        if (containerHolder != null) {
            // The holder is stored whether or not its status is successful, so initAds goes on to
            // read whatever values that container holds.
            TagManagerWrapper.setContainerHolder(containerHolder);

            if (!containerHolder.getStatus().isSuccess()) {
                Log.e(TAG, "failure loading GTM container");
            }
            else{
                TagManagerWrapper.setContainerHolder(containerHolder);
            }
            Log.i(TAG, "GTM status: " + containerHolder.getStatus().isSuccess());
        }
    }

    public static void initAds(Activity context){
        // Runs before the container wait so the log level is set before any configuration.
        AdsWrapper.setDebugLogLevel(AdsWrapper.RELEASE);

        //Async to get tagmanager
        DownloadTagManager tagManagerTask = new DownloadTagManager();
        // execute returns at once; the container is stored later from the background thread.
        tagManagerTask.execute(context);

        // When a container is already stored from an earlier call, the wait is skipped entirely.
        if(TagManagerWrapper.getContainerHolder() == null)
        {
            // count rises to 6 after six 200 ms sleeps, so the wait is bounded at about 1.2 s; an
            // interrupted sleep skips that round's increment and adds a round.
            int count = 0;
            //Wait for tagManager to grab container data
            do{
                try {
                    Thread.sleep(200);
                    count++;
                    Log.i(TAG, "Current wait...." + count + " init: " + TagManagerWrapper.chkProperInit());
                } catch (InterruptedException ie) {
                    Log.e(TAG, "Failed to wait for container");
                }

            }while(TagManagerWrapper.getContainerHolder() == null && count < 6);
        }

        //Configure ad networks
        if(TagManagerWrapper.getContainerHolder() != null && !AdsWrapper.isInitilized()) {
            AdsConfig config = new AdsConfig();

            // A network is added only when its frequency string is non-empty. That string goes
            // through Integer.parseInt, so a non-numeric value throws NumberFormatException.
            // mmedia has no default-key fallback, while the other three networks fall back to
            // default keys.
            if(!TagManagerWrapper.getContainerHolder().getContainer().getString("iim-ads-fr-mmedia").isEmpty())
            {
                config = config.mmedia(TagManagerWrapper.getContainerHolder().getContainer().getString("iim-ads-fr-mmedia-appid")
                        , Integer.parseInt(TagManagerWrapper.getContainerHolder().getContainer().getString("iim-ads-fr-mmedia"))
                        , getIntegerValue(TagManagerWrapper.getContainerHolder().getContainer(), "iim-ads-end-fr-mmedia", "default-end-ads-fr-mmedia", 0));
            }
            if(!TagManagerWrapper.getContainerHolder().getContainer().getString("iim-ads-fr-mobilecore").isEmpty()) {
                // End frequency defaults to 100 for MobileCore, against 0 for mmedia and StartApp,
                // when neither end key holds a value.
                config = config.mobileCore(TagManagerWrapper.getContainerHolder().getContainer().getString("iim-ads-uid-mobilecore")
                        , Integer.parseInt(TagManagerWrapper.getContainerHolder().getContainer().getString("iim-ads-fr-mobilecore"))
                        , getIntegerValue(TagManagerWrapper.getContainerHolder().getContainer(), "iim-ads-end-fr-mobilecore", "default-end-ads-fr-mobilecore", 100));
           }
            else
            {
                if(!TagManagerWrapper.getContainerHolder().getContainer().getString("default-ads-fr-mobilecore").isEmpty()) {
                    // The fallback branch takes uid and frequency from default keys, but
                    // getIntegerValue still tries the iim end key before the default one.
                    config = config.mobileCore(TagManagerWrapper.getContainerHolder().getContainer().getString("default-ads-uid-mobilecore")
                            , Integer.parseInt(TagManagerWrapper.getContainerHolder().getContainer().getString("default-ads-fr-mobilecore"))
                            , getIntegerValue(TagManagerWrapper.getContainerHolder().getContainer(), "iim-ads-end-fr-mobilecore", "default-end-ads-fr-mobilecore", 100));
                }
            }
            if(!TagManagerWrapper.getContainerHolder().getContainer().getString("iim-ads-fr-admob").isEmpty())
            {
                // The AdMob setup takes only an id and a frequency, with no end-ad value.
                config = config.admobInterstitialAdUnit(TagManagerWrapper.getContainerHolder().getContainer().getString("iim-ads-uid-admob")
                        , Integer.parseInt(TagManagerWrapper.getContainerHolder().getContainer().getString("iim-ads-fr-admob")));
            }
            else
            {
                if(!TagManagerWrapper.getContainerHolder().getContainer().getString("default-ads-fr-admob").isEmpty()){
                    config = config.admobInterstitialAdUnit(TagManagerWrapper.getContainerHolder().getContainer().getString("default-ads-uid-admob")
                            , Integer.parseInt(TagManagerWrapper.getContainerHolder().getContainer().getString("default-ads-fr-admob")));
                }
            }
            if(!TagManagerWrapper.getContainerHolder().getContainer().getString("iim-ads-fr-startapp").isEmpty()){
                config = config.startApp(TagManagerWrapper.getContainerHolder().getContainer().getString("iim-ads-uid-startapp-did")
                        , TagManagerWrapper.getContainerHolder().getContainer().getString("iim-ads-uid-startapp-aid")
                        , Integer.parseInt(TagManagerWrapper.getContainerHolder().getContainer().getString("iim-ads-fr-startapp"))
                        , getIntegerValue(TagManagerWrapper.getContainerHolder().getContainer(), "iim-ads-end-fr-startapp", "default-end-ads-fr-startapp", 0));
            }
            else
            {
                if(!TagManagerWrapper.getContainerHolder().getContainer().getString("default-ads-fr-startapp").isEmpty()){
                    config = config.startApp(TagManagerWrapper.getContainerHolder().getContainer().getString("default-ads-uid-startapp-did")
                            , TagManagerWrapper.getContainerHolder().getContainer().getString("default-ads-uid-startapp-aid")
                            , Integer.parseInt(TagManagerWrapper.getContainerHolder().getContainer().getString("default-ads-fr-startapp"))
                            , getIntegerValue(TagManagerWrapper.getContainerHolder().getContainer(), "iim-ads-end-fr-startapp", "default-end-ads-fr-startapp", 0));
                }
            }

            // If every network check failed, this receives the bare new AdsConfig.
            AdsWrapper.initialise(context, config);
        }
    }

    /**
     * Returns key1's value if non-empty, else key2's, else def; for example, key1 empty and key2
     * "5" gives 5, and a null container gives def.
     */
    private static int getIntegerValue(Container container, String key1, String key2, int def)
    {
        int result = def;
        if(container != null) {
            //Try value from specific advertising
            if(!container.getString(key1).isEmpty()){
                result = Integer.parseInt(container.getString(key1));
            }
            else {
                if(!container.getString(key2).isEmpty()){
                    result = Integer.parseInt(container.getString(key2));
                }
            }
        }
        return result;
    }

    public static void initialiseListeners(AdUnitEventListener listener, CallbackResponse callbackResponse)
    {
        if(AdsWrapper.getCurrentConfig() != null) {
            // Listener and callback (which may be null) are set on the current config, then
            // re-applied through initialiseListeners; without a current config this is a no-op.
            AdsConfig config = AdsWrapper.getCurrentConfig().mobileCoreDirectToMarketReadyListener(listener)
                    .mobileCoreCallbackResponse(callbackResponse);
            AdsWrapper.initialiseListeners(config);
        }
    }

}
