/*
 * Binds the two views of a building row to a DeliveryRangeAdapter.MyHolderView, and clears them on
 * reset.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import me.zhai.nami.merchant.R;

public class DeliveryRangeAdapter$MyHolderView$$ViewInjector<T extends DeliveryRangeAdapter.MyHolderView> implements ButterKnife.Injector<T> {
  /**
   * Both ids must exist in source, and each view is cast to its field type. The quoted text names
   * the field in the error raised for a missing view.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.ll_building_wrap, "field 'buildingWrap'");
    target.buildingWrap = finder.castView(view, R.id.ll_building_wrap, "field 'buildingWrap'");
    view = (View) finder.findRequiredView(source, R.id.tv_building_name, "field 'buildName'");
    target.buildName = finder.castView(view, R.id.tv_building_name, "field 'buildName'");
  }

  @Override public void reset(T target) {
    target.buildingWrap = null;
    target.buildName = null;
  }
}
