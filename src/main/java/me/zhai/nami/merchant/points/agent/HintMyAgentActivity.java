/*
 * Full-screen hint with a single exit: tapping the agent_more_wrapper area opens
 * CommodityContainerActivity and finishes this activity without a transition animation, while the
 * back button is ignored.
 */
package me.zhai.nami.merchant.points.agent;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.points.agent.commodity.CommodityContainerActivity;

public class HintMyAgentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hint_my_agent);
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.agent_more_wrapper);
        viewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sdf = PreferenceManager.getDefaultSharedPreferences(HintMyAgentActivity.this);
                SharedPreferences.Editor editor = sdf.edit();
                editor.apply();
                startActivity(CommodityContainerActivity.getInstance(HintMyAgentActivity.this));
                HintMyAgentActivity.this.finish();
                // Called right after finish so this screen closes without the default animation.
                HintMyAgentActivity.this.overridePendingTransition(0, 0);
            }
        });
    }

    /**
     * Overriding without calling super drops the back press, so the hint can only be left through
     * the wrapper tap.
     */
    @Override
    public void onBackPressed() {
        //do nothing
    }
}
