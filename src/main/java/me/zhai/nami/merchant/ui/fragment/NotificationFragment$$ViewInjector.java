/*
 * Binds NotificationFragment's three view fields from the inflated layout, and clears them in
 * reset. Each lookup goes through findRequiredView, so a layout missing any of these ids fails
 * when inject runs.
 */
package me.zhai.nami.merchant.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.views.RecyclerViewEmptySupport;

public class NotificationFragment$$ViewInjector<T extends NotificationFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh, "field 'refreshLayout'");
    target.refreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.refresh, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.notification_recycler_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerViewEmptySupport) finder.castView(view, R.id.notification_recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.empty_v, "field 'emptyView'");
    target.emptyView = view;
  }

  /**
   * Sets every bound field back to null, dropping the fragment's references to the views.
   */
  @Override public void reset(T target) {
    target.refreshLayout = null;
    target.recyclerView = null;
    target.emptyView = null;
  }
}
