/*
 * Shows a paged list of goods that can be filtered by catalog. The user sets per-item quantities
 * into a cart shared with the host activity, and checkout opens once the cart total reaches a
 * minimum order amount fetched from the server. onCreateView injects views and wires listeners,
 * onActivityCreated starts three asynchronous requests (minimum price, catalogs, first goods
 * page), and onResume takes the cart from the host and redraws totals. Paging state in
 * mCurrentPage, mCatalogId, mIsLoadingData and mIsLoadingComp is shared by the scroll listener,
 * the refresh gesture, catalog picks and the goods callback, and every quantity change ends in
 * refreshCart.
 */
package me.zhai.nami.merchant.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.CatalogAPI;
import me.zhai.nami.merchant.api.ProductAPI;
import me.zhai.nami.merchant.api.PurchaseAPI;
import me.zhai.nami.merchant.datamodel.Cart;
import me.zhai.nami.merchant.datamodel.CatalogWrap;
import me.zhai.nami.merchant.datamodel.InventoryItem;
import me.zhai.nami.merchant.datamodel.InventoryWrap;
import me.zhai.nami.merchant.datamodel.ItemData;
import me.zhai.nami.merchant.datamodel.QSPrice;
import me.zhai.nami.merchant.helpers.numberpickerhelper.ItemPopupWindowHelper;
import me.zhai.nami.merchant.ui.activity.ConfirmActivity;
import me.zhai.nami.merchant.ui.activity.PurchaseSearchActivity;
import me.zhai.nami.merchant.ui.adapter.CartItemAdapter;
import me.zhai.nami.merchant.data.source.purchase.CartItemWrapper;
import me.zhai.nami.merchant.ui.adapter.CatalogAdapter;
import me.zhai.nami.merchant.ui.adapter.PurchaseAdapter;
import me.zhai.nami.merchant.utils.DensityUtil;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;
import me.zhai.nami.merchant.utils.StringFormatUtils;
import me.zhai.nami.merchant.utils.TrackerUtils;
import me.zhai.nami.merchant.views.RecyclerViewEmptySupport;
import me.zhai.nami.merchant.views.StickyLinearLayoutManager;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Screen for browsing and restocking goods. The host activity must implement CartInterface,
 * because onResume casts to it to fetch the shared cart. The fragment listens for item price taps,
 * cart count changes, catalog picks and the confirm button.
 */
