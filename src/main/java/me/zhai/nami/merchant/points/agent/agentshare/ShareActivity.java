/*
 * Hosts the agent share screen: it reads the earnings text and product id from its launch Intent
 * and attaches a ShareFragment to fragment_container. It then builds a SharePresenter on the agent
 * remote data source and hands it both values. The presenter registers itself with the fragment in
 * its constructor, and the fragment starts loading when it resumes.
 */
package me.zhai.nami.merchant.points.agent.agentshare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.data.source.points.AgentRemoteDataSource;

public class ShareActivity extends BaseActivity {

    private ShareContract.Presenter mPresenter;

    private static final String TAG_EARNINFO = "TAG_EARNINFO";
    private static final String TAG_PRODUCT_ID = "TAG_PRODUCT_ID";

    private ShareFragment mFragment;

    /**
     * Builds the launch Intent; onCreate reads these same two extras back under the same keys.
     */
    public static Intent getInstance(Context context, String earnInfo, int productId) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra(TAG_EARNINFO, earnInfo);
        intent.putExtra(TAG_PRODUCT_ID, productId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_agent_share);

        String earnInfo = getIntent().getStringExtra(TAG_EARNINFO);
        // A missing product id arrives as -1 and is passed on to the presenter unchanged.
        int productId = getIntent().getIntExtra(TAG_PRODUCT_ID, -1);

        // After a configuration change the framework restores the existing fragment, so only a
        // fresh start adds a new one; either way a new presenter is bound to it below.
        mFragment = (ShareFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (mFragment == null) {
            mFragment = new ShareFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, mFragment);
            transaction.commit();
        }

        mPresenter = new SharePresenter(AgentRemoteDataSource.getINSTANCE(), mFragment);
        mPresenter.setEarnInfo(earnInfo);
        mPresenter.setProductId(productId);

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
