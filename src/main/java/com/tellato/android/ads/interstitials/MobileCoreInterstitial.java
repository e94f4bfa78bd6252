/*
 * Shows MobileCore interstitials through the static MobileCore API and passes the trigger each
 * show is for: APP_START for show, APP_EXIT for showEnd and GAME_LEVEL_END_WIN for showWithAction.
 * Readiness comes from MobileCore.isInterstitialReady, and nothing is loaded here. show reports
 * back through the callback given to the constructor. showEnd and showWithAction each pass a new
 * callback that calls the caller's listener from onConfirmation.
 */
package com.tellato.android.ads.interstitials;

import android.app.Activity;

import com.tellato.android.ads.ActionAdListener;
import com.tellato.android.ads.CCLog;
import com.tellato.android.ads.EndAdListener;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;

public class MobileCoreInterstitial implements ShowInterstital, ShowInterstitalEnd
{
    /**
     * Read only by show; it stays null if the constructor was given null.
     */
    CallbackResponse callbackResponse = null;

    public MobileCoreInterstitial(CallbackResponse callbackResponse)
    {
        this.callbackResponse = callbackResponse;
    }

    @Override
    public boolean isAvailable()
    {
        boolean isAvailable = MobileCore.isInterstitialReady();
        CCLog.i("MobileCoreInterstitial isAvailable: " + isAvailable);
        return isAvailable;
    }

    @Override
    public boolean show(Activity activity)
    {
        MobileCore.showInterstitial(activity, MobileCore.AD_UNIT_SHOW_TRIGGER.APP_START, callbackResponse);
        return true;
    }

    @Override
    public boolean showEnd(Activity activity, final EndAdListener clickInterface)
    {
        MobileCore.showInterstitial(activity, MobileCore.AD_UNIT_SHOW_TRIGGER.APP_EXIT, new CallbackResponse()
        {
            @Override
            public void onConfirmation(TYPE type)
            {
                CCLog.i("MobileCoreInterstitial onConfirmation: " + type);
                // Calls onClick on every confirmation, whatever its type, with no guard against a
                // second confirmation.
                clickInterface.onClick();
            }
        });
        return true;
    }

    @Override
    public boolean showWithAction(Activity activity, final ActionAdListener actionAdListener)
    {
        MobileCore.showInterstitial(activity, MobileCore.AD_UNIT_SHOW_TRIGGER.GAME_LEVEL_END_WIN, new CallbackResponse()
        {
            // Lets at most one confirmation run the action; the type is logged but not checked.
            boolean actionDone = false;

            @Override
            public void onConfirmation(TYPE type)
            {
                CCLog.i("MobileCoreInterstitial onConfirmation: " + type);
                if (!actionDone)
                {
                    actionAdListener.startAction();
                    actionDone = true;
                }
            }
        });

        return true;
    }
}
