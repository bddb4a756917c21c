package me.zhai.nami.merchant.base;

import android.support.v7.app.AppCompatActivity;

import me.zhai.nami.merchant.utils.TrackerUtils;

/**
 * Reports page start and end to TrackerUtils, as BaseFragment does for fragments.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        TrackerUtils.onPageStart(getPageId(), getPageTitle());
    }

    @Override
    protected void onPause() {
        super.onPause();
        TrackerUtils.onPageEnd(getPageId(), getPageTitle());
    }

    public abstract String getPageTitle();

    public abstract int getPageId();
}
