/*
 * Declares calls for products on sale, the shopping cart, top catalogs, and item lists by brand,
 * warehouse or wholesaler. getSell exists as a blocking version and as a Callback version of the
 * same request. The cart is read with GET, sent with POST to the sync path, and removed with
 * DELETE. listCatalogs requests the same path with the same model as CatalogAPI.listCatalogs.
 */
package me.zhai.nami.merchant.api;

import java.util.Map;

import me.zhai.nami.merchant.data.source.purchase.CartItemWrapper;
import me.zhai.nami.merchant.data.source.purchase.CartSyncModel;
import me.zhai.nami.merchant.datamodel.CatalogWrap;
import me.zhai.nami.merchant.datamodel.CommonWrap;
import me.zhai.nami.merchant.datamodel.InventoryWrap;
import me.zhai.nami.merchant.datamodel.SellWrap;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.QueryMap;

public interface ProductAPI {

    /**
     * This version blocks the calling thread and returns the SellWrap directly.
     */
    @GET("/products/sale")
    SellWrap getSell(@QueryMap Map<String, String> params);

    @GET("/products/sale")
    void getSell(@QueryMap Map<String, String> params, Callback<SellWrap> callback);

    @GET("/shoppingCart")
    void getShoppingCart(Callback<CartItemWrapper> cartItemWrapper);

    /**
     * The cart state is sent as a JSON body built from CartSyncModel, and the reply only carries
     * the common wrapper.
     */
    @POST("/shoppingCart/sync")
    void syncShoppingCart(@Body CartSyncModel cartSyncModel, Callback<CommonWrap> commonWrapCallback);

    /**
     * This DELETE on the cart path carries no id and no body.
     */
    @DELETE("/shoppingCart")
    void delShoppingCart(Callback<CommonWrap> commonWrapCallback);

    @GET("/items/brands")
    void listBrandsItems(@QueryMap Map<String, Object> map, Callback<InventoryWrap> callback);

    @GET("/catalogs/top")
    void listCatalogs(Callback<CatalogWrap> callback);

    /**
     * This call uses the /vnext path prefix, and its map entries become query parameters.
     */
    @GET("/vnext/items/weicang")
    void listItems(@QueryMap Map<String, Object> map, Callback<InventoryWrap> callback);

    @GET("/items/wh")
    void listWholesalerItems(@QueryMap Map<String, Object> map, Callback<InventoryWrap> callback);
}
