/*
 * Declares order calls: listing orders, reading one order, and moving an order through confirm,
 * on-the-way, cancel and complete with a PATCH on its id. Order ids are Strings placed in the
 * path. Listing has a Callback form and a blocking form, and reading one order has a Callback form
 * and an Observable form.
 */
package me.zhai.nami.merchant.api;

import java.util.Map;

import me.zhai.nami.merchant.datamodel.CommonWrap;
import me.zhai.nami.merchant.datamodel.OrderDetailWrap;
import me.zhai.nami.merchant.datamodel.OrderWrap;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.PATCH;
import retrofit.http.Path;
import retrofit.http.QueryMap;

import rx.Observable;

public interface OrderAPI {

    /**
     * Each params entry becomes a query parameter, e.g. {page=2} gives /orders?page=2.
     */
    @GET("/orders")
    void list(@QueryMap Map<String, String> params, Callback<OrderWrap> callback);

    @GET("/orders")
    OrderWrap list(@QueryMap Map<String, String> params);

    /**
     * Callback<Response> skips the Gson converter, so the caller receives the raw status, headers
     * and body.
     */
    @GET("/orders/latest")
    void getLastOrders(Callback<Response> callback);

    @GET("/orders/{id}")
    void get(@Path("id") String id, Callback<OrderDetailWrap> callback);

    @GET("/orders/{id}")
    Observable<OrderDetailWrap> getOrderDetail(@Path("id") String id);

    @PATCH("/orders/{id}/confirm")
    void confirm(@Path("id") String id, Callback<CommonWrap> callback);

    @PATCH("/orders/{id}/ontheway")
    void delivery(@Path("id") String id, Callback<CommonWrap> callback);

    @PATCH("/orders/{id}/cancel")
    void cancel(@Path("id") String id, Callback<CommonWrap> callback);

    @PATCH("/orders/{id}/complete")
    void complete(@Path("id") String id, Callback<CommonWrap> callback);
}
