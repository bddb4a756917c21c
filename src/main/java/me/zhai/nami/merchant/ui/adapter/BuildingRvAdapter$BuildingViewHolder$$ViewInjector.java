/*
 * Connects an item_building row's name text, checkbox and two delivery texts to a
 * BuildingViewHolder. inject finds each required id in the source view and casts it to the field's
 * type, and reset sets all four fields to null.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.zhai.nami.merchant.R;

public class BuildingRvAdapter$BuildingViewHolder$$ViewInjector<T extends BuildingRvAdapter.BuildingViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.building_name, "field 'buildingName'");
    target.buildingName = finder.castView(view, R.id.building_name, "field 'buildingName'");
    // The checkbox has id bind but is stored in the field bindedCheckbox; the quoted name is what
    // the finder reports on failure.
    view = finder.findRequiredView(source, R.id.bind, "field 'bindedCheckbox'");
    target.bindedCheckbox = finder.castView(view, R.id.bind, "field 'bindedCheckbox'");
    view = finder.findRequiredView(source, R.id.to_bed, "field 'deliveryToBed'");
    target.deliveryToBed = finder.castView(view, R.id.to_bed, "field 'deliveryToBed'");
    view = finder.findRequiredView(source, R.id.delivery_initiation, "field 'deliveryInitiation'");
    target.deliveryInitiation = finder.castView(view, R.id.delivery_initiation, "field 'deliveryInitiation'");
  }

  @Override public void reset(T target) {
    target.buildingName = null;
    target.bindedCheckbox = null;
    target.deliveryToBed = null;
    target.deliveryInitiation = null;
  }
}
