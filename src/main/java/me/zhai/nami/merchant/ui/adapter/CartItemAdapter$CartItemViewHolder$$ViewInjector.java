/*
 * Connects a cart row's rounded logo image and five TextViews to a CartItemViewHolder. inject
 * finds each required id in the source view and casts it to the field's declared type, stopping
 * with an error that names the field if either step fails. reset sets all six fields back to null.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;

import me.zhai.nami.merchant.R;

public class CartItemAdapter$CartItemViewHolder$$ViewInjector<T extends CartItemAdapter.CartItemViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cart_item_logo, "field 'itemLogo'");
    target.itemLogo = finder.castView(view, R.id.cart_item_logo, "field 'itemLogo'");
    view = finder.findRequiredView(source, R.id.cart_item_name, "field 'itemName'");
    target.itemName = finder.castView(view, R.id.cart_item_name, "field 'itemName'");
    view = finder.findRequiredView(source, R.id.cart_item_min, "field 'itemMin'");
    target.itemMin = finder.castView(view, R.id.cart_item_min, "field 'itemMin'");
    // Minus and add are plain TextViews; CartItemAdapter makes them act as buttons by giving them
    // click listeners.
    view = finder.findRequiredView(source, R.id.cart_item_minus, "field 'itemMinus'");
    target.itemMinus = finder.castView(view, R.id.cart_item_minus, "field 'itemMinus'");
    view = finder.findRequiredView(source, R.id.cart_item_number, "field 'itemNum'");
    target.itemNum = finder.castView(view, R.id.cart_item_number, "field 'itemNum'");
    view = finder.findRequiredView(source, R.id.cart_item_add, "field 'itemAdd'");
    target.itemAdd = finder.castView(view, R.id.cart_item_add, "field 'itemAdd'");
  }

  /**
   * Clears the same six fields that inject set.
   */
  @Override public void reset(T target) {
    target.itemLogo = null;
    target.itemName = null;
    target.itemMin = null;
    target.itemMinus = null;
    target.itemNum = null;
    target.itemAdd = null;
  }
}
