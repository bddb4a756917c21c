/*
 * Binds the five view fields of CustomerOrderFragment from an inflated source and clears them
 * again. inject finds each id with findRequiredView and then converts it with castView to the
 * field's declared type. reset nulls the same five fields, so the fragment holds no view
 * references once its views are gone.
 */
package me.zhai.nami.merchant.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.views.ExSwipeRefreshLayout;
import me.zhai.nami.merchant.views.IconCenterEditText;

public class CustomerOrderFragment$$ViewInjector<T extends CustomerOrderFragment>
    implements ButterKnife.Injector<T> {

  /**
   * The source must contain all five ids, because findRequiredView fails on any id that is
   * missing. The quoted field names only label those failure messages.
   */
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.recycler_view,
        "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view,
        "field 'recyclerView'");
    view = (View) finder.findRequiredView(source, R.id.refresh_orders,
        "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (ExSwipeRefreshLayout) finder.castView(view,
        R.id.refresh_orders, "field 'swipeRefreshLayout'");
    // emptyView is declared as a plain View, so it is assigned without castView.
    view = (View) finder.findRequiredView(source, R.id.empty_v, "field 'emptyView'");
    target.emptyView = view;
    view = (View) finder.findRequiredView(source, R.id.search_et, "field 'searchEt'");
    target.searchEt = (IconCenterEditText) finder.castView(view, R.id.search_et,
        "field 'searchEt'");
    view = (View) finder.findRequiredView(source, R.id.quit_search_tv,
        "field 'quitSearchTv'");
    target.quitSearchTv = (TextView) finder.castView(view, R.id.quit_search_tv,
        "field 'quitSearchTv'");
  }

  @Override
  public void reset(T target) {
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyView = null;
    target.searchEt = null;
    target.quitSearchTv = null;
  }
}
