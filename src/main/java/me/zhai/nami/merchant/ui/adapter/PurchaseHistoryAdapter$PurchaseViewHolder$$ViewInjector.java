/*
 * Binds each view field of a PurchaseViewHolder to the matching child of the item view and clears
 * those fields again. inject looks up every id in source through the finder and casts the result
 * to the field's declared type where that type is narrower than View. reset nulls the same fields.
 * The ButterKnife.inject call in the PurchaseViewHolder constructor is what runs inject, so all
 * these fields are set before the adapter binds any order.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import me.zhai.nami.merchant.R;

public class PurchaseHistoryAdapter$PurchaseViewHolder$$ViewInjector<T extends PurchaseHistoryAdapter.PurchaseViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the item view has no child
    // with that id, so every id listed here must exist in the purchase item layout.
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
    // card and orderTitleBar are declared as plain View, so the found view is assigned as is, with
    // no cast.
    view = finder.findRequiredView(source, R.id.card_view, "field 'card'");
    target.card = view;
    view = finder.findRequiredView(source, R.id.order_title_bar, "field 'orderTitleBar'");
    target.orderTitleBar = view;
    view = finder.findRequiredView(source, R.id.order_time_message, "field 'orderTimeMessage'");
    target.orderTimeMessage = finder.castView(view, R.id.order_time_message, "field 'orderTimeMessage'");
    view = finder.findRequiredView(source, R.id.order_status, "field 'orderStatus'");
    target.orderStatus = finder.castView(view, R.id.order_status, "field 'orderStatus'");
    view = finder.findRequiredView(source, R.id.order_summary, "field 'orderSummary'");
    target.orderSummary = finder.castView(view, R.id.order_summary, "field 'orderSummary'");
    view = finder.findRequiredView(source, R.id.order_no, "field 'orderNo'");
    target.orderNo = finder.castView(view, R.id.order_no, "field 'orderNo'");
    view = finder.findRequiredView(source, R.id.order_pay_method, "field 'orderPayMethod'");
    target.orderPayMethod = finder.castView(view, R.id.order_pay_method, "field 'orderPayMethod'");
    view = finder.findRequiredView(source, R.id.order_is_payed, "field 'orderIsPayed'");
    target.orderIsPayed = finder.castView(view, R.id.order_is_payed, "field 'orderIsPayed'");
    view = finder.findRequiredView(source, R.id.order_address, "field 'orderAddress'");
    target.orderAddress = finder.castView(view, R.id.order_address, "field 'orderAddress'");
    view = finder.findRequiredView(source, R.id.order_phone, "field 'orderPhone'");
    target.orderPhone = finder.castView(view, R.id.order_phone, "field 'orderPhone'");
    // The goods list field is named recyclerView rather than after its id, which is why the quoted
    // field name differs from the id.
    view = finder.findRequiredView(source, R.id.order_goods_list, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.order_goods_list, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.expand_collapse, "field 'expandCollapse'");
    target.expandCollapse = finder.castView(view, R.id.expand_collapse, "field 'expandCollapse'");
    view = finder.findRequiredView(source, R.id.btn_blue, "field 'btnBlue'");
    target.btnBlue = finder.castView(view, R.id.btn_blue, "field 'btnBlue'");
    view = finder.findRequiredView(source, R.id.btn_grey, "field 'btnGrey'");
    target.btnGrey = finder.castView(view, R.id.btn_grey, "field 'btnGrey'");
  }

  /**
   * Clears exactly the fields that inject sets, in the same order. A field added to one method has
   * to be added to the other as well.
   */
  @Override public void reset(T target) {
    target.progressBar = null;
    target.card = null;
    target.orderTitleBar = null;
    target.orderTimeMessage = null;
    target.orderStatus = null;
    target.orderSummary = null;
    target.orderNo = null;
    target.orderPayMethod = null;
    target.orderIsPayed = null;
    target.orderAddress = null;
    target.orderPhone = null;
    target.recyclerView = null;
    target.expandCollapse = null;
    target.btnBlue = null;
    target.btnGrey = null;
  }
}
