/*
 * Binds LaunchScreenActivity's logo, launchParentLayout and version fields to views found by id,
 * casting where the field type needs it, while reset clears all three fields. ButterKnife.inject
 * calls inject, and findRequiredView fails when a view is absent, so each id must exist in the
 * inflated layout.
 */
package me.zhai.nami.merchant.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.zhai.nami.merchant.R;

public class LaunchScreenActivity$$ViewInjector<T extends me.zhai.nami.merchant.ui.activity.LaunchScreenActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.logo, "field 'logo'");
    target.logo = finder.castView(view, R.id.logo, "field 'logo'");
    view = finder.findRequiredView(source, R.id.launch_parent_layout, "field 'launchParentLayout'");
    target.launchParentLayout = view;
    view = finder.findRequiredView(source, R.id.version, "field 'version'");
    target.version = finder.castView(view, R.id.version, "field 'version'");
  }

  @Override public void reset(T target) {
    target.logo = null;
    target.launchParentLayout = null;
    target.version = null;
  }
}
