/*
 * onCreate sets up the toolbar, then puts a RecordPagerAdapter on the pager and links the tab
 * strip to it. The adapter builds one SaleRecordListFragment per entry of STATUS_CODES and labels
 * tab i with TITLES[i].
 */
package me.zhai.nami.merchant.points.agent.agentsalerecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.utils.FontHelper;

/**
 * The agent's sale records in two tabs: uncompleted and completed sales, one SaleRecordListFragment
 * each.
 */
public class AgentsRecordActivity extends BaseActivity {

    /**
     * Parallel to TITLES: index 0 is the uncompleted tab and index 1 the completed one. getCount
     * uses this array's length while getPageTitle indexes TITLES, so both arrays must have the
     * same length.
     */
    private static final int[] STATUS_CODES = {SaleRecordListFragment.UNCOMP_STATUS_CODE,
            SaleRecordListFragment.COMP_STATUS_CODE};
    private static final String[] TITLES = {"未完成", "已完成"};

    public static Intent getInstance(Context context) {
        return new Intent(context, AgentsRecordActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_agents_record, null, false);
        setContentView(view);
        FontHelper.applyFont(this, view, "fonts/Zhaimi-Medium.ttf");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new RecordPagerAdapter(getSupportFragmentManager()));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.record_tab_layout);
        // The tabs read their labels from getPageTitle and switch pages along with the pager.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Static, so it holds no reference to the activity; it reads only the static arrays.
     */
    private static class RecordPagerAdapter extends FragmentPagerAdapter {

        RecordPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment for this position is already
            // in the manager, so each status gets a fresh list fragment once.
            return SaleRecordListFragment.newInstance(STATUS_CODES[position]);
        }

        @Override
        public int getCount() {
            return STATUS_CODES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }

    @Override
    public String getPageTitle() {
        return "销售记录";
    }

    @Override
    public int getPageId() {
        return 0;
    }
}
