/*
 * Drives SplashActivity on Robolectric's paused main looper through the consent path. Before 4 s
 * only the progress dialog may show; after it a two-item consent list appears. Choosing the second
 * item must save NON_PERSONALIZED, show the no-fill toast, start LauncherActivity and finish the
 * splash.
 */
package com.ixtanor.purringcats;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.google.ads.consent.ConsentStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        // Runs before each test so the splash starts from AppState's reset state, not from one an
        // earlier test left behind.
        AppState.reset();
    }

    @Test
    public void consentThenNoFillOpensLauncher() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 3900 ms here plus 200 ms below brackets the 4 s mark: the form must not exist at 3.9 s
        // and must exist at 4.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertEquals("only the progress dialog before 4 s", splash.progressDialog, ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, form.getListView().getCount());
        shadowOf(form).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentManager.getSavedStatus(splash));
        assertEquals(splash.getString(R.string.ToastNoFill), ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
