package me.zhai.nami.merchant.old;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.State;
import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.Session;
import me.zhai.nami.merchant.TestBackend;
import me.zhai.nami.merchant.Wait;
import me.zhai.nami.merchant.ui.activity.HomeActivity;
import me.zhai.nami.merchant.ui.fragment.MerchandiseFragment;
import me.zhai.nami.merchant.ui.fragment.OrderHandlerFragment;
import me.zhai.nami.merchant.ui.fragment.PurchaseFragment;
import me.zhai.nami.merchant.ui.fragment.SelfFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The old home: its four tabs, and the old orders tab listing orders and accepting one. */
@RunWith(RobolectricTestRunner.class)
public class OldHomeTest {

    private Backend backend;
    private HomeActivity home;

    @Before
    public void setUp() {
        backend = TestBackend.reset();
        Session.signIn(Session.SIGNED_STORE);
        home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
    }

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
            return State.getStr(backend.state().find("orders", "orderNo", orderNo), "status", null);
        }
    }

    @Test
    public void fourTabsSwitch() {
        assertTrue(shown() instanceof OrderHandlerFragment);
        home.findViewById(R.id.tab_merchandise).performClick();
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return shown() instanceof MerchandiseFragment;
            }
        });
        // The merchandise tab lists the store's goods.
        final RecyclerView goods = shown().getView().findViewById(R.id.merchandise_list);
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return goods.getAdapter().getItemCount() > 0;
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
        assertEquals(home.getResources().getColor(R.color.style_color_primary),
                ((TextView) home.findViewById(R.id.tab_self_title)).getCurrentTextColor());
    }

    @Test
    public void ordersTabListsOrdersAndAcceptsOne() {
        View orders = shown().getView();
        TabLayout tabs = orders.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("未完成", tabs.getTabAt(0).getText().toString());
        final RecyclerView[] list = new RecyclerView[1];
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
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
        View row = null;
        for (int i = 0; i < list[0].getAdapter().getItemCount(); i++) {
            View candidate = OldScreensTest.row(list[0], i);
            if ("确认订单".equals(((TextView) candidate.findViewById(R.id.btn_blue)).getText().toString())) {
                row = candidate;
            }
        }
        System.out.println("DBG before=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.btn_blue).performClick();
        for (int k = 0; k < 50; k++) { org.robolectric.shadows.ShadowLooper.idleMainLooper(); try { Thread.sleep(50); } catch (InterruptedException e) { } }
        System.out.println("DBG dialog=" + org.robolectric.shadows.ShadowDialog.getLatestDialog() + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " status=" + orderStatus("201606010001"));
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return "已确认".equals(orderStatus("201606010001"));
            }
        });
    }
}
