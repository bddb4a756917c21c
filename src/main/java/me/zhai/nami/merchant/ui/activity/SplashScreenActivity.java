/*
 * Shows the intro layout with one start button. The button stores false under
 * LaunchScreenActivity.TAG_CONVERT_INTRO in the default shared preferences, starts
 * LaunchScreenActivity, and finishes this page so Back does not return to it.
 */
package me.zhai.nami.merchant.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.utils.FontHelper;

/**
 * The intro shown on the first start. Leaving it marks the intro as seen and goes back to the
 * launch screen.
 */
public class SplashScreenActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        FontHelper.applyFont(this, findViewById(R.id.splash_parent_layout), "fonts/Zhaimi-Medium.ttf");
        findViewById(R.id.splash_start_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply writes to disk in the background but updates the in-memory value at once,
                // so LaunchScreenActivity already reads the new value when it starts.
                PreferenceManager.getDefaultSharedPreferences(SplashScreenActivity.this).edit()
                        .putBoolean(LaunchScreenActivity.TAG_CONVERT_INTRO, false)
                        .apply();
                startActivity(new Intent(SplashScreenActivity.this, LaunchScreenActivity.class));
                finish();
            }
        });
    }

    @Override
    public String getPageTitle() {
        return "引导页";
    }

    @Override
    public int getPageId() {
        return 0;
    }
}
