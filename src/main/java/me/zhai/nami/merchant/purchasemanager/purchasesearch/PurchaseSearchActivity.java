package me.zhai.nami.merchant.purchasemanager.purchasesearch;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.data.source.purchase.PurchaseRemoteDataSource;
import me.zhai.nami.merchant.points.agent.KeywordSearchActivity;

/**
 * Keyword search of the purchase goods: hosts SearchFragment with a SearchPresenter. The cart is
 * the server's, so quantities picked here show on the purchase screen when it resumes.
 */
public class PurchaseSearchActivity extends KeywordSearchActivity {
    private SearchFragment mSearchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
        super.onCreate(savedInstanceState);
        ((EditText) findViewById(R.id.query_et)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Results of the old term go as soon as the term changes.
                if (mSearchFragment.isAdded()) {
                    mSearchFragment.clearResult();
                }
            }
        });
    }

    @Override
    protected Fragment newList() {
        return SearchFragment.newInstance();
    }

    /**
     * The fragment restored after recreation is reused; either way it gets a new presenter before
     * it resumes, because its onResume starts the presenter.
     */
    @Override
    protected void attach(Fragment list) {
        mSearchFragment = (SearchFragment) list;
        new SearchPresenter(mSearchFragment, PurchaseRemoteDataSource.getINSTANCE());
    }

    @Override
    protected void setKeywords(String keywords) {
        mSearchFragment.searchKeywords(keywords);
    }

    @Override
    protected int emptyKeywordsMessage() {
        return R.string.keyword_could_not_be_empty;
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public String getPageTitle() {
        return "搜索";
    }

    @Override
    public int getPageId() {
        return 16;
    }
}
