/*
 * Declares asynchronous calls for experience and integral data: the merchant's current info, the
 * level rules, recommendation detail by id, and store recommendation totals.
 */
package me.zhai.nami.merchant.api;

import java.util.Map;

import me.zhai.nami.merchant.datamodel.CreditInfoWrap;
import me.zhai.nami.merchant.datamodel.ExpRuleWrap;
import me.zhai.nami.merchant.datamodel.InviteCreditWrap;
import me.zhai.nami.merchant.datamodel.StoreRecommendWrap;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.QueryMap;

public interface ExperienceAPI {

    @GET("/experience/integral")
    void getExpInfo(Callback<CreditInfoWrap> callback);

    @GET("/experience/integralLevel")
    void getExpRule(Callback<ExpRuleWrap> callback);

    /**
     * The id goes into the path, and the map's integer entries are added as query parameters.
     */
    @GET("/experience/integralRecommendDetail/{id}")
    void getExpDetail(@Path("id") int id, @QueryMap Map<String, Integer> map, Callback<InviteCreditWrap> callback);

    /**
     * This overload of getExpInfo is picked by its QueryMap argument and StoreRecommendWrap
     * callback, and it requests a different path from the no-argument version.
     */
    @GET("/experience/storeRecommendIntegral")
    void getExpInfo(@QueryMap Map<String, Object> map, Callback<StoreRecommendWrap> callback);
}
