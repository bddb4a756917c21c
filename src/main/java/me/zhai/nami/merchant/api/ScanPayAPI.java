/*
 * Declares asynchronous Retrofit endpoints for scan payments. The two pay calls POST a string map
 * as the body. The two getSignInfo overloads fetch signing data, one by query map and one by order
 * number in the path. All results arrive as CommonWrap through a Callback.
 */
package me.zhai.nami.merchant.api;

import java.util.HashMap;

import me.zhai.nami.merchant.datamodel.CommonWrap;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.QueryMap;

public interface ScanPayAPI {

    @POST("/wechat/scanPay")
    void payWithWechat(@Body HashMap<String, String> map,
                       Callback<CommonWrap> result);

    @POST("/alipay/barPay")
    void payWithAlipay(@Body HashMap<String, String> map,
                       Callback<CommonWrap> result);

    @GET("/wechat/appPay")
    void getSignInfo(@QueryMap HashMap<String, String> map,
                     Callback<CommonWrap> result);

    @GET("/wechat/appPay/{orderNo}")
    void getSignInfo(@Path("orderNo") String orderNo,
                     Callback<CommonWrap> result);

}
