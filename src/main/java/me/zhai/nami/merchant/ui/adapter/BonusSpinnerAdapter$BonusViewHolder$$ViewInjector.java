/*
 * Connects a bonus row's five TextViews to the fields of a BonusViewHolder. inject looks up each
 * id in the source view and fails if it is absent, then casts the view to the field's type and
 * stores it. reset sets the same five fields back to null, so the holder's views are gone until
 * inject runs again.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.zhai.nami.merchant.R;

public class BonusSpinnerAdapter$BonusViewHolder$$ViewInjector<T extends BonusSpinnerAdapter.BonusViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is only used in the message the finder reports when the view is
    // missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.packets_amount, "field 'packetsAmount'");
    target.packetsAmount = finder.castView(view, R.id.packets_amount, "field 'packetsAmount'");
    view = finder.findRequiredView(source, R.id.packets_name, "field 'packetsName'");
    target.packetsName = finder.castView(view, R.id.packets_name, "field 'packetsName'");
    view = finder.findRequiredView(source, R.id.packets_validity, "field 'packetsValidity'");
    target.packetsValidity = finder.castView(view, R.id.packets_validity, "field 'packetsValidity'");
    view = finder.findRequiredView(source, R.id.packets_explanation, "field 'packetsExplanation'");
    target.packetsExplanation = finder.castView(view, R.id.packets_explanation, "field 'packetsExplanation'");
    view = finder.findRequiredView(source, R.id.amount_unit, "field 'amountUnit'");
    target.amountUnit = finder.castView(view, R.id.amount_unit, "field 'amountUnit'");
  }

  @Override public void reset(T target) {
    target.packetsAmount = null;
    target.packetsName = null;
    target.packetsValidity = null;
    target.packetsExplanation = null;
    target.amountUnit = null;
  }
}
