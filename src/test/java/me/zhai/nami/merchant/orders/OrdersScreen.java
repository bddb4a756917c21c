package me.zhai.nami.merchant.orders;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.State;
import me.zhai.nami.merchant.HomeActivity;
import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.Session;
import me.zhai.nami.merchant.TestBackend;
import me.zhai.nami.merchant.Wait;
import me.zhai.nami.merchant.ordermanager.OrdersContainerFragment;
import me.zhai.nami.merchant.ordermanager.orders.OrderAdapter;
import me.zhai.nami.merchant.ordermanager.orders.OrdersFragment;
import me.zhai.nami.merchant.views.HeaderAndFooterRecyclerViewAdapter;

/** The orders tab as a signed-in user sees it: home, its tabs, the rows of a list. */
final class OrdersScreen {

    private OrdersScreen() {
    }

    /** Signs the seed store 101 in and opens home on its orders tab. */
    static HomeActivity openHome() {
        Session.signIn(Session.SIGNED_STORE);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    static OrdersContainerFragment container(HomeActivity home) {
        return find(home, OrdersContainerFragment.class);
    }

    /** Looks in home's fragments and, for the order tabs, in the fragments that they hold. */
    static <T extends Fragment> T find(HomeActivity home, Class<T> type) {
        List<Fragment> fragments = new ArrayList<>(home.getSupportFragmentManager().getFragments());
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            if (f != null && f.isAdded() && f.getChildFragmentManager().getFragments() != null) {
                fragments.addAll(f.getChildFragmentManager().getFragments());
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static RecyclerView list(OrdersFragment tab) {
        return (RecyclerView) tab.getView().findViewById(R.id.recycler_view);
    }

    static OrderAdapter adapter(OrdersFragment tab) {
        return (OrderAdapter) ((HeaderAndFooterRecyclerViewAdapter) list(tab).getAdapter()).getInnerAdapter();
    }

    /** Waits until the tab lists exactly n orders. */
    static void waitForOrders(final OrdersFragment tab, final int n) {
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return tab.getView() != null && adapter(tab).getItemCount() == n;
            }
        });
    }

    /** Lays the whole list out, as on a very tall screen. */
    static RecyclerView layOut(OrdersFragment tab) {
        RecyclerView rv = list(tab);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 20000);
        return rv;
    }

    /** The card on screen whose phone line shows this number. */
    static View row(OrdersFragment tab, String phone) {
        RecyclerView rv = layOut(tab);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            TextView phoneTv = (TextView) child.findViewById(R.id.order_phone);
            if (phoneTv != null && phoneTv.getText().toString().contains(phone)) {
                return child;
            }
        }
        throw new AssertionError("no card for " + phone);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A copy of the stand-in's order with this number. */
    static JsonObject order(String orderNo) {
        Backend b = TestBackend.get();
        synchronized (b.lock()) {
            JsonObject o = b.state().find("orders", "orderNo", orderNo);
            return o == null ? null : State.copy(o).getAsJsonObject();
        }
    }

    /** Adds n finished orders of store 101 to the stand-in (phones 13700000001...). */
    static void addCompletedOrders(int n) {
        Backend b = TestBackend.get();
        synchronized (b.lock()) {
            JsonArray orders = b.state().list("orders");
            JsonObject template = b.state().find("orders", "orderNo", "201605310001");
            for (int i = 1; i <= n; i++) {
                JsonObject o = State.copy(template).getAsJsonObject();
                o.addProperty("orderNo", String.format("2016040100%02d", i));
                o.addProperty("newOrderNo", String.format("N2016040100%02d", i));
                o.addProperty("phone", String.format("137000000%02d", i));
                o.addProperty("createdAt", String.format("2016-04-01 10:%02d:00", i));
                o.addProperty("completedAt", String.format("2016-04-01 11:%02d:00", i));
                orders.add(o);
            }
        }
    }

    /** A copy of a list of the stand-in's state. */
    static JsonElement state(String list) {
        Backend b = TestBackend.get();
        synchronized (b.lock()) {
            return State.copy(b.state().list(list));
        }
    }
}
