/*
 * Declares merchant profile calls. updateUser exists twice: the Callback form runs asynchronously
 * and the returning form blocks. updatePassword is overloaded on its body, taking either a typed
 * UpdatePassword or a plain Map, and both PATCH /profile/merchant.
 */
package me.zhai.nami.merchant.api;

import java.util.Map;

import me.zhai.nami.merchant.datamodel.CommonWrap;
import me.zhai.nami.merchant.datamodel.Merchant;
import me.zhai.nami.merchant.datamodel.NewBee;
import me.zhai.nami.merchant.datamodel.UpdatePassword;
import me.zhai.nami.merchant.datamodel.UserProfileWrap;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.PATCH;
import retrofit.http.POST;

public interface MerchantAPI {

    @POST("/merchant/personalInfo")
    void applyAsNewBee(@Body NewBee newBee, Callback<CommonWrap> callback);

    /**
     * jpush_id is sent as a form field, not as JSON.
     */
    @FormUrlEncoded
    @PATCH("/profile")
    void updateUser(@Field("jpush_id") String jPushId, Callback<Merchant> callback);

    @FormUrlEncoded
    @PATCH("/profile")
    Merchant updateUser(@Field("jpush_id") String jPushId);

    @PATCH("/profile/merchant")
    void updatePassword(@Body UpdatePassword password, Callback<CommonWrap> callback);

    /**
     * This uses the same endpoint and reply type as PersonalCenterAPI.getProfile.
     */
    @GET("/profile/merchant")
    void getProfile(Callback<UserProfileWrap> callback);

    @PATCH("/profile/merchant")
    void updatePassword(@Body Map<String, String> map, Callback<CommonWrap> callback);

}
