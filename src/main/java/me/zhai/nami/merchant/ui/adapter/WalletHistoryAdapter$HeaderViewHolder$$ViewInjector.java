/*
 * Binds the wallet header's two TextViews onto a WalletHistoryAdapter.HeaderViewHolder: the
 * balance's whole-number part and the part from the decimal point on. inject requires both ids to
 * be present and casts each view to TextView. reset sets both fields back to null.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.zhai.nami.merchant.R;

public class WalletHistoryAdapter$HeaderViewHolder$$ViewInjector<T extends WalletHistoryAdapter.HeaderViewHolder>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.wallet_sum, "field 'walletSum'");
        target.walletSum = (TextView) finder.castView(view, R.id.wallet_sum, "field 'walletSum'");
        view = (View) finder.findRequiredView(source, R.id.wallet_decimal, "field 'walletDecimal'");
        target.walletDecimal = (TextView) finder.castView(view, R.id.wallet_decimal, "field 'walletDecimal'");
    }

    @Override
    public void reset(T target) {
        target.walletSum = null;
        target.walletDecimal = null;
    }
}
