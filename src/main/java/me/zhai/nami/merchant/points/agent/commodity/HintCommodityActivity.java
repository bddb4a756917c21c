/*
 * Shows a hint screen before the trading screen; tapping the see text stores false under
 * TAG_COMMODITY_HINT in the default shared preferences, opens the agent rules screen and finishes,
 * so back does not return here.
 */
package me.zhai.nami.merchant.points.agent.commodity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import me.zhai.nami.merchant.R;

/**
 * 交易主界面已进入提示
 */
public class HintCommodityActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hint_commodity);
        TextView seeTv = (TextView) findViewById(R.id.see_tv);
        seeTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //通过SP记录已进过一次交易主界面
                final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(HintCommodityActivity.this);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("TAG_COMMODITY_HINT", false);
                // apply writes in the background, so the click is not held up by storage.
                editor.apply();
                startActivity(AgentRuleActivity.getInstance(HintCommodityActivity.this));
                finish();
            }
        });
    }
}
