/*
 * Binds the five views MessageDeliveryRangActivity uses and hooks a debounced click on add_build
 * to its addBuild method; reset clears the same five fields.
 */
package me.zhai.nami.merchant.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.zhai.nami.merchant.R;

public class MessageDeliveryRangActivity$$ViewInjector<T extends MessageDeliveryRangActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Kept as a plain View because the activity only uses it as the root passed to FontHelper.
    view = finder.findRequiredView(source, R.id.add_delivery_range_parent, "field 'addDeliveryRangeLayout'");
    target.addDeliveryRangeLayout = view;
    // The listener is set on the uncast view, which is the same object stored in addBuild, so the
    // field and the click target cannot diverge.
    view = finder.findRequiredView(source, R.id.add_build, "field 'addBuild' and method 'addBuild'");
    target.addBuild = finder.castView(view, R.id.add_build, "field 'addBuild'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addBuild();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.school_part_list, "field 'schoolPartList'");
    target.schoolPartList = finder.castView(view, R.id.school_part_list, "field 'schoolPartList'");
    view = finder.findRequiredView(source, R.id.building_list, "field 'buildingList'");
    target.buildingList = finder.castView(view, R.id.building_list, "field 'buildingList'");
  }

  /**
   * Nulls each field set in inject; the activity must not touch these views afterwards.
   */
  @Override public void reset(T target) {
    target.addDeliveryRangeLayout = null;
    target.addBuild = null;
    target.toolbar = null;
    target.schoolPartList = null;
    target.buildingList = null;
  }
}
