package me.zhai.nami.merchant.purchasemanager.purchasesearch;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.data.source.purchase.PurchaseRemoteDataSource;
import me.zhai.nami.merchant.utils.ShowUtils;

/**
 * Keyword search of the purchase goods: hosts SearchFragment with a SearchPresenter. The cart is
 * the server's, so quantities picked here show on the purchase screen when it resumes.
 */
public class PurchaseSearchActivity extends BaseActivity {
    private EditText mQueryEt;
    private SearchFragment mSearchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_search);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // The fragment restored after recreation is reused; either way it gets a new presenter
        // before it resumes, because its onResume starts the presenter.
        mSearchFragment = (SearchFragment) getSupportFragmentManager()
                .findFragmentById(R.id.search_fragment_container);
        if (mSearchFragment == null) {
            mSearchFragment = SearchFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.search_fragment_container, mSearchFragment)
                    .commit();
        }
        new SearchPresenter(mSearchFragment, PurchaseRemoteDataSource.getINSTANCE());

        mQueryEt = (EditText) findViewById(R.id.query_edit_text);
        TextView searchTextView = (TextView) findViewById(R.id.search_icon_tv);
        mQueryEt.addTextChangedListener(new TextWatcher() {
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
        mQueryEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        searchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    private void search() {
        String keyWords = mQueryEt.getText().toString().trim();
        if (TextUtils.isEmpty(keyWords)) {
            ShowUtils.show(R.string.keyword_could_not_be_empty);
        } else {
            mSearchFragment.searchKeywords(keyWords);
        }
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
