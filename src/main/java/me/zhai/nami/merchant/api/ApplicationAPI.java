/*
 * Declares asynchronous Retrofit calls that send feedback, fetch contacts and fetch business data;
 * each result reaches the given Callback.
 */
package me.zhai.nami.merchant.api;

import java.util.Map;

import me.zhai.nami.merchant.datamodel.BusinessDataWrap;
import me.zhai.nami.merchant.datamodel.ContactWrapper;
import me.zhai.nami.merchant.datamodel.Feedback;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.QueryMap;

public interface ApplicationAPI {

    @POST("/feedbacks")
    void feedbacks(@Body Feedback feedback, Callback<Object> callback);

    @GET("/contacts")
    void getContacts(Callback<ContactWrapper> callback);

    /**
     * Each map entry becomes a query parameter, e.g. {page=1} gives /data?page=1.
     */
    @GET("/data")
    void getPersonBusinessData(@QueryMap Map<String, Integer> queryMap, Callback<BusinessDataWrap> callback);
}
