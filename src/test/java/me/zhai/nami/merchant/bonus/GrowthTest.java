/*
 * Exercises the growth screens reached from the Me tab under Robolectric against a fresh
 * TestBackend seed: the invitation code and its sharing, invitation rewards, promo code
 * redemption, gift campaigns, the business data radar, and the leaderboards. Tests open screens
 * from the intents the app sends via BonusScreens.fromMe, or build activities directly, then poll
 * with Wait through the helpers text, waitText, waitRows and page. Pager screens are read through
 * the fragment manager, after idling the main looper so their pages exist. Backend JSON state,
 * such as who invited a store, is checked under backend.lock().
 */
package me.zhai.nami.merchant.bonus;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.State;
import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.Session;
import me.zhai.nami.merchant.TestBackend;
import me.zhai.nami.merchant.Wait;
import me.zhai.nami.merchant.personalcenter.datacenter.DataCenterActivity;
import me.zhai.nami.merchant.personalcenter.giftsend.DetailActivity;
import me.zhai.nami.merchant.personalcenter.giftsend.GiftSendActivity;
import me.zhai.nami.merchant.personalcenter.leadboard.LeadBoardActivity;
import me.zhai.nami.merchant.points.agent.product.ProductActivity;
import me.zhai.nami.merchant.ui.activity.InviteCreditDetailActivity;
import me.zhai.nami.merchant.ui.activity.InviteHistoryActivity;
import me.zhai.nami.merchant.ui.activity.InviteNewBeeActivity;
import me.zhai.nami.merchant.ui.activity.PromoCodeConvertActivity;
import me.zhai.nami.merchant.views.DataCenterView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Invitation code, invitation rewards, redeem a code (an empty one is refused), gifts, business data, leaderboards. */
@RunWith(RobolectricTestRunner.class)
public class GrowthTest {

