/*
 * Hosts the conversion record fragment in active mode below a toolbar and connects it to a
 * presenter backed by the active remote data source. The presenter registers itself with the
 * fragment when it is built.
 */
package me.zhai.nami.merchant.points.convertrecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.data.source.points.ConvertActiveRemoteDataSource;

public class ConvertRecordActivity extends BaseActivity {
    private ConvertRecordFragment mFragment;

    /**
     * Builds the intent callers use to open this screen.
     */
    public static Intent getInstance(Context context) {
        return new Intent(context, ConvertRecordActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convert_record);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // After the activity is recreated, the fragment manager may already hold the fragment, so
        // it is reused instead of adding a second copy.
        mFragment = (ConvertRecordFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (mFragment == null) {
            mFragment = ConvertRecordFragment.getInstance(ConvertRecordFragment.ACTIVE);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, mFragment);
            transaction.commit();
        }
        // This runs on every onCreate, so a reused fragment also gets a new presenter through
        // setPresenter.
        new ConvertPresenter(ConvertActiveRemoteDataSource.getINSTANCE(), mFragment);
    }

    @Override
    public int getPageId() {
        return 42;
    }

    @Override
    public String getPageTitle() {
        return "兑换记录";
    }
}
