/*
 * Starts each old hint overlay, and the agent share sheet, directly from its intent after
 * OldTests.signedIn. Each test taps through the screen and checks some of three outcomes: whether
 * the activity finishes, which activity it starts next, and what flag it leaves in the default
 * shared preferences. The context is the Robolectric application, used both to build intents and
 * to read those preferences.
 */
package me.zhai.nami.merchant.old;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.Wait;
import me.zhai.nami.merchant.points.SelfHintActivity;
import me.zhai.nami.merchant.points.agent.commodity.AgentRuleActivity;
import me.zhai.nami.merchant.points.agent.AgentShareActivity;
import me.zhai.nami.merchant.points.agent.HintMyAgentActivity;
import me.zhai.nami.merchant.points.agent.commodity.CommodityContainerActivity;
import me.zhai.nami.merchant.points.agent.commodity.HintCommodityActivity;
import me.zhai.nami.merchant.ui.activity.StoreExpIntroActivity;
import me.zhai.nami.merchant.ui.fragment.SelfFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The old overlays and the old agent share sheet, each started by its intent. */
@RunWith(RobolectricTestRunner.class)
public class OldHintsTest {

    private Context context;

    @Before
    public void setUp() {
        OldTests.signedIn();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void selfHintIsClosedOnlyByConfirm() {
        // The flag is set to true first, so the later false proves that confirm cleared it. commit
        // writes synchronously, before the activity starts.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("TAG_NECESSARY_SHOW_SELF_HINT", true).commit();
        SelfHintActivity hint = Robolectric.buildActivity(SelfHintActivity.class,
                SelfHintActivity.getInstance(context, new int[]{300, 500}, new int[]{400, 500}, new int[]{100, 600}))
                .setup().get();
        // Back alone must leave the overlay open. Only the confirm button finishes it.
        hint.onBackPressed();
        assertFalse(hint.isFinishing());
        hint.findViewById(R.id.confirm_tv).performClick();
        assertTrue(hint.isFinishing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("TAG_NECESSARY_SHOW_SELF_HINT", true));
    }

    @Test
    public void agentHintOpensTheCommodityLibrary() {
        HintMyAgentActivity hint = Robolectric.buildActivity(HintMyAgentActivity.class,
                new Intent(context, HintMyAgentActivity.class)).setup().get();
        // One tap both starts the commodity container and finishes the hint.
        hint.findViewById(R.id.agent_more_wrapper).performClick();
        assertEquals(CommodityContainerActivity.class.getName(),
                Wait.forNextActivity(hint).getComponent().getClassName());
        assertTrue(hint.isFinishing());
    }

    @Test
    public void commodityHintIsMarkedSeenAndOpensTheRules() {
        HintCommodityActivity hint = Robolectric.buildActivity(HintCommodityActivity.class,
                new Intent(context, HintCommodityActivity.class)).setup().get();
        hint.findViewById(R.id.see_tv).performClick();
        assertEquals(AgentRuleActivity.class.getName(),
                Wait.forNextActivity(hint).getComponent().getClassName());
        // Reading with a default of true means a missing key fails the check. Only a stored false
        // passes.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("TAG_COMMODITY_HINT", true));
    }

    @Test
    public void agentShareSendsTheProductLinkToFriends() {
        // The price string passed here reappears in the sheet's title, as the assertion below
        // shows.
        Intent intent = AgentShareActivity.getInstance(context, "¥2.00", "http://m.example/agent/7",
                "可口可乐", null, "冰镇", 7, AgentShareActivity.FROM_MY_AGENT);
        AgentShareActivity share = Robolectric.buildActivity(AgentShareActivity.class, intent).setup().get();
        assertEquals("去赚钱 ¥2.00", ((TextView) share.findViewById(R.id.title_tv)).getText().toString());
        share.findViewById(R.id.friend_share_wrapper).performClick();
        // The friend share starts a chooser. The real share intent travels inside it as
        // EXTRA_INTENT, and its text must carry the product link.
        Intent chooser = Wait.forNextActivity(share);
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("http://m.example/agent/7"));
        // The QQ entry is expected to end with the failure toast in this environment.
        share.findViewById(R.id.qq_share_wrapper).performClick();
        assertEquals("分享失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.close_img_btn).performClick();
        assertTrue(share.isFinishing());
    }

    @Test
    public void experienceIntroIsMarkedReadWhenClosed() {
        StoreExpIntroActivity intro = Robolectric.buildActivity(StoreExpIntroActivity.class,
                new Intent(context, StoreExpIntroActivity.class)).setup().get();
        intro.findViewById(R.id.exp_intro_confirm_tv).performClick();
        assertTrue(intro.isFinishing());
        // As with the other flags, the default of true makes a missing key fail the check. Closing
        // must store false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SelfFragment.EXP_INTRO_READ, true));
    }
}
