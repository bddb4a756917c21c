/*
 * Declares Retrofit endpoints for the store profile, contract signing, experience history and
 * invitation codes. Methods that take a Callback run asynchronously. getStoreInfo(), signContract
 * and pointStoreShare return their result directly, so they block the calling thread, which on
 * Android must not be the main thread.
 */
package me.zhai.nami.merchant.api;

import java.util.HashMap;

import me.zhai.nami.merchant.datamodel.CommonWrap;
import me.zhai.nami.merchant.datamodel.ExpHistoryWrap;
import me.zhai.nami.merchant.datamodel.InvitationCodeWrap;
import me.zhai.nami.merchant.datamodel.MessageWrapper;
import me.zhai.nami.merchant.datamodel.SignInfoWrap;
import me.zhai.nami.merchant.datamodel.StoreWrap;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.PATCH;
import retrofit.http.Path;
import retrofit.http.QueryMap;

public interface StoreAPI {

    @GET("/signInfo")
    void getSignInfo(Callback<SignInfoWrap> result);

    /**
     * Two getStoreInfo overloads read the same path; this one is the blocking form.
     */
    @GET("/profile/store")
    StoreWrap getStoreInfo();

    @PATCH("/store/signContract")
    CommonWrap signContract(@Body HashMap<String, Boolean> info);

    @PATCH("/partake")
    CommonWrap pointStoreShare();

    /**
     * 积分历史
     */
    @GET("/experience/statement")
    void getExpHistory(@QueryMap HashMap<String, Integer> option,
                       Callback<ExpHistoryWrap> result);

    /**
     * 店铺信息
     */
    @GET("/profile/store")
    void getStoreInfo(Callback<StoreWrap> result);
    
    /**
     * 使用邀请码
     */
    @PATCH("/invitation/{invitationCode}")
    void useInvitationCode(@Path("invitationCode") String invitationCode,
                           Callback<MessageWrapper> result);

    /**
     * 获得邀请码
     */
    @GET("/invitation")
    void getInvitationCode(Callback<InvitationCodeWrap> result);

    /**
     * Both updateStoreInfo overloads PATCH the same path: this one sends the whole store entity,
     * the other only a Boolean status map.
     */
    @PATCH("/profile/store")
    void updateStoreInfo(@Body StoreWrap.DataEntity storeInfo,
                         Callback<CommonWrap> result);

    /**
     * 店铺配送点上、下线
     */
    @PATCH("/profile/store")
    void updateStoreInfo(@Body HashMap<String, Boolean> status,
                         Callback<CommonWrap> result);
}
