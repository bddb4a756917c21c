/*
 * Shows keyword search results in a list and lets the user set how many of an item go into the
 * cart. The fragment builds a PurchaseAdapter inside a header-and-footer wrapper, hands user
 * actions to its presenter, and gets cart and result lists back through the view callbacks. Each
 * quantity change edits the adapter's local cart first and then sends that whole cart to the
 * presenter to sync. setPresenter must be called before onResume, since onResume starts the
 * presenter without checking it.
 */
package me.zhai.nami.merchant.purchasemanager.purchasesearch;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.data.source.purchase.CartItemWrapper;
import me.zhai.nami.merchant.datamodel.InventoryItem;
import me.zhai.nami.merchant.helpers.numberpickerhelper.ItemPopupWindowHelper;
import me.zhai.nami.merchant.purchasemanager.PurchaseAdapter;
import me.zhai.nami.merchant.utils.ShowUtils;
import me.zhai.nami.merchant.utils.StringFormatUtils;
import me.zhai.nami.merchant.views.HeaderAndFooterRecyclerViewAdapter;
import me.zhai.nami.merchant.views.RecyclerViewEmptySupport;

/**
 * Display according to keyword
 */
public class SearchFragment extends Fragment implements SearchContract.View,PurchaseAdapter.OnPurchaseItemClickListener{
    /**
     * Set from outside through setPresenter and null until then, so any call that reaches it
     * earlier throws.
     */
    private SearchContract.Presenter mPresenter;
    private RecyclerViewEmptySupport mGoodRv;
    private PurchaseAdapter mPurchaseAdapter;
    /**
     * Root layout kept so the quantity popup has a parent view to attach to.
     */
    private View mParentV;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mParentV = inflater.inflate(R.layout.fragment_search, container, false);
        return mParentV;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The adapter holds both the result rows and the local copy of the cart that is later sent
        // for syncing.
        mPurchaseAdapter = new PurchaseAdapter(getContext());
        mGoodRv = (RecyclerViewEmptySupport) view.findViewById(R.id.result_list);
        mGoodRv.setLayoutManager(new LinearLayoutManager(getActivity()));

        HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mPurchaseAdapter);
        // The adapter is wrapped so the list can also carry headers and footers; the empty view
        // below is shown when there are no rows.
        mGoodRv.setAdapter(headerAndFooterRecyclerViewAdapter);

        View mEmptyView = view.findViewById(R.id.empty_view);
        mGoodRv.setEmptyView(mEmptyView);
        // Price taps on rows come back to priceOnClick.
        mPurchaseAdapter.setOnPurchaseItemClickListener(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setPresenter(SearchContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onResume() {
        // Each resume refetches the cart through the presenter, so the quantities shown follow the
        // server after returning to this screen.
        mPresenter.start();
        super.onResume();
    }

    @Override
    public void showErrorMsg(String s) {
        ShowUtils.show(s);
    }

    @Override
    public void cartGot(List<CartItemWrapper.DataEntity> cartItemList) {
        // Replaces the adapter's cart with the server copy; this runs on start and again after a
        // failed sync.
        mPurchaseAdapter.refreshCart(cartItemList);
    }


    @Override
    public void initResultList(List<InventoryItem> items) {
        // Hands the results of a search to the adapter's addHead.
        mPurchaseAdapter.addHead(items);
    }

    public void clearResult() {
        mPurchaseAdapter.clearList();
    }

    /**
     * Results arrive later through initResultList, or an error through showErrorMsg.
     */
    public void searchKeywords(String keyWords) {
        mPresenter.searchKeywords(keyWords);
    }

    @Override
    public void priceOnClick(final InventoryItem inventoryItem, int quantity, int position) {
        // The popup offers the quantities built from the item and opens at the row's current
        // quantity.
        String[] displayNums = StringFormatUtils.generalDisplayNums(inventoryItem);
        ItemPopupWindowHelper.from(getActivity())
                .initTitle(getString(R.string.select_inventory_num))
                .initParentView(mParentV)
                .initDisplayNums(displayNums)
                .initDisplayValue(String.valueOf(quantity))
                .initOnSubmitClick(new ItemPopupWindowHelper.OnSubmitButtonClicked() {
                    @Override
                    public void onSubmitButtonClicked(View view, String selectedResult) {
                        // The picker result must be a decimal integer string; Integer.valueOf
                        // throws NumberFormatException otherwise.
                        int selectedQuantity = Integer.valueOf(selectedResult);
                        // A nonzero pick, say 3, builds a cart entry with quantity 3 from the
                        // item's fields and adds it; a pick of 0 removes the entry with the item's
                        // id instead.
                        if(selectedQuantity!=0){
                            CartItemWrapper.DataEntity cartItem = new CartItemWrapper.DataEntity();
                            cartItem.setQuantity(selectedQuantity);
                            cartItem.setMinOrderAmount(inventoryItem.getMinOrderAmount());
                            cartItem.setId(inventoryItem.getId());
                            cartItem.setName(inventoryItem.getName());
                            // Cart entries store the price as a float, so it is narrowed here.
                            cartItem.setPrice(inventoryItem.getPrice().floatValue());
                            cartItem.setThumb(inventoryItem.getThumb());
                            cartItem.setStock(inventoryItem.getStock());
                            cartItem.setUnit(inventoryItem.getUnit());
                            cartItem.setType(inventoryItem.getType());
                            cartItem.setStockSales(inventoryItem.isStockSales());
                            mPurchaseAdapter.addCartItem(cartItem);
                        }else{
                            mPurchaseAdapter.delCartItem(inventoryItem.getId());
                        }
                        //sync Cart
                        mPresenter.syncCart(mPurchaseAdapter.getCartList());
                    }
                })
                .build();
    }
}
