/*
 * Fetches and updates catalog, goods, cart and price data by forwarding each request to one of
 * three Retrofit service interfaces and passing the caller's Callback straight through, so every
 * method returns at once and the result or error arrives later on that callback. One lazily
 * created instance holds the three services, built once in the private constructor from
 * MerchantApp's context. Goods listing and keyword search both build a query map for the same
 * listItems call. Cart sync turns cart entries into a sync model, or sends a delete instead when
 * nothing is left.
 */
package me.zhai.nami.merchant.data.source.purchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhai.nami.merchant.MerchantApp;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.CatalogAPI;
import me.zhai.nami.merchant.api.ProductAPI;
import me.zhai.nami.merchant.api.PurchaseAPI;
import me.zhai.nami.merchant.datamodel.CatalogWrap;
import me.zhai.nami.merchant.datamodel.CommonWrap;
import me.zhai.nami.merchant.datamodel.InventoryWrap;
import me.zhai.nami.merchant.datamodel.QSPrice;

import retrofit.Callback;

public class PurchaseRemoteDataSource implements PurchaseResource {

    /**
     * Created on the first getINSTANCE call and kept afterwards; nothing here resets it.
     */
    private static PurchaseRemoteDataSource INSTANCE;

    private CatalogAPI mCatalogAPI;
    private ProductAPI mProductAPI;
    private PurchaseAPI mPurchaseAPI;

    private PurchaseRemoteDataSource(){
        mCatalogAPI = APIServiceGenerator.generate(CatalogAPI.class, MerchantApp.getAppContext());
        mProductAPI  = APIServiceGenerator.generate(ProductAPI.class, MerchantApp.getAppContext());
        mPurchaseAPI = APIServiceGenerator.generate(PurchaseAPI.class, MerchantApp.getAppContext());
    }

    /**
     * Builds the instance only on the first call, so the APIServiceGenerator setup runs once and
     * every later call reuses the same three services.
     */
    public static PurchaseRemoteDataSource getINSTANCE(){
        if (INSTANCE == null)
            INSTANCE = new PurchaseRemoteDataSource();
        return INSTANCE;
    }

    @Override
    public void getCatalog(Callback<CatalogWrap> callback) {
        mCatalogAPI.listCatalogs(callback);
    }

    @Override
    public void getGoodsInfo(int page, int catalogId, Callback<InventoryWrap> callback) {
        Map<String,Object> queryMap = new HashMap<>();
        queryMap.put("page",page);
        // catalogId 0 and -1 both leave the filter out: catalogId 7 on page 2 sends {page=2,
        // catalogId=7}, while 0 or -1 on page 2 sends only {page=2}.
        if (! (catalogId == 0 || catalogId == -1))
            queryMap.put("catalogId",catalogId);
        mProductAPI.listItems(queryMap,callback);
    }

    @Override
    public void getShoppingCart(Callback<CartItemWrapper> callback) {
        mProductAPI.getShoppingCart(callback);
    }

    @Override
    public void getQsPrice(Callback<QSPrice> callback) {
        mPurchaseAPI.getQsPrice(callback);
    }

    @Override
    public void syncCart(List< CartItemWrapper.DataEntity > itemDataList, Callback<CommonWrap> callback) {
        List< CartSyncModel.ShoppingCartEntity > items = new ArrayList<>();
        // itemDataList must not be null, because the for-each loop dereferences it; only the id
        // and quantity of each entry are copied into the sync model.
        for (CartItemWrapper.DataEntity item : itemDataList ){
            CartSyncModel.ShoppingCartEntity modelItem = new CartSyncModel.ShoppingCartEntity();
            modelItem.setId(item.getId());
            modelItem.setQuantity(item.getQuantity());
            items.add(modelItem);
        }
        // An empty itemDataList calls delShoppingCart rather than syncing an empty cart, so
        // clearing the cart and updating it go to different endpoints.
        if (items.size() != 0){
            CartSyncModel model = new CartSyncModel();
            model.setShoppingCart(items);
            mProductAPI.syncShoppingCart(model, callback);
        } else {
            mProductAPI.delShoppingCart(callback);
        }
    }

    @Override
    public void searchKeyword(String keyWords, int page, Callback< InventoryWrap > callback) {
        // Uses the same listItems endpoint as getGoodsInfo, but filters by the keywords key and
        // never adds catalogId.
        Map< String, Object > queryMap = new HashMap<>();
        queryMap.put("page",page);
        queryMap.put("keywords",keyWords);
        mProductAPI.listItems(queryMap,callback);
    }

}
