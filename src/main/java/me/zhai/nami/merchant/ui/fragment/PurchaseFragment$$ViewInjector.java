/*
 * Binds the purchase screen's eleven annotated view fields to views found in an inflated layout,
 * and clears them again. inject looks up each id through the Finder against the given source,
 * casts the view to the field's declared type where needed, and stores it on the target. reset
 * sets the same fields back to null. inject must run before the target touches any of these
 * fields, and reset only once the views are no longer used.
 */
package me.zhai.nami.merchant.ui.fragment;

import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.views.RecyclerViewEmptySupport;

/**
 * The type bound lets this class assign the fragment's fields directly, which only compiles
 * because those fields are not private.
 */
public class PurchaseFragment$$ViewInjector<T extends me.zhai.nami.merchant.ui.fragment.PurchaseFragment> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required: when an id is absent from source, findRequiredView fails with the
   * quoted field description instead of leaving the field null. A layout change that drops any one
   * of these ids therefore breaks injection for the whole screen.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.catalog_dlyt, "field 'mCatalogDlyt'");
    target.mCatalogDlyt = finder.castView(view, R.id.catalog_dlyt, "field 'mCatalogDlyt'");
    view = finder.findRequiredView(source, R.id.catalog_drawer_rv, "field 'mCatalogRv'");
    target.mCatalogRv = finder.castView(view, R.id.catalog_drawer_rv, "field 'mCatalogRv'");
    view = finder.findRequiredView(source, R.id.catalog_icon_tv, "field 'mCatalogIconTv'");
    target.mCatalogIconTv = finder.castView(view, R.id.catalog_icon_tv, "field 'mCatalogIconTv'");
    view = finder.findRequiredView(source, R.id.search_icon_tv, "field 'mSearchIconTv'");
    target.mSearchIconTv = finder.castView(view, R.id.search_icon_tv, "field 'mSearchIconTv'");
    view = finder.findRequiredView(source, R.id.refresh_purchase_srly, "field 'refreshPurchaseSrly'");
    target.refreshPurchaseSrly = finder.castView(view, R.id.refresh_purchase_srly, "field 'refreshPurchaseSrly'");
    view = finder.findRequiredView(source, R.id.goods_rv, "field 'goodsRv'");
    target.goodsRv = finder.castView(view, R.id.goods_rv, "field 'goodsRv'");
    view = finder.findRequiredView(source, R.id.cart_info_tv, "field 'cartInfoTv'");
    target.cartInfoTv = finder.castView(view, R.id.cart_info_tv, "field 'cartInfoTv'");
    // cartWrapV and mEmptyV are declared as plain View, so the found view is stored without a
    // castView step.
    view = finder.findRequiredView(source, R.id.cart_wrap_v, "field 'cartWrapV'");
    target.cartWrapV = view;
    view = finder.findRequiredView(source, R.id.inventory_total_price_tv, "field 'totalPriceTv'");
    target.totalPriceTv = finder.castView(view, R.id.inventory_total_price_tv, "field 'totalPriceTv'");
    view = finder.findRequiredView(source, R.id.confirm_btn, "field 'mConfirmBtn'");
    target.mConfirmBtn = finder.castView(view, R.id.confirm_btn, "field 'mConfirmBtn'");
    view = finder.findRequiredView(source, R.id.empty_v, "field 'mEmptyV'");
    target.mEmptyV = view;
  }

  /**
   * Clears exactly the fields inject set, so the views can be released while the target object
   * lives on.
   */
  @Override public void reset(T target) {
    target.mCatalogDlyt = null;
    target.mCatalogRv = null;
    target.mCatalogIconTv = null;
    target.mSearchIconTv = null;
    target.refreshPurchaseSrly = null;
    target.goodsRv = null;
    target.cartInfoTv = null;
    target.cartWrapV = null;
    target.totalPriceTv = null;
    target.mConfirmBtn = null;
    target.mEmptyV = null;
  }
}
