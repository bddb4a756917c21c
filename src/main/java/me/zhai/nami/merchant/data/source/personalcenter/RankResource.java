/*
 * Defines how the three rank lists are loaded, each with its own callback interface. Each
 * interface separates a loaded result, an error string reported by the server and a network
 * failure. RankRemoteDataSource calls one of the three per request.
 */
package me.zhai.nami.merchant.data.source.personalcenter;

import java.util.List;

/**
 * Entry point to access the data in the Rank.
 */
public interface RankResource {

    interface LoadNormalRankCallback{

        /**
         * The self entry is a separate SelfNormalRankInfo object, not an element of rankList.
         */
        void onNormalRankLoaded(List<NormalRankModel.Data.NormalRankItem> rankList, NormalRankModel.Data.SelfNormalRankInfo selfItem);
        void onNormalRankLoadError(String err);
        void onNetworkError();

    }

    interface LoadAgentRankCallback{
        /**
         * Unlike the normal list, the self entry has the same RankInfo type as the list items.
         */
        void onAgentRankLoaded(List<AgentRankModel.RankInfo> rankList,AgentRankModel.RankInfo selfRankInfo);
        void onAgentRankLoadError(String err);
        void onNetworkError();
    }


    interface LoadTopRankCallback{
        /**
         * The city name arrives between the two lists and is read from the same Data block as
         * cityTopList.
         */
        void onTopRankLoaded(List<TopRankModel.TopItem> globalTopList,String cityName,List<TopRankModel.TopItem> cityTopList);
        void onTopRankLoadError(String err);
        void onNetworkError();
    }

    void getNormalRankList(int areaType, LoadNormalRankCallback callback);

    void getAgentRankList(int periodType, LoadAgentRankCallback callback);

    void getTopRankList(int periodType, LoadTopRankCallback callback);

}
