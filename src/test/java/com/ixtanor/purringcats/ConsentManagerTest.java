/*
 * Exercises ConsentManager under Robolectric through its form and its stored status. The listener
 * records only the last onConsentUpdated arguments, which the first test reads after
 * requestConsentInfo. choose opens the form, idles the main looper so the dialog is shown, taps an
 * option and idles again so the choice is saved before getSavedStatus and buildAdRequest read it
 * back.
 */
package com.ixtanor.purringcats;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConsentManagerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * These are one-element arrays so the anonymous listener can write to them; formLoading holds
     * the userPrefersAdFree argument.
     */
    private final ConsentStatus[] updated = new ConsentStatus[1];
    private final boolean[] formLoading = new boolean[1];
    private final ConsentManager.ConsentListener listener = new ConsentManager.ConsentListener() {
        @Override
        public void onFormOpened() {
        }

        @Override
        public void onFormClosed(ConsentStatus status, Boolean userPrefersAdFree) {
        }

        @Override
        public void onConsentUpdated(ConsentStatus status, boolean userPrefersAdFree) {
            updated[0] = status;
            formLoading[0] = userPrefersAdFree;
        }

        @Override
        public void onFormError(String errorDescription) {
        }

        @Override
        public void onUpdateFailed(String errorDescription) {
        }
    };

    private void choose(ConsentManager manager, int option) {
        manager.loadConsentForm();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(form).clickOnItem(option);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the AdMob network extras of a built request, which are null when no extras bundle
     * was added, as happens with personalized consent.
     */
    private Bundle npaExtras() {
        return ConsentManager.buildAdRequest(activity).getNetworkExtrasBundle(AdMobAdapter.class);
    }

    @Test
    public void theFormsChoiceDecidesTheRequestExtras() {
        ConsentManager manager = new ConsentManager(activity, "https://www.example.com/privacy", listener);
        // Before any choice the request carries npa "1", so non-personalized ads are the default.
        assertEquals("1", npaExtras().getString("npa"));

        choose(manager, 0);
        assertEquals(ConsentStatus.PERSONALIZED, ConsentManager.getSavedStatus(activity));
        assertNull(npaExtras());

        choose(manager, 1);
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentManager.getSavedStatus(activity));
        assertEquals("1", npaExtras().getString("npa"));

        // Once chosen, the consent info answers with that choice and no form is loaded.
        manager.requestConsentInfo("pub-0000000000000000");
        shadowOf(Looper.getMainLooper()).idle();
        // updated holds the status from the stored choice, and userPrefersAdFree was reported as
        // false.
        assertEquals(ConsentStatus.NON_PERSONALIZED, updated[0]);
        assertFalse(formLoading[0]);
    }

    @Test
    public void savedStatusReadsEachStoredValue() {
        ConsentStatus[] expected = {ConsentStatus.UNKNOWN, ConsentStatus.NON_PERSONALIZED, ConsentStatus.PERSONALIZED, ConsentStatus.UNKNOWN};
        // The last value, 7, matches no ConsentStatus ordinal and must read back as UNKNOWN, just
        // as an empty store does.
        int[] stored = {ConsentStatus.UNKNOWN.ordinal(), ConsentStatus.NON_PERSONALIZED.ordinal(), ConsentStatus.PERSONALIZED.ordinal(), 7};
        assertEquals("nothing stored", ConsentStatus.UNKNOWN, ConsentManager.getSavedStatus(activity));
        for (int i = 0; i < stored.length; i++) {
            // Writes directly into the "npa" preferences under the key that getSavedStatus reads,
            // using commit so the value is in place before the next read.
            activity.getSharedPreferences("npa", Context.MODE_PRIVATE).edit()
                    .putInt(activity.getString(R.string.use_non_personalized_ads), stored[i]).commit();
            assertEquals(expected[i], ConsentManager.getSavedStatus(activity));
        }
    }
}
