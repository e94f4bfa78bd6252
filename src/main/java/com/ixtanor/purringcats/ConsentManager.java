package com.ixtanor.purringcats;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * This allows a simple way of requesting and saving the user's consent for AdMob ads personalization.
 */
public class ConsentManager {

    /**
     * Interface used to listen to {@link ConsentForm} events.
     */
    public interface ConsentListener {

        /**
         * Called when the consent form is opened.
         */
        void onFormOpened();

        /**
         * Called when the consent form is closed successfully.
         *
         * @param status The consent status now.
         * @param userPrefersAdFree If is ad free now.
         */
        void onFormClosed(ConsentStatus status, Boolean userPrefersAdFree);

        /**
         * Called when the consent info is loaded successfully.
         *
         * @param status The consent status now.
         * @param userPrefersAdFree True if the consent form is being loaded.
         */
        void onConsentUpdated(final ConsentStatus status, boolean userPrefersAdFree);

        /**
         * Called when an error occurs before the form is closed successfully.
         *
         * @param errorDescription The error description.
         */
        void onFormError(String errorDescription);

        /**
         * Called when the request of consent fails.
         *
         * @param errorDescription The error description.
         */
        void onUpdateFailed(String errorDescription);
    }

    private Context context;
    private ConsentForm consentForm;
    /**
     * May be null when the two-argument constructor is used; every callback checks it first.
     */
    private ConsentListener listener;
    String privacyUrl;

    public ConsentManager(Context context, String privacyUrl) {
        this.context = context;
        this.privacyUrl = privacyUrl;
    }

    public ConsentManager(Context context, String privacyUrl, ConsentListener listener) {
        this.context = context;
        this.privacyUrl = privacyUrl;
        this.listener = listener;
    }

    /**
     * Creates a {@link ConsentForm.Builder} instance with the given context and privacy policy URL.
     */
    private ConsentForm.Builder createConsentForm() {
        // A malformed privacyUrl only prints a stack trace, and the builder then gets a null URL.
        URL privacyUrlObj = null;
        try {
            privacyUrlObj = new URL(privacyUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return new ConsentForm.Builder(context, privacyUrlObj)
            .withListener(new ConsentFormListener() {
                // consentForm is assigned in loadConsentForm before load() is called, so it is set
                // by the time this runs.
                @Override
                public void onConsentFormLoaded() {
                    // Consent form loaded successfully.
                    consentForm.show();
                }

                @Override
                public void onConsentFormOpened() {
                    // Consent form was displayed.
                    if (listener != null)
                        listener.onFormOpened();
                }

                @Override
                public void onConsentFormClosed(
                        ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                    // Saved before the listener runs, so a listener calling buildAdRequest reads
                    // the new status.
                    saveStatus(consentStatus);
                    if (listener != null)
                        listener.onFormClosed(consentStatus, userPrefersAdFree);
                }

                @Override
                public void onConsentFormError(String errorDescription) {
                    if (listener != null)
                        listener.onFormError(errorDescription);
                }
            })
            .withPersonalizedAdsOption()
            .withNonPersonalizedAdsOption();

    }

    /**
     * Loads the consent form.
     */
    public void loadConsentForm(){
        // Build must come before load(); the form shows itself from onConsentFormLoaded.
        consentForm = createConsentForm().build();
        consentForm.load();
    }

    /**
     * Requests consent to AdMob Personalized ads or Non-Personalized ads.
     *
     * @param publisherId The AdMob ad publisher ID.
     */
    public void requestConsentInfo(String publisherId){
        final ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        // The consent SDK takes an array, so the single ID is wrapped.
        String[] publisherIds = {publisherId};

        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(final ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                boolean showingForm = false;

                // Only PERSONALIZED and NON_PERSONALIZED are saved; UNKNOWN leaves any earlier
                // saved value unchanged.
                switch (consentStatus){
                    case PERSONALIZED:
                    case NON_PERSONALIZED:
                        saveStatus(consentStatus);
                        break;

                    case UNKNOWN:
                        // The form is loaded only for UNKNOWN status in the EEA or an unknown
                        // location; elsewhere UNKNOWN leads to no form, and requests stay
                        // non-personalized unless a status was saved before.
                        if (consentInformation.isRequestLocationInEeaOrUnknown()){
                            showingForm = true;
                            loadConsentForm();
                        }
                        break;
                }
                // The second argument reports whether a form is being loaded, not an ad-free
                // choice.
                if (listener != null)
                    listener.onConsentUpdated(consentStatus, showingForm);
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                if (listener != null)
                    listener.onUpdateFailed(errorDescription);
            }
        });
    }

    /**
     * Saves the consentStatus on SharedPreferences.
     */
    private void saveStatus(ConsentStatus consentStatus){
        persistStatus(context, consentStatus);
    }

    /**
     * Saves the consentStatus on SharedPreferences.
     */
    private void persistStatus(Context context, ConsentStatus value) {
        SharedPreferences prefs = context.getSharedPreferences("npa", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        // Stores the ConsentStatus ordinal, so saved values depend on the enum's constant order;
        // getSavedStatus reads them back the same way.
        ed.putInt(context.getString(R.string.use_non_personalized_ads), value.ordinal());
        // commit() writes synchronously and returns only after the write.
        ed.commit();
    }

    /**
     * Returns the ConsentStatus.PERSONALIZED or ConsentStatus.NON_PERSONALIZED if the user has
     * previously consented.
     * Returns ConsentStatus.UNKNOWN If it is unknown if the user has consented.
     */
    public static ConsentStatus getSavedStatus(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("npa", Context.MODE_PRIVATE);
        // A missing key defaults to UNKNOWN, and any unrecognised stored int also maps to UNKNOWN.
        int status = prefs.getInt(context.getString(R.string.use_non_personalized_ads), ConsentStatus.UNKNOWN.ordinal());
        if(status == ConsentStatus.NON_PERSONALIZED.ordinal())
        {
            return ConsentStatus.NON_PERSONALIZED;
        }
        else if (status == ConsentStatus.PERSONALIZED.ordinal()){
            return ConsentStatus.PERSONALIZED;
        }
        else{
            return ConsentStatus.UNKNOWN;
        }
    }

    /**
     * Creates an ad request.
     *
     * @return An AdRequest with the non-personalized ads bundle unless the user consented to personalized ads.
     */
    public static AdRequest buildAdRequest(Context context){
        ConsentStatus status = ConsentManager.getSavedStatus(context);
        AdRequest.Builder builder = new AdRequest.Builder();

        // Every status except PERSONALIZED, including UNKNOWN, adds the npa=1 extra and asks for
        // non-personalized ads.
        switch (status){
            case PERSONALIZED:
                break;
            default:
                Bundle extras = new Bundle();
                extras.putString("npa", "1");

                builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                break;
        }
        return builder.build();
    }
}
