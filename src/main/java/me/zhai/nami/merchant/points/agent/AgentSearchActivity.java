/*
 * KeywordSearchActivity creates the list, then calls attach, which builds a MyAgentPresenter over
 * it. Each non-empty search then reaches that presenter through setKeywords.
 */
package me.zhai.nami.merchant.points.agent;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import me.zhai.nami.merchant.data.source.points.AgentRemoteDataSource;

/**
 * Searches the store's agent products: MyAgentFragment in search mode under the search box.
 */
public class AgentSearchActivity extends KeywordSearchActivity {

    /**
     * Set in attach, which the base onCreate calls before wiring the search box, so it is in place
     * by the time setKeywords can run.
     */
    private MyAgentPresenter mPresenter;

    public static Intent getInstance(Context context) {
        return new Intent(context, AgentSearchActivity.class);
    }

    @Override
    protected Fragment newList() {
        return MyAgentFragment.newInstance(true);
    }

    @Override
    protected void attach(Fragment list) {
        // The cast holds because newList, or a fragment restored in the same container, supplies a
        // MyAgentFragment.
        mPresenter = new MyAgentPresenter(AgentRemoteDataSource.getINSTANCE(), (MyAgentFragment) list);
    }

    @Override
    protected void setKeywords(String keywords) {
        mPresenter.setKeywords(keywords);
    }

    @Override
    public String getPageTitle() {
        return "搜索代理商品";
    }

    @Override
    public int getPageId() {
        return 0;
    }
}
