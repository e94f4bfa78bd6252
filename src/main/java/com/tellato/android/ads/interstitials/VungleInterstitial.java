/*
 * Plays Vungle ads through the given VunglePub with its global ad config, which the constructor
 * sets to play with sound and to enable the back button at once. Readiness is isAdPlayable. show
 * clears the event listeners first, so no earlier action runs. showWithAction installs a listener
 * that runs the action when the ad ends or is unavailable.
 */
package com.tellato.android.ads.interstitials;

import android.app.Activity;

import com.tellato.android.ads.ActionAdListener;
import com.tellato.android.ads.CCLog;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

public class VungleInterstitial implements ShowInterstital
{
	final VunglePub vunglePub;
	final AdConfig globalAdConfig;

	public VungleInterstitial(VunglePub vunglePub)
	{
		this.vunglePub = vunglePub;
		globalAdConfig = vunglePub.getGlobalAdConfig();
		globalAdConfig.setSoundEnabled(true);
		globalAdConfig.setBackButtonImmediatelyEnabled(true);
	}

	@Override
	public boolean isAvailable()
	{
		boolean isAvailable = this.vunglePub.isAdPlayable();
		CCLog.i("VungleInterstitial isAvailable: " + isAvailable);
		return isAvailable;
	}

	@Override
	public boolean show(Activity activity)
	{
		// Removes a listener left by an earlier showWithAction, so that call's action does not run
		// when this ad ends.
		this.vunglePub.clearEventListeners();
		this.vunglePub.playAd(globalAdConfig);
		return true;
	}

	@Override
	public boolean showWithAction(Activity activity, final ActionAdListener actionAdListener)
	{
		vunglePub.setEventListeners(new EventListener()
		{
			@Override
			public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis)
			{
			}

			@Override
			public void onAdUnavailable(String reason)
			{
				// When no ad can play, the action still runs, just as it would at the end of an
				// ad.
				actionAdListener.startAction();
			}

			@Override
			public void onAdStart()
			{
			}

			@Override
			public void onAdPlayableChanged(boolean isAdPlayable)
			{
			}

			@Override
			public void onAdEnd(boolean wasSuccessfulView)
			{
				// Runs on every end, whether or not the view was successful; wasSuccessfulView is
				// not checked.
				actionAdListener.startAction();
			}
		});

		// Played without an isAdPlayable check; onAdUnavailable handles the case where no ad can
		// play.
		this.vunglePub.playAd(globalAdConfig);
		return true;
	}
}
