package me.zhai.nami.merchant.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.ui.fragment.SelfFragment;

/**
 * Introduces the store level and experience once: SelfFragment opens it while EXP_INTRO_READ is
 * unset, and closing it records the intro as read.
 */
public class StoreExpIntroActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_exp_intro);
        findViewById(R.id.exp_intro_confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StoreExpIntroActivity.this);
                prefs.edit().putBoolean(SelfFragment.EXP_INTRO_READ, false).apply();
                finish();
            }
        });
    }
}
