/*
 * Declares asynchronous calls for the merchant's personal centre: profile, store info, avatar
 * upload, the store's open and booking switches, contacts, sample items and the push check. The
 * two switch updates send JSON bodies. updateLightStatus sends a typed UpdateStoreOnOrOff to
 * /current_store, and updateBookStatus sends a String-to-Boolean map to /profile/store.
 */
package me.zhai.nami.merchant.api;

import java.util.HashMap;
import java.util.Map;

import me.zhai.nami.merchant.data.source.personalcenter.GiftModel;
import me.zhai.nami.merchant.data.source.personalcenter.PushResultModel;
import me.zhai.nami.merchant.datamodel.CommonWrap;
import me.zhai.nami.merchant.datamodel.ContactWrapper;
import me.zhai.nami.merchant.datamodel.StoreWrap;
import me.zhai.nami.merchant.datamodel.UserProfileWrap;
import me.zhai.nami.merchant.datamodel.updatestoreinfo.UpdateStoreOnOrOff;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;
import retrofit.http.QueryMap;
import retrofit.mime.TypedFile;

/**
 * getSimpleItems sends its two ints as named query parameters, e.g. page 1 and isPresent 0 give
 * ?page=1&isPresent=0.
 */
public interface PersonalCenterAPI {

    /**
     * This uses the same endpoint and reply type as MerchantAPI.getProfile.
     */
    @GET("/profile/merchant")
    void getProfile(Callback<UserProfileWrap> callback);

    @GET("/profile/store")
    void loadStoreInfo(Callback<StoreWrap> callback);

    /**
     * This is a multipart upload: the map entries go into the query string and the image goes into
     * the part named file.
     */
    @Multipart
    @POST("/profile/merchant/gravatar")
    void setAvatar(@QueryMap Map<String, Object> object, @Part("file") TypedFile image, Callback<CommonWrap> callback);

    /**
     * 更新店铺开关状态
     */
    @PATCH("/current_store")
    void updateLightStatus(@Body UpdateStoreOnOrOff status, Callback<CommonWrap> callback);

    /**
     * 更新店铺预订状态
     */
    @PATCH("/profile/store")
    void updateBookStatus(@Body HashMap<String, Boolean> status, Callback<CommonWrap> callback);

    /**
     * This uses the same endpoint and reply type as ApplicationAPI.getContacts.
     */
    @GET("/contacts")
    void getContacts(Callback<ContactWrapper> callback);

    /**
     * 获取样品商品
     */
    @GET("/sampleItems/scan")
    void getSimpleItems(@Query("page") int page, @Query("isPresent") int isPresent, Callback<GiftModel> callback);

    /**
     * 检查是否开启推送
     */
    @GET("/isOpenPush")
    void isOpenPush(Callback<PushResultModel> callback);
}
