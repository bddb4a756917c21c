package me.zhai.nami.merchant.purchase;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import backend.Backend;
import backend.State;
import me.zhai.nami.merchant.HomeActivity;
import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.Session;
import me.zhai.nami.merchant.TestBackend;
import me.zhai.nami.merchant.Wait;
import me.zhai.nami.merchant.purchasemanager.PurchaseActivity;
import me.zhai.nami.merchant.views.HeaderAndFooterRecyclerViewAdapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps the purchase tests share: the purchase screen as the Me tab opens it, rows, the pickers. */
final class PurchaseScreens {

    private PurchaseScreens() {
    }

    /** A fresh seed. */
    static Backend reset() {
        return TestBackend.reset();
    }

    /** Signs the signed store in and opens the purchase screen with the intent the Me tab sends. */
    static ActivityController<PurchaseActivity> openPurchase() {
        Context context = Session.signIn(Session.SIGNED_STORE);
        return openPurchase(PurchaseActivity.getInstance(context));
    }

    /** Signs the signed store in, opens the Me tab of the home screen and taps its purchase entry. */
    static ActivityController<PurchaseActivity> openPurchaseFromMe() {
        Session.signIn(Session.SIGNED_STORE);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.tab_personal).performClick();
        home.findViewById(R.id.class_revert_wrap).performClick();
        Intent intent = Wait.forNextActivity(home);
        assertEquals(PurchaseActivity.class.getName(), intent.getComponent().getClassName());
        return openPurchase(intent);
    }

    /** Opens the purchase screen and waits for its goods and the server's cart. */
    static ActivityController<PurchaseActivity> openPurchase(Intent intent) {
        final ActivityController<PurchaseActivity> controller =
                Robolectric.buildActivity(PurchaseActivity.class, intent).setup();
        final PurchaseActivity activity = controller.get();
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return goodsCount(activity) > 0 && activity.findViewById(R.id.confirm_btn).isEnabled();
            }
        });
        return controller;
    }

    static RecyclerView goodsList(PurchaseActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.goods_rv);
    }

    /** Goods rows, without the search header. */
    static int goodsCount(PurchaseActivity activity) {
        RecyclerView list = goodsList(activity);
        return list == null ? 0 : ((HeaderAndFooterRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount();
    }

    /** The row view at this adapter position, after laying the list out on a 480x800 screen. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Picks the quantity at this index in the number popup and submits it. */
    static void pickQuantity(int index) {
        View view = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((NumberPicker) view.findViewById(R.id.dialog_with_number_picker_picker)).setValue(index);
        view.findViewById(R.id.item_menu_submit).performClick();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }


    /** The stand-in's cart of the store, item id to quantity. */
    static Map<Integer, Integer> serverCart(Backend backend, int storeId) {
        Map<Integer, Integer> cart = new LinkedHashMap<>();
        synchronized (backend.lock()) {
            for (JsonElement e : backend.state().list("purchaseCarts")) {
                JsonObject c = e.getAsJsonObject();
                if (State.getInt(c, "storeId", -1) == storeId) {
                    cart.put(State.getInt(c, "id", 0), State.getInt(c, "quantity", 0));
                }
            }
        }
        return cart;
    }
}
