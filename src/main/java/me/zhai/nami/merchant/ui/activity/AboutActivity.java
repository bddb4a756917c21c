/*
 * Shows the about screen: the layout is inflated and given the custom font, the toolbar becomes
 * the action bar with an up arrow and no title, and the version text view gets the app name plus
 * the installed versionName.
 */
package me.zhai.nami.merchant.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.utils.FontHelper;

/**
 * About: the app's name and installed version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_about, null, false);
        setContentView(view);
        // The font is applied to the whole inflated tree, so every text view in the layout gets
        // it.
        FontHelper.applyFont(this, view, "fonts/Zhaimi-Medium.ttf");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // Starts empty so that a failed package lookup still leaves a printable value. The text
        // then reads the app name followed by a single space.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.about_version_tv)).setText(getString(R.string.app_name) + " " + version);
    }

    @Override
    public String getPageTitle() {
        return "关于";
    }

    @Override
    public int getPageId() {
        return 23;
    }
}
