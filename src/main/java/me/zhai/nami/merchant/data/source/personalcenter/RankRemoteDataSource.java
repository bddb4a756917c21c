/*
 * Loads three kinds of rank list from the server through a Retrofit-generated RankAPI and turns
 * each response into calls on the matching RankResource callback. Each method puts its int
 * argument into a new single-entry query map and starts the asynchronous request. When a response
 * arrives, a true success flag passes the unpacked lists on, a false flag passes the server's
 * error string, and a Retrofit failure becomes onNetworkError. One instance is created lazily by
 * getINSTANCE and then shared, so every caller uses the same API proxy.
 */
package me.zhai.nami.merchant.data.source.personalcenter;

import java.util.HashMap;
import java.util.Map;

import me.zhai.nami.merchant.MerchantApp;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.RankAPI;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RankRemoteDataSource implements RankResource {

    /**
     * Stays null until the first getINSTANCE call creates it; every later call returns the same
     * object.
     */
    private static RankRemoteDataSource INSTANCE;
    private RankAPI mRankAPI;

    private RankRemoteDataSource(){
        // The API proxy is generated once here and used by all three request methods.
        mRankAPI = APIServiceGenerator.generate(RankAPI.class, MerchantApp.getAppContext());
    }

    public static RankRemoteDataSource getINSTANCE(){
        if (INSTANCE == null)
            INSTANCE = new RankRemoteDataSource();
        return INSTANCE;
    }


    @Override
    public void getNormalRankList(int areaType, final LoadNormalRankCallback callback) {
        // A new map is built for each call, so separate requests never share query entries.
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("areaType", areaType);
        mRankAPI.getNormalRankList(queryMap, new Callback<NormalRankModel>() {
            @Override
            public void success(NormalRankModel normalRankModel, Response response) {
                // Both branches read getData(): the success branch takes the result list and self
                // info, and the false-flag branch takes only the error string.
                if (normalRankModel.isSuccess()) {
                    callback.onNormalRankLoaded(normalRankModel.getData().getResultList(),normalRankModel.getData().getSelfNormalRankInfo());
                } else {
                    // server error
                    callback.onNormalRankLoadError(normalRankModel.getData().getError());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Every Retrofit failure ends up here, and the RetrofitError details are not
                // passed to the caller.
                callback.onNetworkError();
            }
        });

    }

    @Override
    public void getAgentRankList(int periodType, final LoadAgentRankCallback callback) {
        Map<String, Object> queryMap = new HashMap<>();
        // The agent and top lists send their argument under "timeType", while the normal list uses
        // "areaType".
        queryMap.put("timeType", periodType);
        mRankAPI.getAgentRankList(queryMap, new Callback<AgentRankModel>() {
            @Override
            public void success(AgentRankModel agentRankModel, Response response) {
                if (agentRankModel.isSuccess()) {
                    callback.onAgentRankLoaded(agentRankModel.getData().getResultList(),agentRankModel.getData().getSelfRankInfo());
                } else {
                    // server error
                    callback.onAgentRankLoadError(agentRankModel.getData().getError());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                callback.onNetworkError();
            }
        });

    }

    @Override
    public void getTopRankList(int periodType, final LoadTopRankCallback callback) {
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("timeType", periodType);
        mRankAPI.getTopRankList(queryMap, new Callback<TopRankModel>() {
            @Override
            public void success(TopRankModel topRankModel, Response response) {
                if (topRankModel.isSuccess()) {
                    // The arguments follow LoadTopRankCallback's order: global list, city name,
                    // then city list.
                    callback.onTopRankLoaded(topRankModel.getData().getGlobalTopList(),topRankModel.getData().getCityName(),topRankModel.getData().getCityTopList());
                } else {
                    // server error
                    callback.onTopRankLoadError(topRankModel.getData().getError());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                callback.onNetworkError();
            }
        });
    }

}
