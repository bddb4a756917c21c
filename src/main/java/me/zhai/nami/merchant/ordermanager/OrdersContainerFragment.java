/*
 * Hosts the order-management screen: a header with notification, analysis and bonus entry points
 * above a tab strip and a pager of three order lists. Taps are not acted on here directly; onClick
 * forwards them to the presenter, which calls back the show methods that start the matching
 * activity. On every resume the presenter reloads the counts and pushes them into setUnreadCount
 * and setBonusCountFromFranky, which hide a badge at zero. The presenter must be injected through
 * setPresenter before onResume runs.
 */
package me.zhai.nami.merchant.ordermanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.base.BaseFragment;
import me.zhai.nami.merchant.ordermanager.orders.OrdersAllFragment;
import me.zhai.nami.merchant.ordermanager.orders.OrdersCompletedFragment;
import me.zhai.nami.merchant.ordermanager.orders.OrdersFragment;
import me.zhai.nami.merchant.ordermanager.orders.OrdersUnComFragment;
import me.zhai.nami.merchant.ui.activity.BonusShareActivity;
import me.zhai.nami.merchant.ui.activity.MultiChartActivity;
import me.zhai.nami.merchant.ui.activity.NotificationCenterActivity;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.views.CustomTabLayout;

public class OrdersContainerFragment extends BaseFragment implements
    OrdersContainerContract.View, View.OnClickListener {

  private static final String PRESENTER_TAG = "PRESENTER_TAG";
  /**
   * Tab titles, matched by index to the uncompleted, completed and all-orders fragments the
   * Adapter adds.
   */
  private static final String[] STATUS = {"未完成", "已完成", "所有"};

  private TextView mUnreadTv;
  private TextView mBonusHintNumTv;
  private View mBonusHintWrap;

  /**
   * Set by setPresenter and used in onResume and onClick, so it must be non-null before either
   * runs.
   */
  private OrdersContainerContract.Presenter mPresenter;

  public static OrdersContainerFragment newInstance() {
    return new OrdersContainerFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_orders_container, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    // Applies the medium text font across the whole inflated view first; the two icon views then
    // get the icon font separately.
    FontHelper.applyFont(getActivity(), view, "fonts/Zhaimi-Medium.ttf");

    TextView notificationCenterTv = (TextView) view.findViewById(R.id.notification_center);
    FontHelper.applyFont(getActivity(), notificationCenterTv, "fonts/iconfont.ttf");
    View notificationCenter = view.findViewById(R.id.notification_wrap);
    // The wrapper rather than the icon text takes the click, and onClick switches on the wrapper's
    // id.
    notificationCenter.setOnClickListener(this);

    TextView analysisIcon = (TextView) view.findViewById(R.id.analysis_icon);
    FontHelper.applyFont(getActivity(), analysisIcon, "fonts/iconfont.ttf");
    analysisIcon.setOnClickListener(this);

    mUnreadTv = (TextView) view.findViewById(R.id.unread_notification_number);
    mBonusHintNumTv = (TextView) view.findViewById(R.id.bonus_hint_num);

    mBonusHintWrap = view.findViewById(R.id.bonus_hint_wrap);
    // The whole bonus hint area is clickable, and it is also what setBonusCountFromFranky hides at
    // zero.
    mBonusHintWrap.setOnClickListener(this);

    ViewPager mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
    CustomTabLayout mTabLayout = (CustomTabLayout) view.findViewById(R.id.tabs);
    initPagerTabs(mViewPager, mTabLayout);
    super.onViewCreated(view, savedInstanceState);
  }

  private void initPagerTabs(ViewPager viewPager, TabLayout tabLayout) {
    // Uses the child fragment manager because the pager's pages are nested inside this fragment.
    Adapter adapter = new Adapter(getChildFragmentManager());

    viewPager.setAdapter(adapter);
    // With three pages, a limit of two keeps all of them alive whichever tab is shown; from tab 0,
    // for example, tabs 1 and 2 both stay loaded.
    viewPager.setOffscreenPageLimit(2);
    // The tabs take their labels from the adapter's getPageTitle.
    tabLayout.setupWithViewPager(viewPager);
  }

  @Override
  public void setPresenter(OrdersContainerContract.Presenter presenter) {
    mPresenter = presenter;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume, so the counts refresh each time the screen returns to the foreground.
    mPresenter.start();
  }

  @Override
  public void setUnreadCount(int size) {
    // Zero hides the badge; a count of 3 sets the text to "3" and shows it.
    if (size == 0) {
      mUnreadTv.setVisibility(View.GONE);
    } else {
      mUnreadTv.setText(String.valueOf(size));
      mUnreadTv.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void setBonusCountFromFranky(int size) {
    // Zero hides the whole hint area, so it can no longer be tapped; any other count is shown as
    // its decimal text.
    if (size == 0) {
      mBonusHintWrap.setVisibility(View.GONE);
    } else {
      mBonusHintNumTv.setText(String.valueOf(size));
      mBonusHintWrap.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void showNotification() {
    Intent intent = new Intent(getContext(), NotificationCenterActivity.class);
    startActivity(intent);
  }

  @Override
  public void showAnalysis() {
    Intent intent = new Intent(getContext(), MultiChartActivity.class);
    startActivity(intent);
  }

  @Override
  public void showFrankyBonus() {
    Intent intent = new Intent(getContext(), BonusShareActivity.class);
    startActivity(intent);
  }

  @Override
  public void onClick(View v) {
    // Ids must match the three views given this listener in onViewCreated; any other id is
    // ignored.
    switch (v.getId()) {
      case R.id.analysis_icon:
        mPresenter.gotoAnalysisActivity();
        break;
      case R.id.notification_wrap:
        mPresenter.gotoNotificationActivity();
        break;
      case R.id.bonus_hint_wrap:
        mPresenter.gotoBonusShareActivity();
        break;
    }
  }

  @Override
  public int getPageId() {
    return 2;
  }

  @Override
  public String getPageTitle() {
    return "订单管理";
  }

  /**
   * Inner class so it can read STATUS; it builds its three pages once in the constructor and keeps
   * them for the adapter's lifetime.
   */
  public class Adapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<String> mFragmentTitles = new ArrayList<>();

    public Adapter(FragmentManager fm) {
      super(fm);

      OrdersFragment ordersFragment = new OrdersUnComFragment();
      OrdersFragment completedFragment = new OrdersCompletedFragment();
      OrdersFragment allFragment = new OrdersAllFragment();

      // The order of these calls fixes tab positions 0, 1 and 2, and each title is added at the
      // same index as its fragment.
      addFragment(ordersFragment, STATUS[0]);
      addFragment(completedFragment, STATUS[1]);
      addFragment(allFragment, STATUS[2]);
    }

    public void addFragment(Fragment fragment, String title) {
      mFragments.add(fragment);
      mFragmentTitles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
      Fragment fragment = null;
      // Positions 0 to 2 return the stored fragment; any other position falls through and returns
      // null.
      switch (position) {
        case 0:
          fragment = mFragments.get(position);
          break;
        case 1:
          fragment = mFragments.get(position);
          break;
        case 2:
          fragment = mFragments.get(position);
          break;
      }
      return fragment;
    }

    @Override
    public int getCount() {
      // Gives 3 after construction, one per fragment added in the constructor.
      return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
      // Reads the same index as getItem, which works because addFragment grows both lists in step.
      return mFragmentTitles.get(position);
    }
  }
}
