/*
 * Shows a paged list of goods to purchase with a cart bar below it, and keeps a local cart that
 * mirrors the server cart. The presenter registers itself through setPresenter when it is
 * constructed, then reports back through initGoods, addGoods, refreshCart, setQsPrice and
 * showErrorMsg. Scrolling to the end requests the next page while fewer items are loaded than the
 * server's count, and a swipe refresh reloads page 1. Edits made in the quantity picker and the
 * cart popup go into mCartItemAdapter and then through notifyCartInfoChanged, which recomputes
 * totalPrice and updates the goods list. The cart is fetched on every resume and pushed back on
 * pause.
 */
package me.zhai.nami.merchant.purchasemanager;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.base.BaseFragment;
import me.zhai.nami.merchant.data.source.purchase.CartItemWrapper;
import me.zhai.nami.merchant.data.source.purchase.PurchaseRemoteDataSource;
import me.zhai.nami.merchant.datamodel.CatalogWrap;
import me.zhai.nami.merchant.datamodel.InventoryData;
import me.zhai.nami.merchant.datamodel.InventoryItem;
import me.zhai.nami.merchant.helpers.numberpickerhelper.ItemPopupWindowHelper;
import me.zhai.nami.merchant.purchasemanager.purchasesearch.PurchaseSearchActivity;
import me.zhai.nami.merchant.ui.activity.ConfirmActivity;
import me.zhai.nami.merchant.ui.adapter.CartItemAdapter;
import me.zhai.nami.merchant.utils.DensityUtil;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;
import me.zhai.nami.merchant.utils.StringFormatUtils;
import me.zhai.nami.merchant.views.EndlessRecyclerOnScrollListener;
import me.zhai.nami.merchant.views.HeaderAndFooterRecyclerViewAdapter;
import me.zhai.nami.merchant.views.LoadingFooter;
import me.zhai.nami.merchant.views.RecyclerViewEmptySupport;
import me.zhai.nami.merchant.views.RecyclerViewStateUtils;
import me.zhai.nami.merchant.views.StickyLinearLayoutManager;

