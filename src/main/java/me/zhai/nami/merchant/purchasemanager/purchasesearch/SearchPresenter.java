/*
 * Drives the search screen by calling PurchaseResource asynchronously and passing each reply to
 * the view. Creating the presenter registers it with the view, and start fetches the cart. A cart
 * sync that fails, through a transport error or a false success flag, shows a message and then
 * refetches the cart so the view is reset to the server copy. Keyword searches always request page
 * 1.
 */
package me.zhai.nami.merchant.purchasemanager.purchasesearch;

import java.util.List;

import me.zhai.nami.merchant.data.source.purchase.CartItemWrapper;
import me.zhai.nami.merchant.data.source.purchase.PurchaseResource;
import me.zhai.nami.merchant.datamodel.CommonWrap;
import me.zhai.nami.merchant.datamodel.InventoryWrap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SearchPresenter implements SearchContract.Presenter {
    private SearchContract.View mView;
    private PurchaseResource mPurchaseResource;

    public SearchPresenter(SearchContract.View searchView, PurchaseResource purchaseResource) {
        mView = searchView;
        mPurchaseResource = purchaseResource;
        // Registering here means construction alone wires the view and presenter together.
        mView.setPresenter(this);
    }

    @Override
    public void loadGoods(int mPage, int catalogId) {

    }

    @Override
    public void syncCart(List<CartItemWrapper.DataEntity> itemDataList) {
        mPurchaseResource.syncCart(itemDataList, new Callback<CommonWrap>() {
            @Override
            public void success(CommonWrap commonWrap, Response response) {
                // A successful sync changes nothing on screen; only a failed one shows a message
                // and reloads.
                if(!commonWrap.isSuccess()){
                    mView.showErrorMsg("同步购物车出错,请重试");
                    getCartRemote();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mView.showErrorMsg(error.getMessage());
                getCartRemote();
            }
        });
    }

    @Override
    public void getCartRemote() {
        mPurchaseResource.getShoppingCart(new Callback<CartItemWrapper>() {
            @Override
            public void success(CartItemWrapper cartItemWrapper, Response response) {
                // Only a reply with the success flag reaches cartGot; otherwise a fixed error
                // message is shown and the view keeps its current cart.
                if(cartItemWrapper.isSuccess()){
                    mView.cartGot(cartItemWrapper.getData());
                }else{
                    mView.showErrorMsg("获取购物车出错,请重试");
                };
            }

            @Override
            public void failure(RetrofitError error) {
                mView.showErrorMsg(error.getMessage());
            }
        });
    }

    @Override
    public void searchKeywords(String keyWords) {
        // The page argument is fixed at 1, so only the first page of results is requested.
        mPurchaseResource.searchKeyword(keyWords, 1, new Callback<InventoryWrap>() {
            @Override
            public void success(InventoryWrap inventoryWrap, Response response) {
                if(!inventoryWrap.isSuccess()){
                    // When the flag is false the message is read from the reply's data, so that
                    // data object is expected even on failure.
                    mView.showErrorMsg(inventoryWrap.getData().getError());
                }else{
                    mView.initResultList(inventoryWrap.getData().getItems());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mView.showErrorMsg(error.getMessage());
            }
        });
    }

    @Override
    public void start() {
        getCartRemote();
    }
}
