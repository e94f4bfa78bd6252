/*
 * Checks how AdHelper.initAds turns Tag Manager container values into the AdsConfig that
 * AdsWrapper then reports. The helper initAds below resets AppState, installs a TagManager serving
 * a container built from a JSON string, runs AdHelper.initAds and returns the current config. The
 * cases fix which key wins when an app key and a default key both name a net, and the fallbacks
 * for missing or empty values.
 */
package com.jalbeza.lw.helpers;

import android.app.Activity;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.TagManager;
import com.ixtanor.purringcats.AppState;
import com.tellato.android.ads.AdsConfig;
import com.tellato.android.ads.AdsWrapper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {
    /**
     * setup() takes the activity through its start-up callbacks, giving initAds a live context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Runs initAds on a fresh start with a Tag Manager whose container holds the given values.
     */
    private AdsConfig initAds(String containerJson) throws Exception {
        // Each call needs a fresh start: AdsWrapperTest expects only the first initialisation to
        // take effect, so without this the second config in a test would be ignored.
        AppState.reset();
        final JSONObject values = new JSONObject(containerJson);
        TagManagerWrapper.setTagManager(new TagManager(activity) {
            @Override
            public PendingResult<ContainerHolder> loadContainerPreferFresh(String containerId, int defaultContainerResourceId) {
                // Any wait is answered at once with a successful holder over these values, so
                // nothing is fetched.
                return (time, unit) -> new ContainerHolder(new Container(values, 0), Status.RESULT_SUCCESS);
            }
        });
        AdHelper.initAds(activity);
        return AdsWrapper.getCurrentConfig();
    }

    @Test
    public void appKeysComeBeforeDefaultKeys() throws Exception {
        // mobileCore has both kinds of key, so APP, 20 and end share 5 beat DEFAULT, 70 and 15;
        // AdMob has only default keys, so UNIT and 30 are used.
        AdsConfig config = initAds("{'iim-ads-fr-mobilecore':'20','iim-ads-uid-mobilecore':'APP',"
                + "'default-ads-fr-mobilecore':'70','default-ads-uid-mobilecore':'DEFAULT',"
                + "'iim-ads-end-fr-mobilecore':'5','default-end-ads-fr-mobilecore':'15',"
                + "'default-ads-fr-admob':'30','default-ads-uid-admob':'UNIT'}");
        assertEquals("APP", config.mobileCoreDevelopersHash);
        assertEquals(20, config.mobileCoreProbability);
        assertEquals(5, config.mobileCoreEndProbability);
        assertEquals("UNIT", config.admobInterstitialAdUnit);
        assertEquals(30, config.adMobProbability);

        config = initAds("{'default-ads-fr-mobilecore':'70','default-ads-uid-mobilecore':'DEFAULT',"
                + "'default-end-ads-fr-mobilecore':'15'}");
        assertEquals("DEFAULT", config.mobileCoreDevelopersHash);
        assertEquals(70, config.mobileCoreProbability);
        assertEquals("the default end share", 15, config.mobileCoreEndProbability);
    }

    @Test
    public void endSharesFallBackAndAnEmptyFrequencyTurnsANetOff() throws Exception {
        AdsConfig config = initAds("{'iim-ads-fr-mobilecore':'40','iim-ads-uid-mobilecore':'APP',"
                + "'iim-ads-fr-startapp':'20','iim-ads-uid-startapp-did':'D','iim-ads-uid-startapp-aid':'A',"
                + "'iim-ads-fr-admob':'','iim-ads-uid-admob':'UNIT','iim-ads-fr-mmedia':''}");
        assertEquals("mobileCore's end share falls back to 100", 100, config.mobileCoreEndProbability);
        assertEquals("StartApp's to 0", 0, config.startAppEndProbability);
        assertEquals("D", config.startAppDeveloperId);
        assertEquals("A", config.startAppId);
        // Null although a unit id is given, because the frequency is the empty string.
        assertNull(config.admobInterstitialAdUnit);
        assertEquals(0, config.adMobProbability);
        assertEquals(0, config.mmediaProbability);
    }
}
