/*
 * Settings screen for the wallpaper. A cat and a background are picked, and three icon lists offer
 * headdress, neck and glasses items. Each icon list's entries, values and images depend on the
 * cat, and the headdress values also depend on the background. Changing the cat refills all three
 * lists and resets them to "none". Changing the background swaps only the headdress values and
 * keeps the same position. Changing an item only updates its summary. onCreate gives the cat and
 * background a value before anything reads them, then fills the lists without resetting. It also
 * preloads an interstitial that is shown on back and closes the screen when dismissed, and it
 * appends cross-promotion and trademark entries.
 */
package com.ixtanor.purringcats;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.ixtanor.purringcats.crosspromo.CrossPromoItem;
import com.ixtanor.purringcats.crosspromo.CrossPromoLogic;
import com.ixtanor.purringcats.crosspromo.CrossPromoSet;

import java.util.Arrays;

public class PurringCatsPreferenceActivity extends PreferenceActivity {
    /**
     * Both selection methods read these to learn the other choice. applyCatSelection reads the
     * background, and applyBackgroundSelection reads the cat.
     */
    ListPreference catPreference;
    ListPreference backgroundPreference;
    private IconListPreference headdressPreference;
    private IconListPreference neckPreference;
    private IconListPreference glassesPreference;
    private IconPreference recommendedAppsPreference;

    /**
     * Stays null until the preload succeeds. onBackPressed uses it to choose between showing the
     * ad and finishing at once.
     */
    private AppLovinAd loadedAd;
    private AppLovinInterstitialAdDialog interstitialDialog;

