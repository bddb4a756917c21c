package me.zhai.nami.merchant.api;

import java.util.Map;

import me.zhai.nami.merchant.data.source.personalcenter.AgentRankModel;
import me.zhai.nami.merchant.data.source.personalcenter.NormalRankModel;
import me.zhai.nami.merchant.data.source.personalcenter.TopRankModel;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.QueryMap;

/**
 * 排行榜
 */
public interface RankAPI {

    /**
     * 积分榜
     */
    @GET("/rank/general")
    void getNormalRankList(@QueryMap Map<String, Object> map, Callback<NormalRankModel> result);

    /**
     * 打榜
     */
    @GET("/rank/champion")
    void getTopRankList(@QueryMap Map<String, Object> map, Callback<TopRankModel> result);

    /**
     * 代理商排行榜
     */
    @GET("/rank/agent")
    void getAgentRankList(@QueryMap Map<String, Object> map, Callback<AgentRankModel> result);


}
