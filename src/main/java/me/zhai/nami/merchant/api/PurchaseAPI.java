/*
 * Declares asynchronous Retrofit endpoints for supply purchase orders: submitting a cart,
 * cancelling, completing or adding to an order, listing past orders, and reading delivery time and
 * a price figure. Each method returns void and hands the parsed body or the error to its Callback.
 */
package me.zhai.nami.merchant.api;

import java.util.HashMap;
import java.util.Map;

import me.zhai.nami.merchant.datamodel.Cart;
import me.zhai.nami.merchant.datamodel.ExpectTimeModel;
import me.zhai.nami.merchant.datamodel.PurchaseWrap;
import me.zhai.nami.merchant.datamodel.QSPrice;
import me.zhai.nami.merchant.datamodel.RestSuccess;
import me.zhai.nami.merchant.datamodel.SubmitResult;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.QueryMap;

public interface PurchaseAPI {

    @POST("/purchase_orders")
    void submitOrder(@Body Cart goodsVersions,
                        Callback<SubmitResult> result);

    /**
     * The order id fills the {id} segment; cancel and complete are PATCH requests with no body
     * that differ only in the last path segment.
     */
    @PATCH("/purchase_orders/{id}/cancel")
    void cancelOrder(@Path("id") String orderId,
                     Callback<RestSuccess> success);

    @PATCH("/purchase_orders/{id}/complete")
    void completeOrder(@Path("id") String orderId,
                       Callback<RestSuccess> success);

    @POST("/purchase_orders/add")
    void supplementaryOrder(@Body Cart cart,
                            Callback<RestSuccess> success);

    /**
     * This overload posts to the same path as the Cart version, with the map serialized as the
     * body instead; a bare null first argument matches both overloads and won't compile.
     */
    @POST("/purchase_orders/add")
    void supplementaryOrder(@Body Map<String, Object> body,
                            Callback<RestSuccess> success);

    @GET("/purchase_orders")
    void listPurchasedOrders(@QueryMap Map<String, String> params,
                                          Callback<PurchaseWrap> callback);

    @POST("/vnext/purchase_orders")
    void purchaseOrders(@Body HashMap<String,Object> body,Callback<SubmitResult> result);

    @GET("/vnext/store/getDeliveryTime")
    void getExpTime(Callback<ExpectTimeModel> result);

    @GET("/purchase_orders/qs_price")
    void getQsPrice(Callback<QSPrice> callback);

    @POST("/vnext/purchase_orders")
    void purchaseOrders(@Body Cart cart,Callback<SubmitResult> result);
}
