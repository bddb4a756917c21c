/*
 * Binds the activity's toolbar, area list and building list views to its fields by view id, and
 * reset sets those fields back to null. findRequiredView throws when an id is absent from the
 * source, and castView converts the found view to the field's type; the quoted field name is used
 * in their error messages.
 */
package me.zhai.nami.merchant.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.views.RecyclerViewEmptySupport;

public class DeliverySettingActivity$$ViewInjector<T extends me.zhai.nami.merchant.ui.activity.DeliverySettingActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.school_part_list, "field 'mSchoolPartList'");
    target.mSchoolPartList = finder.castView(view, R.id.school_part_list, "field 'mSchoolPartList'");
    view = finder.findRequiredView(source, R.id.building_rv, "field 'mBuildingRv'");
    target.mBuildingRv = finder.castView(view, R.id.building_rv, "field 'mBuildingRv'");
  }

  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mSchoolPartList = null;
    target.mBuildingRv = null;
  }
}
