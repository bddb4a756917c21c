/*
 * Declares Retrofit endpoints for delivery coverage, building bindings, balance and statements,
 * and merchant profile updates. Several reads come in two forms on the same path: a Callback
 * version that returns void and an RxJava Observable version that makes its request when
 * subscribed. Profile and store updates are PATCH requests, and the body's type selects the
 * overload.
 */
package me.zhai.nami.merchant.api;

import java.util.List;
import java.util.Map;

import me.zhai.nami.merchant.datamodel.AlipayAccount;
import me.zhai.nami.merchant.datamodel.Balance;
import me.zhai.nami.merchant.datamodel.BalanceItem;
import me.zhai.nami.merchant.datamodel.BindData;
import me.zhai.nami.merchant.datamodel.BindingWrap;
import me.zhai.nami.merchant.datamodel.CheckInWrap;
import me.zhai.nami.merchant.datamodel.CommonWrap;
import me.zhai.nami.merchant.datamodel.ConsumeWrap;
import me.zhai.nami.merchant.datamodel.DeliveryRangeWrap;
import me.zhai.nami.merchant.datamodel.DistrictsWrap;
import me.zhai.nami.merchant.datamodel.ReceiverName;
import me.zhai.nami.merchant.datamodel.StoreWrap;
import me.zhai.nami.merchant.datamodel.UserProfile;
import me.zhai.nami.merchant.datamodel.updatestoreinfo.UpdateStoreOnOrOff;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.QueryMap;
import retrofit.mime.TypedFile;

import rx.Observable;

public interface StoreCloseAPI {

    @GET("/store/building")
    Observable<DeliveryRangeWrap> getDeliveryRange();

    @GET("/store/building")
    void getDeliveryRange(Callback<DeliveryRangeWrap> result);

    /**
     * binding and removeBinding send the same BindingWrap body to different paths, while bind
     * posts a list of BindData to a third path.
     */
    @POST("/store/binding")
    void binding(@Body BindingWrap buildingIds, Callback<CommonWrap> result);

    @POST("/store/removeBinding")
    void removeBinding(@Body BindingWrap buildingIds, Callback<CommonWrap> result);

    @POST("/store/bind/building")
    void bind(@Body List<BindData> buildId,
              Callback<CommonWrap> result);

    @GET("/districts/building")
    void getBuilding(Callback<DistrictsWrap> result);

    @GET("/districts/building")
    Observable<DistrictsWrap> getBuilding();

    @GET("/balance")
    Observable<Balance> getBalance();

    @GET("/statements")
    void getConsumeHistory(@QueryMap Map<String, String> options,
                           Callback<ConsumeWrap> result);

    @GET("/statements")
    Observable<ConsumeWrap> getConsumeHistory(@QueryMap Map<String, String> options);

    /**
     * Recharge and withdrawal both post a BalanceItem; only the recharge returns a CheckInWrap,
     * while the withdrawal returns a plain CommonWrap.
     */
    @POST("/balance/recharge")
    void checkIn(@Body BalanceItem item,
                 Callback<CheckInWrap> result);

    @POST("/balance/withdrawal")
    void checkOut(@Body BalanceItem item,
                  Callback<CommonWrap> result);

    /**
     * 获取店铺信息
     */
    @GET("/profile/store")
    void getStoreStatue(Callback<StoreWrap> result);

    @GET("/night_cat_orders/info")
    void getAddress(Callback<UserProfile> callback);

    /**
     * The Alipay account and the receiver name go to the same /profile/merchant path; the body's
     * static type picks the overload and therefore what gets serialized.
     */
    @PATCH("/profile/merchant")
    void updateAlipayAccount(@Body AlipayAccount alipayAccount,
                             Callback<CommonWrap> callback);

    @PATCH("/profile/merchant")
    void updateReceiverName(@Body ReceiverName name,
                            Callback<CommonWrap> result);

    @PATCH("/profile/store")
    void updateStoreInfo(@Body Map<String, Object> storeInfo,
                         Callback<CommonWrap> result);

    @PATCH("/current_store")
    void updateStoreStatus(@Body UpdateStoreOnOrOff status,
                           Callback<CommonWrap> result);

    /**
     * Multipart upload: the map becomes URL query parameters, and the image is sent as the part
     * named file, carrying its TypedFile mime type.
     */
    @Multipart
    @POST("/profile/merchant/gravatar")
    void setAvatar(@QueryMap Map<String, Object> request,
                   @Part("file") TypedFile imgFile,
                   Callback<CommonWrap> result);


}
