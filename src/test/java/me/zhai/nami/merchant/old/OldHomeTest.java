/*
 * Drives the old HomeActivity against the backend from OldTests.signedIn. The activity is built
 * through an ActivityController so tests can pause or destroy it. shown finds the visible fragment
 * in the container, openTab clicks a tab and waits for that fragment's view, and rowNamed waits
 * for a RecyclerView row carrying a given name. Assertions read backend tables under its lock. Two
 * tests tear the home down while holding that lock, so the replies to their requests arrive only
 * after it is gone.
 */
package me.zhai.nami.merchant.old;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.State;
import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.Wait;
import me.zhai.nami.merchant.points.SelfHintActivity;
import me.zhai.nami.merchant.ui.activity.ConfirmActivity;
import me.zhai.nami.merchant.ui.activity.HomeActivity;
import me.zhai.nami.merchant.ui.fragment.MerchandiseFragment;
import me.zhai.nami.merchant.ui.fragment.OrderHandlerFragment;
import me.zhai.nami.merchant.ui.fragment.PurchaseFragment;
import me.zhai.nami.merchant.ui.fragment.SelfFragment;
import me.zhai.nami.merchant.utils.CartUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old home: its four tabs, and the old orders tab listing orders and accepting one. */
@RunWith(RobolectricTestRunner.class)
public class OldHomeTest {

