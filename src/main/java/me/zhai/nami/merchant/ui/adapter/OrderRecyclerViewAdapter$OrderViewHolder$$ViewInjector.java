/*
 * Binds the twelve view fields of an OrderViewHolder to the views found by resource id under a
 * source view, and clears them again. inject resolves each id with findRequiredView, the
 * required-lookup variant, so an id absent from the layout stops binding with an error instead of
 * leaving a null field. castView then converts each found view to the field's declared type, and
 * the quoted field names label any failure. reset nulls the same twelve fields so the holder no
 * longer refers to the views.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.zhai.nami.merchant.R;

public class OrderRecyclerViewAdapter$OrderViewHolder$$ViewInjector<T extends OrderRecyclerViewAdapter.OrderViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Here target is the holder being filled and source is the item view; one local view variable is
   * reused for every lookup.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // card and orderTitleBar are declared as plain View, so the found view is assigned without
    // castView.
    view = (View) finder.findRequiredView(source, R.id.card_view, "field 'card'");
    target.card = view;
    view = (View) finder.findRequiredView(source, R.id.order_title_bar, "field 'orderTitleBar'");
    target.orderTitleBar = view;
    view = (View) finder.findRequiredView(source, R.id.order_time_message, "field 'orderTimeMessage'");
    target.orderTimeMessage = finder.castView(view, R.id.order_time_message, "field 'orderTimeMessage'");
    view = (View) finder.findRequiredView(source, R.id.order_status, "field 'orderStatus'");
    target.orderStatus = finder.castView(view, R.id.order_status, "field 'orderStatus'");
    view = (View) finder.findRequiredView(source, R.id.order_summary, "field 'orderSummary'");
    target.orderSummary = finder.castView(view, R.id.order_summary, "field 'orderSummary'");
    view = (View) finder.findRequiredView(source, R.id.order_address, "field 'orderAddress'");
    target.orderAddress = finder.castView(view, R.id.order_address, "field 'orderAddress'");
    view = (View) finder.findRequiredView(source, R.id.order_phone, "field 'orderPhone'");
    target.orderPhone = finder.castView(view, R.id.order_phone, "field 'orderPhone'");
    view = (View) finder.findRequiredView(source, R.id.order_remark, "field 'orderRemark'");
    target.orderRemark = finder.castView(view, R.id.order_remark, "field 'orderRemark'");
    view = (View) finder.findRequiredView(source, R.id.order_goods_list, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.order_goods_list, "field 'recyclerView'");
    view = (View) finder.findRequiredView(source, R.id.expand_collapse, "field 'expandCollapse'");
    target.expandCollapse = finder.castView(view, R.id.expand_collapse, "field 'expandCollapse'");
    view = (View) finder.findRequiredView(source, R.id.btn_blue, "field 'btnBlue'");
    target.btnBlue = finder.castView(view, R.id.btn_blue, "field 'btnBlue'");
    view = (View) finder.findRequiredView(source, R.id.btn_grey, "field 'btnGrey'");
    target.btnGrey = finder.castView(view, R.id.btn_grey, "field 'btnGrey'");
  }

  /**
   * Undoes inject field by field; nothing else on the views, such as listeners or tags, is
   * touched.
   */
  @Override public void reset(T target) {
    target.card = null;
    target.orderTitleBar = null;
    target.orderTimeMessage = null;
    target.orderStatus = null;
    target.orderSummary = null;
    target.orderAddress = null;
    target.orderPhone = null;
    target.orderRemark = null;
    target.recyclerView = null;
    target.expandCollapse = null;
    target.btnBlue = null;
    target.btnGrey = null;
  }
}
