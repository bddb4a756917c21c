/*
 * onCreate sets up the toolbar, reuses the PointsRecordFragment restored in the container or adds
 * a new one, and builds a PointsPresenter over it with the shared PointsWeeklyDataSource.
 * setPoints forwards a balance to that fragment.
 */
package me.zhai.nami.merchant.points.pointsrecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.data.source.points.PointsWeeklyDataSource;
import me.zhai.nami.merchant.utils.FontHelper;

/**
 * Hosts PointsRecordFragment: the points balance above the 7, 30 and 90 day change logs. The
 * balance shown is the one each log page reports through setPoints.
 */
public class PointsRecordActivity extends BaseActivity {

    /**
     * Assigned in onCreate, whether found or new, so setPoints can reach it after creation.
     */
    private PointsRecordFragment mFragment;

    public static Intent getInstance(Context context) {
        return new Intent(context, PointsRecordActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_points_record, null, false);
        setContentView(view);
        FontHelper.applyFont(this, view, "fonts/Zhaimi-Medium.ttf");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // After a recreation the fragment manager has already restored the fragment; reusing it
        // avoids adding a second one.
        mFragment = (PointsRecordFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (mFragment == null) {
            mFragment = new PointsRecordFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, mFragment);
            transaction.commit();
        }
        // Built on every onCreate, because a restored fragment comes back without its presenter.
        new PointsPresenter(mFragment, PointsWeeklyDataSource.getINSTANCE());
    }

    /**
     * Shows the store's current points, as reported by a loaded log page.
     */
    public void setPoints(double marks) {
        // Forwards to the fragment, which owns the view that shows the balance.
        mFragment.setPoints(marks);
    }

    @Override
    public String getPageTitle() {
        return "积分记录";
    }

    @Override
    public int getPageId() {
        return 41;
    }
}
