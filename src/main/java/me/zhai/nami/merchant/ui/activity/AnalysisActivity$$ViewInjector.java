/*
 * Binds the views of the analysis activity's layout to its fields and wires the date-choice tap,
 * in the form ButterKnife.inject uses for this activity class. inject must run after the content
 * view exists, because every lookup searches the given source; reset clears the same seven
 * references.
 */
package me.zhai.nami.merchant.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lecho.lib.hellocharts.view.LineChartView;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.views.ExSwipeRefreshLayout;

public class AnalysisActivity$$ViewInjector<T extends AnalysisActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws rather than returning null when the id is absent, and the
    // description string names the field in that error.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.sales_chart, "field 'salesChart'");
    target.salesChart = finder.castView(view, R.id.sales_chart, "field 'salesChart'");
    view = finder.findRequiredView(source, R.id.order_chart, "field 'orderChart'");
    target.orderChart = finder.castView(view, R.id.order_chart, "field 'orderChart'");
    view = finder.findRequiredView(source, R.id.customer_chart, "field 'customerChart'");
    target.customerChart = finder.castView(view, R.id.customer_chart, "field 'customerChart'");
    view = finder.findRequiredView(source, R.id.refresh_chart, "field 'refreshChart'");
    target.refreshChart = finder.castView(view, R.id.refresh_chart, "field 'refreshChart'");
    // One lookup feeds both the choice field and its click handler. The debouncing listener
    // ignores taps that arrive in quick succession before it calls chooseDate.
    view = finder.findRequiredView(source, R.id.choice, "field 'choice' and method 'chooseDate'");
    target.choice = finder.castView(view, R.id.choice, "field 'choice'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.chooseDate();
        }
      });
    view = finder.findRequiredView(source, R.id.dateSelected, "field 'dateSelected'");
    target.dateSelected = finder.castView(view, R.id.dateSelected, "field 'dateSelected'");
  }

  @Override public void reset(T target) {
    // Clearing the fields drops the view references. The click listener already set on choice is
    // left in place.
    target.toolbar = null;
    target.salesChart = null;
    target.orderChart = null;
    target.customerChart = null;
    target.refreshChart = null;
    target.choice = null;
    target.dateSelected = null;
  }
}
