/*
 * Defines the two sides of the purchase search screen: the view shows errors, the fetched cart and
 * search results, while the presenter runs keyword searches, loads goods and pushes or pulls the
 * cart.
 */
package me.zhai.nami.merchant.purchasemanager.purchasesearch;

import java.util.List;

import me.zhai.nami.merchant.base.BasePresenter;
import me.zhai.nami.merchant.base.BaseView;
import me.zhai.nami.merchant.data.source.purchase.CartItemWrapper;
import me.zhai.nami.merchant.datamodel.InventoryItem;

public interface SearchContract {
    interface View extends BaseView<Presenter> {
        void showErrorMsg(String msg);

        void cartGot(List<CartItemWrapper.DataEntity> cartItemList);

        void initResultList(List<InventoryItem> items);

    }

    interface Presenter extends BasePresenter {
        void searchKeywords(String keyWords);

        void loadGoods(int mPage, int catalogId);

        void syncCart(List<CartItemWrapper.DataEntity> itemDataList);

        void getCartRemote();
    }

}
