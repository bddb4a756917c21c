/*
 * Covers the agent tab of HomeActivity, reached through the shared Screens helpers after
 * Screens.signIn(). The tests page and sort my agents, search them, renew and cancel an expired
 * product against the points of account 1, share a product, copy its link, show its QR code and
 * poster, and open the sale records with a refund. List contents arrive asynchronously, so checks
 * poll with Wait.until and read rows through Screens.rows, row and text. Backend points are read
 * under TestBackend's lock, as the other tests do when reading state.
 */
package me.zhai.nami.merchant.agent;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import backend.State;
import me.zhai.nami.merchant.HomeActivity;
import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.TestBackend;
import me.zhai.nami.merchant.Wait;
import me.zhai.nami.merchant.points.agent.AgentSearchActivity;
import me.zhai.nami.merchant.points.agent.agentsalerecord.AgentsRecordActivity;
import me.zhai.nami.merchant.points.agent.agentsalerecord.RefundDetailActivity;
import me.zhai.nami.merchant.points.agent.agentshare.ShareActivity;

import static me.zhai.nami.merchant.agent.Screens.row;
import static me.zhai.nami.merchant.agent.Screens.rows;
import static me.zhai.nami.merchant.agent.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "my agent" tab and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class AgentListTest {

    @Before
    public void setUp() {
        Screens.signIn();
    }

    /** Newest first, a tap on sales sorts by sales ascending, scrolling to the end loads pages 2 and 3, and after a re-sort page 2 again. */
    @Test
    public void myAgentsSortAndLoadMore() {
        // Copies are added before the tab opens so the list spans three pages: 10 rows at first,
        // then 20 and 22 after the two loads below.
        Screens.addCopies("agents", 0, 11);
        HomeActivity home = Screens.agentTab();
        View agent = Screens.agentView(home);
        final RecyclerView list = (RecyclerView) agent.findViewById(R.id.item_rv);
        assertEquals(10, rows(list));
        assertEquals("蓝牙耳机", text(row(list, 0), R.id.item_name_tv));

        agent.findViewById(R.id.sort_by_sale_wrap).performClick();
        // The re-sort reloads asynchronously, so the first row is polled until it changes;
        // ascending by sales puts the lowest count first, hence a sale count of 1 next.
        Wait.until(() -> "数据线 1.5m".equals(text(row(list, 0), R.id.item_name_tv)));
        assertEquals("销量: 1", text(row(list, 0), R.id.sale_info_tv));

        Screens.loadPage(list, 20);
        Screens.loadPage(list, 22);
        // Row 21 is the last of the 22 rows, the product with the most sales under the ascending
        // order.
        assertEquals("鲜榨橙汁 1L", text(row(list, 21), R.id.item_name_tv));

        agent.findViewById(R.id.sort_by_sale_wrap).performClick();
        // Both conditions are needed: 10 rows shows paging restarted, and the former last row now
        // being first shows the order flipped.
        Wait.until(() -> rows(list) == 10 && "鲜榨橙汁 1L".equals(text(row(list, 0), R.id.item_name_tv)));
        // Loading reaches 20 again, so the page counter was reset by the re-sort rather than
        // carrying on after page 3.
        Screens.loadPage(list, 20);
    }

    /** The search box finds my agent products by name; an empty search is refused. */
    @Test
    public void searchMyAgents() {
        HomeActivity home = Screens.agentTab();
        View agent = Screens.agentView(home);
        agent.findViewById(R.id.search_icon_tv).performClick();
        AgentSearchActivity search = Screens.next(home, AgentSearchActivity.class);

        // Searching with the query still empty gives the app's own toast before any result list
        // appears.
        search.findViewById(R.id.search_tv).performClick();
        assertEquals(search.getString(R.string.agent_search_keywords_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.query_et)).setText("耳机");
        search.findViewById(R.id.search_tv).performClick();
        final RecyclerView list = (RecyclerView) search.findViewById(R.id.item_rv);
        // Exactly one product matches the query.
        Wait.until(() -> rows(list) == 1);
        assertEquals("蓝牙耳机", text(row(list, 0), R.id.item_name_tv));
    }

    /** In the list, an expired product is renewed (points spent) or cancelled (points returned). */
    @Test
    public void renewAndCancelExpiredAgent() {
        HomeActivity home = Screens.agentTab();
        View agent = Screens.agentView(home);
        final RecyclerView list = (RecyclerView) agent.findViewById(R.id.item_rv);
        // position returns -1 when the name is absent, so a missing product would fail at row()
        // below rather than here.
        final int expired = position(list, "抽纸 12包");
        assertEquals("已过期", text(row(list, expired), R.id.valid_info_tv));

        row(list, expired).findViewById(R.id.reagent_wrapper).performClick();
        // The renewal is confirmed through the positive button of the dialog that the tap opens.
        Screens.positive(Screens.dialog());
        Wait.until(() -> ShadowToast.showedToast("重新代理成功"));
        // 320 is account 1's points at the start, and the renewal costs 110, leaving 210.
        assertEquals(320 - 110, points());
        // The row is looked up again by name, because its position may change once the list
        // refreshes after the renewal.
        Wait.until(() -> text(row(list, position(list, "抽纸 12包")), R.id.valid_info_tv).startsWith("有效期:"));

        row(list, position(list, "抽纸 12包")).findViewById(R.id.cancel_wrapper).performClick();
        // -1 from position means the cancelled product has left the list.
        Wait.until(() -> position(list, "抽纸 12包") < 0);
        assertEquals("已取消代理", ShadowToast.getTextOfLatestToast());
        // Cancelling returns 55 points: 320 - 110 + 55 = 265.
        assertEquals(320 - 110 + 55, points());
    }

    /** The share screen offers WeChat (no WeChat here: the system chooser) and QQ (stand-in refuses). */
    @Test
    public void shareAgentProduct() throws Exception {
        HomeActivity home = Screens.agentTab();
        View agent = Screens.agentView(home);
        RecyclerView list = (RecyclerView) agent.findViewById(R.id.item_rv);
        row(list, 0).findViewById(R.id.share_wrap).performClick();
        final ShareActivity share = Screens.next(home, ShareActivity.class);
        assertEquals("去赚钱 $13.05-19.58", text(share.getWindow().getDecorView(), R.id.title_tv));

        // shareUrl is a private field of the fragment in fragment_container, read by reflection;
        // the share buttons are tapped only after it has been filled.
        final java.lang.reflect.Field url = share.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .getClass().getDeclaredField("shareUrl");
        url.setAccessible(true);
        Wait.until(() -> field(url, share) != null);
        share.findViewById(R.id.friend_share_wrapper).performClick();
        // With no WeChat installed, the share falls back to a system chooser; its inner intent
        // carries the link text for product 11 of store 101.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("id=11&store=101"));

        share.findViewById(R.id.qq_share_wrapper).performClick();
        // The QQ refusal is checked only by the toast naming QQ.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("QQ"));
    }

    /** Copy the share link, show its QR code, open the poster and save it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void copyLinkQrCodeAndPoster() {
        HomeActivity home = Screens.agentTab();
        View agent = Screens.agentView(home);
        RecyclerView list = (RecyclerView) agent.findViewById(R.id.item_rv);
        row(list, 0).findViewById(R.id.copy_wrapper).performClick();
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link holds the product id 11, the store 101 and the tracking parameters
        // appended to it.
        assertEquals("http://mobile.shop.example/#/agent?id=11&store=101&utm_source=agent&utm_medium=android&utm_campaign=share",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已将分享链接拷贝到粘贴板", ShadowToast.getTextOfLatestToast());

        row(list, 0).findViewById(R.id.qr_wrapper).performClick();
        MaterialDialog qr = Screens.dialog();
        ImageView code = (ImageView) qr.getCustomView().findViewById(R.id.share_qrcode_iv);
        // A drawable with a bitmap shows that the QR code was actually rendered into the image
        // view.
        assertNotNull(((BitmapDrawable) code.getDrawable()).getBitmap());
        qr.dismiss();

        row(list, 0).findViewById(R.id.spread_wrapper).performClick();
        MaterialDialog poster = Screens.dialog();
        final View progress = poster.getCustomView().findViewById(R.id.progress_view);
        // Picasso hands its results over in batches, 200 ms apart on the app's clock.
        Wait.until(() -> {
            // Each poll advances the main looper by 100 ms, so every two polls cover one batch
            // interval; without moving the clock the progress view would never be hidden.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return progress.getVisibility() == View.GONE;
        });
        assertNotNull(((ImageView) poster.getCustomView().findViewById(R.id.spread_iv)).getDrawable());
        poster.getCustomView().findViewById(R.id.save_tv).performClick();
        Wait.toast("已成功保存到相册");
        // saved[0] expects at least one JPEG in external storage after the save toast has
        // appeared.
        File[] saved = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.endsWith(".jpg"));
        // The native graphics mode on this test lets the saved file decode into a real bitmap,
        // whose height of 450 is checked.
        assertEquals(450, BitmapFactory.decodeFile(saved[0].getPath()).getHeight());
    }

    /** Uncompleted and completed sales in two tabs; a refunded sale opens its refund detail. */
    @Test
    public void saleRecordsAndRefund() {
        HomeActivity home = Screens.agentTab();
        View agent = Screens.agentView(home);
        agent.findViewById(R.id.sale_record_vg).performClick();
        AgentsRecordActivity records = Screens.next(home, AgentsRecordActivity.class);
        ViewPager pager = (ViewPager) records.findViewById(R.id.view_pager);

        // Page 0 of the pager holds the uncompleted sales; its child view exists as soon as the
        // records screen is set up.
        final RecyclerView uncompleted = (RecyclerView) pager.getChildAt(0).findViewById(R.id.item_rv);
        Wait.until(() -> rows(uncompleted) == 2);
        assertEquals("待发货", text(row(uncompleted, 0), R.id.order_status_tv));

        pager.setCurrentItem(1);
        // Idling the looper after switching lets the pager create the second page before
        // getChildAt(1) is read.
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView completed = (RecyclerView) pager.getChildAt(1).findViewById(R.id.item_rv);
        Wait.until(() -> rows(completed) == 2);
        View refunded = row(completed, 0);
        assertEquals("已完成", text(refunded, R.id.order_status_tv));
        // The refund link is visible on this completed sale; tapping it opens the refund detail.
        assertEquals(View.VISIBLE, refunded.findViewById(R.id.order_refund_tv).getVisibility());

        refunded.findViewById(R.id.order_refund_tv).performClick();
        final RefundDetailActivity refund = Screens.next(records, RefundDetailActivity.class);
        // The status text is filled asynchronously, so it is polled until it shows the refunded
        // state.
        Wait.until(() -> text(refund.getWindow().getDecorView(), R.id.status_tv).equals("状态: 已退款"));
        assertEquals("退款金额:$20.15", text(refund.getWindow().getDecorView(), R.id.item_price_info));
    }

    /**
     * Scans the rows in order and returns the first index whose name matches, or -1; callers use
     * it both to locate a product and to check that it is gone.
     */
    private static int position(RecyclerView list, String name) {
        for (int i = 0; i < rows(list); i++) {
            if (name.equals(text(row(list, i), R.id.item_name_tv))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reads the points of account 1 from backend state under its lock; -1 is returned when the
     * field is missing.
     */
    private static int points() {
        synchronized (TestBackend.get().lock()) {
            return State.getInt(TestBackend.get().state().byId("accounts", 1), "points", -1);
        }
    }

    /**
     * Reads the reflected field from the fragment that fragment_container holds at the time of
     * each call, and wraps IllegalAccessException in AssertionError so the wait lambda needs no
     * checked exception.
     */
    private static Object field(java.lang.reflect.Field f, ShareActivity share) {
        try {
            return f.get(share.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