    /**
     * Replaced by TestBackend.reset in each setUp; the redemption test reads its stores and
     * invitations lists.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestBackend.reset();
        Session.signIn(Session.SIGNED_STORE);
    }

    /**
     * The view with this id must exist and be a TextView, or the cast or call fails the test.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Re-reads the view on each poll, so text bound after a request is answered is picked up.
     */
    private static void waitText(final View parent, final int id, final String expected) {
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return expected.equals(text(parent, id));
            }
        });
    }

    /**
     * The null check lets this wait start before a list's adapter is attached, which happens after
     * its data loads.
     */
    private static void waitRows(final RecyclerView list, final int count) {
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count;
            }
        });
    }

    /** The view of the pager page (a fragment) whose view holds this text in the given view. */
    private static View page(FragmentActivity activity, int id, String textShown) {
        // Pages are matched by shown text rather than position; fragments without a view are
        // skipped, and the first match wins.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && textShown.equals(text(f.getView(), id))) return f.getView();
        }
        throw new AssertionError("no page showing " + textShown);
    }

    @Test
    public void invitationCodeIsShownSharedAndExplained() {
        InviteNewBeeActivity invite = Robolectric.buildActivity(InviteNewBeeActivity.class,
                BonusScreens.fromMe(R.id.invite_wrap)).setup().get();
        View root = invite.getWindow().getDecorView();
        // The code ZS1001 must show, and sharing to a friend goes through a chooser whose wrapped
        // intent's text contains it.
        waitText(root, R.id.invitation_code_tv, "ZS1001");
        invite.findViewById(R.id.invitation_share_tv).performClick();
        BonusScreens.popupView().findViewById(R.id.friend).performClick();
        Intent chooser = Wait.forNextActivity(invite);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("ZS1001"));

        invite.findViewById(R.id.invitation_detail_tv).performClick();
        // The rules dialog is read straight from ShadowDialog without a wait, so it must be shown
        // synchronously by the tap.
        MaterialDialog rules = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(rules.getContentView().getText().toString().contains("邀请码"));
    }

    @Test
    public void invitationRewardsPendingCreditedAndDetail() {
        InviteNewBeeActivity invite = Robolectric.setupActivity(InviteNewBeeActivity.class);
        invite.findViewById(R.id.invite_history_tv).performClick();
        Intent next = Wait.forNextActivity(invite);
        assertEquals(InviteHistoryActivity.class.getName(), next.getComponent().getClassName());
        InviteHistoryActivity history = Robolectric.buildActivity(InviteHistoryActivity.class, next).setup().get();
        // Idling the main looper attaches the pager's fragments before page searches them.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The pending page must show 50.0 and the credited page 100.0, each found by its status
        // label.
        View pending = page(history, R.id.status_content_tv, "即将到账经验");
        waitText(pending, R.id.credit_content_tv, "50.0");
        View credited = page(history, R.id.status_content_tv, "已到账经验");
        waitText(credited, R.id.credit_content_tv, "100.0");
        RecyclerView list = (RecyclerView) credited.findViewById(R.id.experience_history_rv);
        waitRows(list, 1);
        View row = BonusScreens.row(list, 0);
        assertEquals("王五便利店", text(row, R.id.store_recommend_name_tv));
        row.performClick();
        Intent detailIntent = Wait.forNextActivity(history);
        assertEquals(InviteCreditDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        // The detail's sum 100.0 is the invite part 50.0 plus the sales part 50.0, and it lists
        // three rows.
        InviteCreditDetailActivity detail = Robolectric.buildActivity(InviteCreditDetailActivity.class, detailIntent).setup().get();
        View root = detail.getWindow().getDecorView();
        waitText(root, R.id.sum_tv, "100.0");
        assertEquals("50.0", text(root, R.id.invite_tv));
        assertEquals("50.0", text(root, R.id.sales_tv));
        waitRows((RecyclerView) detail.findViewById(R.id.detail_rv), 3);
    }

    @Test
    public void emptyPromoCodeIsRefused() {
        PromoCodeConvertActivity promo = Robolectric.buildActivity(PromoCodeConvertActivity.class,
                BonusScreens.fromMe(R.id.promo_code_wrap)).setup().get();
        // Tapping with an empty code is refused with a toast.
        promo.findViewById(R.id.apply_promo_code_tv).performClick();
        Wait.toast("邀请码不能为空");
    }

    @Test
    public void anotherStoresCodeIsRedeemed() {
        // Signs in again as the unsigned store so it can redeem the signed store's code.
        Session.signIn(Session.UNSIGNED_STORE);
        PromoCodeConvertActivity promo = Robolectric.buildActivity(PromoCodeConvertActivity.class,
                BonusScreens.fromMe(R.id.promo_code_wrap)).setup().get();
        ((EditText) promo.findViewById(R.id.promo_code_et)).setText(" ZS1001 ");
        // The code is typed with spaces around it and is still accepted; store 102 must then
        // record 101 as its inviter, with one invitation stored.
        promo.findViewById(R.id.apply_promo_code_tv).performClick();
        View result = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        waitText(result, R.id.convert_result_tv, "邀请码使用成功,邀请人:张三的夜猫店");
        synchronized (backend.lock()) {
            assertEquals(101, State.getInt(backend.state().byId("stores", 102), "invitedBy", 0));
            assertEquals(1, backend.state().list("invitations").size());
        }
    }

    @Test
    public void giftActivitiesCurrentPastAndDetail() {
        GiftSendActivity gifts = Robolectric.buildActivity(GiftSendActivity.class,
                BonusScreens.fromMe(R.id.send_gift_wrap)).setup().get();
        // Idling lets the pager create its pages; fragment 0 is the current gifts, expected to
        // hold two rows.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView current = (RecyclerView) gifts.getSupportFragmentManager().getFragments().get(0)
                .getView().findViewById(R.id.current_gift_recycler_view);
        waitRows(current, 2);
        View row = BonusScreens.row(current, 0);
        assertEquals("元气森林 苏打气泡水", text(row, R.id.item_name_tv));
        // Hand the gift out by QR code: the rule's activity link drawn as a code in a dialog.
        View rule = BonusScreens.row((RecyclerView) row.findViewById(R.id.rule_recycler_view), 0);
        // The QR dialog must be showing with a drawable set on its image before it is dismissed.
        rule.findViewById(R.id.rule_QRCode_vg).performClick();
        MaterialDialog qr = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing());
        assertTrue(((android.widget.ImageView) qr.getCustomView().findViewById(R.id.share_qrcode_iv)).getDrawable() != null);
        qr.dismiss();
        row.findViewById(R.id.activity_detail_tv).performClick();
        Intent detailIntent = Wait.forNextActivity(gifts);
        assertEquals(DetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, detailIntent).setup().get();
        // The detail shows stock 120 and two rules; the second rule has been taken 2 times.
        assertEquals("库存:120", text(detail.getWindow().getDecorView(), R.id.item_stock_tv));
        RecyclerView rules = (RecyclerView) detail.findViewById(R.id.recycler_view);
        assertEquals("新用户扫码领1瓶", text(BonusScreens.row(rules, 0), R.id.first_rule_desc_tv));
        assertEquals("下单满15元再送1瓶", text(BonusScreens.row(rules, 1), R.id.first_rule_desc_tv));
        assertEquals("2", text(BonusScreens.row(rules, 1), R.id.first_rule_got_times_tv));

        ((ViewPager) gifts.findViewById(R.id.gift_container_vp)).setCurrentItem(1);
        // After switching to page 1 the looper is idled so fragment 1, the past gifts, exists and
        // loads its one row.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView past = (RecyclerView) gifts.getSupportFragmentManager().getFragments().get(1)
                .getView().findViewById(R.id.current_gift_recycler_view);
        waitRows(past, 1);
        assertEquals("旺仔牛奶 125ml", text(BonusScreens.row(past, 0), R.id.item_name_tv));
    }

    @Test
    public void businessScoresAndAdvicePerPeriod() {
        DataCenterActivity data = Robolectric.buildActivity(DataCenterActivity.class,
                BonusScreens.fromMe(R.id.data_center_wrap)).setup().get();
        // The week loads first: sales 420.0 and scores 5, 6, 10, 9, 8, 10.
        radarOfPeriod(data, "420.0", "[5, 6, 10, 9, 8, 10]");
        // onCreate and onResume each load the week: both answers are in before another period is asked for.
        Wait.forRequests();
        assertEquals("建议:进货额偏低,及时补充热销商品,避免缺货", text(data.getWindow().getDecorView(), R.id.notice_tv));
        android.support.design.widget.TabLayout tabs = (android.support.design.widget.TabLayout) data.findViewById(R.id.tabs);
        // Tabs 1 and 2 ask for the other periods, with sales totals 2700.0 and 9810.0.
        tabs.getTabAt(1).select();
        radarOfPeriod(data, "2700.0", "[5, 4, 10, 8, 8, 10]");
        tabs.getTabAt(2).select();
        radarOfPeriod(data, "9810.0", "[4, 3, 9, 7, 7, 7]");
    }

    /** Waits for the period's sales total; its six scores (0 to 10) are drawn as fractions of the axes, score / 10. */
    private static void radarOfPeriod(DataCenterActivity data, String sales, String scores) {
        waitText(data.getWindow().getDecorView(), R.id.s1, "销售总额\n$ " + sales);
        DataCenterView radar = (DataCenterView) data.findViewById(R.id.radar);
        assertEquals(scores, java.util.Arrays.toString(radar.getNumber()));
        for (int i = 0; i < 6; i++) {
            // Each percent must equal the score divided by 10 exactly, for example "5" gives 0.5f;
            // the delta of 0 allows no rounding difference.
            assertEquals(Integer.parseInt(radar.getNumber()[i]) / 10f, radar.getPercents()[i], 0f);
        }
    }

    @Test
    public void leaderboardsWithPeriodAndRankedProduct() {
        LeadBoardActivity board = Robolectric.buildActivity(LeadBoardActivity.class,
                BonusScreens.fromMe(R.id.leader_board_wrap)).setup().get();
        // Fragment 0 is the agent board, expected with seven rows, a rank gap of 2 and a first row
        // selling 1050.00.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View agentPage = board.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView list = (RecyclerView) agentPage.findViewById(R.id.agent_recycler_view);
        waitRows(list, 7);
        assertEquals("2", text(agentPage, R.id.self_rank_diff_tv));
        View first = BonusScreens.row(list, 0);
        assertEquals("海淀小铺", text(first, R.id.merchant_name_tv));
        assertEquals("销售额:1050.00", text(first, R.id.income_tv));

        // Category champions of the week, country-wide and in the store's city.
        View topPage = board.getSupportFragmentManager().getFragments().get(2).getView();
        // Fragment 2 holds the category champions; the city header names the store's city before
        // its first row is read.
        waitText(topPage, R.id.city_name_tv, "城市冠军-杭州");
        View cityChampion = BonusScreens.row((RecyclerView) topPage.findViewById(R.id.citywide_rv), 0);
        assertEquals("张三的夜猫店", text(cityChampion, R.id.merchant_name_tv));
        assertEquals("代理冠军", text(cityChampion, R.id.title_tv));

        // Monthly board: the store's own row moves.
        board.findViewById(R.id.args_set_wrapper).performClick();
        // The popup's first option switches to the monthly board; its label updates at once, while
        // the rows need a wait for the new answer.
        BonusScreens.popupView().findViewById(R.id.args_first_tv).performClick();
        assertEquals("月榜", text(board.getWindow().getDecorView(), R.id.args_select_tv));
        waitText(agentPage, R.id.self_merchant_name_tv, "张三的夜猫店");
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                // list(board) is fetched on each poll and the row laid out again, so rows rebound
                // by the new answer are read.
                return text(BonusScreens.row(list(board), 0), R.id.income_tv).equals("销售额:4500.00");
            }
        });

        // Open the best-selling product of the first store.
        View top = BonusScreens.row(list, 0);
        top.performClick();
        // The row view is fetched again after the first tap, since the tap may rebind it; its
        // goto_agent_tv must then start ProductActivity.
        top = BonusScreens.row(list, 0);
        top.findViewById(R.id.goto_agent_tv).performClick();
        Intent product = Wait.forNextActivity(board);
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
    }

    @Test
    public void leaderboardsRecreatedShowTheirPagesWithData() {
        ActivityController<LeadBoardActivity> controller = Robolectric.buildActivity(LeadBoardActivity.class,
                BonusScreens.fromMe(R.id.leader_board_wrap)).setup();
        // All first answers are drained before recreate, so the recreated board must load its
        // pages again: seven rows and the city header.
        Wait.forRequests();
        controller.recreate();
        LeadBoardActivity board = controller.get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        waitRows(list(board), 7);
        View topPage = board.getSupportFragmentManager().getFragments().get(2).getView();
        waitText(topPage, R.id.city_name_tv, "城市冠军-杭州");
    }

    private static RecyclerView list(LeadBoardActivity board) {
        // Fetched fresh on each call, so it follows the fragments the board has after recreate.
        return (RecyclerView) board.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.agent_recycler_view);
    }
}
