/*
 * Declares one asynchronous call that fetches the ranking, taking its query parameters from a map.
 */
package me.zhai.nami.merchant.api;

import java.util.Map;

import me.zhai.nami.merchant.datamodel.BoardDataWrap;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.QueryMap;

public interface LeaderBoardAPI {

    @GET("/ranking")
    void getBoard(@QueryMap Map<String, Object> map, Callback<BoardDataWrap> callback);
}
