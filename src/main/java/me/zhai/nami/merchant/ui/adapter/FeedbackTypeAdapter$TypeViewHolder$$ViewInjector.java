/*
 * Binds the single name TextView of a feedback-type row to TypeViewHolder.typeName, and clears it
 * on reset.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import me.zhai.nami.merchant.R;

public class FeedbackTypeAdapter$TypeViewHolder$$ViewInjector<T extends FeedbackTypeAdapter.TypeViewHolder> implements ButterKnife.Injector<T> {
  /**
   * The name_type view is required, and a missing one raises an error naming typeName.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.name_type, "field 'typeName'");
    target.typeName = finder.castView(view, R.id.name_type, "field 'typeName'");
  }

  @Override public void reset(T target) {
    target.typeName = null;
  }
}
