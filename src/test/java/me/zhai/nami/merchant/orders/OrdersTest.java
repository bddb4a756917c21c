/*
 * Exercises the order tabs in home against the reset backend; open() signs in, finds the
 * uncompleted tab and waits for its three orders before a test acts. An action on a card is made
 * by clicking its button and confirming the MaterialDialog when one follows. The test then polls
 * the backend's copy of the order until its status changes, and after that the card's status text.
 * Paging, refresh and search are checked through the adapter's item count, and a card is found by
 * its phone number once the whole list has been laid out.
 */
package me.zhai.nami.merchant.orders;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import device.camera.CodeScannerView;
import me.zhai.nami.merchant.Finger;
import me.zhai.nami.merchant.HomeActivity;
import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.Session;
import me.zhai.nami.merchant.TestBackend;
import me.zhai.nami.merchant.Wait;
import me.zhai.nami.merchant.ordermanager.orders.OrdersAllFragment;
import me.zhai.nami.merchant.ordermanager.orders.OrdersCompletedFragment;
import me.zhai.nami.merchant.ordermanager.orders.OrdersFragment;
import me.zhai.nami.merchant.ordermanager.orders.OrdersUnComFragment;
import me.zhai.nami.merchant.ui.activity.ScannerActivity;

import static me.zhai.nami.merchant.orders.OrdersScreen.adapter;
import static me.zhai.nami.merchant.orders.OrdersScreen.find;
import static me.zhai.nami.merchant.orders.OrdersScreen.list;
import static me.zhai.nami.merchant.orders.OrdersScreen.order;
import static me.zhai.nami.merchant.orders.OrdersScreen.row;
import static me.zhai.nami.merchant.orders.OrdersScreen.text;
import static me.zhai.nami.merchant.orders.OrdersScreen.waitForOrders;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The order lists of the orders tab and the actions on a card, against the
 * stand-in's orders of store 101 (待确认 201606010001, 已确认 cash 201606010002, 待支付
 * 201606010003, 已完成 201605310001, 已取消 201605310002).
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * Set by open(); tests that add orders call open() after changing the backend, so the first
     * load already sees the new orders.
     */
    private HomeActivity home;
    /**
     * The uncompleted tab, which at open lists the 待确认, 已确认 and 待支付 orders.
     */
    private OrdersFragment unfinished;

    @Before
    public void setUp() {
        TestBackend.reset();
    }

    private void open() {
        home = OrdersScreen.openHome();
        unfinished = find(home, OrdersUnComFragment.class);
        waitForOrders(unfinished, 3);
    }

    /**
     * Clicks the positive button of the most recently shown dialog, because these actions reach
     * the backend only after that confirmation.
     */
    private static void confirmDialog() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    /**
     * Polls a fresh copy of the backend's order, so it checks the stored status rather than the
     * card.
     */
    private void waitForStatus(final String orderNo, final String status) {
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return status.equals(order(orderNo).get("status").getAsString());
            }
        });
    }

    @Test
    public void tabsListOrdersByStatusPageOnAndRefresh() {
        // The 45 added completed orders give the completed tab enough for three pages.
        OrdersScreen.addCompletedOrders(45);
        open();
        OrdersFragment completed = find(home, OrdersCompletedFragment.class);
        // Pages hold 20: the first load lists 20, and each scroll to the end adds the next page,
        // so 40 and then the remaining 7 for 47; a pull-down reloads from the first page back to
        // 20.
        waitForOrders(completed, 20);
        waitForOrders(find(home, OrdersAllFragment.class), 20);
        assertEquals("待确认", text(row(unfinished, "13900000001"), R.id.order_status));

        Finger.scrollToEnd(list(completed));
        waitForOrders(completed, 40);
        Finger.scrollToEnd(list(completed));
        waitForOrders(completed, 47);
        Finger.pullDown(list(completed));
        waitForOrders(completed, 20);
        Finger.scrollToEnd(list(completed));
        waitForOrders(completed, 40);

        // A copy of the unpaid order with a new number, phone and creation time, making it a
        // fourth uncompleted order.
        JsonObject fresh = order("201606010003");
        fresh.addProperty("orderNo", "201606020001");
        fresh.addProperty("phone", "13900000009");
        fresh.addProperty("createdAt", "2016-06-02 08:00:00");
        synchronized (TestBackend.get().lock()) {
            TestBackend.get().state().list("orders").add(fresh);
        }
        // Pull-to-refresh reloads this tab from the backend, so the new order appears as a fourth
        // row.
        Finger.pullDown(list(unfinished));
        waitForOrders(unfinished, 4);
        assertEquals("待支付", text(row(unfinished, "13900000009"), R.id.order_status));
    }

    @Test
    public void aNextPageThatFailedLoadsOnTheNextScroll() {
        OrdersScreen.addCompletedOrders(45);
        open();
        final OrdersFragment completed = find(home, OrdersCompletedFragment.class);
        waitForOrders(completed, 20);
        // Scrolls while the backend is offline, so the next-page request fails and the list keeps
        // its 20 rows.
        TestBackend.offline(new Runnable() {
            @Override
            public void run() {
                Finger.scrollToEnd(list(completed));
                Wait.forRequests();
            }
        });
        assertEquals(20, adapter(completed).getItemCount());
        // The stand-in is back with its seed: the same orders, and a new sign-in.
        OrdersScreen.addCompletedOrders(45);
        Session.signIn(Session.SIGNED_STORE);
        // Returns to the top so that the next scroll to the end reaches the bottom anew and
        // requests the failed page again.
        list(completed).scrollToPosition(0);
        Finger.scrollToEnd(list(completed));
        waitForOrders(completed, 40);
    }

    @Test
    public void searchByPhoneFindsTheOrderAndAWrongLengthIsNotSent() {
        open();
        EditText search = (EditText) unfinished.getView().findViewById(R.id.search_et);
        // A 13-digit number; after the search delay the list still shows 3, so no search was run.
        search.setText("1390000000212");
        // SystemClock.sleep advances the clock past any pending search delay, and idling the main
        // looper runs whatever fell due.
        SystemClock.sleep(800);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(3, adapter(unfinished).getItemCount());

        // An 11-digit phone is searched and filters the tab down to that one order.
        search.setText("13900000002");
        waitForOrders(unfinished, 1);
        row(unfinished, "13900000002");
    }

    @Test
    public void tappingACardShowsItsItems() {
        open();
        row(unfinished, "13900000001").performClick();
        // The row is looked up again on every poll, because the list may rebind its views after
        // the card changes.
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return row(unfinished, "13900000001").findViewById(R.id.order_goods_list).getVisibility() == View.VISIBLE;
            }
        });
        View card = row(unfinished, "13900000001");
        RecyclerView items = (RecyclerView) card.findViewById(R.id.order_goods_list);
        // The expanded card lists two goods lines, and its toggle label switches to the collapse
        // form.
        assertEquals(2, items.getAdapter().getItemCount());
        assertEquals("▲ 订单详情", text(card, R.id.expand_collapse));
    }

    @Test
    public void acceptingANewOrderConfirmsIt() {
        open();
        View card = row(unfinished, "13900000001");
        // For an order awaiting confirmation, the blue button confirms the order with no dialog in
        // between.
        assertEquals("确认订单", text(card, R.id.btn_blue));
        card.findViewById(R.id.btn_blue).performClick();
        waitForStatus("201606010001", "已确认");
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return "已确认".equals(text(row(unfinished, "13900000001"), R.id.order_status));
            }
        });
    }

    @Test
    public void cancellingAConfirmedOrderAfterTheDialogCancelsIt() {
        open();
        // On a confirmed order the grey button opens a dialog, and the cancel is sent only once
        // that dialog is confirmed.
        row(unfinished, "13900000002").findViewById(R.id.btn_grey).performClick();
        confirmDialog();
        waitForStatus("201606010002", "已取消");
        // Cancelling stamps deletedAt, yet the card stays in the uncompleted tab and now shows
        // 已取消.
        assertNotNull(order("201606010002").get("deletedAt"));
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return "已取消".equals(text(row(unfinished, "13900000002"), R.id.order_status));
            }
        });
    }

    @Test
    public void cancellingAnUnpaidOrderCancelsIt() {
        open();
        row(unfinished, "13900000003").findViewById(R.id.btn_grey).performClick();
        confirmDialog();
        waitForStatus("201606010003", "已取消");
    }

    @Test
    public void completingAnAcceptedOrderAfterTheDialogCompletesIt() {
        open();
        View card = row(unfinished, "13900000002");
        // On a confirmed order the blue button completes the order after the dialog, and the
        // backend sets completedAt.
        assertEquals("完成订单", text(card, R.id.btn_blue));
        card.findViewById(R.id.btn_blue).performClick();
        confirmDialog();
        waitForStatus("201606010002", "已完成");
        assertNotNull(order("201606010002").get("completedAt"));
    }

    @Test
    public void anOrderThatChangedMeanwhileShowsTheServersRefusal() {
        open();
        // The order is cancelled in the backend without the screen knowing, so its card still
        // offers confirmation.
        synchronized (TestBackend.get().lock()) {
            TestBackend.get().state().find("orders", "orderNo", "201606010001").addProperty("status", "已取消");
        }
        row(unfinished, "13900000001").findViewById(R.id.btn_blue).performClick();
        // The server refuses the confirmation, the refusal shows as this toast, and the card keeps
        // its old status because nothing reloads it.
        Wait.toast("只有待确认的订单可以确认");
        assertEquals("待确认", text(row(unfinished, "13900000001"), R.id.order_status));
    }

    @Test
    public void scanPayTakesTheCustomersCodeForACashOrder() {
        open();
        // The pay button is hidden on the order awaiting confirmation and shown on the confirmed
        // cash order.
        assertEquals(View.GONE, row(unfinished, "13900000001").findViewById(R.id.pay_btn).getVisibility());
        row(unfinished, "13900000002").findViewById(R.id.pay_btn).performClick();
        MaterialDialog choice = (MaterialDialog) ShadowDialog.getLatestDialog();
        ListView items = choice.getListView();
        // Picking the first entry of the method dialog chooses WeChat, which is passed to the
        // scanner together with the order number.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ScannerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("201606010002", intent.getStringExtra(ScannerActivity.ORDERNOKEY));
        assertEquals(ScannerActivity.WECHAT_CHOSEN, intent.getIntExtra(ScannerActivity.PAYMETHODCHOSEN, 0));

        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, intent).setup().get();
        final CodeScannerView camera = (CodeScannerView) scanner.findViewById(R.id.scanner_view);
        // scan() returns true when the camera accepts the code.
        assertTrue(camera.scan("134567890123456789"));
        // Payment is billing: the stand-in never reports the customer as having paid.
        Wait.toast("顾客尚未完成付款，请稍后重试");
        // The camera takes codes again; one of another channel's form is refused and not sent on.
        Wait.until(() -> camera.scan("281234567890123456"));
        Wait.toast("付款码无效，请重新扫描");
        // Only the first code reached the backend, recorded as one wechat scan-pay for this order;
        // the order stays unpaid and the scanner stays open for another try.
        JsonArray attempts = OrdersScreen.state("scanPays").getAsJsonArray();
        assertEquals(1, attempts.size());
        assertEquals("201606010002", attempts.get(0).getAsJsonObject().get("orderNo").getAsString());
        assertEquals("wechat", attempts.get(0).getAsJsonObject().get("channel").getAsString());
        assertFalse(order("201606010002").get("isPaid").getAsBoolean());
        assertFalse(scanner.isFinishing());
    }

    @Test
    public void tappingThePhoneDialsTheCustomer() {
        open();
        row(unfinished, "13900000002").findViewById(R.id.order_phone).performClick();
        Intent dial = shadowOf(home).getNextStartedActivity();
        // The app only dials: ACTION_DIAL with a tel: URI of the card's phone, so nothing is
        // called without the user.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000002", dial.getData().toString());
    }
}
