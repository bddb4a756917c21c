/*
 * Runs the purchase management screen. It shows a toolbar, a left-side drawer that lists catalogs,
 * and a PurchaseFragment in the container that shows the goods. onCreate connects the drawer's
 * CatalogAdapter and the two header text views to this activity, then reuses or adds the fragment.
 * It then builds a PurchasePresenter over the remote data source and that fragment. The fragment
 * reports the catalog list back through initCatalogList, and a tap on a catalog goes to the
 * presenter's setCatalog.
 */
package me.zhai.nami.merchant.purchasemanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.data.source.purchase.PurchaseRemoteDataSource;
import me.zhai.nami.merchant.datamodel.CatalogWrap;
import me.zhai.nami.merchant.ui.activity.PurchaseHistoryActivity;
import me.zhai.nami.merchant.ui.adapter.CatalogAdapter;

/**
 * 进货管理页面
 */
public class PurchaseActivity extends BaseActivity implements CatalogAdapter.CatalogItemClickListener,
        View.OnClickListener, PurchaseFragment.CatalogListener {
    private PurchaseFragment mPurchaseFragment;
    private PurchasePresenter mPurchasePresenter;

    private CatalogAdapter mCatalogAdapter;
    private DrawerLayout mCatalogDlyt;

    /**
     * Returns an Intent that opens this screen, not an activity instance; callers pass it to
     * startActivity.
     */
    public static Intent getInstance(Context context) {
        return new Intent(context, PurchaseActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_purchase);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null, so the up arrow and the hidden default title are
        // set only when a bar is present.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        mCatalogDlyt = (DrawerLayout) findViewById(R.id.catalog_dlyt);
        mCatalogDlyt.setStatusBarBackground(R.color.catalog_bg);
        RecyclerView catalogRv = (RecyclerView) findViewById(R.id.catalog_drawer_rv);
        catalogRv.setLayoutManager(new LinearLayoutManager(this));
        mCatalogAdapter = new CatalogAdapter();
        mCatalogAdapter.setCatalogItemClickListener(this);
        catalogRv.setAdapter(mCatalogAdapter);

        TextView catalogIconTv = (TextView) findViewById(R.id.catalog_icon_tv);
        catalogIconTv.setOnClickListener(this);
        TextView historyTv = (TextView) findViewById(R.id.inventory_history_tv);
        historyTv.setOnClickListener(this);

        // After a configuration change the fragment manager restores the earlier fragment into the
        // container. Looking it up first, and adding a new one only when none is found, keeps a
        // single fragment instead of two stacked ones.
        mPurchaseFragment = (PurchaseFragment) getSupportFragmentManager().
                findFragmentById(R.id.fragment_container);
        if (mPurchaseFragment == null) {
            mPurchaseFragment = new PurchaseFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, mPurchaseFragment);
            transaction.commit();
        }
        // Set on every create, whether the fragment was found or newly added, so a restored
        // fragment reports catalogs to this activity instance rather than to a destroyed one.
        mPurchaseFragment.setCatalogListener(this);

        // Built only after the fragment is settled, because the presenter takes that fragment as
        // its view.
        mPurchasePresenter = new PurchasePresenter(PurchaseRemoteDataSource.getINSTANCE(),
                mPurchaseFragment);
    }

    @Override
    public String getPageTitle() {
        return "进货管理";
    }

    @Override
    public int getPageId() {
        return 15;
    }

    @Override
    public void onCatalogItemClick(int catalogId) {
        mPurchasePresenter.setCatalog(catalogId);
        mCatalogDlyt.closeDrawer(Gravity.LEFT);
    }

    @Override
    public void initCatalogList(List<CatalogWrap.DataEntity.ItemsEntity> catalogs) {
        mCatalogAdapter.refresh(catalogs);
    }

    @Override
    public void onClick(View v) {
        // Any other clicked view id matches no case and does nothing.
        switch (v.getId()) {
            case R.id.catalog_icon_tv:
                mCatalogDlyt.openDrawer(Gravity.LEFT);
                break;
            case R.id.inventory_history_tv:
                startActivity(new Intent(this, PurchaseHistoryActivity.class));
                break;
        }
    }
}
