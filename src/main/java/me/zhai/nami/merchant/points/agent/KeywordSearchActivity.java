/*
 * onCreate sets up the toolbar and reuses the list fragment left in the container, or adds a new
 * one from newList, then calls attach. It then sends both the keyboard's search action and the
 * search button to search(), which trims the text and either shows emptyKeywordsMessage or passes
 * the text to setKeywords. Subclasses provide the list, its presenter and the keyword hand-off.
 */
package me.zhai.nami.merchant.points.agent;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;

/**
 * A search box above a product list in search mode, for the agent products, the commodity library
 * and the purchase goods. Each search hands the keywords to the list's presenter.
 */
public abstract class KeywordSearchActivity extends BaseActivity {

    /**
     * The search box; both search triggers read their text from it.
     */
    private EditText mQueryEt;

    /** The list, in search mode. */
    protected abstract Fragment newList();

    /** Gives the list its presenter. */
    protected abstract void attach(Fragment list);

    /**
     * Called only with trimmed, non-empty text, and only after attach has run.
     */
    protected abstract void setKeywords(String keywords);

    /** The message shown for a search without keywords. */
    protected int emptyKeywordsMessage() {
        // Default message for an empty search; a subclass overrides this to show its own string.
        return R.string.agent_search_keywords_empty;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated by hand so FontHelper gets the whole tree.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_keyword_search, null, false);
        setContentView(view);
        FontHelper.applyFont(this, view, "fonts/Zhaimi-Medium.ttf");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // After a recreation the fragment manager has already restored the list in the container;
        // adding another would stack two lists.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            fragment = newList();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        }
        // Runs for both a new and a restored fragment, because the presenter is built again each
        // time onCreate runs.
        attach(fragment);

        mQueryEt = (EditText) findViewById(R.id.query_et);
        mQueryEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed; returning false for
                // other actions leaves them to the default handling.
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
        // Trimming first means input of only spaces counts as empty and shows the message instead
        // of searching.
        String keywords = mQueryEt.getText().toString().trim();
        if (TextUtils.isEmpty(keywords)) {
            ShowUtils.show(getString(emptyKeywordsMessage()));
        } else {
            setKeywords(keywords);
        }
    }
}
