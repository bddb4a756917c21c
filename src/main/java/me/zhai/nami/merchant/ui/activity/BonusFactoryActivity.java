/*
 * Builds the create-red-packet screen. The two form fragments go into a MyFragmentPagerAdapter in
 * tab order, the pager gets that adapter, and the custom tab layout is bound to the pager so the
 * tab labels come from the titles given here.
 */
package me.zhai.nami.merchant.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.ui.adapter.MyFragmentPagerAdapter;
import me.zhai.nami.merchant.ui.fragment.QuotaFragment;
import me.zhai.nami.merchant.ui.fragment.RandomBonusFragment;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.views.CustomTabLayout;

/**
 * 新建红包: the fixed-amount form (QuotaFragment) and the random form (RandomBonusFragment) as two
 * tabs. Each form posts its own campaign and then opens BonusRecordsActivity.
 */
public class BonusFactoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View parentV = LayoutInflater.from(this).inflate(R.layout.activity_bonus_factory, null);
        FontHelper.applyFont(this, parentV, "fonts/Zhaimi-Medium.ttf");
        setContentView(parentV);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        CustomTabLayout tabLayout = (CustomTabLayout) findViewById(R.id.tabs);
        ViewPager viewPager = (ViewPager) findViewById(R.id.bonus_container_vp);
        // Pages appear in the order they are added: fixed-amount first, random second. Each title
        // becomes its tab's label.
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new QuotaFragment(), "定额红包");
        adapter.addFragment(new RandomBonusFragment(), "随机红包");
        viewPager.setAdapter(adapter);
        // Binding happens after the pager has its adapter, so the tabs are built from the two
        // pages already added.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public String getPageTitle() {
        return "新建红包";
    }

    @Override
    public int getPageId() {
        // Returns 0, as the other red-packet screens here do.
        return 0;
    }
}
