/*
 * Hosts three ExpDetailFragment pages in a ViewPager, one for each period constant, and links them
 * to a TabLayout supplied by the host. setTabLayout must be called before onCreateView for the
 * tabs to show and be linked. Without it the pager still works but has no tabs. Pages are built
 * through the child fragment manager, so this fragment owns them.
 */
package me.zhai.nami.merchant.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.zhai.nami.merchant.R;

public class ExpContainerFragment extends Fragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Period keys passed to ExpDetailFragment.newInstance, which maps them to 7, 30 and 90 days.
     */
    public static final String TYPE_WEEK = "TYPE_WEEK";
    public static final String TYPE_MONTH = "TYPE_MONTH";
    public static final String TYPE_SEASON = "TYPE_SEASON";

    public ExpContainerFragment() {
        // Required empty public constructor
    }

    /**
     * Stores a tab bar owned by the caller; it is read only in onCreateView.
     */
    public void setTabLayout(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exp_detail_history, container, false);

        if (tabLayout != null) {
            tabLayout.setVisibility(View.VISIBLE);
        }
        FragmentManager fm = getChildFragmentManager();
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // Positions 0, 1 and 2 map to the week, month and three-month pages; getCount returns 3,
        // so getItem's null fallback is never reached.
        viewPager.setAdapter(new FragmentPagerAdapter(fm) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return ExpDetailFragment.newInstance(TYPE_WEEK);
                    case 1:
                        return ExpDetailFragment.newInstance(TYPE_MONTH);
                    case 2:
                        return ExpDetailFragment.newInstance(TYPE_SEASON);
                }
                return null;
            }

            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                switch (position) {
                    case 0:
                        return "最近一周";
                    case 1:
                        return "最近一月";
                    case 2:
                        return "最近三月";
                }
                return super.getPageTitle(position);
            }
        });
        if (tabLayout != null) {
            // setupWithViewPager builds the tabs from the adapter's page titles, so the adapter
            // has to be set first.
            tabLayout.setupWithViewPager(viewPager);
        }
        return view;
    }
}
