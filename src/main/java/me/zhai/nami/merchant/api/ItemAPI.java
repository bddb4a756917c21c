/*
 * Declares asynchronous item calls. Three of them PATCH the same /items/{id} path and differ only
 * in their body type, so the server receives whatever fields that body's Gson form contains.
 */
package me.zhai.nami.merchant.api;

import java.util.Map;

import me.zhai.nami.merchant.datamodel.CommonWrap;
import me.zhai.nami.merchant.datamodel.ItemsDataWrap;
import me.zhai.nami.merchant.datamodel.MerchandiseInfo;
import me.zhai.nami.merchant.datamodel.UpdateShow;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.PATCH;
import retrofit.http.Path;
import retrofit.http.QueryMap;

public interface ItemAPI {

    @PATCH("/items/{id}")
    void updatePrice(@Path("id") int id, @Body Map<String, Object> map, Callback<CommonWrap> callback);

    @PATCH("/items/{id}")
    void updateShow(@Path("id") int id, @Body UpdateShow featured, Callback<CommonWrap> callback);

    @PATCH("/items/{id}")
    void updateMerchandiseInfo(@Path("id") int id, @Body MerchandiseInfo info, Callback<CommonWrap> callback);

    /**
     * Lists the items of a store catalog, using the map entries as query parameters.
     */
    @GET("/items/storeCatalog")
    void lists(@QueryMap Map<String, Object> params, Callback<ItemsDataWrap> callback);
}
