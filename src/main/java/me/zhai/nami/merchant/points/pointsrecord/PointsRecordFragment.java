/*
 * Shows a points total above a tabbed pager of three RecordListFragments, for the weekly, monthly
 * and season tags. setupWithViewPager links the tabs and the pager, taking each tab's label from
 * the adapter's page titles. setPoints writes into a text view that is only found in
 * onViewCreated, so it needs the view to exist first.
 */
package me.zhai.nami.merchant.points.pointsrecord;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import me.zhai.nami.merchant.points.pointsrecord.recordlist.RecordListFragment;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.views.CustomTabLayout;

public class PointsRecordFragment extends Fragment implements PointsContract.View {
    private TextView mPointsContentTv;

    private PointsContract.Presenter mPresenter;

    public PointsRecordFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_points_record, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        FontHelper.applyFont(getActivity(), view, "fonts/Zhaimi-Medium.ttf");

        mPointsContentTv = (TextView) view.findViewById(R.id.points_content_tv);

        CustomTabLayout tabLayout = (CustomTabLayout) view.findViewById(R.id.period_tab_layout);
        ViewPager viewpager = (ViewPager) view.findViewById(R.id.view_pager);
        // The child fragment manager is used because the pages are nested inside this fragment.
        viewpager.setAdapter(new Adapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewpager);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setPresenter(PointsContract.Presenter presenter) {
        mPresenter = presenter;
    }


    /**
     * Builds its three pages in the constructor. mFragments and mFragmentTitles are parallel
     * lists, so index i of each belongs to the same page.
     */
    public class Adapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();

        public Adapter(FragmentManager fm) {
            super(fm);

            RecordListFragment weeklyFragment = RecordListFragment.newInstance(RecordListFragment.WEEKLY_TAG);
            RecordListFragment monthlyFragment = RecordListFragment.newInstance(RecordListFragment.MONTHLY_TAG);
            RecordListFragment seasonFragment = RecordListFragment.newInstance(RecordListFragment.SEASON_TAG);

            // The order of these calls sets the tab order: weekly at 0, monthly at 1, season at 2.
            addFragment(weeklyFragment, "最近一周");
            addFragment(monthlyFragment, "最近一月");
            addFragment(seasonFragment, "最近三月");
        }

        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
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
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the same index as getItem, so each tab label matches its page.
            return mFragmentTitles.get(position);
        }
    }

    /**
     * String.valueOf on a double always shows a decimal part, so 120 points appears as "120.0".
     */
    public void setPoints(double marks){
        mPointsContentTv.setText(String.valueOf(marks));
    }
}
