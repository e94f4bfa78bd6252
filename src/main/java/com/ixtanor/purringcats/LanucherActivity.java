/*
 * Shows the launcher screen: a list of cross-promotion items plus buttons for setting a live
 * wallpaper, browsing other apps and a MobileCore direct-to-market offer. onCreate makes sure
 * CrossPromoLogic holds a CrossPromoSet, starts a download when the logic asks for one, and binds
 * the set's launcher list to the list view. refreshData, the CrossPromoRefreshable hook, rebinds
 * that list. Ads are set up through AdHelper. The more-free-apps button is wired only after
 * MobileCore reports its unit ready. Leaving the screen goes through an end interstitial.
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
import android.widget.ListView;

import com.tellato.android.ads.AdsWrapper;
import com.tellato.android.ads.EndAdListener;
import com.jalbeza.lw.helpers.AdHelper;
import com.ixtanor.purringcats.crosspromo.CrossPromoActivity;
import com.ixtanor.purringcats.crosspromo.CrossPromoConsts;
import com.ixtanor.purringcats.crosspromo.CrossPromoItem;
import com.ixtanor.purringcats.crosspromo.CrossPromoListViewAdapter;
import com.ixtanor.purringcats.crosspromo.CrossPromoLogic;
import com.ixtanor.purringcats.crosspromo.CrossPromoRefreshable;
import com.ixtanor.purringcats.crosspromo.CrossPromoSet;
import com.ironsource.mobilcore.AdUnitEventListener;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;

import java.util.List;

public class LanucherActivity extends Activity implements
		AdapterView.OnItemClickListener, View.OnClickListener, CrossPromoRefreshable {

	private ListView listView;
	private List<CrossPromoItem> rowItems;
	private CrossPromoLogic crossPromoLogic;
	private Button btnSetWallpaper;
	private Button btnMoreFreeApps;
	private Button btnViewMyOtherApps;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launcher_activity);

		listView = (ListView) findViewById(R.id.list);
		btnSetWallpaper = (Button) findViewById(R.id.btnSetWallpaper);
		btnMoreFreeApps = (Button) findViewById(R.id.btnMoreFreeApps);
		btnViewMyOtherApps = (Button) findViewById(R.id.btnViewMyOtherApps);

		String appId = "wp-purringcats";

		crossPromoLogic = CrossPromoLogic.getInstance();
		crossPromoLogic.initialize(appId, this);
		// Seeding an initial set for this app id when none is stored means the read of launcher
		// items below never sees a null set.
		if (crossPromoLogic.getCrossPromoSet() == null)
			crossPromoLogic.saveCrossPromoSet(CrossPromoSet.initial(appId));
		if (crossPromoLogic.ifDownloadNewData())
			crossPromoLogic.downloadData();

		// The same list object is given to the adapter, so list positions in onItemClick index
		// straight into rowItems.
		rowItems = crossPromoLogic.getCrossPromoSet().launcher;

		CrossPromoListViewAdapter adapter = new CrossPromoListViewAdapter(this,
				R.layout.custom_list_item, rowItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		btnSetWallpaper.setOnClickListener(this);
		btnViewMyOtherApps.setOnClickListener(this);

		// initAds may sleep up to six 200 ms rounds waiting for the tag container before
		// configuring AdsWrapper, which the interstitial load and listener setup below depend on.
		AdHelper.initAds(this);
		AdsWrapper.loadInterstitial(this);

		// initialiseListeners does nothing if AdsWrapper has no current config, in which case the
		// more-free-apps button is never wired here; null is passed for the callback response.
		AdHelper.initialiseListeners(new AdUnitEventListener() {

			@Override
			public void onAdUnitEvent(MobileCore.AD_UNITS adUnit, EVENT_TYPE eventType) {
				// Only a DIRECT_TO_MARKET unit reaching AD_UNIT_READY enables the button and
				// attaches its click handler; every other unit or event type is ignored.
				if (btnMoreFreeApps != null
						&& adUnit == MobileCore.AD_UNITS.DIRECT_TO_MARKET
						&& eventType == EVENT_TYPE.AD_UNIT_READY) {
					btnMoreFreeApps.setEnabled(true);
					btnMoreFreeApps.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							MobileCore.directToMarket(LanucherActivity.this);
						}
					});
				}

			}
		}, null);
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows whose url is null or empty do nothing on tap; otherwise the url is opened with
		// ACTION_VIEW.
		if (rowItems.get(position).url != null
				&& rowItems.get(position).url.length() > 0) {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
					.parse(rowItems.get(position).url));
			startActivity(browserIntent);

		}
	}

	private void showLiveWallpapers() {
		Intent intent = new Intent();
		intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		startActivity(intent);
	}

	private void viewMyOtherApps() {
		Intent crossPromoIntent = new Intent(this, CrossPromoActivity.class);
		// Attaches the WALL_MENU wall constant to the intent before CrossPromoActivity is started
		// with it.
		CrossPromoConsts.APPLICATION_WALLS.WALL_MENU
				.attachTo(crossPromoIntent);
		startActivity(crossPromoIntent);
	}

	private void showDirectToMarket() {
		AdHelper.initialiseListeners(new AdUnitEventListener() {
			@Override
			public void onAdUnitEvent(MobileCore.AD_UNITS adUnit, EVENT_TYPE eventType) {

			}
		}, new CallbackResponse() {
			@Override
			public void onConfirmation(TYPE type) {

			}
		});
	}

	@Override
	public void onClick(View view) {
		// Only the wallpaper and other-apps buttons are routed here; any other id falls through
		// with no action.
		switch (view.getId()) {
		case R.id.btnSetWallpaper:
			showLiveWallpapers();
			break;

		case R.id.btnViewMyOtherApps:
			viewMyOtherApps();
			break;
		}
	}

	@Override
	public void refreshData() {
		// rowItems is re-read because the set may have been replaced, and a fresh adapter is built
		// over the new list rather than notifying the old one.
		rowItems = crossPromoLogic.getCrossPromoSet().launcher;
		CrossPromoListViewAdapter adapter = new CrossPromoListViewAdapter(this,
				R.layout.custom_list_item, rowItems);
		listView.setAdapter(adapter);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so the activity finishes only when the end ad
		// listener's onClick fires.
		AdsWrapper.loadInterstitialEnd(this, new EndAdListener() {
			@Override
			public void onClick() {
				finish();
			}
		});

	}
}
