/*
 * A static page: it shows the rule text from its layout under a toolbar with an up arrow. The font
 * is applied only to the rule content view.
 */
package me.zhai.nami.merchant.points.agent.commodity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.utils.FontHelper;

/**
 * Explains the agent programme: what agenting a product costs, how long it lasts, how points are
 * earned and how commission is paid.
 */
public class AgentRuleActivity extends BaseActivity {

    /**
     * Returns an Intent that starts this screen, not an instance of the activity.
     */
    public static Intent getInstance(Context context) {
        return new Intent(context, AgentRuleActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_rule);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // Only the content view is passed to FontHelper, so views outside it, such as the toolbar,
        // keep their own font.
        FontHelper.applyFont(this, findViewById(R.id.agent_rule_content), "fonts/Zhaimi-Medium.ttf");
    }

    @Override
    public String getPageTitle() {
        return "代理规则";
    }

    @Override
    public int getPageId() {
        return 0;
    }
}
