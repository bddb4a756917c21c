/*
 * Binds the wallet screen's toolbar, refresh layout, list and operation button onto the matching
 * fields of a WalletActivity, and routes taps on that button to its showBalanceOperations method.
 * inject looks up each view by id through the Finder, casts it to the field's type and assigns it.
 * reset nulls the same four fields.
 */
package me.zhai.nami.merchant.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.views.ExSwipeRefreshLayout;

public class WalletActivity$$ViewInjector<T extends me.zhai.nami.merchant.ui.activity.WalletActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required, so a layout without one of these ids fails here. The description
   * string only names the target in that failure's message.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.refresh_wallets_srflyt, "field 'mRefreshWalletSrflyt'");
    target.mRefreshWalletSrflyt = (ExSwipeRefreshLayout) finder.castView(view, R.id.refresh_wallets_srflyt, "field 'mRefreshWalletSrflyt'");
    view = finder.findRequiredView(source, R.id.balance_unit_rv, "field 'mBalanceUnitRv'");
    target.mBalanceUnitRv = (RecyclerView) finder.castView(view, R.id.balance_unit_rv, "field 'mBalanceUnitRv'");
    // The description names both the field and the method because this one view serves both
    // bindings.
    view = finder.findRequiredView(source, R.id.balance_operation_tv, "field 'mRechargeTv' and method 'showBalanceOperations'");
    target.mRechargeTv = (TextView) finder.castView(view, R.id.balance_operation_tv, "field 'mRechargeTv'");
    // ButterKnife's debouncing listener drops a second tap that arrives before the first has been
    // handled, so a quick double tap opens the popup once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showBalanceOperations();
        }
      });
  }

  /**
   * Only the fields are cleared. The click listener set in inject stays on the view.
   */
  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mRefreshWalletSrflyt = null;
    target.mBalanceUnitRv = null;
    target.mRechargeTv = null;
  }
}
