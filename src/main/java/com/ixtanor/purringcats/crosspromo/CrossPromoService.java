/*
 * Retrofit calls for /{appId}/data.json on the configured endpoint, e.g.
 * /wp-purringcats/data.json; one is asynchronous with a callback and one blocks.
 */
package com.ixtanor.purringcats.crosspromo;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

public interface CrossPromoService {
    @GET("/{appId}/data.json")
    void crossPromoAsync(@Path("appId") String appId, Callback<CrossPromoSet> callback);

    @GET("/{appId}/data.json")
    CrossPromoSet crossPromoSync(@Path("appId") String appId);
}
