/*
 * Covers checkout and purchase history against the seeded test backend. Checkout goes from the
 * purchase screen to ConfirmActivity, picks a delivery time and submits. The test then checks the
 * new order, the emptied cart and the debited balance in backend state. A submit with no delivery
 * time must create no order. In history, the newest order is cancelled and refunded, a delivering
 * order is completed, and the phone field starts a dial intent. Backend state is read under its
 * lock, and UI steps poll with Wait until dialogs or row statuses appear.
 */
package me.zhai.nami.merchant.purchase;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;

import backend.Backend;
import backend.State;
import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.Session;
import me.zhai.nami.merchant.Wait;
import me.zhai.nami.merchant.data.source.purchase.CartItemWrapper;
import me.zhai.nami.merchant.purchasemanager.PurchaseActivity;
import me.zhai.nami.merchant.ui.activity.ConfirmActivity;
import me.zhai.nami.merchant.ui.activity.PurchaseHistoryActivity;

import static me.zhai.nami.merchant.purchase.PurchaseScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Checkout with a delivery time; purchase history: cancel, confirm receipt, dial. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseOrderTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = PurchaseScreens.reset();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns a copy made under the lock, so assertions read a snapshot that app threads cannot
     * change while they run.
     */
    private JsonObject order(int id) {
        synchronized (backend.lock()) {
            return State.copy(backend.state().byId("purchaseOrders", id)).getAsJsonObject();
        }
    }

    /**
     * Account 1's balance, with -1 returned when the field is absent so a missing value fails the
     * asserts.
     */
    private double balance() {
        synchronized (backend.lock()) {
            return State.getDouble(backend.state().byId("accounts", 1), "balance", -1);
        }
    }

    /**
     * Dialogs open asynchronously; this waits until the latest one exists and is showing before a
     * button is tapped.
     */
    private static void waitForDialog() {
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                Dialog d = PurchaseScreens.latestDialog();
                return d != null && d.isShowing();
            }
        });
    }

    @Test
    public void checkOutWithADeliveryTime() {
        // The cart the store filled: two cases at 48.00.
        synchronized (backend.lock()) {
            JsonArray carts = backend.state().list("purchaseCarts");
            JsonObject entry = carts.get(0).getAsJsonObject();
            // Rewrites the first seed cart entry to item 2001 ×2 at 48.00, so the confirm total is
            // 2 × 48.00 = 96.00.
            entry.addProperty("id", 2001);
            entry.addProperty("quantity", 2);
        }
        PurchaseActivity purchase = PurchaseScreens.openPurchase().get();
        purchase.findViewById(R.id.confirm_btn).performClick();
        Intent intent = shadowOf(purchase).getNextStartedActivity();
        ConfirmActivity confirm = Robolectric.buildActivity(ConfirmActivity.class, intent).setup().get();
        assertEquals("总计1种商品,总价:￥96.00", text(confirm, R.id.confirm_total_tv));

        // The delivery-time dialog's default choice, submitted unchanged, is tomorrow's
        // 09:00-12:00 slot.
        confirm.findViewById(R.id.deliver_time_wrap).performClick();
        waitForDialog();
        PurchaseScreens.latestDialog().findViewById(R.id.item_menu_submit).performClick();
        String time = LocalDate.now().plusDays(1) + " 09:00-12:00";
        assertEquals(time, text(confirm, R.id.deliver_time_tv));

        confirm.findViewById(R.id.submit_btn).performClick();
        Intent next = Wait.forNextActivity(confirm);
        assertEquals(PurchaseHistoryActivity.class.getName(), next.getComponent().getClassName());
        Wait.toast("进货单已提交");

        // Four orders are seeded, so the submitted one is stored with id 5.
        JsonObject placed = order(5);
        assertEquals("待确认", State.getStr(placed, "status", ""));
        assertEquals(96.0, State.getDouble(placed, "totalPrice", 0), 0.001);
        assertEquals(time, State.getStr(placed, "deliverTime", ""));
        assertEquals(2001, State.getInt(placed.getAsJsonArray("details").get(0).getAsJsonObject(), "itemId", 0));
        assertTrue(PurchaseScreens.serverCart(backend, 101).isEmpty());
        // The order is paid from the balance: 128.5 − 96.0 = 32.5.
        assertEquals(32.5, balance(), 0.001);
    }

    @Test
    public void submitWithoutADeliveryTimeShowsTheAppsMessage() {
        // Builds ConfirmActivity straight from a hand-made cart, bypassing the purchase screen, so
        // no delivery time is ever chosen.
        ArrayList<CartItemWrapper.DataEntity> cart = new ArrayList<>();
        CartItemWrapper.DataEntity item = new CartItemWrapper.DataEntity();
        item.setId(2001);
        item.setQuantity(2);
        item.setPrice(48f);
        cart.add(item);
        ConfirmActivity confirm = Robolectric.buildActivity(ConfirmActivity.class,
                ConfirmActivity.getINSTANCE(Session.signIn(Session.SIGNED_STORE), cart)).setup().get();
        confirm.findViewById(R.id.submit_btn).performClick();
        Wait.toast("请选择送达时间");
        synchronized (backend.lock()) {
            // The order count is still the seeded 4, so the refused submit created nothing.
            assertEquals(4, backend.state().list("purchaseOrders").size());
        }
    }

    /**
     * Checks the item count before calling row(), because a position past the end has no view. It
     * then waits for the status text, since list refreshes after an action are asynchronous.
     */
    private View waitForRow(final RecyclerView list, final int position, final String status) {
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                View v = list.getAdapter().getItemCount() > position ? row(list, position) : null;
                return v != null && status.equals(text(v, R.id.order_status));
            }
        });
        return row(list, position);
    }

    /**
     * Presses the positive button of the confirmation dialog that each history action opens.
     */
    private void confirmDialog() {
        waitForDialog();
        ((AlertDialog) PurchaseScreens.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void historyCancelConfirmReceiptAndDial() {
        PurchaseActivity purchase = PurchaseScreens.openPurchase().get();
        purchase.findViewById(R.id.inventory_history_tv).performClick();
        Intent intent = shadowOf(purchase).getNextStartedActivity();
        PurchaseHistoryActivity history = Robolectric.buildActivity(PurchaseHistoryActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) history.findViewById(R.id.purchase_history_rv);

        // Newest first: order 4 awaits confirmation, order 3 is being delivered.
        View awaiting = waitForRow(list, 0, "待确认");
        // All four seeded orders are listed.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("订单号码：PO20261214004", text(awaiting, R.id.order_no));
        // The grey button cancels the awaiting order. The refund of 72.0 brings the balance to
        // 128.5 + 72.0 = 200.5.
        awaiting.findViewById(R.id.btn_grey).performClick();
        confirmDialog();
        waitForRow(list, 0, "已取消");
        assertEquals("已取消", State.getStr(order(4), "status", ""));
        assertEquals(128.5 + 72.0, balance(), 0.001);

        View delivering = waitForRow(list, 1, "配送中");
        assertEquals("完成订单", text(delivering, R.id.btn_blue));
        // The blue button on a delivering order completes it once the dialog is confirmed.
        delivering.findViewById(R.id.btn_blue).performClick();
        confirmDialog();
        View done = waitForRow(list, 1, "已完成");
        assertEquals("已完成", State.getStr(order(3), "status", ""));

        // The phone field starts ACTION_DIAL with a tel: URI rather than placing the call.
        done.findViewById(R.id.order_phone).performClick();
        Intent dial = shadowOf(history).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:0571-88880000"), dial.getData());
    }
}
