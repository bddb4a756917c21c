/*
 * Binds the views of QuotaFragment's layout into its package-visible fields by resource id. The
 * inject method fills every field and reset sets the same fields back to null, so the two methods
 * must list the same members.
 */
package me.zhai.nami.merchant.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import me.zhai.nami.merchant.R;

public class QuotaFragment$$ViewInjector<T extends QuotaFragment> implements ButterKnife.Injector<T> {
  /**
   * Each lookup uses ButterKnife's findRequiredView, which throws when the id is absent from
   * source, so a layout missing any of these ids fails here rather than later with a null field.
   * The quoted description only feeds that error message. Fields typed as plain View, the tappable
   * rows, are assigned directly. Typed fields such as EditText, TextView and Button go through
   * castView, which casts the found view to the field's declared type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // bonusActname is declared as EditText, so the cast here makes the found view usable as an
    // editable name field.
    view = finder.findRequiredView(source, R.id.bonus_activity_name, "field 'bonusActname'");
    target.bonusActname = finder.castView(view, R.id.bonus_activity_name, "field 'bonusActname'");
    view = finder.findRequiredView(source, R.id.bonus_face_value, "field 'bonusFaceValue'");
    // The row containers only need click listeners, so no cast is made and any View subclass fits.
    target.bonusFaceValue = view;
    view = finder.findRequiredView(source, R.id.bonus_face_value_content, "field 'bonusFaceValuesContent'");
    target.bonusFaceValuesContent = finder.castView(view, R.id.bonus_face_value_content, "field 'bonusFaceValuesContent'");
    view = finder.findRequiredView(source, R.id.bonus_use_limit, "field 'bonusUseLimit'");
    target.bonusUseLimit = view;
    view = finder.findRequiredView(source, R.id.bonus_use_limit_content, "field 'bonusLimitContent'");
    target.bonusLimitContent = finder.castView(view, R.id.bonus_use_limit_content, "field 'bonusLimitContent'");
    view = finder.findRequiredView(source, R.id.bonus_activity_intro, "field 'bonusActivityIntro'");
    target.bonusActivityIntro = view;
    view = finder.findRequiredView(source, R.id.bonus_activity_intro_content, "field 'bonusActivityIntroContent'");
    target.bonusActivityIntroContent = finder.castView(view, R.id.bonus_activity_intro_content, "field 'bonusActivityIntroContent'");
    view = finder.findRequiredView(source, R.id.bonus_num, "field 'bonusNum'");
    target.bonusNum = view;
    view = finder.findRequiredView(source, R.id.bonus_num_content, "field 'bonusNumContent'");
    target.bonusNumContent = finder.castView(view, R.id.bonus_num_content, "field 'bonusNumContent'");
    view = finder.findRequiredView(source, R.id.bonus_total, "field 'bonusTotal'");
    target.bonusTotal = finder.castView(view, R.id.bonus_total, "field 'bonusTotal'");
    view = finder.findRequiredView(source, R.id.bonus_use_condition, "field 'bonusUseCondition'");
    target.bonusUseCondition = view;
    view = finder.findRequiredView(source, R.id.bonus_use_condition_content, "field 'bonusUseConditionContent'");
    target.bonusUseConditionContent = finder.castView(view, R.id.bonus_use_condition_content, "field 'bonusUseConditionContent'");
    view = finder.findRequiredView(source, R.id.bonus_life_time, "field 'bonusLifeTime'");
    target.bonusLifeTime = view;
    view = finder.findRequiredView(source, R.id.bonus_life_time_content, "field 'bonusLifeTimeContent'");
    target.bonusLifeTimeContent = finder.castView(view, R.id.bonus_life_time_content, "field 'bonusLifeTimeContent'");
    view = finder.findRequiredView(source, R.id.bonus_confirm, "field 'bonusConfirm'");
    // The confirm button is the last binding; QuotaFragment registers its click listener only
    // after this method returns.
    target.bonusConfirm = finder.castView(view, R.id.bonus_confirm, "field 'bonusConfirm'");
  }

  /**
   * Nulls every field bound in inject, one for one, so the fragment no longer holds references to
   * the inflated view hierarchy. Any field added to inject needs a matching line here.
   */
  @Override public void reset(T target) {
    target.bonusActname = null;
    target.bonusFaceValue = null;
    target.bonusFaceValuesContent = null;
    target.bonusUseLimit = null;
    target.bonusLimitContent = null;
    target.bonusActivityIntro = null;
    target.bonusActivityIntroContent = null;
    target.bonusNum = null;
    target.bonusNumContent = null;
    target.bonusTotal = null;
    target.bonusUseCondition = null;
    target.bonusUseConditionContent = null;
    target.bonusLifeTime = null;
    target.bonusLifeTimeContent = null;
    target.bonusConfirm = null;
  }
}