public class PurchaseFragment extends BaseFragment implements PurchaseContract.View
        , View.OnClickListener, PurchaseAdapter.OnPurchaseItemClickListener
        , CartItemAdapter.OnChangeCountClickListener {
    private PurchaseContract.Presenter mPresenter;
    private PurchaseAdapter mGoodAdapter;
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mGoodRv;
    private TextView mPopupPriceInfoTv;

    /**
     * Number of goods loaded so far; compared with mCount to decide whether another page exists.
     */
    private int mCurrentSize = 0;
    /**
     * Total number of goods, taken from the server's paging block in initGoods.
     */
    private int mCount;
    /**
     * Last page requested; it is incremented before the request and decremented again in
     * showErrorMsg if that load fails.
     */
    private int mPage = 1;
    /**
     * Replaced by the server's per-page value in initGoods and passed on when the footer state is
     * set.
     */
    private int mSizePerPage = 20;
    /**
     * setCatalogs calls this directly, so it must be set before the presenter's catalog request
     * returns.
     */
    private CatalogListener mCatalogListener;

    private View mParentView;
    private View mEmptyView;
    private TextView totalPriceTv;
    private Button mConfirmBtn;
    private CartItemAdapter mCartItemAdapter;
    private TextView cartInfoTv;
    /**
     * Created anew on each showCartInfo call and null until the popup is first opened;
     * notifyCartInfoChanged dismisses it when the cart empties.
     */
    private PopupWindow mItemCartPw;
    /**
     * The cart total must reach this before confirming; it stays 50 until setQsPrice replaces it.
     */
    private int mQsPrice = 50;
    /**
     * Recomputed by notifyCartInfoChanged and read by the confirm branch of onClick.
     */
    private double totalPrice = 0;

    public PurchaseFragment() {
    }

    public interface CatalogListener {
        void initCatalogList(List<CatalogWrap.DataEntity.ItemsEntity> catalogList);
    }

    public void setCatalogListener(CatalogListener catalogListener) {
        mCatalogListener = catalogListener;
    }

    @Override
    public int getPageId() {
        return 15;
    }

    @Override
    public String getPageTitle() {
        return "进货管理";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 初始化xml
        mParentView = inflater.inflate(R.layout.fragment_purchase_content, container, false);
        mEmptyView = mParentView.findViewById(R.id.empty_v);
        // Stays hidden until initGoods receives an empty first page.
        mEmptyView.setVisibility(View.GONE);
        // 初始化进货列表
        mGoodRv = (RecyclerView) mParentView.findViewById(R.id.goods_rv);
        mGoodRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mGoodAdapter = new PurchaseAdapter(getActivity());
        mGoodAdapter.setOnPurchaseItemClickListener(this);
        // Wraps the goods adapter so a search header row sits above the list; tapping it opens the
        // search screen.
        HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mGoodAdapter);
        View headerView = inflater.inflate(R.layout.layout_search_header, container, false);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PurchaseSearchActivity.class));
            }
        });
        headerAndFooterRecyclerViewAdapter.addHeaderView(headerView);
        mGoodRv.setAdapter(headerAndFooterRecyclerViewAdapter);
        mGoodRv.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mGoodRv);
                // Scroll-end events are ignored while a page is loading, so only one page request
                // is in flight at a time.
                if (state == LoadingFooter.State.Loading) {
                    return;
                }
                // Example: count 45 with 40 loaded requests page 3; after it adds 5, 45 is not
                // below 45, so the footer shows TheEnd.
                if (mCurrentSize < mCount) {
                    mPage++;
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), mGoodRv, mSizePerPage, LoadingFooter.State.Loading, null);
                    mPresenter.loadGoods(mPage);
                } else {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), mGoodRv, mSizePerPage, LoadingFooter.State.TheEnd, null);
                }
            }
        });
        // 刷新
        mRefreshLayout = (SwipeRefreshLayout) mParentView.findViewById(R.id.refresh_purchase_srly);
        mRefreshLayout.setColorSchemeResources(R.color.style_color_accent);
        mRefreshLayout.setProgressViewOffset(false, 0, DensityUtil.dip2px(getActivity(), 64));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The page counter is reset because the presenter sends page-1 results to
                // initGoods, which resets the paging state.
                mPage = 1;
                mPresenter.loadGoods(mPage);
            }
        });
        // 购物车
        View cartWrapV = mParentView.findViewById(R.id.cart_wrap_v);
        cartWrapV.setOnClickListener(this);
        mCartItemAdapter = new CartItemAdapter(getActivity());
        cartInfoTv = (TextView) mParentView.findViewById(R.id.cart_info_tv);
        totalPriceTv = (TextView) mParentView.findViewById(R.id.inventory_total_price_tv);
        mConfirmBtn = (Button) mParentView.findViewById(R.id.confirm_btn);
        mConfirmBtn.setOnClickListener(this);

        return mParentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        FontHelper.applyFont(getActivity(), view, "fonts/Zhaimi-Medium.ttf");
        // The presenter's constructor calls setPresenter on this view, so mPresenter is assigned
        // as a side effect and the new object is not kept here.
        if (mPresenter == null) {
            new PurchasePresenter(PurchaseRemoteDataSource.getINSTANCE(), this);
        }
        // Requests catalogs, the first page of goods and the minimum order price.
        mPresenter.start();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        if (mPresenter == null) {
            new PurchasePresenter(PurchaseRemoteDataSource.getINSTANCE(), this);
        }
        // Fetches the server cart on every resume; a successful reply replaces the local cart
        // through refreshCart.
        mPresenter.getCartRemote();
        super.onResume();
    }

    @Override
    public void onPause() {
        // Pushes the local cart to the server; mPresenter was set in onViewCreated or onResume
        // before this runs.
        mPresenter.syncCart(mCartItemAdapter.getItemDataList());
        super.onPause();
    }

    @Override
    public void setPresenter(PurchaseContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cart_wrap_v:
                showCartInfo();
                break;
            case R.id.confirm_btn:
                // Example: a total of 48.50 against the default 50 only shows a message and opens
                // nothing.
                if (totalPrice < mQsPrice) {
                    ShowUtils.show("不足起送价");
                    return;
                }
                // The cast requires getItemDataList to return an ArrayList.
                Intent intent = ConfirmActivity.getINSTANCE(getActivity(), (ArrayList<CartItemWrapper.DataEntity>) mCartItemAdapter.getItemDataList());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void showErrorMsg(String error) {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // A failed next-page load leaves the footer in Loading, so the page counter is rolled back
        // and the footer reset; the next scroll retries the same page.
        if (RecyclerViewStateUtils.getFooterViewState(mGoodRv) == LoadingFooter.State.Loading) {
            mPage--;
            RecyclerViewStateUtils.setFooterViewState(mGoodRv, LoadingFooter.State.Normal);
        }
        ShowUtils.show(error);
    }

    @Override
    public void setCatalogs(List<CatalogWrap.DataEntity.ItemsEntity> items) {
        mCatalogListener.initCatalogList(items);
    }

    @Override
    public void initGoods(InventoryData data) {
        // A page-1 result resets all paging counters from the server's paging block.
        mPage = 1;
        mCount = data.getPaging().getCount();
        mCurrentSize = data.getItems().size();
        mSizePerPage = data.getPaging().getPer();
        mGoodAdapter.addHead(data.getItems());
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        RecyclerViewStateUtils.setFooterViewState(mGoodRv, LoadingFooter.State.Normal);
        // The empty view reflects only this first page; later pages do not change it.
        if (data.getItems().size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void addGoods(List<InventoryItem> items) {
        mGoodAdapter.addItems(items);
        // Keeps the running count that the scroll listener compares with mCount.
        mCurrentSize += items.size();
        RecyclerViewStateUtils.setFooterViewState(mGoodRv, LoadingFooter.State.Normal);
    }

    @Override
    public void showLoading() {
        // The presenter calls this only for page-1 loads; later pages show progress in the footer.
        if (!mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void refreshCart(List<CartItemWrapper.DataEntity> cartItems) {
        // The server cart replaces the local one in both the goods adapter and the cart adapter,
        // and the totals are recomputed.
        mConfirmBtn.setEnabled(true);
        mGoodAdapter.refreshCart(cartItems);
        mCartItemAdapter.setItemDataList(cartItems);
        notifyCartInfoChanged(cartItems);
    }

    @Override
    public void setQsPrice(Integer zmQs) {
        mQsPrice = zmQs;
        String qsInfo = "进货单小计(起送价:￥" + zmQs + ")";
        SpannableString qsSpanStr = new SpannableString(qsInfo);
        // The colored span starts at index 10, the ￥ sign, and stops before the closing
        // parenthesis; with 50 the text has 14 chars, so chars 10 to 12 ("￥50") are colored.
        qsSpanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#32a2f8")), 10, qsInfo.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cartInfoTv.setText(qsSpanStr);
    }

    @Override
    public void priceOnClick(final InventoryItem inventoryItem, int quantity, int position) {
        // Picker choices are derived from the item, and the picker starts at the item's current
        // quantity.
        String[] displayNums = StringFormatUtils.generalDisplayNums(inventoryItem);
        ItemPopupWindowHelper.from(getActivity())
                .initTitle(getString(R.string.select_inventory_num))
                .initParentView(mParentView)
                .initDisplayNums(displayNums)
                .initDisplayValue(String.valueOf(quantity))
                .initOnSubmitClick(new ItemPopupWindowHelper.OnSubmitButtonClicked() {
                    @Override
                    public void onSubmitButtonClicked(View view, String selectedResult) {
                        int selectedQuantity = Integer.valueOf(selectedResult);
                        // A nonzero choice builds a cart entry copying the item's fields and hands
                        // it to addCartItem; zero removes the entry with that item id.
                        if (selectedQuantity != 0) {
                            CartItemWrapper.DataEntity cartItem = new CartItemWrapper.DataEntity();
                            cartItem.setQuantity(selectedQuantity);
                            cartItem.setMinOrderAmount(inventoryItem.getMinOrderAmount());
                            cartItem.setId(inventoryItem.getId());
                            cartItem.setName(inventoryItem.getName());
                            cartItem.setPrice(inventoryItem.getPrice().floatValue());
                            cartItem.setThumb(inventoryItem.getThumb());
                            cartItem.setStock(inventoryItem.getStock());
                            cartItem.setUnit(inventoryItem.getUnit());
                            cartItem.setType(inventoryItem.getType());
                            cartItem.setStockSales(inventoryItem.isStockSales());
                            mCartItemAdapter.addCartItem(cartItem);
                        } else {
                            mCartItemAdapter.delCartItem(inventoryItem.getId());
                        }
                        // Totals and the goods list are updated from the adapter's list after
                        // either branch.
                        notifyCartInfoChanged(mCartItemAdapter.getItemDataList());
                    }
                })
                .build();
    }

    private void showCartInfo() {
        int cartSize = mCartItemAdapter.getItemDataList().size();
        // An empty cart only shows a message and no popup is built.
        if (cartSize <= 0) {
            ShowUtils.show("购物车为空");
        } else {
            View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_cart_info, null);
            // The popup fills the screen and is focusable, so it takes input until dismissed.
            mItemCartPw = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            FontHelper.applyFont(getActivity(), popupView, "fonts/Zhaimi-Medium.ttf");
            RecyclerViewEmptySupport purchaseRv = (RecyclerViewEmptySupport) popupView.findViewById(R.id.purchases_rv);
            mPopupPriceInfoTv = (TextView) popupView.findViewById(R.id.inventory_total_price_tv);
            View bgView = popupView.findViewById(R.id.popup_parent);
            Button mPopupConfirmBtn = (Button)popupView.findViewById(R.id.confirm_btn);

            mItemCartPw.setOutsideTouchable(false);
            mItemCartPw.showAtLocation(mParentView, Gravity.BOTTOM, 0, 0);
            ColorDrawable dw = new ColorDrawable(0);
            mItemCartPw.setBackgroundDrawable(dw);

            // 48dp per cart row, capped at two thirds of the screen height. Division comes first, so
            // 1000px gives 666. Example: 3 rows gives 144dp.
            int originHeight = DensityUtil.dip2px(getActivity(), cartSize * 48);
            int screenHeight = DensityUtil.getScreenHeight(getActivity()) / 3 * 2;
            int listHeight = originHeight > screenHeight ? screenHeight : originHeight;

            // The list is sized to the capped height computed above.
            purchaseRv.setLayoutManager(new StickyLinearLayoutManager(getActivity(), listHeight));
            // The + and - buttons on cart rows call back onAddClick and onMinusClick below.
            mCartItemAdapter.setOnChangeCountClickListener(this);
            purchaseRv.setAdapter(mCartItemAdapter);

            // Fills mPopupPriceInfoTv, which was just assigned to this popup's price text.
            notifyCartInfoChanged(mCartItemAdapter.getItemDataList());

            // The popup's button has the same id as the bar's confirm button, so onClick handles
            // it in the same minimum-price branch.
            mPopupConfirmBtn.setOnClickListener(this);
            bgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the background redraws the goods list so it shows quantities changed
                    // in the popup, then closes the popup.
                    mGoodAdapter.notifyDataSetChanged();
                    mItemCartPw.dismiss();
                }
            });
        }
    }

    @Override
    public void onMinusClick(CartItemWrapper.DataEntity cartItem, int position) {
        int currentQuantity = cartItem.getQuantity();
        // The step is the item's minimum order amount, or 1 when that is zero or negative.
        int minDelta = cartItem.getMinOrderAmount() <= 0 ? 1 : cartItem.getMinOrderAmount();
        // The result is floored at 0; example: quantity 4 with step 6 becomes 0 and the row is
        // removed instead of redrawn.
        int finalQuantity = currentQuantity - minDelta < 0 ? 0 : currentQuantity - minDelta;
        cartItem.setQuantity(finalQuantity);
        if (finalQuantity != 0) {
            mCartItemAdapter.notifyItemChanged(position);
        } else {
            mCartItemAdapter.delCartItem(cartItem.getId());
        }
        notifyCartInfoChanged(mCartItemAdapter.getItemDataList());
    }

    @Override
    public void onAddClick(CartItemWrapper.DataEntity cartItem, int position) {
        int currentQuantity = cartItem.getQuantity();
        int minDelta = cartItem.getMinOrderAmount() <= 0 ? 1 : cartItem.getMinOrderAmount();
        int result = currentQuantity + minDelta;
        // The result is capped at 300; example: 295 plus step 10 gives 300.
        result = result >= 300 ? 300 : result;
        // For stock-limited items the increase is refused when it would exceed stock; example:
        // stock 12, quantity 10, step 5 gives 15, so the quantity stays 10.
        if (cartItem.isStockSales() && result > cartItem.getStock()) {
            ShowUtils.show("已达库存上限");
        } else {
            cartItem.setQuantity(result);
            mCartItemAdapter.notifyItemChanged(position);
            notifyCartInfoChanged(mCartItemAdapter.getItemDataList());
        }
    }

    private void notifyCartInfoChanged(List<CartItemWrapper.DataEntity> cartItems) {
        mGoodAdapter.refreshCart(cartItems);
        int cartItemSize = 0;
        totalPrice = 0;
        // Sums pieces and price times quantity; example: 2 at 3.5 and 1 at 10 gives 3 pieces and a
        // total of 17.0.
        for (CartItemWrapper.DataEntity cartItem : cartItems) {
            int itemSize = cartItem.getQuantity();
            cartItemSize += itemSize;
            totalPrice += (cartItem.getPrice() * itemSize);
        }

        // Closes an open cart popup once the cart holds no pieces.
        if (cartItemSize == 0 && null != mItemCartPw && mItemCartPw.isShowing()) {
            mItemCartPw.dismiss();
        }

        String preOfTotalPrice = "总计" + cartItemSize + "件商品,总价:￥";
        // Locale.CHINA with %.2f prints two decimals with a dot, e.g. 17.00.
        String totalPriceString = preOfTotalPrice + String.format(Locale.CHINA, "%.2f", totalPrice);
        SpannableString priceSpanStr = new SpannableString(totalPriceString);
        // The colored span runs from the ￥ sign, the last char of the prefix, to the end of the
        // text.
        priceSpanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#32a2f8")), preOfTotalPrice.length() - 1, totalPriceString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        totalPriceTv.setText(priceSpanStr);
        // The popup's price line is updated too once a popup has been opened.
        if (null != mPopupPriceInfoTv) {
            mPopupPriceInfoTv.setText(priceSpanStr);
        }
    }
}
