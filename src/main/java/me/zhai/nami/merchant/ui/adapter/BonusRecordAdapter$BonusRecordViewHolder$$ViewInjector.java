/*
 * Connects the nine TextViews of BonusRecordAdapter.BonusRecordViewHolder to a bonus record row.
 * inject finds each id as a required view in the source and casts it into its field in turn. reset
 * clears the same nine fields. The two methods must cover the same fields so that no field keeps a
 * view after reset.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.zhai.nami.merchant.R;

public class BonusRecordAdapter$BonusRecordViewHolder$$ViewInjector<T extends BonusRecordAdapter.BonusRecordViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Lookups run in declaration order and each view is required. The first id missing from the
    // row makes findRequiredView throw, so injection stops and every later field stays unset.
    view = finder.findRequiredView(source, R.id.bonus_record_serial_num, "field 'bonusRecordSerialNum'");
    target.bonusRecordSerialNum = finder.castView(view, R.id.bonus_record_serial_num, "field 'bonusRecordSerialNum'");
    view = finder.findRequiredView(source, R.id.bonus_record_date, "field 'bonusRecordDate'");
    target.bonusRecordDate = finder.castView(view, R.id.bonus_record_date, "field 'bonusRecordDate'");
    view = finder.findRequiredView(source, R.id.bonus_record_sum_amount, "field 'bonusRecordSumAmount'");
    target.bonusRecordSumAmount = finder.castView(view, R.id.bonus_record_sum_amount, "field 'bonusRecordSumAmount'");
    view = finder.findRequiredView(source, R.id.bonus_record_name, "field 'bonusRecordName'");
    target.bonusRecordName = finder.castView(view, R.id.bonus_record_name, "field 'bonusRecordName'");
    view = finder.findRequiredView(source, R.id.bonus_record_type, "field 'bonusRecordType'");
    target.bonusRecordType = finder.castView(view, R.id.bonus_record_type, "field 'bonusRecordType'");
    view = finder.findRequiredView(source, R.id.bonus_record_get_num, "field 'bonusRecordGetNum'");
    target.bonusRecordGetNum = finder.castView(view, R.id.bonus_record_get_num, "field 'bonusRecordGetNum'");
    view = finder.findRequiredView(source, R.id.bonus_record_use_num, "field 'bonusRecordUseNum'");
    target.bonusRecordUseNum = finder.castView(view, R.id.bonus_record_use_num, "field 'bonusRecordUseNum'");
    // castView converts the found view to the field's TextView type. The id and description are
    // used only in the error raised when the view has another type.
    view = finder.findRequiredView(source, R.id.bonus_record_get_amount, "field 'bonusRecordGetAmount'");
    target.bonusRecordGetAmount = finder.castView(view, R.id.bonus_record_get_amount, "field 'bonusRecordGetAmount'");
    view = finder.findRequiredView(source, R.id.bonus_record_use_amount, "field 'bonusRecordUseAmount'");
    target.bonusRecordUseAmount = finder.castView(view, R.id.bonus_record_use_amount, "field 'bonusRecordUseAmount'");
  }

  /**
   * Nulls all nine fields so the holder keeps no reference to the row's views. Those fields need a
   * new inject before they can be used again.
   */
  @Override public void reset(T target) {
    target.bonusRecordSerialNum = null;
    target.bonusRecordDate = null;
    target.bonusRecordSumAmount = null;
    target.bonusRecordName = null;
    target.bonusRecordType = null;
    target.bonusRecordGetNum = null;
    target.bonusRecordUseNum = null;
    target.bonusRecordGetAmount = null;
    target.bonusRecordUseAmount = null;
  }
}
