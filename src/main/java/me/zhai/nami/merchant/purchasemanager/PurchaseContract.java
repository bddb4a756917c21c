/*
 * Defines the two sides of the purchase screen. The View shows goods pages, cart contents,
 * catalogs, a price value, loading and errors. The Presenter loads goods by page, switches the
 * catalog, syncs a cart list and fetches the remote cart.
 */
package me.zhai.nami.merchant.purchasemanager;

import java.util.List;

import me.zhai.nami.merchant.base.BasePresenter;
import me.zhai.nami.merchant.base.BaseView;
import me.zhai.nami.merchant.data.source.purchase.CartItemWrapper;
import me.zhai.nami.merchant.datamodel.CatalogWrap;
import me.zhai.nami.merchant.datamodel.InventoryData;
import me.zhai.nami.merchant.datamodel.InventoryItem;

public interface PurchaseContract {
    interface View extends BaseView<Presenter> {
        void initGoods(InventoryData inventoryData);

        void addGoods(List<InventoryItem> InventoryDataItems);

        void showErrorMsg(String msg);

        void refreshCart(List<CartItemWrapper.DataEntity> cartItems);

        void setCatalogs(List<CatalogWrap.DataEntity.ItemsEntity> catalogs);

        void setQsPrice(Integer qsPrice);

        void showLoading();
    }

    interface Presenter extends BasePresenter {
        void loadGoods(int page);

        void setCatalog(int catalogId);

        void syncCart(List<CartItemWrapper.DataEntity> dataEntities);

        void getCartRemote();
    }
}
