/*
 * Binds the three views of one sub-district row to the fields of a
 * BuildingListAdapter.BuildingItemHolder, and clears them again on reset.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import me.zhai.nami.merchant.R;

public class BuildingListAdapter$BuildingItemHolder$$ViewInjector<T extends BuildingListAdapter.BuildingItemHolder> implements ButterKnife.Injector<T> {
  /**
   * Each view is looked up by id in source and must exist, and the quoted text names the field in
   * the error raised when it is missing. districtWrap is stored as a plain View, while the other
   * two are cast to their field types.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.ll_district_wrap, "field 'districtWrap'");
    target.districtWrap = (View) view;
    view = (View) finder.findRequiredView(source, R.id.sub_district_name, "field 'districtName'");
    target.districtName = finder.castView(view, R.id.sub_district_name, "field 'districtName'");
    view = (View) finder.findRequiredView(source, R.id.status, "field 'status'");
    target.status = finder.castView(view, R.id.status, "field 'status'");
  }

  /**
   * Drops the held view references by setting all three fields to null.
   */
  @Override public void reset(T target) {
    target.districtWrap = null;
    target.districtName = null;
    target.status = null;
  }
}
