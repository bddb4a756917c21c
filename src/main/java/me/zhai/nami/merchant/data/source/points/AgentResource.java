/*
 * Agent operations on PointsAPI. Every method takes a raw Retrofit Callback, so the parsed model
 * or RetrofitError reaches the caller untranslated.
 */
package me.zhai.nami.merchant.data.source.points;

import java.util.Map;

import retrofit.Callback;

public interface AgentResource {
    void getAgentList(Map<String, Object> queryMap, Callback<AgentModel> callback);

    void reagent(int id, Callback<CommodityApplyResult> callback);

    void cancelAgent(int id, Callback<CommodityCancelResult> callback);

    void loadSpreadUrl(int id, Callback<SpreadURLResult> callback);

    void getShareInfo(int id, Callback<ShareInfoResult> callback);
}
