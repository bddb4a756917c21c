/*
 * Binds the five views of one row to a NewItemRecyclerViewAdapter.ItemViewHolder, and sets them
 * back to null on reset.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import me.zhai.nami.merchant.R;

public class NewItemRecyclerViewAdapter$ItemViewHolder$$ViewInjector<T extends NewItemRecyclerViewAdapter.ItemViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Every id is required in source, and a missing view raises an error naming the quoted field.
   * background is kept as a plain View, while itemLog, itemName, itemPriceInfo and itemCount are
   * cast to their field types.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.rl_item_view_bg, "field 'background'");
    target.background = (View) view;
    view = (View) finder.findRequiredView(source, R.id.item_logo, "field 'itemLog'");
    target.itemLog = finder.castView(view, R.id.item_logo, "field 'itemLog'");
    view = (View) finder.findRequiredView(source, R.id.item_name, "field 'itemName'");
    target.itemName = finder.castView(view, R.id.item_name, "field 'itemName'");
    view = (View) finder.findRequiredView(source, R.id.item_price_info, "field 'itemPriceInfo'");
    target.itemPriceInfo = finder.castView(view, R.id.item_price_info, "field 'itemPriceInfo'");
    view = (View) finder.findRequiredView(source, R.id.item_count, "field 'itemCount'");
    target.itemCount = finder.castView(view, R.id.item_count, "field 'itemCount'");
  }

  /**
   * Releases all five view references.
   */
  @Override public void reset(T target) {
    target.background = null;
    target.itemLog = null;
    target.itemName = null;
    target.itemPriceInfo = null;
    target.itemCount = null;
  }
}
