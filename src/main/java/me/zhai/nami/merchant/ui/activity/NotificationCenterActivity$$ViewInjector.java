/*
 * Binds the four views of NotificationCenterActivity: inject looks up each view by id in the
 * source and casts it into the matching field of the target, and reset sets those same four fields
 * back to null. findRequiredView is given a description naming the field, so a layout that lacks
 * one of these ids fails during injection and no field is left null.
 */
package me.zhai.nami.merchant.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.zhai.nami.merchant.R;

public class NotificationCenterActivity$$ViewInjector<T extends me.zhai.nami.merchant.ui.activity.NotificationCenterActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.mark_as_read, "field 'mark'");
    target.mark = finder.castView(view, R.id.mark_as_read, "field 'mark'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
  }

  /**
   * Clears every reference that inject set, so the target no longer holds its views.
   */
  @Override public void reset(T target) {
    target.toolbar = null;
    target.mark = null;
    target.tabs = null;
    target.viewPager = null;
  }
}
