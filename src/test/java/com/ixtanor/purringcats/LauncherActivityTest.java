/*
 * Tests LauncherActivity's list, buttons and consent icon, along with the interstitial's load and
 * close callbacks. setUp resets process state, points the promo download at a url with no server
 * and builds the activity. The wallpaper chooser is started only by the interstitial's answer,
 * either the load result handled on the main looper or the close, and the tests check that it
 * opens exactly once.
 */
package com.ixtanor.purringcats;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.ixtanor.purringcats.crosspromo.CrossPromoActivity;
import com.ixtanor.purringcats.crosspromo.CrossPromoConsts;
import com.ixtanor.purringcats.crosspromo.CrossPromoSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    private LauncherActivity launcher;

    @Before
    public void setUp() {
        AppState.reset();
        // No promo server: the download fails and the stored set stays.
        System.setProperty("crosspromo.url", "http://127.0.0.1:9");
        launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent next() {
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void listAndButtons() {
        ListView list = launcher.findViewById(R.id.list);
        // The expected rows come from the initial set for this app id, matched row by row on title
        // and, for row 2, on url.
        CrossPromoSet initial = CrossPromoSet.initial("wp-purringcats");
        assertEquals(12, list.getAdapter().getCount());
        // Creates the list's child views so getChildAt can read each row's title.
        shadowOf(list).populateItems();
        for (int i = 0; i < 12; i++)
            assertEquals(initial.launcher.get(i).title, ((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());

        shadowOf(list).performItemClick(2);
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(initial.launcher.get(2).url, view.getDataString());

        launcher.findViewById(R.id.btnSetWallpaper).performClick();
        assertNull("the chooser waits for the ad's answer", next());
        idle();
        assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER", next().getAction());
        assertNull("once", next());

        launcher.findViewById(R.id.btnViewMyOtherApps).performClick();
        Intent wall = next();
        assertEquals(CrossPromoActivity.class.getName(), wall.getComponent().getClassName());
        assertEquals(CrossPromoConsts.APPLICATION_WALLS.WALL_LAUNCHER, CrossPromoConsts.APPLICATION_WALLS.detachFrom(wall));

        launcher.findViewById(R.id.imgVwConsentForm).performClick();
        idle();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("the consent form opens again", form);
        // The form offers two choices, matching the two options ConsentManagerTest picks from.
        assertEquals(2, form.getListView().getCount());
    }

    @Test
    public void eachLoadErrorCodeHasItsToastAndTheChooserOpensOnce() {
        // Reads the private adListener of the activity's private interstitialAd by reflection, so
        // the test can fire load and close events itself.
        AdListener listener = AppState.get(AppState.<InterstitialAd>get(launcher, "interstitialAd"), "adListener");
        // Codes 0 to 3 map to these toasts in order; code 2, for example, must show
        // ToastNetworkError.
        int[] toasts = {R.string.ToastInternalError, R.string.ToastInvalidRequest, R.string.ToastNetworkError, R.string.ToastNoFill};
        for (int code = 0; code < 4; code++) {
            listener.onAdFailedToLoad(code);
            assertEquals(launcher.getString(toasts[code]), ShadowToast.getTextOfLatestToast());
        }
        // Clears earlier toasts so the next check sees only what code 4 shows.
        ShadowToast.reset();
        listener.onAdFailedToLoad(4);
        assertNull("no toast for other codes", ShadowToast.getLatestToast());
        assertNull("nothing asked for the chooser", next());

        launcher.findViewById(R.id.btnSetWallpaper).performClick();
        // Closing the ad after the click starts the chooser at once, without idling.
        listener.onAdClosed();
        assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER", next().getAction());
        idle();
        assertNull("the load's answer after the close opens nothing more", next());
    }
}
