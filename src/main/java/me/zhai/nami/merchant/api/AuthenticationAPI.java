/*
 * Declares synchronous token requests: each one returns an AccessToken directly, so the call
 * blocks and has to run off the Android main thread. The annotated fields go in a form-encoded
 * body, while grant_type and scope stay fixed in the query string.
 */
package me.zhai.nami.merchant.api;

import me.zhai.nami.merchant.account.AccessToken;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface AuthenticationAPI {

    @FormUrlEncoded
    @POST("/auth/token?grant_type=password&scope=merchant")
    AccessToken getAccessToken(@Field("name") String name, @Field("password") String password);

    @FormUrlEncoded
    @POST("/auth/token?grant_type=refresh_token")
    AccessToken refreshAccessToken(@Field("refresh_token") String refreshToken);

}
