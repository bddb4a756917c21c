/*
 * Declares the asynchronous purchase data operations; each takes a Retrofit Callback that receives
 * the parsed response instead of returning a value.
 */
package me.zhai.nami.merchant.data.source.purchase;

import java.util.List;

import me.zhai.nami.merchant.datamodel.CatalogWrap;
import me.zhai.nami.merchant.datamodel.CommonWrap;
import me.zhai.nami.merchant.datamodel.InventoryWrap;
import me.zhai.nami.merchant.datamodel.QSPrice;

import retrofit.Callback;

public interface PurchaseResource {

    void getCatalog(Callback<CatalogWrap> callback);

    void getGoodsInfo(int page, int catalogId, Callback<InventoryWrap> callback);

    void getShoppingCart(Callback<CartItemWrapper> callback);

    void getQsPrice(Callback<QSPrice> callback);

    /**
     * An empty list is valid input; the remote implementation then clears the cart.
     */
    void syncCart(List<CartItemWrapper.DataEntity> itemDataList, Callback<CommonWrap> callback);

    void searchKeyword(String keyWords,int page,Callback<InventoryWrap> callback);

}
