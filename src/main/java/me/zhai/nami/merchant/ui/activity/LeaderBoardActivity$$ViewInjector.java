/*
 * Binds the leader-board screen's views to the target's fields and releases them again. inject
 * looks up each of thirteen views by resource id in the given source through the finder, which
 * requires each one to exist. Each view except one is then cast to its field's type and assigned
 * to the target. reset nulls the same fields. inject must run after the layout holding these ids
 * is in place, and reset undoes it.
 */
package me.zhai.nami.merchant.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import me.zhai.nami.merchant.R;

public class LeaderBoardActivity$$ViewInjector<T extends LeaderBoardActivity> implements ButterKnife.Injector<T> {
  /**
   * The text passed with each id names the field, and the finder uses it in its error message when
   * a view is missing or has the wrong type. Most steps come in pairs: find the view, then cast it
   * to the declared field type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'mToolbarTitle'");
    target.mToolbarTitle = finder.castView(view, R.id.toolbar_title_tv, "field 'mToolbarTitle'");
    view = finder.findRequiredView(source, R.id.hamburger_tv, "field 'mHamburgerIcon'");
    target.mHamburgerIcon = finder.castView(view, R.id.hamburger_tv, "field 'mHamburgerIcon'");
    view = finder.findRequiredView(source, R.id.choice_wrap_rg, "field 'mChoiceGroupRg'");
    target.mChoiceGroupRg = finder.castView(view, R.id.choice_wrap_rg, "field 'mChoiceGroupRg'");
    view = finder.findRequiredView(source, R.id.order_by_title_tv, "field 'mOrderByTitleTv'");
    target.mOrderByTitleTv = finder.castView(view, R.id.order_by_title_tv, "field 'mOrderByTitleTv'");
    view = finder.findRequiredView(source, R.id.area_spinner, "field 'mAreaSpinner'");
    target.mAreaSpinner = finder.castView(view, R.id.area_spinner, "field 'mAreaSpinner'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mBoardRcv'");
    target.mBoardRcv = finder.castView(view, R.id.recycler_view, "field 'mBoardRcv'");
    view = finder.findRequiredView(source, R.id.city_owner_title_tv, "field 'mCityOwnerTitleTv'");
    target.mCityOwnerTitleTv = finder.castView(view, R.id.city_owner_title_tv, "field 'mCityOwnerTitleTv'");
    view = finder.findRequiredView(source, R.id.store_school_title_tv, "field 'mStoreSchoolTitleTv'");
    target.mStoreSchoolTitleTv = finder.castView(view, R.id.store_school_title_tv, "field 'mStoreSchoolTitleTv'");
    // mSelfInfoCenterV is declared as a plain View, so the found view is assigned without a cast.
    target.mSelfInfoCenterV = finder.findRequiredView(source, R.id.self_info_center_v, "field 'mSelfInfoCenterV'");
    view = finder.findRequiredView(source, R.id.self_circle_img, "field 'selfCircleImg'");
    target.selfCircleImg = finder.castView(view, R.id.self_circle_img, "field 'selfCircleImg'");
    view = finder.findRequiredView(source, R.id.self_crown_tv, "field 'mSelfCrownTv'");
    target.mSelfCrownTv = finder.castView(view, R.id.self_crown_tv, "field 'mSelfCrownTv'");
    view = finder.findRequiredView(source, R.id.self_distance_info_tv, "field 'mSelfDistanceInfoTv'");
    target.mSelfDistanceInfoTv = finder.castView(view, R.id.self_distance_info_tv, "field 'mSelfDistanceInfoTv'");
  }

  /**
   * Clears every field that inject set, in the same order. After this the target's view fields are
   * null and must not be touched until inject runs again.
   */
  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mHamburgerIcon = null;
    target.mChoiceGroupRg = null;
    target.mOrderByTitleTv = null;
    target.mAreaSpinner = null;
    target.mBoardRcv = null;
    target.mCityOwnerTitleTv = null;
    target.mStoreSchoolTitleTv = null;
    target.mSelfInfoCenterV = null;
    target.selfCircleImg = null;
    target.mSelfCrownTv = null;
    target.mSelfDistanceInfoTv = null;
  }
}
