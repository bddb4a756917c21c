/*
 * Shows one web page in this screen, with a toolbar that offers only the up button, and mirrors
 * the WebView's loading progress in a progress bar. onCreate inflates the layout, applies the font
 * and sets up the toolbar. It then attaches the chrome client before calling loadUrl, so progress
 * callbacks from the first load already reach the bar.
 */
package me.zhai.nami.merchant.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.utils.FontHelper;

public class ExperienceRuleActivity extends BaseActivity {
    ContentLoadingProgressBar progressBar;
    WebView webView;
    /**
     * Passes WebView progress values (0 to 100) to the progress bar. It reads the progressBar
     * field, so it must be installed only after onCreate has assigned that field.
     */
    private class MyBrowser extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden but kept in the layout, since it is INVISIBLE rather than
            // GONE.
            if (newProgress == 100) {
                progressBar.setVisibility(View.INVISIBLE);
            } else {
                // A later navigation starts with the bar hidden, so it is shown again first. For
                // example, 100 hides the bar, and a following 30 makes it visible and sets it to
                // 30.
                if (View.INVISIBLE == progressBar.getVisibility())
                    progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View parentView = LayoutInflater.from(this).inflate(R.layout.activity_experience_rule, null, false);
        // The font is applied to the whole inflated tree before that tree becomes the content
        // view.
        FontHelper.applyFont(this, parentView, "fonts/Zhaimi-Medium.ttf");
        setContentView(parentView);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        progressBar = (ContentLoadingProgressBar) findViewById(R.id.loading_progress);
        webView = (WebView) findViewById(R.id.web_view);
        webView.setWebChromeClient(new MyBrowser());
        webView.loadUrl("http://h5.dev.example/#/h5/experience_documentation");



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
