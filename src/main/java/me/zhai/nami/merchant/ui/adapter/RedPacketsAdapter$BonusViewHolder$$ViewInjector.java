/*
 * Binds each view field of a BonusViewHolder to the matching child of the bonus item view and
 * clears them again. inject requires every id to be present and casts each view to its field's
 * type. reset nulls the same fields. The ButterKnife.inject call in the BonusViewHolder
 * constructor runs inject.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import me.zhai.nami.merchant.R;

public class RedPacketsAdapter$BonusViewHolder$$ViewInjector<T extends RedPacketsAdapter.BonusViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.packets_amount, "field 'packetsAmount'");
    target.packetsAmount = finder.castView(view, R.id.packets_amount, "field 'packetsAmount'");
    view = finder.findRequiredView(source, R.id.packets_name, "field 'packetsName'");
    target.packetsName = finder.castView(view, R.id.packets_name, "field 'packetsName'");
    view = finder.findRequiredView(source, R.id.packets_validity, "field 'packetsValidity'");
    target.packetsValidity = finder.castView(view, R.id.packets_validity, "field 'packetsValidity'");
    view = finder.findRequiredView(source, R.id.packets_explanation, "field 'packetsExplanation'");
    target.packetsExplanation = finder.castView(view, R.id.packets_explanation, "field 'packetsExplanation'");
    // The item_bg and line ids feed fields named packetsBg and packetsLine, so the field names do
    // not follow the ids.
    view = finder.findRequiredView(source, R.id.item_bg, "field 'packetsBg'");
    target.packetsBg = finder.castView(view, R.id.item_bg, "field 'packetsBg'");
    view = finder.findRequiredView(source, R.id.line, "field 'packetsLine'");
    target.packetsLine = finder.castView(view, R.id.line, "field 'packetsLine'");
    view = finder.findRequiredView(source, R.id.amount_unit, "field 'amountUnit'");
    target.amountUnit = finder.castView(view, R.id.amount_unit, "field 'amountUnit'");
  }

  /**
   * Clears exactly the fields that inject sets; keep both methods in step when adding a view.
   */
  @Override public void reset(T target) {
    target.packetsAmount = null;
    target.packetsName = null;
    target.packetsValidity = null;
    target.packetsExplanation = null;
    target.packetsBg = null;
    target.packetsLine = null;
    target.amountUnit = null;
  }
}
