/*
 * KeywordSearchActivity adds a CommodityFragment in search mode and then calls attach, which
 * builds a CommodityPresenter over it. Each non-empty search reaches that presenter through
 * setKeywords.
 */
package me.zhai.nami.merchant.points.agent.commodity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import me.zhai.nami.merchant.data.source.points.CommodityRemoteDataSource;
import me.zhai.nami.merchant.points.agent.KeywordSearchActivity;

/**
 * Searches the commodity library: CommodityFragment in search mode under the search box.
 */
public class CommoditySearchActivity extends KeywordSearchActivity {

    /**
     * Set in attach during the base onCreate, so setKeywords always finds it.
     */
    private CommodityContract.Presenter mPresenter;

    public static Intent getInstance(Context context) {
        return new Intent(context, CommoditySearchActivity.class);
    }

    @Override
    protected Fragment newList() {
        return CommodityFragment.getInstance(true, 0);
    }

    @Override
    protected void attach(Fragment list) {
        // The cast holds because the list is always a CommodityFragment, whether new or restored.
        mPresenter = new CommodityPresenter(CommodityRemoteDataSource.getINSTANCE(), (CommodityFragment) list);
    }

    @Override
    protected void setKeywords(String keywords) {
        mPresenter.setKeywords(keywords);
    }

    @Override
    public String getPageTitle() {
        return "搜索商品总库";
    }

    @Override
    public int getPageId() {
        return 0;
    }
}
