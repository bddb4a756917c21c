/*
 * Binds the nine views of a goods row to MyPurchaseViewHolder fields, and clears them again. Each
 * lookup goes through findRequiredView, so a row layout missing any listed id stops the bind in
 * the finder instead of giving a null field. castView converts each found view to its declared
 * field type, such as RoundedImageView or Button. goodsWrap is kept as a plain View and needs no
 * cast. The description string passed with each id names the target field, which is what the
 * finder reports when a lookup or cast fails.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;

import me.zhai.nami.merchant.R;

public class PurchaseAdapter$MyPurchaseViewHolder$$ViewInjector<T extends PurchaseAdapter.MyPurchaseViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_goods_logo, "field 'goodsLogo'");
    target.goodsLogo = finder.castView(view, R.id.iv_goods_logo, "field 'goodsLogo'");
    view = finder.findRequiredView(source, R.id.rl_goods_wrap, "field 'goodsWrap'");
    target.goodsWrap = view;
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'goodsName'");
    target.goodsName = finder.castView(view, R.id.tv_goods_name, "field 'goodsName'");
    view = finder.findRequiredView(source, R.id.tv_goods_sell, "field 'goodsSell'");
    target.goodsSell = finder.castView(view, R.id.tv_goods_sell, "field 'goodsSell'");
    view = finder.findRequiredView(source, R.id.specification, "field 'specification'");
    target.specification = finder.castView(view, R.id.specification, "field 'specification'");
    view = finder.findRequiredView(source, R.id.tv_goods_min, "field 'goodsMin'");
    target.goodsMin = finder.castView(view, R.id.tv_goods_min, "field 'goodsMin'");
    view = finder.findRequiredView(source, R.id.cart_item_number, "field 'number'");
    target.number = finder.castView(view, R.id.cart_item_number, "field 'number'");
    view = finder.findRequiredView(source, R.id.cart_item_minus, "field 'minus'");
    target.minus = finder.castView(view, R.id.cart_item_minus, "field 'minus'");
  }

  /**
   * Nulls exactly the nine fields that inject set, dropping the holder's references to the row's
   * views.
   */
  @Override public void reset(T target) {
    target.goodsLogo = null;
    target.goodsWrap = null;
    target.price = null;
    target.goodsName = null;
    target.goodsSell = null;
    target.specification = null;
    target.goodsMin = null;
    target.number = null;
    target.minus = null;
  }
}