public class PurchaseFragment extends Fragment
        implements View.OnClickListener, PurchaseAdapter.OnPurchaseItemClickListener,
        CartItemAdapter.OnChangeCountClickListener, CatalogAdapter.CatalogItemClickListener {
    @InjectView(R.id.catalog_dlyt)
    DrawerLayout mCatalogDlyt;
    @InjectView(R.id.catalog_drawer_rv)
    RecyclerView mCatalogRv;
    @InjectView(R.id.catalog_icon_tv)
    TextView mCatalogIconTv;
    @InjectView(R.id.search_icon_tv)
    TextView mSearchIconTv;
    @InjectView(R.id.refresh_purchase_srly)
    SwipeRefreshLayout refreshPurchaseSrly;
    @InjectView(R.id.goods_rv)
    RecyclerViewEmptySupport goodsRv;
    @InjectView(R.id.cart_info_tv)
    TextView cartInfoTv;
    @InjectView(R.id.cart_wrap_v)
    View cartWrapV;
    @InjectView(R.id.inventory_total_price_tv)
    TextView totalPriceTv;
    @InjectView(R.id.confirm_btn)
    Button mConfirmBtn;
    @InjectView(R.id.empty_v)
    View mEmptyV;

    private PurchaseAdapter mPurchaseAdapter;
    private CatalogAdapter mCatalogAdapter;
    /**
     * Same list instance handed to PurchaseAdapter in initViews; loadGoods clears it or appends to
     * it in place, then passes it again to refreshData.
     */
    private List<InventoryItem> mInventoryItems = new ArrayList<InventoryItem>();
    private Cart cart;
    /**
     * Minimum order amount compared against the cart total; stays 0 until getQsPrice gets a
     * response, and becomes 50 when the server answers without success.
     */
    private int mQsPrice;

    /**
     * These three popup views stay null until showCartInfo first runs; refreshCart updates them
     * only when all three are set, and they keep pointing at the last popup after it is dismissed.
     */
    private TextView mPopupPriceInfoTv;
    private TextView mPopupTitleTv;
    private Button mPopupConfirmBtn;

    private View mParentV;
    /**
     * Replaced by a new window on each showCartInfo call; refreshCart dismisses it when the cart
     * empties.
     */
    private PopupWindow mItemCartPw = null;
    private CartItemAdapter mCartItemAdapter;

    /**
     * True once the last loaded page reached the server's page count, which makes the scroll
     * listener stop requesting pages.
     */
    private boolean mIsLoadingComp;
    /**
     * Set while a goods request is in flight so scrolling does not start a second one.
     */
    private boolean mIsLoadingData;
    /**
     * 1-based page number; the value 1 also tells the goods callback to replace the list rather
     * than append to it.
     */
    private int mCurrentPage = 1;
    /**
     * -1 means no catalog filter, in which case no catalogId is sent.
     */
    private int mCatalogId = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.inject must run before initViews, which reads the injected fields. The
        // catalog adapter is created first because initViews attaches it to mCatalogRv.
        mParentV = inflater.inflate(R.layout.fragment_purchase, container, false);
        ButterKnife.inject(this, mParentV);
        mCatalogAdapter = new CatalogAdapter();
        mCatalogAdapter.setCatalogItemClickListener(this);
        initViews();
        return mParentV;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requests start here, once the activity exists, since each API generator takes
        // getActivity(); their callbacks may arrive in any order.
        getQsPrice();
        loadCatalogs();
        loadGoods();
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackerUtils.onPageStart(15, "进货管理");
        // Re-reads the host's cart on every resume and redraws the totals; refreshCart
        // dereferences cart, so it depends on this assignment.
        cart = ((CartInterface)this.getActivity()).getFinalCart();
        refreshCart();
        MobclickAgent.onPageStart("PurchaseFragmentWholesaler"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        TrackerUtils.onPageEnd(15, "进货管理");
        MobclickAgent.onPageEnd("PurchaseFragmentWholesaler"); //统计页面
    }
    //setup views
    public void initViews() {
        // The text font is applied to the whole tree first and the two icon views are switched to
        // the icon font afterwards, so the later calls win for those two.
        FontHelper.applyFont(getActivity(), mParentV, "fonts/Zhaimi-Medium.ttf");
        FontHelper.applyFont(getActivity(), mCatalogIconTv, "fonts/iconfont.ttf");
        FontHelper.applyFont(getActivity(), mSearchIconTv, "fonts/iconfont.ttf");
        mCatalogIconTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCatalogDlyt.isDrawerOpen(Gravity.LEFT)) {
                    mCatalogDlyt.closeDrawer(Gravity.LEFT);
                } else {
                    mCatalogDlyt.openDrawer(Gravity.LEFT);
                }
            }
        });

        mSearchIconTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PurchaseSearchActivity.class));
            }
        });

        refreshPurchaseSrly.setColorSchemeResources(R.color.style_color_accent);
        refreshPurchaseSrly.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1 and keeps the current catalog filter.
                mCurrentPage = 1;
                loadGoods();
            }
        });
        mPurchaseAdapter = new PurchaseAdapter(getActivity(), mInventoryItems);
        mPurchaseAdapter.setOnPurchaseItemClickListener(this);
        goodsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        goodsRv.setAdapter(mPurchaseAdapter);
        goodsRv.setEmptyView(mEmptyV);
        goodsRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Upward scrolls never trigger paging.
                if(dy < 0) return;
                if(mIsLoadingData) return;
                // Paging starts when the last fully visible position plus the number of attached
                // children reaches the item count. For example, with 20 items, 8 attached rows and
                // position 12 fully visible, 12 + 8 = 20 loads the next page.
                int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                int firstVisibleItem = recyclerView.getLayoutManager().getChildCount();
                int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                if (lastVisibleItem + firstVisibleItem >= totalItemCount) {
                    // Once all pages are in, no request is made; the toast appears only when the
                    // very last item is fully visible, as with position 19 of 20.
                    if (mIsLoadingComp) {
                        if(lastVisibleItem + 1 == totalItemCount) {
                            ShowUtils.show("商品加载完毕");
                        }
                    } else {
                        // The page is advanced before the request, and the failure callback steps
                        // it back.
                        mCurrentPage++;
                        loadGoods();
                    }
                }
            }
        });
        mCatalogRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mCatalogRv.setAdapter(mCatalogAdapter);

        // Tapping the cart bar opens the cart popup, or shows a toast when the cart is empty.
        cartWrapV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCartInfo();
            }
        });
    }

    /**
     * Redraws everything that depends on cart and mQsPrice: the bottom-bar texts, the popup copies
     * once a popup has been built, the enabled state of both confirm buttons, popup dismissal when
     * the cart is empty, and the goods adapter. It reads cart, so onResume must have assigned it
     * first.
     */
    public void refreshCart() {
        String qsInfo = "进货单小计(起送价:￥" + mQsPrice + ")";
        SpannableString qsSpanStr = new SpannableString(qsInfo);
        // Index 10 is the currency sign in the 11-character prefix, and length - 1 stops before
        // the closing bracket, so only the amount, for example ￥50, is colored.
        qsSpanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.style_color_accent)), 10, qsInfo.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cartInfoTv.setText(qsSpanStr);
        int cartItemSize = cart.getCartItemTotalSize();
        float cartTotalPrice = cart.getTotalPrice();
        // For 3 items totalling 12.5 the text is 总计3件商品,总价:￥12.5; the span starts at the prefix's
        // last character, the ￥, and runs to the end.
        String preOfTotalPrice = "总计" + cartItemSize + "件商品,总价:￥";
        String totalPriceString = preOfTotalPrice + cartTotalPrice;
        SpannableString priceSpanStr = new SpannableString(totalPriceString);
        priceSpanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.style_color_accent)), preOfTotalPrice.length() - 1, totalPriceString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        totalPriceTv.setText(priceSpanStr);
        if(mPopupPriceInfoTv != null && mPopupConfirmBtn != null && mPopupTitleTv != null) {
            mPopupPriceInfoTv.setText(priceSpanStr);
            mPopupTitleTv.setText(qsSpanStr);
            // Below the minimum the popup button is disabled, so the listener set in showCartInfo
            // cannot fire. At or above it, clicks go to onClick, which matches on confirm_btn, the
            // same id this popup button uses.
            if(cartTotalPrice < mQsPrice) {
                mPopupConfirmBtn.setText(getResources().getString(R.string.not_reach_qsprice));
                mPopupConfirmBtn.setTextColor(getResources().getColor(R.color.white));
                mPopupConfirmBtn.setEnabled(false);
            } else {
                mPopupConfirmBtn.setText(getResources().getString(R.string.to_checkout));
                mPopupConfirmBtn.setEnabled(true);
                mPopupConfirmBtn.setOnClickListener(this);
            }
        }
        // Same threshold rule for the bottom-bar button: a disabled button cannot start checkout.
        if(cartTotalPrice < mQsPrice) {
            mConfirmBtn.setText(getResources().getString(R.string.not_reach_qsprice));
            mConfirmBtn.setTextColor(getResources().getColor(R.color.white));
            mConfirmBtn.setEnabled(false);
        } else {
            mConfirmBtn.setText(getResources().getString(R.string.to_checkout));
            mConfirmBtn.setEnabled(true);
            mConfirmBtn.setOnClickListener(this);
        }
        // Removing the last item while the popup is open closes it.
        if(cart.getCartItemTotalSize() <= 0 && mItemCartPw != null) {
            if(mItemCartPw.isShowing())
                mItemCartPw.dismiss();
        }
        mPurchaseAdapter.refreshCart(cart);
    }
    //get info from the server.
    private void getQsPrice() {
        PurchaseAPI purchaseAPI = APIServiceGenerator.generate(PurchaseAPI.class, getActivity());
        // On success the callback returns early if the fragment has lost its activity, since
        // refreshCart needs resources. Otherwise it stores the price from the response, or shows
        // the server's error and falls back to 50. On network failure it only logs, leaving
        // mQsPrice unchanged.
        purchaseAPI.getQsPrice(new Callback<QSPrice>() {
            @Override
            public void success(QSPrice mQsPrice, Response response) {
                if (getActivity() == null) {
                    return;
                }
                if(mQsPrice.getSuccess()) {
                    PurchaseFragment.this.mQsPrice = mQsPrice.getData().getZm();
                    refreshCart();
                } else {
                    ShowUtils.show(mQsPrice.getData().getError());
                    PurchaseFragment.this.mQsPrice = 50;
                    refreshCart();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("获取起送价信息出错", error.getMessage());
            }
        });
    }

    private void loadGoods() {
        // Set before the request so the scroll listener skips while it is in flight; both
        // callbacks clear it.
        mIsLoadingData = true;
        Map<String, Object> queryOptions = new HashMap<>();
        queryOptions.put("page", mCurrentPage);
        // The catalog filter is sent only after a catalog has been picked.
        if(mCatalogId != -1) {
            queryOptions.put("catalogId", mCatalogId);
        }
        ProductAPI productAPI = APIServiceGenerator.generate(ProductAPI.class, getActivity());
        productAPI.listItems(queryOptions, new Callback<InventoryWrap>() {
            @Override
            public void success(InventoryWrap inventoryWrap, Response response) {
                mIsLoadingData = false;
                refreshPurchaseSrly.setRefreshing(false);
                // A null body shows a message and keeps the current list.
                if(inventoryWrap == null) {
                    ShowUtils.show("暂未绑定微仓，请联系客服");
                    return;
                }
                if(!inventoryWrap.isSuccess()) {
                    ShowUtils.show(inventoryWrap.getData().getError());
                    return;
                }
                // Page 1 replaces the list; later pages append to it.
                if(mCurrentPage == 1) {
                    mInventoryItems.clear();
                }
                // For example, paging current 3 of 3 pages marks loading complete, so further
                // scrolling stops requesting.
                mIsLoadingComp = inventoryWrap.getData().getPaging().getCurrent() >= inventoryWrap.getData().getPaging().getPages();
                mInventoryItems.addAll(inventoryWrap.getData().getItems());
                mPurchaseAdapter.refreshData(mInventoryItems, cart);
                if(mInventoryItems.size() == 0) {
                    mEmptyV.setVisibility(View.VISIBLE);
                } else {
                    mEmptyV.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mIsLoadingData = false;
                refreshPurchaseSrly.setRefreshing(false);
                // Undoes the increment made by the scroll listener so the same page is retried
                // next time; page 1 is never decremented.
                if (mCurrentPage > 1) mCurrentPage--;
                ShowUtils.show("网络错误，请稍后重试");
            }
        });
    }

    private void loadCatalogs() {
        // The catalog icon stays disabled until catalogs arrive successfully, so it cannot toggle
        // the drawer before then.
        mCatalogIconTv.setEnabled(false);
        CatalogAPI catalogAPI = APIServiceGenerator.generate(CatalogAPI.class, getActivity());
        catalogAPI.listCatalogs(new Callback<CatalogWrap>() {
            @Override
            public void success(CatalogWrap catalogWrap, Response response) {
                if (!catalogWrap.isSuccess()) {
                    ShowUtils.show(catalogWrap.getData().getError());
                    mCatalogIconTv.setEnabled(false);
                } else {
                    mCatalogIconTv.setEnabled(true);
                    mCatalogAdapter.refresh(catalogWrap.getData().getItems());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ShowUtils.show("网络错误，请稍候重试");
                mCatalogIconTv.setEnabled(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both the bottom-bar button and the popup button carry the confirm_btn id, so either one
        // starts checkout, passing the minimum price and a true ISBRAND flag.
        switch (v.getId()) {
            case R.id.confirm_btn:
                Intent intent = new Intent(getActivity(), ConfirmActivity.class);
                intent.putExtra("QSPRICETAG", mQsPrice);
                intent.putExtra("ISBRAND", true);
                startActivity(intent);
                break;
        }

    }

    @Override
    public void priceOnClick(final InventoryItem inventoryItem, int position) {
        // Tapping a price opens the quantity picker; position is not used.
        showNumPicker(inventoryItem, position);
    }

    public void showNumPicker(final InventoryItem inventoryItem, int position) {
        // The picker starts at the item's current cart quantity, and its result must be numeric
        // text because it is parsed with Integer.valueOf.
        String [] displayNums = StringFormatUtils.generalDisplayNums(inventoryItem);
        ItemPopupWindowHelper.from(getActivity())
                .initTitle(getString(R.string.select_inventory_num))
                .initParentView(mParentV)
                .initDisplayNums(displayNums)
                .initDisplayValue(String.valueOf(cart.getCartItemQuantity(inventoryItem.getId().intValue())))
                .initOnSubmitClick(new ItemPopupWindowHelper.OnSubmitButtonClicked() {
                    @Override
                    public void onSubmitButtonClicked(View view, String selectedResult) {
                        int selectedQuantity = Integer.valueOf(selectedResult);
                        // Zero removes the item from the cart; any other value sets the item's
                        // quantity and adds it as a new ItemData.
                        if (selectedQuantity != 0) {
                            inventoryItem.setQuantity(selectedQuantity);
                            cart.addCartItem(new ItemData(inventoryItem));
                        } else {
                            cart.delCartItem(inventoryItem.getId());
                        }
                        mPurchaseAdapter.refreshCart(cart);
                        refreshCart();
                    }
                })
                .build();
    }

    //显示购物车信息
    private void showCartInfo() {
        // An empty cart only shows a toast. Otherwise a new popup is built each time, and its
        // views are stored in fields so that refreshCart can update them.
        if(cart.getCartItemTotalSize() <= 0) {
            ShowUtils.show("购物车为空");
        } else {
            View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_cart_info, null);
            // -1 for width and height fills the parent in both directions, and true makes the
            // window focusable.
            mItemCartPw = new PopupWindow(popupView, -1, -1, true);
            FontHelper.applyFont(getActivity(), popupView, "fonts/Zhaimi-Medium.ttf");
            RecyclerViewEmptySupport purchaseRv = (RecyclerViewEmptySupport) popupView.findViewById(R.id.purchases_rv);
            mPopupPriceInfoTv = (TextView) popupView.findViewById(R.id.inventory_total_price_tv);
            mPopupTitleTv = (TextView) popupView.findViewById(R.id.cart_info_tv);
            View bgView = popupView.findViewById(R.id.popup_parent);
            mPopupConfirmBtn = (Button) popupView.findViewById(R.id.confirm_btn);
            mItemCartPw.setOutsideTouchable(false);
            mItemCartPw.showAtLocation(mParentV, Gravity.BOTTOM, 0, 0);
            // Gives the window a fully transparent background.
            ColorDrawable dw = new ColorDrawable(0x00000000);
            mItemCartPw.setBackgroundDrawable(dw);

            // Each cart item takes 48dp, capped at two thirds of the screen height. For 5 items
            // that is 240dp, or 720px at density 3, which on a 1080px-tall screen equals the cap
            // of 1080 / 3 * 2 = 720.
            int originHeight = DensityUtil.dip2px(getActivity(), cart.getCartItemTotalSize() * 48);
            int screenHeight = DensityUtil.getScreenHeight(getActivity()) / 3 * 2;
            int listHeight = originHeight > screenHeight ? screenHeight : originHeight;
            purchaseRv.setLayoutManager(new StickyLinearLayoutManager(getActivity(), listHeight));
            mCartItemAdapter = new CartItemAdapter(getActivity());
            mCartItemAdapter.setOnChangeCountClickListener(this);
            purchaseRv.setAdapter(mCartItemAdapter);
            // Fills the popup texts and sets its button state, now that the popup fields point at
            // this window's views.
            refreshCart();
            mPopupConfirmBtn.setOnClickListener(this);
            // Tapping the popup's background view closes it.
            bgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemCartPw.dismiss();
                }
            });
        }
    }

    @Override
    public void onMinusClick(CartItemWrapper.DataEntity item, int position) {
        // Each minus or plus changes the cart by one and redraws; refreshCart closes the popup if
        // this leaves the cart empty.
        cart.minusItemOne(item.getId());
        refreshCart();
    }

    @Override
    public void onAddClick(CartItemWrapper.DataEntity item, int position) {
        cart.addItemOne(item.getId());
        refreshCart();
    }

    @Override
    public void onCatalogItemClick(int catalogId) {
        // Picking a catalog closes the drawer if it is open, then reloads from page 1 with that
        // filter, which replaces the current list.
        if(mCatalogDlyt.isDrawerOpen(Gravity.LEFT)) {
            mCatalogDlyt.closeDrawer(Gravity.LEFT);
        }
        mCatalogId = catalogId;
        mCurrentPage = 1;
        loadGoods();
    }
}
