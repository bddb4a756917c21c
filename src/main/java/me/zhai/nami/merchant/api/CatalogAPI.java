/*
 * Declares asynchronous catalog calls. They list the top-level catalogs and the store's own
 * catalogs, and they add, update, bind, move and delete catalogs. Map bodies are written by the
 * Gson converter as JSON objects.
 */
package me.zhai.nami.merchant.api;

import java.util.Map;

import me.zhai.nami.merchant.datamodel.CatalogUpdateWrap;
import me.zhai.nami.merchant.datamodel.CatalogWrap;
import me.zhai.nami.merchant.datamodel.CommonWrap;
import me.zhai.nami.merchant.datamodel.MerchandiseCatalogWrap;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.Path;

public interface CatalogAPI {

    @GET("/catalogs/top")
    void listCatalogs(Callback<CatalogWrap> callback);

    /**
     * The int fills {id}, e.g. id 7 gives /catalogs/bundling/7, and the map is sent as the JSON
     * body.
     */
    @PATCH("/catalogs/bundling/{id}")
    void bindCatalog(@Path("id") int id, @Body Map<String, Object> data, Callback<CatalogUpdateWrap> callback);

    @DELETE("/catalogs/{id}")
    void deleteCatalog(@Path("id") int id, Callback<CatalogUpdateWrap> callback);

    @GET("/catalogs")
    void listSelfCatalogs(Callback<MerchandiseCatalogWrap> callback);

    @POST("/catalogs")
    void addCatalog(@Body Map<String, Object> map, Callback<CatalogUpdateWrap> callback);

    @PATCH("/catalogs")
    void updateCatalog(@Body Map<String, Object> map, Callback<CatalogUpdateWrap> callback);

    /**
     * This call follows the same id-in-path, map-as-body pattern as bindCatalog, but the reply is
     * the general CommonWrap.
     */
    @PATCH("/catalogs/move/{id}")
    void reOrder(@Path("id") int id, @Body Map<String, Object> map, Callback<CommonWrap> callback);
}
