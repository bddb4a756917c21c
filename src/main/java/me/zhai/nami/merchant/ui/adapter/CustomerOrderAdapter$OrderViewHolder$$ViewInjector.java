/*
 * Binds every view field of CustomerOrderAdapter.OrderViewHolder to its child view by resource id,
 * and clears those fields again. inject looks up each id under source through the ButterKnife
 * finder, casts the view to the field's type where the field is narrower than View, and assigns it
 * to the holder. reset nulls the same fifteen fields so the holder no longer references the views.
 * The holder's constructor calls ButterKnife.inject, so all these fields are filled before
 * onBindViewHolder reads them.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.zhai.nami.merchant.R;

 /**
  * Typed on OrderViewHolder or a subclass so it can write the holder's package-private fields
  * directly, which works only because both classes sit in the same package.
  */
 public class CustomerOrderAdapter$OrderViewHolder$$ViewInjector<T extends CustomerOrderAdapter.OrderViewHolder>
    implements ButterKnife.Injector<T> {
  /**
   * Every lookup uses findRequiredView, so a layout missing any of these ids makes inject fail
   * with the quoted field name in the message instead of leaving a null field for bind code to
   * trip over later.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.progress_bar, "field 'detailProgressBar'");
    target.detailProgressBar = (ProgressBar) finder.castView(view, R.id.progress_bar, "field 'detailProgressBar'");
    view = (View) finder.findRequiredView(source, R.id.card_view, "field 'card'");
    // card and orderTitleBar are declared as plain View, so they take the found view without a
    // castView step.
    target.card = view;
    view = (View) finder.findRequiredView(source, R.id.order_title_bar, "field 'orderTitleBar'");
    target.orderTitleBar = view;
    view = (View) finder.findRequiredView(source, R.id.order_time_message, "field 'orderTimeMessage'");
    target.orderTimeMessage = (TextView) finder.castView(view, R.id.order_time_message, "field 'orderTimeMessage'");
    view = (View) finder.findRequiredView(source, R.id.order_status, "field 'orderStatus'");
    target.orderStatus = (TextView) finder.castView(view, R.id.order_status, "field 'orderStatus'");
    view = (View) finder.findRequiredView(source, R.id.order_summary, "field 'orderSummary'");
    target.orderSummary = (TextView) finder.castView(view, R.id.order_summary, "field 'orderSummary'");
    view = (View) finder.findRequiredView(source, R.id.order_address, "field 'orderAddress'");
    target.orderAddress = (TextView) finder.castView(view, R.id.order_address, "field 'orderAddress'");
    view = (View) finder.findRequiredView(source, R.id.order_phone, "field 'orderPhone'");
    target.orderPhone = (TextView) finder.castView(view, R.id.order_phone, "field 'orderPhone'");
    view = (View) finder.findRequiredView(source, R.id.pay_btn, "field 'payBtn'");
    target.payBtn = (Button) finder.castView(view, R.id.pay_btn, "field 'payBtn'");
    view = (View) finder.findRequiredView(source, R.id.order_remark, "field 'orderRemark'");
    target.orderRemark = (TextView) finder.castView(view, R.id.order_remark, "field 'orderRemark'");
    view = (View) finder.findRequiredView(source, R.id.order_goods_list, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.order_goods_list, "field 'recyclerView'");
    view = (View) finder.findRequiredView(source, R.id.order_pay_method, "field 'orderPayMethod'");
    target.orderPayMethod = (TextView) finder.castView(view, R.id.order_pay_method, "field 'orderPayMethod'");
    view = (View) finder.findRequiredView(source, R.id.expand_collapse, "field 'expandCollapse'");
    target.expandCollapse = (TextView) finder.castView(view, R.id.expand_collapse, "field 'expandCollapse'");
    view = (View) finder.findRequiredView(source, R.id.btn_blue, "field 'btnBlue'");
    target.btnBlue = (Button) finder.castView(view, R.id.btn_blue, "field 'btnBlue'");
    view = (View) finder.findRequiredView(source, R.id.btn_grey, "field 'btnGrey'");
    target.btnGrey = (Button) finder.castView(view, R.id.btn_grey, "field 'btnGrey'");
  }

  /**
   * Clears exactly the fields inject assigned, in the same order; a field added to inject but not
   * here would keep its view referenced after reset.
   */
  @Override public void reset(T target) {
    target.detailProgressBar = null;
    target.card = null;
    target.orderTitleBar = null;
    target.orderTimeMessage = null;
    target.orderStatus = null;
    target.orderSummary = null;
    target.orderAddress = null;
    target.orderPhone = null;
    target.payBtn = null;
    target.orderRemark = null;
    target.recyclerView = null;
    target.orderPayMethod = null;
    target.expandCollapse = null;
    target.btnBlue = null;
    target.btnGrey = null;
  }
}
