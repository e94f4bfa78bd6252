/*
 * Builds LanucherActivity on cleared app state and walks through its screen: a twelve-row list,
 * the wallpaper chooser and cross-promo buttons, the More free apps button that mobileCore's ready
 * event enables, and back. setUp resets the process-wide state first because building the activity
 * starts the ads wrapper, which keeps static state between tests.
 */
package com.ixtanor.purringcats;

import android.app.WallpaperManager;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.ironsource.mobilcore.AdUnitEventListener;
import com.ironsource.mobilcore.MobileCore;
import com.ixtanor.purringcats.crosspromo.CrossPromoActivity;
import com.ixtanor.purringcats.crosspromo.CrossPromoConsts;
import com.tellato.android.ads.AdsWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LanucherActivityTest {

    @Before
    public void setUp() {
        AppState.reset();
        // Points the cross-promo download at a url where no server answers, so the download fails
        // instead of going out to the network.
        System.setProperty("crosspromo.url", "http://127.0.0.1:9");
    }

    @Test
    public void listButtonsAdsAndBack() {
        LanucherActivity launcher = Robolectric.buildActivity(LanucherActivity.class).setup().get();
        assertEquals(12, ((ListView) launcher.findViewById(R.id.list)).getAdapter().getCount());
        assertTrue("initAds started the wrapper", AdsWrapper.isInitilized());

        launcher.findViewById(R.id.btnSetWallpaper).performClick();
        // In this activity the chooser intent starts straight from the click, with no ad answer to
        // wait for.
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(launcher).getNextStartedActivity().getAction());
        launcher.findViewById(R.id.btnViewMyOtherApps).performClick();
        Intent wall = shadowOf(launcher).getNextStartedActivity();
        assertEquals(CrossPromoActivity.class.getName(), wall.getComponent().getClassName());
        // detachFrom reads back which wall the intent was tagged for; this launcher's button uses
        // WALL_MENU.
        assertEquals(CrossPromoConsts.APPLICATION_WALLS.WALL_MENU, CrossPromoConsts.APPLICATION_WALLS.detachFrom(wall));

        Button moreFreeApps = launcher.findViewById(R.id.btnMoreFreeApps);
        // The button stays disabled until mobileCore reports that the unit is ready.
        assertFalse(moreFreeApps.isEnabled());
        // What mobileCore reports once its direct-to-market unit is ready.
        AdsWrapper.getCurrentConfig().mobileCoreDirectToMarketReadyListener
                .onAdUnitEvent(MobileCore.AD_UNITS.DIRECT_TO_MARKET, AdUnitEventListener.EVENT_TYPE.AD_UNIT_READY);
        assertTrue(moreFreeApps.isEnabled());
        assertTrue(moreFreeApps.hasOnClickListeners());

        launcher.onBackPressed();
        assertTrue("no end ad to show, so back finishes", launcher.isFinishing());
    }
}