    private Backend backend;
    /**
     * The controller is kept so tests can run lifecycle steps by hand. pause is what writes the
     * shared cart, and destroy stands for leaving the home.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void setUp() {
        backend = OldTests.signedIn();
        controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup();
        home = controller.get();
    }

    /**
     * The tabs are fragments in R.id.container that are hidden and shown rather than replaced. The
     * last one that is not hidden is returned, or null if every one is hidden.
     */
    private Fragment shown() {
        Fragment visible = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.container && !f.isHidden()) {
                visible = f;
            }
        }
        return visible;
    }

    private String orderStatus(String orderNo) {
        synchronized (backend.lock()) {
            // Returns null if no order has that number, or if it has no status field.
            return State.getStr(backend.state().find("orders", "orderNo", orderNo), "status", null);
        }
    }

    @Test
    public void fourTabsSwitch() {
        // The orders tab is the one shown when the home first opens.
        assertTrue(shown() instanceof OrderHandlerFragment);
        home.findViewById(R.id.tab_merchandise).performClick();
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return shown() instanceof MerchandiseFragment;
            }
        });
        home.findViewById(R.id.tab_purchase).performClick();
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return shown() instanceof PurchaseFragment;
            }
        });
        home.findViewById(R.id.tab_self).performClick();
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return shown() instanceof SelfFragment
                        && "张三的夜猫店".equals(((TextView) shown().getView().findViewById(R.id.store_name_tv)).getText().toString());
            }
        });
        // The selected tab's title takes the primary style color.
        assertEquals(home.getResources().getColor(R.color.style_color_primary),
                ((TextView) home.findViewById(R.id.tab_self_title)).getCurrentTextColor());
    }

    @Test
    public void leavingTheSelfTabBeforeTheStoreStatusArrivesDoesNotCrash() {
        // The stand-in answers once the home is gone.
        synchronized (backend.lock()) {
            home.findViewById(R.id.tab_self).performClick();
            // Running the pending transactions attaches the self fragment now, so its request goes
            // out while the lock is still held.
            home.getSupportFragmentManager().executePendingTransactions();
            controller.pause().stop().destroy();
        }
        // forRequests lets the held-back replies arrive after destroy. The test passes if handling
        // them throws nothing.
        Wait.forRequests();
    }

    @Test
    public void theServicePhoneAndTheMinimumAnsweredAfterTheHomeIsLeftAreDropped() {
        home.findViewById(R.id.tab_self).performClick();
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return shown() instanceof SelfFragment && shown().getView() != null;
            }
        });
        // The stand-in answers once the home is gone.
        synchronized (backend.lock()) {
            // Both the service-phone tap and the tab switch send requests whose replies wait on
            // the lock until the home has been destroyed.
            shown().getView().findViewById(R.id.service_phone_wrap).performClick();
            home.findViewById(R.id.tab_purchase).performClick();
            home.getSupportFragmentManager().executePendingTransactions();
            controller.pause().stop().destroy();
        }
        Wait.forRequests();
    }

    @Test
    public void ordersTabListsOrdersAndAcceptsOne() {
        View orders = shown().getView();
        TabLayout tabs = orders.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("未完成", tabs.getTabAt(0).getText().toString());
        // This is a one-element array so the anonymous Condition can hand the list it finds back
        // to the test.
        final RecyclerView[] list = new RecyclerView[1];
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                // The list is looked for both in the orders tab's child fragments and among the
                // top-level fragments. The top-level search only takes the fragment whose menu is
                // visible, which is the selected page.
                for (Fragment f : shown().getChildFragmentManager().getFragments()) {
                    if (f.getView() != null) {
                        list[0] = f.getView().findViewById(R.id.recycler_view);
                    }
                }
                for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                    if (f.getView() != null && f.getView().findViewById(R.id.recycler_view) != null
                            && f.isMenuVisible()) {
                        list[0] = f.getView().findViewById(R.id.recycler_view);
                    }
                }
                return list[0] != null && list[0].getAdapter().getItemCount() > 0;
            }
        });
        // The last row whose blue button offers confirmation is kept. The row stays null if no row
        // offers it.
        View row = null;
        for (int i = 0; i < list[0].getAdapter().getItemCount(); i++) {
            View candidate = OldScreensTest.row(list[0], i);
            if ("确认订单".equals(((TextView) candidate.findViewById(R.id.btn_blue)).getText().toString())) {
                row = candidate;
            }
        }
        row.findViewById(R.id.btn_blue).performClick();
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                // The accept request is answered on its own, so the order's status in the backend
                // is polled until it changes.
                return "已确认".equals(orderStatus("201606010001"));
            }
        });
    }

    private Fragment openTab(int tabId, final Class<? extends Fragment> type) {
        home.findViewById(tabId).performClick();
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return type.isInstance(shown()) && shown().getView() != null;
            }
        });
        return shown();
    }

    private static View rowNamed(final RecyclerView list, final int nameId, final String name) {
        // This is a one-element array for the same hand-back as in the orders test. row can return
        // null for positions outside the laid-out area, and those are skipped.
        final View[] found = new View[1];
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                    View row = OldScreensTest.row(list, i);
                    if (row != null && name.equals(OldScreensTest.text(row, nameId))) {
                        found[0] = row;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    @Test
    public void merchandiseTabTakesAnItemOffTheShelf() {
        Fragment merchandise = openTab(R.id.tab_merchandise, MerchandiseFragment.class);
        RecyclerView goods = merchandise.getView().findViewById(R.id.merchandise_list);
        SwitchCompat shelf = rowNamed(goods, R.id.merchandise_item_name_tv, "可口可乐 330ml")
                .findViewById(R.id.merchandise_status_sc);
        // The switch is marked pressed before the click, so the toggle looks like a user's touch
        // to any listener that checks for one.
        shelf.setPressed(true);
        shelf.performClick();
        Wait.toast("已下架");
        synchronized (backend.lock()) {
            // The default of true means a missing show field fails the check. Item 1001 must carry
            // an explicit false.
            assertFalse(State.getBool(backend.state().byId("items", 1001), "show", true));
        }
    }

    @Test
    public void purchaseTabPutsGoodsInTheSharedCart() {
        Fragment purchase = openTab(R.id.tab_purchase, PurchaseFragment.class);
        final View tab = purchase.getView();
        RecyclerView goods = tab.findViewById(R.id.goods_rv);
        rowNamed(goods, R.id.tv_goods_name, "可口可乐 330ml*24").findViewById(R.id.price).performClick();
        // Tapping the price opens a popup window holding a number picker. Setting 2 and submitting
        // fixes the quantity, which the footer then reports.
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((NumberPicker) picker.findViewById(R.id.dialog_with_number_picker_picker)).setValue(2);
        picker.findViewById(R.id.item_menu_submit).performClick();
        assertTrue(OldScreensTest.text(tab, R.id.inventory_total_price_tv).startsWith("总计2件商品"));
        // The home writes the shared cart when it pauses.
        controller.pause();
        // Item 2001 is the case of cola that was picked, with quantity 2.
        assertEquals(2, CartUtils.get(home, CartUtils.FINALCART).getCartItemQuantity(2001));

        // Checkout lists that cart and places it as a purchase order.
        tab.findViewById(R.id.confirm_btn).performClick();
        ConfirmActivity confirm = Robolectric.buildActivity(ConfirmActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // One kind of goods at quantity 2 totals 96.00, which is 48.00 a unit.
        assertEquals("总计1种商品,总价:￥96.00", OldScreensTest.text(confirm.getWindow().getDecorView(), R.id.confirm_total_tv));
        confirm.findViewById(R.id.deliver_time_wrap).performClick();
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                // The delivery-time dialog is shown after the tap, so the test waits for it before
                // submitting its default choice.
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.item_menu_submit).performClick();
        confirm.findViewById(R.id.submit_btn).performClick();
        Wait.toast("进货单已提交");
        synchronized (backend.lock()) {
            JsonArray orders = backend.state().list("purchaseOrders");
            // The order just placed is the last one in purchaseOrders. Its first detail holds the
            // single cart line.
            JsonObject detail = orders.get(orders.size() - 1).getAsJsonObject()
                    .getAsJsonArray("details").get(0).getAsJsonObject();
            assertEquals(2001, State.getInt(detail, "itemId", 0));
            assertEquals(2, State.getInt(detail, "productQuantity", 0));
        }
    }

    @Test
    public void selfTabClosesTheStore() {
        final Fragment self = openTab(R.id.tab_self, SelfFragment.class);
        // The toggle is checked while the store is open, and that reflects the store status once
        // it has loaded.
        final ToggleButton open = self.getView().findViewById(R.id.store_light_tbn);
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return open.isChecked();
            }
        });
        // Until its hint has been confirmed once, the tab lays its hints over itself.
        assertEquals(SelfHintActivity.class.getName(), Wait.forNextActivity(home).getComponent().getClassName());
        // The toggle is marked pressed for the same reason as the shelf switch.
        open.setPressed(true);
        open.performClick();
        Wait.toast("店铺已关闭");
        synchronized (backend.lock()) {
            // Store 101's isOpen must be stored as false. The default of true makes a missing
            // field fail the check.
            assertFalse(State.getBool(backend.state().byId("stores", 101), "isOpen", true));
        }
    }
}
