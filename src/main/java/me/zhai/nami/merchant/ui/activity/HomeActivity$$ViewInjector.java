/*
 * Binds HomeActivity's twelve tab views from the given source by resource id, wires a click
 * handler onto each of the four tab containers, and clears the same fields again in reset. For
 * each tab the container is stored as a plain View and gets a debounced listener that calls the
 * matching activity method. Its image and title children are cast to the field types. Every lookup
 * passes a description naming the field and method, which the finder uses to describe a binding
 * whose id cannot be found.
 */
package me.zhai.nami.merchant.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.zhai.nami.merchant.R;

public class HomeActivity$$ViewInjector<T extends HomeActivity> implements ButterKnife.Injector<T> {
  /**
   * target is final so the anonymous listeners can capture it; each click calls back into this
   * same activity instance, not into whatever the source view belongs to.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_orders, "field 'tabOrders' and method 'orderHandler'");
    target.tabOrders = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap on the tab runs orderHandler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.orderHandler();
      }
    });
    view = finder.findRequiredView(source, R.id.tab_orders_img, "field 'tabOrdersImg'");
    // castView converts the view to the field's declared type, so a layout element of another type
    // fails here during inject rather than later at first use.
    target.tabOrdersImg = finder.castView(view, R.id.tab_orders_img, "field 'tabOrdersImg'");
    view = finder.findRequiredView(source, R.id.tab_orders_title, "field 'tabOrdersTitle'");
    target.tabOrdersTitle = finder.castView(view, R.id.tab_orders_title, "field 'tabOrdersTitle'");
    view = finder.findRequiredView(source, R.id.tab_merchandise, "field 'tabMerchandise' and method 'merchandiseHandler'");
    target.tabMerchandise = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.merchandiseHandler();
      }
    });
    view = finder.findRequiredView(source, R.id.tab_merchandise_img, "field 'tabMerchandiseImg'");
    target.tabMerchandiseImg = finder.castView(view, R.id.tab_merchandise_img, "field 'tabMerchandiseImg'");
    view = finder.findRequiredView(source, R.id.tab_merchandise_title, "field 'tabMerchandiseTitle'");
    target.tabMerchandiseTitle = finder.castView(view, R.id.tab_merchandise_title, "field 'tabMerchandiseTitle'");
    view = finder.findRequiredView(source, R.id.tab_purchase, "field 'tabPurchase' and method 'purchaseHandler'");
    target.tabPurchase = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.purchaseHandler();
      }
    });
    view = finder.findRequiredView(source, R.id.tab_purchase_img, "field 'tabPurchaseImg'");
    target.tabPurchaseImg = finder.castView(view, R.id.tab_purchase_img, "field 'tabPurchaseImg'");
    view = finder.findRequiredView(source, R.id.tab_purchase_title, "field 'tabPurchaseTitle'");
    target.tabPurchaseTitle = finder.castView(view, R.id.tab_purchase_title, "field 'tabPurchaseTitle'");
    view = finder.findRequiredView(source, R.id.tab_self, "field 'tabSelf' and method 'selfHandler'");
    target.tabSelf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selfHandler();
      }
    });
    view = finder.findRequiredView(source, R.id.tab_self_img, "field 'tabSelfImg'");
    target.tabSelfImg = finder.castView(view, R.id.tab_self_img, "field 'tabSelfImg'");
    view = finder.findRequiredView(source, R.id.tab_self_title, "field 'tabSelfTitle'");
    target.tabSelfTitle = finder.castView(view, R.id.tab_self_title, "field 'tabSelfTitle'");
  }

  /**
   * Nulls every field that inject assigned, so the activity stops referencing the views; the
   * fields must not be used after this call.
   */
  @Override public void reset(T target) {
    target.tabOrders = null;
    target.tabOrdersImg = null;
    target.tabOrdersTitle = null;
    target.tabMerchandise = null;
    target.tabMerchandiseImg = null;
    target.tabMerchandiseTitle = null;
    target.tabPurchase = null;
    target.tabPurchaseImg = null;
    target.tabPurchaseTitle = null;
    target.tabSelf = null;
    target.tabSelfImg = null;
    target.tabSelfTitle = null;
  }
}
