/*
 * Handles the asynchronous download result: it stamps the set with the current time so the one-day
 * age check restarts, then stores it and reloads it into the logic.
 */
package com.ixtanor.purringcats.crosspromo;

import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CrossPromoCallback implements Callback<CrossPromoSet> {
    private CrossPromoLogic logic;

    public CrossPromoCallback(CrossPromoLogic logic) {
        this.logic = logic;
    }

    @Override
    public void success(CrossPromoSet crossPromoSet, Response response) {
        crossPromoSet.downloadDate = new Date();
        if (null != logic) {
            logic.saveCrossPromoSet(crossPromoSet);
            logic.refreshSet();
        }
    }

    /**
     * A failed download leaves the stored set and its date unchanged.
     */
    @Override
    public void failure(RetrofitError error) {

    }
}
