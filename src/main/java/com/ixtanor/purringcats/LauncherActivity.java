/*
 * Home screen of the wallpaper app: it lists promoted items from the shared cross-promotion store,
 * opens the live wallpaper chooser behind an interstitial ad, opens the cross-promotion screen and
 * opens the ad consent form. onCreate sets up the singleton promotion logic, seeds a default set
 * if none is stored and may start a download; refreshData, called through CrossPromoRefreshable,
 * rebinds the list when new data arrives. For the wallpaper, onClick raises awaitingAdForWallpaper
 * and requests an ad. The listener then shows the ad once it loads and opens the chooser when the
 * ad is closed or fails, clearing the flag. setUpAds creates the interstitial and consent manager
 * that onClick uses.
 */
package com.ixtanor.purringcats;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ixtanor.purringcats.crosspromo.CrossPromoActivity;
import com.ixtanor.purringcats.crosspromo.CrossPromoConsts;
import com.ixtanor.purringcats.crosspromo.CrossPromoItem;
import com.ixtanor.purringcats.crosspromo.CrossPromoListViewAdapter;
import com.ixtanor.purringcats.crosspromo.CrossPromoLogic;
import com.ixtanor.purringcats.crosspromo.CrossPromoRefreshable;
import com.ixtanor.purringcats.crosspromo.CrossPromoSet;

import java.util.List;

public class LauncherActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, CrossPromoRefreshable {

    /**
     * Package-private and null until setUpAds runs at the end of onCreate, which is why the
     * consent click checks it before use.
     */
    ConsentManager consentHelper;
    private ListView promoList;
    private List<CrossPromoItem> crossPromoItems;
    private Button setWallpaperButton, otherAppsButton;
    private ImageView consentFormView;
    private AdView adView;
    private InterstitialAd interstitialAd;
    private CrossPromoLogic crossPromoLogic;
    /**
     * Set only by the wallpaper button. The ad listener opens the chooser only while it is true,
     * so callbacks from an ad not started by that button do nothing.
     */
    private boolean awaitingAdForWallpaper = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher_activity);

        promoList = (ListView) findViewById(R.id.list);
        setWallpaperButton = (Button) findViewById(R.id.btnSetWallpaper);
        otherAppsButton = (Button) findViewById(R.id.btnViewMyOtherApps);
        consentFormView = (ImageView) findViewById(R.id.imgVwConsentForm);

        crossPromoLogic = CrossPromoLogic.getInstance();
        // The logic object is a shared singleton, so each screen initializes it with the same set
        // name and with itself as the receiver of refreshes.
        crossPromoLogic.initialize("wp-purringcats", this);

        // Seeding a default set means getCrossPromoSet below returns a set even on first launch,
        // before any download has finished.
        if (crossPromoLogic.getCrossPromoSet() == null) crossPromoLogic.saveCrossPromoSet(CrossPromoSet.initial("wp-purringcats"));
        if (crossPromoLogic.ifDownloadNewData()) crossPromoLogic.downloadData();

        // Keeps a reference to this set's launcher list, so onItemClick reads the same list the
        // adapter shows.
        crossPromoItems = crossPromoLogic.getCrossPromoSet().launcher;

        CrossPromoListViewAdapter crossPromoAdapter = new CrossPromoListViewAdapter(this, R.layout.custom_list_item, crossPromoItems);
        promoList.setAdapter(crossPromoAdapter);
        promoList.setOnItemClickListener(this);

        setWallpaperButton.setOnClickListener(this);
        otherAppsButton.setOnClickListener(this);
        consentFormView.setOnClickListener(this);

        setUpAds();
    }

    @Override
    protected void onDestroy() {
        // The banner goes with the screen, so it does not keep a closed one.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items whose url is null or empty are display-only, and tapping them does nothing.
        if (crossPromoItems.get(position).url != null && crossPromoItems.get(position).url.length() > 0)
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(crossPromoItems.get(position).url)));
    }

    @Override
    public void refreshData() {
        // A fresh adapter is bound rather than changing the old list, since the downloaded set
        // replaces the whole launcher list.
        crossPromoItems = crossPromoLogic.getCrossPromoSet().launcher;
        CrossPromoListViewAdapter crossPromoAdapter = new CrossPromoListViewAdapter(this, R.layout.custom_list_item, crossPromoItems);
        promoList.setAdapter(crossPromoAdapter);
    }

    private void openLiveWallpaperChooser() {
        Intent intent = new Intent();
        intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
        startActivity(intent);
    }

    private void openCrossPromoActivity() {
        Intent intent = new Intent(this, CrossPromoActivity.class);
        CrossPromoConsts.APPLICATION_WALLS.WALL_LAUNCHER.attachTo(intent);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSetWallpaper:
                // Load an ad, then set wallpaper
                interstitialAd.loadAd(ConsentManager.buildAdRequest(this));
                // Marks that the ad requested above should lead to the wallpaper chooser once it
                // is closed or fails to load.
                awaitingAdForWallpaper = true;
                break;

            case R.id.btnViewMyOtherApps:
                openCrossPromoActivity();
                break;

            case R.id.imgVwConsentForm:
                //load consent form
                if( consentHelper != null ) {
                    consentHelper.loadConsentForm();
                }
                break;

            default:
                break;
        }
    }

    private void setUpAds() {

        // Created here, so onClick must not run before onCreate has called setUpAds.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitialunitid));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The ad is shown as soon as it loads. The chooser opens only afterwards, in
                // onAdClosed.
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Each listed code gets a toast. Any other code shows none but still opens the
                // chooser below.
                switch (errorCode) {
                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                        Toast.makeText(LauncherActivity.this, R.string.ToastInternalError, Toast.LENGTH_LONG).show();
                        break;
                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                        Toast.makeText(LauncherActivity.this, R.string.ToastInvalidRequest, Toast.LENGTH_LONG).show();
                        break;
                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                        Toast.makeText(LauncherActivity.this, R.string.ToastNetworkError, Toast.LENGTH_LONG).show();
                        break;
                    case AdRequest.ERROR_CODE_NO_FILL:
                        Toast.makeText(LauncherActivity.this, R.string.ToastNoFill, Toast.LENGTH_LONG).show();
                        break;
                }
                // Ad failed to load, open the wallpaper chooser anyway
                if (awaitingAdForWallpaper) {
                    // Clearing the flag before opening the chooser means one button press opens it
                    // at most once.
                    awaitingAdForWallpaper = !awaitingAdForWallpaper;
                    openLiveWallpaperChooser();
                }
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                // Ad dismissed, open the wallpaper chooser
                if (awaitingAdForWallpaper) {
                    // Same one-shot handling as the failure path.
                    awaitingAdForWallpaper = !awaitingAdForWallpaper;
                    openLiveWallpaperChooser();
                }
            }
        });
        //consent helper
        consentHelper = new ConsentManager(this, getString(R.string.iim_privacy_url));
        adView = (AdView) findViewById(R.id.adView);
        // The banner request uses the same consent-aware builder as the interstitial, after the
        // consent manager exists.
        adView.loadAd(ConsentManager.buildAdRequest(this));
    }
}
