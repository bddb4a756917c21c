/*
 * Binds the five views of a wallet history row onto a WalletHistoryAdapter.HistoryViewHolder: the
 * circular logo, store name, time, price and status. Each step finds a required view by id and
 * then casts it to the field's type. The field name serves as the description in any lookup
 * failure. reset sets every field to null so the holder drops its references to the row's views.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

import me.zhai.nami.merchant.R;

public class WalletHistoryAdapter$HistoryViewHolder$$ViewInjector<T extends WalletHistoryAdapter.HistoryViewHolder>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.logo, "field 'logo'");
        // The logo is cast to CircleImageView. All the others are cast to TextView.
        target.logo = (CircleImageView) finder.castView(view, R.id.logo, "field 'logo'");
        view = (View) finder.findRequiredView(source, R.id.store_name, "field 'storeName'");
        target.storeName = (TextView) finder.castView(view, R.id.store_name, "field 'storeName'");
        view = (View) finder.findRequiredView(source, R.id.consume_time, "field 'consumeTime'");
        target.consumeTime = (TextView) finder.castView(view, R.id.consume_time, "field 'consumeTime'");
        view = (View) finder.findRequiredView(source, R.id.consume_price, "field 'consumePrice'");
        target.consumePrice = (TextView) finder.castView(view, R.id.consume_price, "field 'consumePrice'");
        view = (View) finder.findRequiredView(source, R.id.consume_status, "field 'consumeStatus'");
        target.consumeStatus = (TextView) finder.castView(view, R.id.consume_status, "field 'consumeStatus'");
    }

    @Override
    public void reset(T target) {
        target.logo = null;
        target.storeName = null;
        target.consumeTime = null;
        target.consumePrice = null;
        target.consumeStatus = null;
    }
}
