/*
 * Binds the five views of a merchandise row holder: image, name, stock text, show-status switch
 * and sales text. Each view is found by id through the finder, cast to the holder field's declared
 * type and stored. reset clears all five fields.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import me.zhai.nami.merchant.R;

public class MerchandiseAdapter$MyMerchandiseViewHolder$$ViewInjector<T extends me.zhai.nami.merchant.ui.adapter.MerchandiseAdapter.MyMerchandiseViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.merchandise_item_image, "field 'itemImage'");
        target.itemImage = finder.castView(view, R.id.merchandise_item_image, "field 'itemImage'");
        view = finder.findRequiredView(source, R.id.merchandise_item_name_tv, "field 'itemName'");
        target.itemName = finder.castView(view, R.id.merchandise_item_name_tv, "field 'itemName'");
        view = finder.findRequiredView(source, R.id.merchandise_stock_tv, "field 'itemStockTv'");
        target.itemStockTv = finder.castView(view, R.id.merchandise_stock_tv, "field 'itemStockTv'");
        // The cast target is the holder's SwitchCompat field, so the layout's view with this id
        // must be a SwitchCompat, or castView fails.
        view = finder.findRequiredView(source, R.id.merchandise_status_sc, "field 'itemStatusSc'");
        target.itemStatusSc = finder.castView(view, R.id.merchandise_status_sc, "field 'itemStatusSc'");
        view = finder.findRequiredView(source, R.id.merchandise_sale_tv, "field 'merchandiseSaleTv'");
        target.merchandiseSaleTv = finder.castView(view, R.id.merchandise_sale_tv, "field 'merchandiseSaleTv'");
    }

    /**
     * After reset the holder keeps no view references, and its fields are null until another
     * inject.
     */
    @Override public void reset(T target) {
        target.itemImage = null;
        target.itemName = null;
        target.itemStockTv = null;
        target.itemStatusSc = null;
        target.merchandiseSaleTv = null;
    }
}