    /**
     * The change listener runs before the new value is stored, so the new cat is passed in
     * directly rather than read back. Returning true lets the change be saved.
     */
    private Preference.OnPreferenceChangeListener catChangeListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            applyCatSelection(newValue, true);
            updateSummary(preference, newValue);
            return true;
        }
    };

    /**
     * Refills the headdress values for the new background, then labels the background from the
     * passed value.
     */
    private Preference.OnPreferenceChangeListener backgroundChangeListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            applyBackgroundSelection(newValue);
            updateSummary(preference, newValue);
            return true;
        }
    };

    /**
     * Item choices affect no other list, so only the summary changes.
     */
    private Preference.OnPreferenceChangeListener itemChangeListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            updateSummary(preference, newValue);
            return true;
        }
    };

    private Preference.OnPreferenceClickListener developerLinkListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
            startActivity(intent);
            return true;
        }
    };

    /**
     * Populates the headdress, neck and glasses selectors with the options for the given cat
     * and the selected background
     *
     * @param catPreference
     * @param resetSelection If true, item choices are reset to "none"
     */
    private void applyCatSelection(Object catPreference, boolean resetSelection) {
        // Any value other than the two listed cats leaves the lists as they are, though the reset
        // or restore below still runs.
        switch (String.valueOf(catPreference)) {
            case "cat1":
                headdressPreference.setEntries(R.array.cat1_cap_labels);
                // Headdress labels and images are the same for both backgrounds, and only the
                // stored values differ by background.
                if (backgroundPreference.getValue().equalsIgnoreCase("background1")) {
                    headdressPreference.setEntryValues(R.array.cat1_background1_cap_values);
                } else {
                    headdressPreference.setEntryValues(R.array.cat1_background2_cap_values);
                }
                headdressPreference.setEntryImages(R.array.cat_1_backgrounds_cap_images);
                neckPreference.setEntries(R.array.cat1_neck_labels);
                neckPreference.setEntryValues(R.array.cat1_neck_values);
                neckPreference.setEntryImages(R.array.cat1_necks_images);
                glassesPreference.setEntries(R.array.cat1_glasses_labels);
                glassesPreference.setEntryValues(R.array.cat1_glasses_values);
                glassesPreference.setEntryImages(R.array.cat1_glasses_images);
                break;
            case "cat2":
                headdressPreference.setEntries(R.array.cat2_cap_labels);
                if (backgroundPreference.getValue().equalsIgnoreCase("background1")) {
                    headdressPreference.setEntryValues(R.array.cat2_background1_cap_values);
                } else {
                    headdressPreference.setEntryValues(R.array.cat2_background2_cap_values);
                }
                headdressPreference.setEntryImages(R.array.cat2_backgrounds_cap_images);
                neckPreference.setEntries(R.array.cat2_neck_labels);
                neckPreference.setEntryValues(R.array.cat2_neck_values);
                neckPreference.setEntryImages(R.array.cat2_necks_images);
                glassesPreference.setEntries(R.array.cat2_glasses_labels);
                glassesPreference.setEntryValues(R.array.cat2_glasses_values);
                glassesPreference.setEntryImages(R.array.cat2_glasses_images);
                break;
        }

        // After a cat change, old item values may not exist in the new lists. setValueIndex(0)
        // then stores the first entry value of each refilled list.
        if (resetSelection) {
            headdressPreference.setValue("none");
            headdressPreference.setValueIndex(0);
            neckPreference.setValue("none");
            neckPreference.setValueIndex(0);
            glassesPreference.setValue("none");
            glassesPreference.setValueIndex(0);

            // Reset the stored values too
            clearSavedSelections();
        } else {
            // On first fill the stored choice is kept if it is still in the new value list,
            // otherwise the first entry is chosen.
            headdressPreference.setValueIndex(findEntryValueIndex(headdressPreference));
            neckPreference.setValueIndex(findEntryValueIndex(neckPreference));
            glassesPreference.setValueIndex(findEntryValueIndex(glassesPreference));
        }

        headdressPreference.setSummary(headdressPreference.getEntry());
        neckPreference.setSummary(neckPreference.getEntry());
        glassesPreference.setSummary(glassesPreference.getEntry());
    }

    private void clearSavedSelections() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString("prefHeaddress", "none");
        editor.putString("prefNeck", "none");
        editor.putString("prefGlasses", "none");
        // commit writes synchronously, so the reset values are stored before this method returns.
        editor.commit();
    }

    private int findEntryValueIndex(IconListPreference preference) {
        // Example with values [none, hat, bow]: a stored "bow" gives 2, a value not in the list
        // gives 0, and no stored value gives 0.
        int index = 0;
        if (preference.getValue() != null) {
            index = (Arrays.asList(preference.getEntryValues()).indexOf(preference.getValue())) != -1 ? Arrays.asList(preference.getEntryValues()).indexOf(preference.getValue()) : 0;
        }
        return index;
    }

    private void applyBackgroundSelection(Object backgroundPreference) {
        // The position is taken before the values are swapped, so the same position is selected in
        // the new background's list. For example, index 2 under background1 stays index 2 under
        // background2.
        final int index = findEntryValueIndex(headdressPreference);

        switch (String.valueOf(backgroundPreference)) {
            case "background1":
                // Unlike applyCatSelection, any cat other than cat1 falls into the cat2 branch
                // here.
                if (catPreference.getValue().equalsIgnoreCase("cat1")) {
                    headdressPreference.setEntries(R.array.cat1_cap_labels);
                    headdressPreference.setEntryValues(R.array.cat1_background1_cap_values);
                    headdressPreference.setEntryImages(R.array.cat_1_backgrounds_cap_images);
                } else {
                    headdressPreference.setEntries(R.array.cat2_cap_labels);
                    headdressPreference.setEntryValues(R.array.cat2_background1_cap_values);
                    headdressPreference.setEntryImages(R.array.cat2_backgrounds_cap_images);
                }
                break;
            case "background2":
                if (catPreference.getValue().equalsIgnoreCase("cat1")) {
                    headdressPreference.setEntries(R.array.cat1_cap_labels);
                    headdressPreference.setEntryValues(R.array.cat1_background2_cap_values);
                    headdressPreference.setEntryImages(R.array.cat_1_backgrounds_cap_images);
                } else {
                    headdressPreference.setEntries(R.array.cat2_cap_labels);
                    headdressPreference.setEntryValues(R.array.cat2_background2_cap_values);
                    headdressPreference.setEntryImages(R.array.cat2_backgrounds_cap_images);
                }
                break;
        }
        // Restores the saved position in the new value list and relabels it.
        headdressPreference.setValueIndex(index);
        headdressPreference.setSummary(headdressPreference.getEntry());
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first, because every findPreference below looks up keys defined in this XML.
        addPreferencesFromResource(R.xml.wallpapper_settings);

        catPreference = (ListPreference) getPreferenceScreen().findPreference("selected_cat");
        // On first run nothing is stored, so entry 0 is selected. getEntry here and the later
        // getValue calls then have a value.
        if (catPreference.getValue() == null) catPreference.setValueIndex(0);
        catPreference.setSummary(catPreference.getEntry());
        catPreference.setOnPreferenceChangeListener(catChangeListener);

        backgroundPreference = (ListPreference) getPreferenceScreen().findPreference("selected_background");
        // Also needed for the first run, since applyCatSelection calls getValue on the background.
        if (backgroundPreference.getValue() == null) backgroundPreference.setValueIndex(0);
        backgroundPreference.setSummary(backgroundPreference.getEntry());
        backgroundPreference.setOnPreferenceChangeListener(backgroundChangeListener);

        // These must be assigned before applyCatSelection, which fills all three.
        headdressPreference  = (IconListPreference) getPreferenceScreen().findPreference("prefHeaddress");
        headdressPreference.setOnPreferenceChangeListener(itemChangeListener);
        neckPreference       = (IconListPreference) getPreferenceScreen().findPreference("prefNeck");
        neckPreference.setOnPreferenceChangeListener(itemChangeListener);
        glassesPreference    = (IconListPreference) getPreferenceScreen().findPreference("prefGlasses");
        glassesPreference.setOnPreferenceChangeListener(itemChangeListener);

        // Runs without a reset so the item choices saved from an earlier visit survive reopening
        // the screen.
        applyCatSelection(catPreference.getValue(), false);

        recommendedAppsPreference = (IconPreference) findPreference("recommendedApps");
        recommendedAppsPreference.setIcons(this.getResources().getDrawable(R.mipmap.en_generic_rgb_wo_60),this.getResources().getDrawable(R.mipmap.marker_ad));

        // The dialog is created now, but it shows only the ad that the load below delivers.
        AppLovinSdk.initializeSdk(this);
        interstitialDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);

        // On failure loadedAd stays null, and pressing back simply closes the screen.
        AppLovinSdk.getInstance(this.getApplicationContext()).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                loadedAd = ad;
            }

            @Override
            public void failedToReceiveAd(int errorCode) {

            }
        });

        // Dismissing the ad closes the settings screen, which completes the back press that showed
        // it.
        interstitialDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {

            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                PurringCatsPreferenceActivity.this.finish();
            }
        });

        //add cross promo items
        CrossPromoLogic crossPromoLogic = CrossPromoLogic.getInstance();
        // The same seeding as the launcher, so the settings list exists even before any download.
        crossPromoLogic.initialize("wp-purringcats", this);
        if (crossPromoLogic.getCrossPromoSet() == null) crossPromoLogic.saveCrossPromoSet(CrossPromoSet.initial("wp-purringcats"));
        if (crossPromoLogic.ifDownloadNewData()) crossPromoLogic.downloadData();

        // One link entry is added for each item in the settings list, in list order, after the
        // XML-defined preferences.
        for( CrossPromoItem settingsItem : crossPromoLogic.getCrossPromoSet().settings ) {
            LinkPreference linkPref = new LinkPreference( this );
            linkPref.setIconResId(settingsItem.ico_local);
            linkPref.setIconUrl(settingsItem.ico_url);
            linkPref.setDescription(settingsItem.title);
            linkPref.setUrl(settingsItem.url);
            getPreferenceScreen().addPreference(linkPref);
        }

        // A fixed entry that opens the developer's store page through developerLinkListener.
        IconPreference iconPreference = new IconPreference( getApplicationContext() );
        iconPreference.setSummary(R.string.download_for_free);
        iconPreference.setTitle(R.string.view_other_apps);
        iconPreference.setKey("otherFunnyApps");
        iconPreference.setIcons(this.getResources().getDrawable(R.mipmap.en_generic_rgb_wo_60), this.getResources().getDrawable(R.mipmap.marker_ad));
        iconPreference.setOnPreferenceClickListener(developerLinkListener);
        getPreferenceScreen().addPreference(iconPreference);

        // Added last, so it sits at the bottom of the screen.
        PreferenceCategory trademarkCategory = new PreferenceCategory(getApplicationContext());
        trademarkCategory.setKey("trademark");
        trademarkCategory.setLayoutResource(R.layout.textview_preferencecategory);
        trademarkCategory.setTitle(R.string.trade_mark);
        getPreferenceScreen().addPreference(trademarkCategory);

    }

    /**
     * Looks up the label whose value matches the new value, ignoring case. getEntry would still
     * return the old label because the value is not yet stored. If nothing matches, the summary
     * becomes empty.
     */
    private void updateSummary(final Preference preference, final Object value) {
        String selectedValue = "";
        CharSequence[] values;
        CharSequence[] labels;

        if (preference instanceof IconListPreference) {
            IconListPreference current = (IconListPreference) preference;
            values = current.getEntryValues();
            labels = current.getEntries();
        } else {
            ListPreference current = (ListPreference) preference;
            values = current.getEntryValues();
            labels = current.getEntries();
        }

        // Labels and values are matched by position, so both arrays must be the same length.
        for (int i = 0; i < labels.length; i++) {
            final CharSequence label = labels[i];
            if (values[i].toString().equalsIgnoreCase(value.toString())) {
                selectedValue = label.toString();
                break;
            }
        }
        preference.setSummary(selectedValue);
    }

    @Override
    public void onBackPressed() {
        // An ad preloaded in onCreate is shown, and its dismissal finishes the screen through
        // adHidden. Without one, the screen finishes at once.
        if (loadedAd!=null) {
            interstitialDialog.showAndRender(loadedAd);
        } else {
            finish();
        }
    }
}
