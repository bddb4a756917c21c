/*
 * Binds the area name TextView of AreaSpinnerAdapter.AreaViewHolder. inject finds the required
 * view by id in the source and casts it into the field, and reset sets that field back to null.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.zhai.nami.merchant.R;

public class AreaSpinnerAdapter$AreaViewHolder$$ViewInjector<T extends AreaSpinnerAdapter.AreaViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.area_name, "field 'areaName'");
    target.areaName = finder.castView(view, R.id.area_name, "field 'areaName'");
  }

  @Override public void reset(T target) {
    target.areaName = null;
  }
}
