/*
 * onCreate inflates the layout and applies the font, then sets up the toolbar and builds two
 * GiftFragments, each paired with a GiftPresenter that uses the shared GiftRemoteDataSource. Both
 * go into one pager adapter, current first and past second, and the tab strip takes its tabs from
 * that adapter.
 */
package me.zhai.nami.merchant.personalcenter.giftsend;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.data.source.personalcenter.GiftRemoteDataSource;
import me.zhai.nami.merchant.ui.adapter.MyFragmentPagerAdapter;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.views.CustomTabLayout;

/**
 * 点猿送礼: the store's gift activities in two tabs, the current ones and the past ones, each a
 * GiftFragment driven by its own GiftPresenter.
 */
public class GiftSendActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated by hand rather than by layout id, so FontHelper gets the whole view tree before
        // it goes on screen.
        View parentV = LayoutInflater.from(this).inflate(R.layout.activity_gift_send, null);
        FontHelper.applyFont(this, parentV, "fonts/Zhaimi-Medium.ttf");
        setContentView(parentV);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() can return null, so the title and up-arrow settings apply only
        // when the toolbar became the action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        CustomTabLayout tabLayout = (CustomTabLayout) findViewById(R.id.tabs);
        ViewPager viewPager = (ViewPager) findViewById(R.id.gift_container_vp);
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        GiftFragment currentFragment = GiftFragment.getInstance(GiftFragment.STATUS_CURRENT);
        // Each presenter is given the same status constant as its fragment, so the two agree on
        // which set of activities the page shows; the same holds for the second pair below.
        new GiftPresenter(GiftRemoteDataSource.getINSTANCE(), currentFragment, GiftFragment.STATUS_CURRENT);
        GiftFragment postFragment = GiftFragment.getInstance(GiftFragment.STATUS_POST);
        new GiftPresenter(GiftRemoteDataSource.getINSTANCE(), postFragment, GiftFragment.STATUS_POST);
        // The order of addFragment decides the tab order: current activities are page 0 and past
        // ones page 1.
        adapter.addFragment(currentFragment, "当前活动");
        adapter.addFragment(postFragment, "往期活动");
        viewPager.setAdapter(adapter);
        // The tabs take their labels from the titles given to addFragment and follow the pager as
        // it is swiped.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public String getPageTitle() {
        return "点猿送礼";
    }

    @Override
    public int getPageId() {
        return 0;
    }
}
