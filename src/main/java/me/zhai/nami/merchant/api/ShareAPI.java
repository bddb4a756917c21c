/*
 * Declares Retrofit endpoints for notifications: fetching them with query-map options and marking
 * one as read, either asynchronously through a callback or synchronously.
 */
package me.zhai.nami.merchant.api;

import java.util.HashMap;

import me.zhai.nami.merchant.datamodel.CommonWrap;
import me.zhai.nami.merchant.datamodel.MarkReadResult;
import me.zhai.nami.merchant.datamodel.NotificationWrap;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.PATCH;
import retrofit.http.Path;
import retrofit.http.QueryMap;

public interface ShareAPI {

    @GET("/notifies")
    void getNotification(@QueryMap HashMap<String, Object> map,
                         Callback<NotificationWrap> result);

    /**
     * This is the asynchronous variant. The synchronous overload uses a different path,
     * /notifies/read/{nid}, and returns MarkReadResult directly, blocking the calling thread until
     * the response arrives.
     */
    @PATCH("/notifies/{nid}")
    void markAsRead(@Path("nid") String nid,
                    Callback<CommonWrap> result);

    /**
     * Synchronous variant.
     */
    @PATCH("/notifies/read/{nid}")
    MarkReadResult markAsRead(@Path("nid") String nid);
}
