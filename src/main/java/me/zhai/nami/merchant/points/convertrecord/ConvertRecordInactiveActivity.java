/*
 * Hosts a ConvertRecordFragment in IN_ACTIVE mode under a toolbar with up navigation and no title.
 * It connects the fragment to a ConvertPresenter backed by the inactive remote data source. This
 * screen is opened from the Expired footer of the ACTIVE list.
 */
package me.zhai.nami.merchant.points.convertrecord;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.data.source.points.ConvertInActiveRemoteDataSource;

public class ConvertRecordInactiveActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convert_record_inactive);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // After recreation the fragment manager restores the existing fragment. Reusing it avoids
        // adding a second copy to the container.
        ConvertRecordFragment mFragment = (ConvertRecordFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (mFragment == null) {
            mFragment = ConvertRecordFragment.getInstance(ConvertRecordFragment.IN_ACTIVE);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, mFragment);
            transaction.commit();
        }
        // A new presenter receives the fragment on every onCreate, restored or not. The fragment
        // calls mPresenter.start() in onActivityCreated, so its presenter must be set by then.
        new ConvertPresenter(ConvertInActiveRemoteDataSource.getINSTANCE(), mFragment);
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
