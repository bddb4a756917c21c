/*
 * Binds RandomBonusFragment's annotated fields to the views of its inflated layout, and clears
 * them again. inject looks up each id in the source through the Finder's findRequiredView, so a
 * missing view fails the whole binding rather than leaving a field null. Fields declared as
 * EditText, TextView or Button go through castView, while plain View fields take the found view
 * directly. reset nulls every field that inject set.
 */
package me.zhai.nami.merchant.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.zhai.nami.merchant.R;

public class RandomBonusFragment$$ViewInjector<T extends me.zhai.nami.merchant.ui.fragment.RandomBonusFragment> implements ButterKnife.Injector<T> {
  /**
   * Reached through ButterKnife.inject(this, view) in the fragment's onCreateView, with the
   * inflated root as source. The quoted field names are only used in error messages when a view is
   * missing or has the wrong type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bonus_activity_name, "field 'bonusActname'");
    target.bonusActname = finder.castView(view, R.id.bonus_activity_name, "field 'bonusActname'");
    // Row containers such as this one stay plain Views because the fragment only attaches click
    // listeners to them. Their text lives in the matching content TextViews.
    view = finder.findRequiredView(source, R.id.bonus_face_value_setting, "field 'bonusFaceValueSettings'");
    target.bonusFaceValueSettings = view;
    view = finder.findRequiredView(source, R.id.bonus_num, "field 'bonusNum'");
    target.bonusNum = view;
    view = finder.findRequiredView(source, R.id.bonus_num_content, "field 'bonusNumContent'");
    target.bonusNumContent = finder.castView(view, R.id.bonus_num_content, "field 'bonusNumContent'");
    view = finder.findRequiredView(source, R.id.bonus_activity_intro, "field 'bonusAtyIntro'");
    target.bonusAtyIntro = view;
    view = finder.findRequiredView(source, R.id.bonus_activity_intro_content, "field 'bonusAtyIntroContent'");
    target.bonusAtyIntroContent = finder.castView(view, R.id.bonus_activity_intro_content, "field 'bonusAtyIntroContent'");
    view = finder.findRequiredView(source, R.id.bonus_total, "field 'bonusTotal'");
    target.bonusTotal = finder.castView(view, R.id.bonus_total, "field 'bonusTotal'");
    view = finder.findRequiredView(source, R.id.bonus_type_num, "field 'bonusTypeNum'");
    target.bonusTypeNum = view;
    view = finder.findRequiredView(source, R.id.bonus_type_num_content, "field 'bonusTypeNumContent'");
    target.bonusTypeNumContent = finder.castView(view, R.id.bonus_type_num_content, "field 'bonusTypeNumContent'");
    view = finder.findRequiredView(source, R.id.bonus_use_condition, "field 'bonusUseCondition'");
    target.bonusUseCondition = view;
    view = finder.findRequiredView(source, R.id.bonus_use_condition_content, "field 'bonusUseConditionContent'");
    target.bonusUseConditionContent = finder.castView(view, R.id.bonus_use_condition_content, "field 'bonusUseConditionContent'");
    view = finder.findRequiredView(source, R.id.bonus_life_time, "field 'bonusLifeTime'");
    target.bonusLifeTime = view;
    view = finder.findRequiredView(source, R.id.bonus_life_time_content, "field 'bonusLifeTimeContent'");
    target.bonusLifeTimeContent = finder.castView(view, R.id.bonus_life_time_content, "field 'bonusLifeTimeContent'");
    view = finder.findRequiredView(source, R.id.bonus_confirm, "field 'bonusConfirm'");
    target.bonusConfirm = finder.castView(view, R.id.bonus_confirm, "field 'bonusConfirm'");
  }

  /**
   * Nulls all fourteen fields bound by inject. After this, any click handling or text access on
   * the fragment would hit null until inject runs again.
   */
  @Override public void reset(T target) {
    target.bonusActname = null;
    target.bonusFaceValueSettings = null;
    target.bonusNum = null;
    target.bonusNumContent = null;
    target.bonusAtyIntro = null;
    target.bonusAtyIntroContent = null;
    target.bonusTotal = null;
    target.bonusTypeNum = null;
    target.bonusTypeNumContent = null;
    target.bonusUseCondition = null;
    target.bonusUseConditionContent = null;
    target.bonusLifeTime = null;
    target.bonusLifeTimeContent = null;
    target.bonusConfirm = null;
  }
}
