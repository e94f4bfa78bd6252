/*
 * Splash screen that shows one interstitial ad and then opens LauncherActivity. onCreate starts
 * crash reporting and Mobile Ads, prepares the interstitial and a consent manager, and after a
 * delay requests consent info; the consent callbacks load the ad with a request built from the
 * saved status. A loaded ad shows at once, and both closing it and failing to load it reach
 * openLauncher.
 */
package com.ixtanor.purringcats;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import io.fabric.sdk.android.Fabric;

public class SplashActivity extends Activity {

	private InterstitialAd interstitialAd;
	ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash);

		LinearLayout lLayout = (LinearLayout) findViewById(R.id.rlSplashActivity);

		Fabric.with(new Fabric.Builder(this).kits(new Crashlytics()).build());


		////////// Admob initialize.
		// Initialize the Mobile Ads SDK for AdMob IDs.
		MobileAds.initialize(this, getString(R.string.admob_appid));

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.admob_interstitialunitid));
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// Shown the moment it loads; the user leaves the splash through onAdClosed.
				interstitialAd.show();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Only the four listed codes produce a toast; any other code falls straight
				// through to openLauncher.
				switch (errorCode) {
					case AdRequest.ERROR_CODE_INTERNAL_ERROR:
						Toast.makeText(SplashActivity.this, R.string.ToastInternalError, Toast.LENGTH_LONG).show();
						break;
					case AdRequest.ERROR_CODE_INVALID_REQUEST:
						Toast.makeText(SplashActivity.this, R.string.ToastInvalidRequest, Toast.LENGTH_LONG).show();
						break;
					case AdRequest.ERROR_CODE_NETWORK_ERROR:
						Toast.makeText(SplashActivity.this, R.string.ToastNetworkError, Toast.LENGTH_LONG).show();
						break;
					case AdRequest.ERROR_CODE_NO_FILL:
						Toast.makeText(SplashActivity.this, R.string.ToastNoFill, Toast.LENGTH_LONG).show();
						break;
				}
				openLauncher();
			}

			@Override
			public void onAdOpened() {
				// Code to be executed when the ad is displayed.
			}

			@Override
			public void onAdLeftApplication() {
				// Code to be executed when the user has left the app.
			}

			@Override
			public void onAdClosed() {
				openLauncher();
			}
		});

		////////// Ask for consent to display ads.
		final ConsentManager consentManager = new ConsentManager(this, getString(R.string.iim_privacy_url), new ConsentManager.ConsentListener(){
			@Override
			public void onFormOpened() {
			}

			@Override
			public void onFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
				// Reached after the user answers the form; ConsentManager has already saved the
				// new status, so the request reflects that choice.
				interstitialAd.loadAd(ConsentManager.buildAdRequest(SplashActivity.this));
			}

			@Override
			public void onConsentUpdated(ConsentStatus consentStatus, boolean userPrefersAdFree) {
				// True means ConsentManager is loading the form for an unknown status, so loading
				// waits for onFormClosed.
				if (userPrefersAdFree == false)
					interstitialAd.loadAd(ConsentManager.buildAdRequest(SplashActivity.this));
			}

			@Override
			public void onUpdateFailed(String errorDescription) {
				// On failure the request uses whatever status was saved earlier; with nothing
				// saved that is UNKNOWN, which gets the non-personalized extras.
				interstitialAd.loadAd(ConsentManager.buildAdRequest(SplashActivity.this));
			}

			@Override
			public void onFormError(String errorDescription) {
			}
		});

		// Request the consent info after a 4000ms delay
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				consentManager.requestConsentInfo(getString(R.string.admob_publisherid));
			}
		}, 4000);



		//// Show a transparent progress dialog while the ad is loading.
		progressDialog = createProgressDialog(this);
		progressDialog.show();
	}

	// Open LauncherActivity
	private void openLauncher () {
		Intent intent = new Intent(this, LauncherActivity.class);
		startActivity(intent);

		// Dismissed before finish() so the dialog window isn't left attached to a finishing
		// activity.
		progressDialog.dismiss();

		finish();
	}

	public static ProgressDialog createProgressDialog(Context context) {
		ProgressDialog dialog = new ProgressDialog(context);
		// Show comes before setContentView because a ProgressDialog builds its own content on
		// first show, which would otherwise replace the custom layout; any exception from show is
		// ignored.
		try { dialog.show(); } catch (Exception e) {}
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.transparentprogressdialog);
		return dialog;
	}
}
