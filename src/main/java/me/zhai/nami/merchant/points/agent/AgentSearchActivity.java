package me.zhai.nami.merchant.points.agent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.data.source.points.AgentRemoteDataSource;
import me.zhai.nami.merchant.utils.ShowUtils;

/**
 * Searches the store's agent products: a search box above MyAgentFragment in search mode. Each
 * search hands the keywords to the presenter, which reloads the list from page 1.
 */
public class AgentSearchActivity extends BaseActivity {

    private EditText mQueryEt;
    private MyAgentPresenter mPresenter;

    public static Intent getInstance(Context context) {
        return new Intent(context, AgentSearchActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_search);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        MyAgentFragment fragment = (MyAgentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            fragment = MyAgentFragment.newInstance(true);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        }
        mPresenter = new MyAgentPresenter(AgentRemoteDataSource.getINSTANCE(), fragment);

        mQueryEt = (EditText) findViewById(R.id.query_et);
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
        TextView searchTv = (TextView) findViewById(R.id.search_tv);
        searchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    private void search() {
        String keywords = mQueryEt.getText().toString().trim();
        if (TextUtils.isEmpty(keywords)) {
            ShowUtils.show(getString(R.string.agent_search_keywords_empty));
        } else {
            mPresenter.setKeywords(keywords);
        }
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
