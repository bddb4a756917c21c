/*
 * Hosts two ExperienceHistoryFragment tabs in a ViewPager, one for the STATUS_OTW status and one
 * for STATUS_GOT. setUpViewPager gives the pager its adapter before the tab layout is linked to
 * the pager.
 */
package me.zhai.nami.merchant.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.ui.adapter.MyFragmentPagerAdapter;
import me.zhai.nami.merchant.ui.fragment.ExperienceHistoryFragment;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.views.CustomTabLayout;

public class InviteHistoryActivity extends BaseActivity {
    /**
     * These values are handed to ExperienceHistoryFragment.newInstance, and each one picks what a
     * tab shows.
     */
    public static final String STATUS_OTW = "STATUS_ON_THE_WAY";
    public static final String STATUS_GOT = "STATUS_GOT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View parentV = LayoutInflater.from(this).inflate(R.layout.activity_invite_history, null);
        FontHelper.applyFont(this, parentV, "fonts/Zhaimi-Medium.ttf");
        setContentView(parentV);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        CustomTabLayout mTabLayout = (CustomTabLayout) findViewById(R.id.tabs);
        ViewPager viewPager = (ViewPager) findViewById(R.id.invite_container_vp);
        // The adapter is attached first so the tab layout has the pages and titles ready when it
        // is set up with this pager.
        setUpViewPager(viewPager, getSupportFragmentManager());
        mTabLayout.setupWithViewPager(viewPager);
    }

    private void setUpViewPager(ViewPager viewPager, FragmentManager fm) {
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(fm);
        // Fragments are added in tab order: the first tab gets STATUS_OTW and the second gets
        // STATUS_GOT.
        adapter.addFragment(ExperienceHistoryFragment.newInstance(STATUS_OTW), "即将到账");
        adapter.addFragment(ExperienceHistoryFragment.newInstance(STATUS_GOT), "已到账");
        viewPager.setAdapter(adapter);
    }

    @Override
    public String getPageTitle() {
        return null;
    }

    @Override
    public int getPageId() {
        return 0;
    }
}
