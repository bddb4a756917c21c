/*
 * Reads the title and URL extras and leaves at once with a message when the URL is empty.
 * Otherwise it enables JavaScript, DOM storage and wide-viewport fitting on the WebView before
 * loading the page. While the page runs, one inner client decides which links stay in the view and
 * the other feeds the progress bar and the title text. mHasTitle is set once in onCreate and
 * decides whether page titles may replace the text. Up goes through onBackPressed, and onDestroy
 * detaches and destroys the WebView.
 */
package me.zhai.nami.merchant.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;

/**
 * In-app browser: shows the page at the URLKEY extra under a toolbar titled with the TITLEKEY
 * extra (or the page's own title), with a load progress bar. Links stay inside; back goes back
 * through the pages first.
 */
public class WebViewActivity extends BaseActivity {

    public static final String URLKEY = "URLKEY";
    public static final String TITLEKEY = "TITLEKEY";

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private TextView mTitleTv;
    private boolean mHasTitle;

    /**
     * A null or empty title lets the page's own title fill the toolbar.
     */
    public static Intent getInstance(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(TITLEKEY, title);
        intent.putExtra(URLKEY, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View parentView = LayoutInflater.from(this).inflate(R.layout.activity_web_view, null, false);
        FontHelper.applyFont(this, parentView, "fonts/Zhaimi-Medium.ttf");
        setContentView(parentView);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        mTitleTv = (TextView) findViewById(R.id.web_view_title_tv);
        mProgressBar = (ProgressBar) findViewById(R.id.web_view_progress);
        mWebView = (WebView) findViewById(R.id.web_view);

        String title = getIntent().getStringExtra(TITLEKEY);
        String url = getIntent().getStringExtra(URLKEY);
        mHasTitle = !TextUtils.isEmpty(title);
        mTitleTv.setText(mHasTitle ? title : "");

        // With no URL the page closes before the WebView is set up. mWebView is already assigned,
        // so onDestroy still tears it down.
        if (TextUtils.isEmpty(url)) {
            ShowUtils.show(R.string.web_view_no_url);
            finish();
            return;
        }

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        // Wide viewport with overview mode scales pages to the screen width. Gesture zoom stays
        // on, while the on-screen zoom buttons are hidden.
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        mWebView.setWebViewClient(new InAppWebViewClient());
        mWebView.setWebChromeClient(new ProgressChromeClient());
        mWebView.loadUrl(url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes through onBackPressed, so it steps back through the page history before
            // closing.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The view is removed from its parent before destroy. The field is then nulled, so
            // onBackPressed no longer uses it.
            mWebView.stopLoading();
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public String getPageTitle() {
        // Returns whatever the title view shows: the passed title, the page title once received,
        // or empty.
        return mTitleTv.getText().toString();
    }

    @Override
    public int getPageId() {
        return 0;
    }

    /**
     * Opens web links in this page and hands other schemes (tel:, mailto:, app links) to the
     * system.
     */
    private class InAppWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load http and https links itself; a null URL is
            // also left to the WebView.
            if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
                return false;
            }
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                ShowUtils.logE(WebViewActivity.class.getSimpleName(), "no app for " + url);
            }
            // Returns true even when no app can open the link, so the WebView never tries to load
            // it.
            return true;
        }
    }

    /**
     * Drives the progress bar and, when no title was passed, shows the page's own title.
     */
    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress runs from 0 to 100. At 100 the bar hides, and a later lower value shows it
            // again.
            if (newProgress >= 100) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Skipped when a title was passed in, so that title stays; a null page title is
            // ignored as well.
            if (!mHasTitle && title != null) {
                mTitleTv.setText(title);
            }
        }
    }
}
