/*
 * Binds the seven views of one row to the fields of a CheckItemAdapter.ItemViewHolder, and
 * releases them on reset.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import me.zhai.nami.merchant.R;

public class CheckItemAdapter$ItemViewHolder$$ViewInjector<T extends CheckItemAdapter.ItemViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each id is required in source, and the quoted text names the field in the error raised if the
   * view is missing. Six views are cast to their field types, while itemBg is kept as a plain
   * View. The lookup order decides which missing view is reported first.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.item_logo, "field 'itemLogo'");
    target.itemLogo = finder.castView(view, R.id.item_logo, "field 'itemLogo'");
    view = (View) finder.findRequiredView(source, R.id.item_name, "field 'itemName'");
    target.itemName = finder.castView(view, R.id.item_name, "field 'itemName'");
    view = (View) finder.findRequiredView(source, R.id.item_price_info, "field 'itemPriceInfo'");
    target.itemPriceInfo = finder.castView(view, R.id.item_price_info, "field 'itemPriceInfo'");
    view = (View) finder.findRequiredView(source, R.id.item_count_origin, "field 'itemCountOrigin'");
    target.itemCountOrigin = finder.castView(view, R.id.item_count_origin, "field 'itemCountOrigin'");
    view = (View) finder.findRequiredView(source, R.id.arrow, "field 'arrow'");
    target.arrow = finder.castView(view, R.id.arrow, "field 'arrow'");
    view = (View) finder.findRequiredView(source, R.id.item_count_checked, "field 'itemCountChecked'");
    target.itemCountChecked = finder.castView(view, R.id.item_count_checked, "field 'itemCountChecked'");
    view = (View) finder.findRequiredView(source, R.id.rl_item_view_bg, "field 'itemBg'");
    target.itemBg = (View) view;
  }

  /**
   * Sets every bound field to null so the holder no longer references its views.
   */
  @Override public void reset(T target) {
    target.itemLogo = null;
    target.itemName = null;
    target.itemPriceInfo = null;
    target.itemCountOrigin = null;
    target.arrow = null;
    target.itemCountChecked = null;
    target.itemBg = null;
  }
}
