/*
 * Binds the twelve annotated view fields of MerchandiseFragment from an inflated layout and wires
 * three click handlers, then clears those fields again in reset. inject runs one find-then-cast
 * step per layout id and stores each result on the target. The catalog icon, search icon and
 * self-cart views also get a DebouncingOnClickListener, which forwards to toggleDrawer, gotoSearch
 * and selfCartClicked. reset nulls every field that inject assigned, so the fragment no longer
 * references those views.
 */
package me.zhai.nami.merchant.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.zhai.nami.merchant.R;

public class MerchandiseFragment$$ViewInjector<T extends me.zhai.nami.merchant.ui.fragment.MerchandiseFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView looks the id up inside source and fails, using the quoted description,
        // when the view is absent. castView then converts the view to the field's declared type.
        view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
        target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
        view = finder.findRequiredView(source, R.id.catalog_drawer, "field 'catalogRecyclerView'");
        target.catalogRecyclerView = finder.castView(view, R.id.catalog_drawer, "field 'catalogRecyclerView'");
        view = finder.findRequiredView(source, R.id.catalog_icon, "field 'catalogIcon' and method 'toggleDrawer'");
        target.catalogIcon = finder.castView(view, R.id.catalog_icon, "field 'catalogIcon'");
        // The listener goes on the same view that was just stored, so the field and the click
        // target are one view. The debouncing base class suppresses rapid repeated clicks.
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.toggleDrawer();
            }
          });
        view = finder.findRequiredView(source, R.id.search_icon, "field 'searchIcon' and method 'gotoSearch'");
        target.searchIcon = finder.castView(view, R.id.search_icon, "field 'searchIcon'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.gotoSearch();
            }
          });
        view = finder.findRequiredView(source, R.id.refresh_merchandises, "field 'refreshMerchandises'");
        target.refreshMerchandises = finder.castView(view, R.id.refresh_merchandises, "field 'refreshMerchandises'");
        view = finder.findRequiredView(source, R.id.merchandise_list, "field 'merchandiseList'");
        target.merchandiseList = finder.castView(view, R.id.merchandise_list, "field 'merchandiseList'");
        view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyPrompt'");
        // emptyPrompt and selfCartView are declared as plain View, so the found view is assigned
        // without a cast.
        target.emptyPrompt = view;
        view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
        target.tabLayout = finder.castView(view, R.id.tabs, "field 'tabLayout'");
        view = finder.findRequiredView(source, R.id.self_cart, "field 'selfCartView' and method 'selfCartClicked'");
        target.selfCartView = view;
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.selfCartClicked();
            }
          });
        view = finder.findRequiredView(source, R.id.inventory_total_price, "field 'totalPrice'");
        target.totalPrice = finder.castView(view, R.id.inventory_total_price, "field 'totalPrice'");
        view = finder.findRequiredView(source, R.id.inventory_to_confirm, "field 'toConfirmBtn'");
        target.toConfirmBtn = finder.castView(view, R.id.inventory_to_confirm, "field 'toConfirmBtn'");
        view = finder.findRequiredView(source, R.id.cart_info, "field 'cartInfo'");
        target.cartInfo = finder.castView(view, R.id.cart_info, "field 'cartInfo'");
      }

  /**
   * Only the target's references are cleared; listeners set on the views in inject are not removed
   * here.
   */
  @Override public void reset(T target) {
    target.drawerLayout = null;
    target.catalogRecyclerView = null;
    target.catalogIcon = null;
    target.searchIcon = null;
    target.refreshMerchandises = null;
    target.merchandiseList = null;
    target.emptyPrompt = null;
    target.tabLayout = null;
    target.selfCartView = null;
    target.totalPrice = null;
    target.toConfirmBtn = null;
    target.cartInfo = null;
  }
}
