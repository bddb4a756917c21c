/*
 * Binds the delivery range screen's views to a DeliveryRangeActivity's fields and routes clicks on
 * the add-range view to its setAddRange method, while reset clears the fields again. inject looks
 * up each view by id on the given source, casts it to the field's type and assigns it, so the
 * layout must already be set.
 */
package me.zhai.nami.merchant.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.zhai.nami.merchant.R;

public class DeliveryRangeActivity$$ViewInjector<T extends me.zhai.nami.merchant.ui.activity.DeliveryRangeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the source, naming the quoted field in its
    // message; castView likewise reports a view of the wrong type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.delivery_range_parent, "field 'deliveryRangeLayout'");
    target.deliveryRangeLayout = view;
    view = finder.findRequiredView(source, R.id.add_range, "field 'addRange' and method 'setAddRange'");
    target.addRange = (TextView) finder.castView(view, R.id.add_range, "field 'addRange'");
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so one tap opens the range editor once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setAddRange();
        }
      });
    view = finder.findRequiredView(source, R.id.delivery_range, "field 'deliveryRangeListView'");
    target.deliveryRangeListView = (ListView) finder.castView(view, R.id.delivery_range, "field 'deliveryRangeListView'");
    view = finder.findRequiredView(source, R.id.empty_wrap, "field 'emptyWrap'");
    target.emptyWrap = view;
    view = finder.findRequiredView(source, R.id.empty_title, "field 'emptyTitle'");
    target.emptyTitle = (TextView) finder.castView(view, R.id.empty_title, "field 'emptyTitle'");
  }

  /**
   * Only the six view fields are nulled; the click listener stays attached to the add_range view.
   */
  @Override public void reset(T target) {
    target.toolbar = null;
    target.deliveryRangeLayout = null;
    target.addRange = null;
    target.deliveryRangeListView = null;
    target.emptyWrap = null;
    target.emptyTitle = null;
  }
}
