/*
 * Does the same binding for a full order-line row holder: four views are looked up by id, cast to
 * the field types and assigned, then set back to null by reset. The quoted field name in each call
 * only labels the error raised when a view is missing or has the wrong type.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import me.zhai.nami.merchant.R;

public class ItemRecyclerViewAdapter$ItemNormalViewHolder$$ViewInjector<T extends me.zhai.nami.merchant.ui.adapter.ItemRecyclerViewAdapter.ItemNormalViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.item_logo_iv, "field 'itemLog'");
        target.itemLog = finder.castView(view, R.id.item_logo_iv, "field 'itemLog'");
        view = finder.findRequiredView(source, R.id.item_name_tv, "field 'itemName'");
        target.itemName = finder.castView(view, R.id.item_name_tv, "field 'itemName'");
        view = finder.findRequiredView(source, R.id.item_price_info, "field 'itemPriceInfo'");
        target.itemPriceInfo = finder.castView(view, R.id.item_price_info, "field 'itemPriceInfo'");
        view = finder.findRequiredView(source, R.id.item_count, "field 'itemCount'");
        target.itemCount = finder.castView(view, R.id.item_count, "field 'itemCount'");
    }

    /**
     * Nulls the same four fields that inject set, in the same order.
     */
    @Override public void reset(T target) {
        target.itemLog = null;
        target.itemName = null;
        target.itemPriceInfo = null;
        target.itemCount = null;
    }
}
