/*
 * Hosts the refund detail screen. It reads the order number from the launching Intent, attaches a
 * RefundDetailFragment to the container, and wires that fragment to a RefundDetailPresenter backed
 * by the shared remote sales source. The presenter is built on every onCreate, so a restored
 * fragment also gets a fresh presenter and order number.
 */
package me.zhai.nami.merchant.points.agent.agentsalerecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.data.source.points.SalesCompRemoteDataResource;

public class RefundDetailActivity extends BaseActivity {

    private static final String TAG_ID = "TAG_ID";
    private RefundDetailFragment mFragment;
    private RefundDetailPresenter mPresenter;
    private String recordNo;

    /**
     * Builds the Intent that carries the order number under TAG_ID, which onCreate reads back.
     */
    public static Intent getInstance(Context context, String orderNo) {
        Intent intent = new Intent(context, RefundDetailActivity.class);

        intent.putExtra(TAG_ID, orderNo);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_detail);

        // Set up the toolbar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        recordNo = getIntent().getStringExtra(TAG_ID);

        // Reusing a fragment already in the container avoids adding a second copy when the
        // activity is recreated.
        mFragment = (RefundDetailFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        if (mFragment == null) {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            mFragment = new RefundDetailFragment();
            ft.add(R.id.fragment_container, mFragment);
            ft.commit();
        }

        // The fragment calls start from onViewCreated; because commit runs asynchronously, the
        // presenter and its order number are set before then.
        mPresenter = new RefundDetailPresenter(SalesCompRemoteDataResource.getINSTANCE(), mFragment);
        mPresenter.setOrderNo(recordNo);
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
