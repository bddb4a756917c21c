/*
 * Declares asynchronous Retrofit endpoints for store subsidies: reading the history and share
 * data, creating a subsidy, producing it by numeric id, listing bonuses and reading statistics.
 * Each call reports through its Callback rather than a return value.
 */
package me.zhai.nami.merchant.api;

import java.util.Map;

import me.zhai.nami.merchant.datamodel.AnalysisDataWrap;
import me.zhai.nami.merchant.datamodel.BonusCreateResultWrap;
import me.zhai.nami.merchant.datamodel.BonusRecordsWrap;
import me.zhai.nami.merchant.datamodel.BonusWrap;
import me.zhai.nami.merchant.datamodel.CommonWrap;
import me.zhai.nami.merchant.datamodel.FrankyBonusWrap;
import me.zhai.nami.merchant.datamodel.Subsidy;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.QueryMap;

public interface RedPacketsAPI {
    @GET("/storeSubsidies")
    void getBonusHistory(Callback<BonusRecordsWrap> callback);

    @POST("/storeSubsidies")
    void createRedPockets(@Body Subsidy subsidy,
                          Callback<BonusCreateResultWrap> result);

    /**
     * Both produce calls take an int id that fills the path; they POST no body and differ only in
     * the path segment.
     */
    @POST("/storeSubsidies/produce/{storeSubsidiesId}")
    void produce(@Path("storeSubsidiesId") int storeSubsidiesId,
                 Callback<CommonWrap> result);

    @POST("/storeSubsidies/produceBonus/{storeSubsidiesId}")
    void produceBonus(@Path("storeSubsidiesId") int storeSubsidiesId,
                      Callback<CommonWrap> result);

    @GET("/storeSubsidies/share")
    void getSubsidiesShare(Callback<FrankyBonusWrap> callback);

    /**
     * 店主代领红包
     */
    @GET("/bonus")
    void listBonus(Callback<BonusWrap> callback);

    /**
     * The options map is sent as URL query parameters, with each value converted to its string
     * form.
     */
    @GET("/statistics")
    void listAnalysisData(@QueryMap Map<String, Object> option,
                          Callback<AnalysisDataWrap> callback);
}
