/*
 * Drives the header of the orders container in a home activity opened fresh for each test on a
 * reset backend. Tests seed or edit backend JSON under its lock, then trigger a reload by calling
 * onResume on the container or by opening the next screen. They then poll views through Wait.until
 * instead of asserting at once, because the loads finish asynchronously. A click in the header
 * starts an activity that is read back from home's shadow and built with Robolectric from that
 * same intent, so its extras reach the new screen.
 */
package me.zhai.nami.merchant.orders;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.zhai.nami.merchant.DateRange;
import me.zhai.nami.merchant.HomeActivity;
import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.TestBackend;
import me.zhai.nami.merchant.Wait;
import me.zhai.nami.merchant.ui.activity.BonusShareActivity;
import me.zhai.nami.merchant.ui.activity.MultiChartActivity;
import me.zhai.nami.merchant.ui.activity.NotificationCenterActivity;
import me.zhai.nami.merchant.ui.fragment.NotificationFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The orders header: notifications and their badge, statistics, platform red packets. */
@RunWith(RobolectricTestRunner.class)
public class OrdersHeaderTest {

    /**
     * Opened in setUp with store 101 signed in; each test reads the header from its orders
     * container.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        TestBackend.reset();
        home = OrdersScreen.openHome();
    }

    private static TextView textView(View root, int id) {
        return (TextView) root.findViewById(id);
    }

    /**
     * Polls until the TextView with this id under root shows exactly value, with no trimming or
     * partial match.
     */
    private void waitForText(final View root, final int id, final String value) {
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return value.equals(textView(root, id).getText().toString());
            }
        });
    }

    /**
     * The notification center holds its pages as fragments, and the unread page is the
     * NotificationFragment whose "read" argument is 1; the method throws AssertionError if no such
     * page exists.
     */
    private static NotificationFragment unreadPage(NotificationCenterActivity center) {
        for (Fragment f : center.getSupportFragmentManager().getFragments()) {
            if (f instanceof NotificationFragment && f.getArguments().getInt("read") == 1) {
                return (NotificationFragment) f;
            }
        }
        throw new AssertionError("no unread page");
    }

    /**
     * Counts the rows in the page's recycler adapter, that is, the notifications the page
     * currently lists.
     */
    private static int listed(NotificationFragment page) {
        return ((android.support.v7.widget.RecyclerView) page.getView()
                .findViewById(R.id.notification_recycler_view)).getAdapter().getItemCount();
    }

    @Test
    public void notificationsAreReadAndMarkedReadAndTheBadgeFollows() {
        synchronized (TestBackend.get().lock()) {
            // Adds ten unread notifications for store 101, ids 100 to 109, each created on a
            // different day; the seed already holds three unread ones, so the badge should read
            // 13.
            for (int i = 0; i < 10; i++) {
                JsonObject n = new JsonObject();
                n.addProperty("id", 100 + i);
                n.addProperty("storeId", 101);
                n.addProperty("context", "新订单 " + i);
                n.addProperty("createdAt", "2016-05-1" + i + " 08:00:00");
                n.addProperty("read", false);
                TestBackend.get().state().list("notifications").add(n);
            }
        }
        // Calling onResume directly is what makes the container fetch the unread count again.
        OrdersScreen.container(home).onResume();
        final View header = OrdersScreen.container(home).getView();
        waitForText(header, R.id.unread_notification_number, "13");
        assertEquals(View.VISIBLE, header.findViewById(R.id.unread_notification_number).getVisibility());

        header.findViewById(R.id.notification_wrap).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(NotificationCenterActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<NotificationCenterActivity> controller =
                Robolectric.buildActivity(NotificationCenterActivity.class, intent).setup();
        // The center built from home's intent loads its unread page, and the first load lists only
        // ten of the 13 unread notifications.
        final NotificationFragment unread = unreadPage(controller.get());
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return listed(unread) == 10;
            }
        });

        // Marking reads what is listed: the first page, then the three left.
        controller.get().findViewById(R.id.mark_as_read).performClick();
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return listed(unread) == 3;
            }
        });
        controller.get().findViewById(R.id.mark_as_read).performClick();
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return listed(unread) == 0;
            }
        });
        // Every store-101 notification, the three seeded ones included, must now be read in the
        // backend itself, not merely gone from the list.
        synchronized (TestBackend.get().lock()) {
            for (JsonElement e : TestBackend.get().state().list("notifications")) {
                JsonObject n = e.getAsJsonObject();
                if (n.get("storeId").getAsInt() == 101) {
                    assertTrue(n.get("read").getAsBoolean());
                }
            }
        }
        // Closing the center and then resuming the container reloads the badge; with nothing
        // unread the badge is hidden (GONE) rather than showing 0.
        controller.pause().stop().destroy();

        OrdersScreen.container(home).onResume();
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return header.findViewById(R.id.unread_notification_number).getVisibility() == View.GONE;
            }
        });
    }

    @Test
    public void markingAllReadWithNothingUnreadOnlyTellsSo() {
        // Marks every notification of every store as read, so the unread page loads empty.
        synchronized (TestBackend.get().lock()) {
            for (JsonElement e : TestBackend.get().state().list("notifications")) {
                e.getAsJsonObject().addProperty("read", true);
            }
        }
        NotificationCenterActivity center = Robolectric.buildActivity(NotificationCenterActivity.class).setup().get();
        final NotificationFragment unread = unreadPage(center);
        // Waits for the first load to end, shown by the refresh indicator turning off, so the
        // click below meets the empty list and does not race the load.
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return !((android.support.v4.widget.SwipeRefreshLayout) unread.getView()
                        .findViewById(R.id.refresh)).isRefreshing();
            }
        });
        center.findViewById(R.id.mark_as_read).performClick();
        // With nothing to mark, the click only shows this toast and leaves the empty view shown.
        assertEquals("暂无未读通知", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, unread.getView().findViewById(R.id.empty_v).getVisibility());
    }

    @Test
    public void statisticsOfTheLastWeekAreComputedFromTheOrders() {
        // Today's date as yyyy-MM-dd; moving three orders onto today puts them inside the default
        // last-week window.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        synchronized (TestBackend.get().lock()) {
            JsonObject a = TestBackend.get().state().find("orders", "orderNo", "201606010001");
            a.addProperty("createdAt", today + " 09:00:00");
            JsonObject b = TestBackend.get().state().find("orders", "orderNo", "201605310001");
            b.addProperty("createdAt", today + " 10:00:00");
            // Giving the second order the first order's phone makes the two count as one customer.
            b.addProperty("phone", "13900000001");
            JsonObject cancelled = TestBackend.get().state().find("orders", "orderNo", "201605310002");
            cancelled.addProperty("createdAt", today + " 11:00:00");
        }
        OrdersScreen.container(home).getView().findViewById(R.id.analysis_icon).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MultiChartActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the intent the header click started, so the chart opens as that click
        // requested.
        MultiChartActivity chart = Robolectric.buildActivity(MultiChartActivity.class, intent).setup().get();
        View root = chart.getWindow().getDecorView();
        waitForText(root, R.id.order_num, "2");
        // 12.5 + 21.0; the cancelled order is left out; both orders come from one new customer.
        assertEquals("33.5", textView(root, R.id.sales_num).getText().toString());
        assertEquals("1", textView(root, R.id.customer_num).getText().toString());
        assertTrue(textView(root, R.id.order_num_des).getText().toString().endsWith("至" + today + "订单数"));

        // A range chosen in the date picker: of its orders only 201606010002 is still counted.
        DateRange.choose(chart, R.id.change_period, "2016-05-30", "2016-06-01");
        // This description only changes once the chosen range has loaded, so waiting on it keeps
        // the counts below from being read from the previous period.
        waitForText(root, R.id.order_num_des, "2016-05-30至2016-06-01订单数");
        assertEquals("1", textView(root, R.id.order_num).getText().toString());
        assertEquals("12.0", textView(root, R.id.sales_num).getText().toString());
        assertEquals("1", textView(root, R.id.customer_num).getText().toString());
        // A range whose start comes after its end yields only the error toast.
        DateRange.choose(chart, R.id.change_period, "2016-06-01", "2016-05-30");
        Wait.toast("出现错误");
    }

    @Test
    public void platformRedPacketsAreOfferedAndShared() {
        final View header = OrdersScreen.container(home).getView();
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                // The hint only becomes visible after the red-packet data loads, and it then
                // counts 2 packets.
                return header.findViewById(R.id.bonus_hint_wrap).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("2", textView(header, R.id.bonus_hint_num).getText().toString());

        header.findViewById(R.id.bonus_hint_wrap).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(BonusShareActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the clicked intent so it opens on the offered packet, whose title and
        // two-decimal amount are then checked.
        BonusShareActivity share = Robolectric.buildActivity(BonusShareActivity.class, intent).setup().get();
        View root = share.getWindow().getDecorView();
        waitForText(root, R.id.bonus_title, "开学季满减");
        assertEquals("10.00", textView(root, R.id.bonus_amount).getText().toString());

        share.findViewById(R.id.share_friend).performClick();
        // Sharing goes through a chooser, and the wrapped intent's text must contain the bonus
        // link for packet id 1.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("http://mobile.shop.example/#/bonus?id=1"));
    }
}
