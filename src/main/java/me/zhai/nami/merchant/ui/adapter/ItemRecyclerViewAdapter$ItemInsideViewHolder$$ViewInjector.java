/*
 * Binds the three views of a collection-member row holder to its fields and releases them again.
 * inject looks up each id through the finder, whose required lookup fails with the quoted field
 * name if the view is absent, then casts it to the field's type. reset nulls the same three fields
 * so the holder drops its view references.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import me.zhai.nami.merchant.R;

public class ItemRecyclerViewAdapter$ItemInsideViewHolder$$ViewInjector<T extends me.zhai.nami.merchant.ui.adapter.ItemRecyclerViewAdapter.ItemInsideViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.item_inside_logo, "field 'itemInsideLogoIv'");
        target.itemInsideLogoIv = finder.castView(view, R.id.item_inside_logo, "field 'itemInsideLogoIv'");
        view = finder.findRequiredView(source, R.id.item_inside_name, "field 'itemInsideNameTv'");
        target.itemInsideNameTv = finder.castView(view, R.id.item_inside_name, "field 'itemInsideNameTv'");
        view = finder.findRequiredView(source, R.id.item_inside_count, "field 'itemInsideCountTv'");
        target.itemInsideCountTv = finder.castView(view, R.id.item_inside_count, "field 'itemInsideCountTv'");
    }

    @Override public void reset(T target) {
        target.itemInsideLogoIv = null;
        target.itemInsideNameTv = null;
        target.itemInsideCountTv = null;
    }
}
