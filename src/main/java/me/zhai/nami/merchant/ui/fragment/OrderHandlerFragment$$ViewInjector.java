/*
 * Binds the order-handling fragment's nine annotated view fields to views in its inflated layout,
 * and later clears them. The fragment's ButterKnife.inject call runs inject, which looks up each
 * id in the source view through the Finder, casts the view where the field needs a subtype, and
 * assigns it to the target. reset sets the same nine fields back to null. inject must run before
 * the fragment touches any of these fields.
 */
package me.zhai.nami.merchant.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.zhai.nami.merchant.R;

public class OrderHandlerFragment$$ViewInjector<T extends me.zhai.nami.merchant.ui.fragment.OrderHandlerFragment> implements ButterKnife.Injector<T> {
  /**
   * If an id is missing, findRequiredView fails with the quoted field description. If the view is
   * not the declared class, castView fails in the same way.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
    target.tabLayout = (TabLayout) finder.castView(view, R.id.tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = (ViewPager) finder.castView(view, R.id.viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.notification_wrap, "field 'notificationViewWrapper'");
    // notificationViewWrapper is typed as a plain View, so no cast is needed, and the same holds
    // for bonusHintWrap.
    target.notificationViewWrapper = view;
    view = finder.findRequiredView(source, R.id.analysis_icon, "field 'analysisIcon'");
    target.analysisIcon = (TextView) finder.castView(view, R.id.analysis_icon, "field 'analysisIcon'");
    view = finder.findRequiredView(source, R.id.bonus_hint_wrap, "field 'bonusHintWrap'");
    target.bonusHintWrap = view;
    view = finder.findRequiredView(source, R.id.bonus_hint_num, "field 'bonusNumHint'");
    target.bonusNumHint = (TextView) finder.castView(view, R.id.bonus_hint_num, "field 'bonusNumHint'");
    view = finder.findRequiredView(source, R.id.bonus_hint_img, "field 'bonusHintImg'");
    target.bonusHintImg = (ImageButton) finder.castView(view, R.id.bonus_hint_img, "field 'bonusHintImg'");
    view = finder.findRequiredView(source, R.id.notification_center, "field 'notificationCenter'");
    target.notificationCenter = (TextView) finder.castView(view, R.id.notification_center, "field 'notificationCenter'");
    view = finder.findRequiredView(source, R.id.unread_notification_number, "field 'unreadNumber'");
    target.unreadNumber = (TextView) finder.castView(view, R.id.unread_notification_number, "field 'unreadNumber'");
  }

  /**
   * Clears exactly the fields inject set, so the target keeps no references to the old view tree.
   */
  @Override public void reset(T target) {
    target.tabLayout = null;
    target.viewPager = null;
    target.notificationViewWrapper = null;
    target.analysisIcon = null;
    target.bonusHintWrap = null;
    target.bonusNumHint = null;
    target.bonusHintImg = null;
    target.notificationCenter = null;
    target.unreadNumber = null;
  }
}
