/*
 * Declares one asynchronous call that fetches store banners into a BannerDataWrap.
 */
package me.zhai.nami.merchant.api;

import me.zhai.nami.merchant.datamodel.BannerDataWrap;

import retrofit.Callback;
import retrofit.http.GET;

public interface BannerAPI {

    @GET("/banner/storeBanner")
    public void listBanners(Callback<BannerDataWrap> callback);
}
