/*
 * Screen for editing a product's sale prices: it sets up a toolbar with an up button, attaches a
 * PriceEditorFragment to the container when none is present, and builds a PriceEditorPresenter
 * over the remote product source for the id passed in the launching intent. The same id is kept
 * for the page-start and page-end tracking calls made in onResume and onPause.
 */
package me.zhai.nami.merchant.points.agent.product.priceeditor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.data.source.points.ProductRemoteDataSource;
import me.zhai.nami.merchant.utils.TrackerUtils;

public class PriceEditorActivity extends BaseActivity {

    private PriceEditorFragment mFragment;
    private static final String TAG_SUB_ITEM = "TAG_SUB_ITEM";
    private int mProductId;

    /**
     * Builds the launch intent rather than an instance; the int stored under TAG_SUB_ITEM is read
     * back in onCreate and handed to the presenter as its product id.
     */
    public static Intent getInstance(Context context, int subItemId) {
        Intent priceEditorActivity = new Intent(context, PriceEditorActivity.class);
        priceEditorActivity.putExtra(TAG_SUB_ITEM, subItemId);
        return priceEditorActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_editor);
        //toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Display a home(back) button in the top-left.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        //mFragment
        mFragment = (PriceEditorFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // After recreation the fragment manager already holds the fragment, so reusing it avoids
        // adding a second one on top.
        if (mFragment == null) {
            mFragment = new PriceEditorFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, mFragment).commit();
        }
        //Presenter
        int subItemId = getIntent().getIntExtra(TAG_SUB_ITEM, -1);
        // The presenter is kept only in this local variable; nothing in this activity holds it
        // afterwards.
        PriceEditorPresenter priceEditorPresenter = new PriceEditorPresenter(ProductRemoteDataSource.getINSTANCE(), mFragment);
        priceEditorPresenter.setProductId(subItemId);
        mProductId = subItemId;
    }

    @Override
    public String getPageTitle() {
        return null;
    }

    @Override
    public int getPageId() {
        return 0;
    }

    @Override
    protected void onResume() {
        // Page start uses the same page id 49, label and item_id pair as the page end in onPause,
        // so the two calls match.
        TrackerUtils.onPageStart(49, "修改商品售价", "item_id", String.valueOf(mProductId));
        super.onResume();
    }

    @Override
    protected void onPause() {
        TrackerUtils.onPageEnd(49, "修改商品售价", "item_id", String.valueOf(mProductId));
        super.onPause();
    }
}
