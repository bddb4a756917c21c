/*
 * Binds views from an inflated fragment layout to SelfFragment's package-visible fields, and wires
 * one click handler; reset later clears those fields. For each id, inject looks the view up
 * through the Finder. Typed fields are then cast to their declared type, while the plain View
 * "wrap" fields take the found view as is. The click listener on class_info_wrap forwards taps to
 * target.gotoExpHistory(). reset nulls the same twenty fields that inject assigned.
 */
package me.zhai.nami.merchant.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.zhai.nami.merchant.R;

public class SelfFragment$$ViewInjector<T extends SelfFragment> implements ButterKnife.Injector<T> {
  /**
   * source is the root passed to ButterKnife.inject. The quoted description in each call only
   * labels the field or method in the error ButterKnife raises when a required view is missing or
   * has the wrong type. So a layout lacking any of these ids fails here, at injection time, not
   * later at first use.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.store_name_tv, "field 'mStoreNameTv'");
    target.mStoreNameTv = finder.castView(view, R.id.store_name_tv, "field 'mStoreNameTv'");
    view = finder.findRequiredView(source, R.id.class_info_tv, "field 'mClassInfoTv'");
    target.mClassInfoTv = finder.castView(view, R.id.class_info_tv, "field 'mClassInfoTv'");
    view = finder.findRequiredView(source, R.id.class_medal_iv, "field 'mClassMedalIv'");
    target.mClassMedalIv = finder.castView(view, R.id.class_medal_iv, "field 'mClassMedalIv'");
    view = finder.findRequiredView(source, R.id.wallet_content_tv, "field 'mWalletContentTv'");
    target.mWalletContentTv = finder.castView(view, R.id.wallet_content_tv, "field 'mWalletContentTv'");
    // mWalletWrap is declared as plain View, so no castView step is needed. The other wrap fields
    // below work the same way.
    view = finder.findRequiredView(source, R.id.wallet_wrap, "field 'mWalletWrap'");
    target.mWalletWrap = view;
    view = finder.findRequiredView(source, R.id.bonus_self_content_tv, "field 'mRedPacketsContentTv'");
    target.mRedPacketsContentTv = finder.castView(view, R.id.bonus_self_content_tv, "field 'mRedPacketsContentTv'");
    view = finder.findRequiredView(source, R.id.bonus_self_wrap, "field 'mRedPacketsWrap'");
    target.mRedPacketsWrap = view;
    view = finder.findRequiredView(source, R.id.points_wrap, "field 'mPointsWrap'");
    target.mPointsWrap = view;
    view = finder.findRequiredView(source, R.id.points_content_tv, "field 'mPointContentTv'");
    target.mPointContentTv = finder.castView(view, R.id.points_content_tv, "field 'mPointContentTv'");
    view = finder.findRequiredView(source, R.id.store_light_tbn, "field 'mStoreLightTbn'");
    target.mStoreLightTbn = finder.castView(view, R.id.store_light_tbn, "field 'mStoreLightTbn'");
    view = finder.findRequiredView(source, R.id.store_book_tbn, "field 'mStoreBookTbn'");
    target.mStoreBookTbn = finder.castView(view, R.id.store_book_tbn, "field 'mStoreBookTbn'");
    view = finder.findRequiredView(source, R.id.class_revert_wrap, "field 'mInventoryHistoryWrap'");
    target.mInventoryHistoryWrap = view;
    view = finder.findRequiredView(source, R.id.create_bonus_wrap, "field 'mCreateBonusWrap'");
    target.mCreateBonusWrap = view;
    view = finder.findRequiredView(source, R.id.promo_code_wrap, "field 'mPromoCodeWrap'");
    target.mPromoCodeWrap = view;
    view = finder.findRequiredView(source, R.id.invite_wrap, "field 'mInviteWrap'");
    target.mInviteWrap = view;
    view = finder.findRequiredView(source, R.id.feedback_wrap, "field 'mFeedbackWrap'");
    target.mFeedbackWrap = view;
    view = finder.findRequiredView(source, R.id.service_phone_wrap, "field 'mCallWrap'");
    target.mCallWrap = view;
    view = finder.findRequiredView(source, R.id.settings_icon_tv, "field 'mSettingsIconTv'");
    target.mSettingsIconTv = finder.castView(view, R.id.settings_icon_tv, "field 'mSettingsIconTv'");
    view = finder.findRequiredView(source, R.id.store_share_icon_tv, "field 'mStoreShareTv'");
    target.mStoreShareTv = finder.castView(view, R.id.store_share_icon_tv, "field 'mStoreShareTv'");
    view = finder.findRequiredView(source, R.id.user_logo_img, "field 'mUserLogoImg'");
    target.mUserLogoImg = finder.castView(view, R.id.user_logo_img, "field 'mUserLogoImg'");
    // This lookup is only for wiring a listener. The view is stored in no field, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.class_info_wrap, "method 'gotoExpHistory'");
    // The debouncing listener ignores taps that arrive before it re-enables itself. A quick double
    // tap therefore opens the experience screen once, not twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.gotoExpHistory();
        }
      });
  }
  /**
   * Clears every field that inject set, so the fragment keeps no references to the old view
   * hierarchy. The click listener stays on the class_info_wrap view itself and is not touched
   * here.
   */
  @Override public void reset(T target) {
    target.mStoreNameTv = null;
    target.mClassInfoTv = null;
    target.mClassMedalIv = null;
    target.mWalletContentTv = null;
    target.mWalletWrap = null;
    target.mRedPacketsContentTv = null;
    target.mRedPacketsWrap = null;
    target.mPointsWrap = null;
    target.mPointContentTv = null;
    target.mStoreLightTbn = null;
    target.mStoreBookTbn = null;
    target.mInventoryHistoryWrap = null;
    target.mCreateBonusWrap = null;
    target.mPromoCodeWrap = null;
    target.mInviteWrap = null;
    target.mFeedbackWrap = null;
    target.mCallWrap = null;
    target.mSettingsIconTv = null;
    target.mStoreShareTv = null;
    target.mUserLogoImg = null;
  }
}
