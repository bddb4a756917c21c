/*
 * Connects the purchase view to a PurchaseResource. Each request runs through a Retrofit callback
 * whose result is passed to the view. The constructor registers itself with the view. start issues
 * the catalog, first-page goods and minimum-price requests without waiting between them, so their
 * replies may arrive in any order. loadGoods sends page 1 to initGoods and later pages to
 * addGoods, and setCatalog changes the catalog id sent with each goods request and reloads from
 * page 1.
 */
package me.zhai.nami.merchant.purchasemanager;

import java.util.List;

import me.zhai.nami.merchant.data.source.purchase.CartItemWrapper;
import me.zhai.nami.merchant.data.source.purchase.PurchaseResource;
import me.zhai.nami.merchant.datamodel.CatalogWrap;
import me.zhai.nami.merchant.datamodel.CommonWrap;
import me.zhai.nami.merchant.datamodel.InventoryWrap;
import me.zhai.nami.merchant.datamodel.QSPrice;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PurchasePresenter implements PurchaseContract.Presenter {
    private PurchaseContract.View mPurchaseView;
    private PurchaseResource mPurchaseResource;
    /**
     * Sent with every goods request; it stays -1 until setCatalog changes it.
     */
    private int mCatalogId = -1;

    public PurchasePresenter(PurchaseResource purchaseResource, PurchaseContract.View view) {
        mPurchaseResource = purchaseResource;
        mPurchaseView = view;
        // This call is how the view gets its presenter reference.
        mPurchaseView.setPresenter(this);
    }

    @Override
    public void start() {
        mPurchaseResource.getCatalog(new Callback<CatalogWrap>() {
            @Override
            public void success(CatalogWrap catalogWrap, Response response) {
                if (catalogWrap.isSuccess()) {
                    mPurchaseView.setCatalogs(catalogWrap.getData().getItems());
                } else {
                    // An unsuccessful server reply and a transport failure both end in
                    // showErrorMsg.
                    mPurchaseView.showErrorMsg(catalogWrap.getData().getError());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mPurchaseView.showErrorMsg(error.getMessage());
            }
        });
        loadGoods(1);
        mPurchaseResource.getQsPrice(new Callback<QSPrice>() {
            @Override
            public void success(QSPrice qsPrice, Response response) {
                // When the reply is not successful the view keeps its default minimum price and no
                // message is shown.
                if (qsPrice.getSuccess()) {
                    mPurchaseView.setQsPrice(qsPrice.getData().getZm());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mPurchaseView.showErrorMsg(error.getMessage());
            }
        });
    }

    @Override
    public void loadGoods(final int page) {
        // Only first-page loads show the refresh spinner; the view shows later pages' progress in
        // its list footer.
        if (page == 1) {
            mPurchaseView.showLoading();
        }
        mPurchaseResource.getGoodsInfo(page, mCatalogId, new Callback<InventoryWrap>() {
            @Override
            public void success(InventoryWrap inventoryWrap, Response response) {
                if (!inventoryWrap.isSuccess()) {
                    mPurchaseView.showErrorMsg(inventoryWrap.getData().getError());
                } else {
                    // Page 1 replaces the view's list state, while any other page is appended.
                    if (page == 1) {
                        mPurchaseView.initGoods(inventoryWrap.getData());
                    } else {
                        mPurchaseView.addGoods(inventoryWrap.getData().getItems());
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mPurchaseView.showErrorMsg(error.getMessage());
            }
        });
    }

    @Override
    public void syncCart(List<CartItemWrapper.DataEntity> itemDataList) {
        // Both callbacks are empty, so the outcome of the sync is not reported to the view.
        mPurchaseResource.syncCart(itemDataList, new Callback<CommonWrap>() {
            @Override
            public void success(CommonWrap commonWrap, Response response) {}

            @Override
            public void failure(RetrofitError error) {}
        });
    }

    @Override
    public void getCartRemote() {
        mPurchaseResource.getShoppingCart(new Callback<CartItemWrapper>() {
            @Override
            public void success(CartItemWrapper cartItemWrap, Response response) {
                // A failed or unsuccessful cart fetch leaves the view's local cart unchanged.
                if (cartItemWrap.isSuccess()) {
                    mPurchaseView.refreshCart(cartItemWrap.getData());
                }
            }

            @Override
            public void failure(RetrofitError error) {}

        });
    }

    @Override
    public void setCatalog(int catalogId) {
        mCatalogId = catalogId;
        // Changing the catalog restarts paging at page 1, which the view handles in initGoods.
        loadGoods(1);
    }
}
