package me.zhai.nami.merchant.goods;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import android.widget.PopupWindow;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import me.zhai.nami.merchant.HomeActivity;
import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.Session;
import me.zhai.nami.merchant.TestBackend;
import me.zhai.nami.merchant.Wait;
import me.zhai.nami.merchant.ui.fragment.MerchandiseContainerFragment;

import backend.Backend;
import backend.State;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the goods tests: the signed store's home on its merchandise tab, and list reading. */
final class Goods {

    /** A tall screen, so that every row of the short seed lists is laid out. */
    static final String SCREEN = "w400dp-h1600dp";

    /** The home opened last. */
    static ActivityController<HomeActivity> homeController;

    private Goods() {
    }

    /** Fresh seed, signed in as the signed store, home opened and the merchandise tab tapped. */
    static HomeActivity openMerchandiseTab() {
        TestBackend.reset();
        Session.signIn(Session.SIGNED_STORE);
        homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = Goods.homeController.get();
        home.findViewById(R.id.tab_merchandise).performClick();
        settle();
        return home;
    }

    static MerchandiseContainerFragment container(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MerchandiseContainerFragment) {
                return (MerchandiseContainerFragment) f;
            }
        }
        throw new AssertionError("no merchandise tab");
    }

    /** Runs the main looper, frames included, for a moment. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The texts of the given view id in each row the list shows, top to bottom. */
    static List<String> rowTexts(RecyclerView list, int textId) {
        settle();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            out.add(((TextView) row.findViewById(textId)).getText().toString());
        }
        return out;
    }

    /** The row of the list whose view textId shows text. */
    static View row(RecyclerView list, int textId, String text) {
        settle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text.equals(((TextView) row.findViewById(textId)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + text + " in " + rowTexts(list, textId));
    }

    /** Adds count items of the signed store to the stand-in, in the given catalog. */
    static void addItems(int count, int catalogId) {
        Backend b = TestBackend.get();
        synchronized (b.lock()) {
            JsonArray items = b.state().list("items");
            for (int i = 1; i <= count; i++) {
                JsonObject item = new JsonObject();
                item.addProperty("id", 2000 + i);
                item.addProperty("storeId", 101);
                item.addProperty("name", "矿泉水 " + i);
                item.addProperty("thumb", "http://img.example/items/water.png");
                item.addProperty("price", 1.5);
                item.addProperty("suggestPrice", 1.5);
                item.addProperty("sales", i);
                item.addProperty("stock", 10);
                item.addProperty("unit", "瓶");
                item.addProperty("storeCatalogId", catalogId);
                item.addProperty("show", true);
                items.add(item);
            }
        }
    }

    /** A record of the stand-in's state (a copy), found by id. */
    static JsonObject record(String list, int id) {
        Backend b = TestBackend.get();
        synchronized (b.lock()) {
            JsonObject o = b.state().byId(list, id);
            return o == null ? null : State.copy(o).getAsJsonObject();
        }
    }

    /** Waits until the stand-in's record shows the value under key. */
    static void waitForRecord(final String list, final int id, final String key, final String value) {
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                JsonObject o = record(list, id);
                return o != null && o.has(key) && value.equals(o.get(key).getAsString());
            }
        });
    }

    static void waitForText(final View view, final String text) {
        try {
            Wait.until(new Wait.Condition() {
                @Override
                public boolean met() {
                    return text.equals(((TextView) view).getText().toString());
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError("expected " + text + " but it shows " + ((TextView) view).getText());
        }
    }

    static void waitForFinish(final android.app.Activity activity) {
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return activity.isFinishing();
            }
        });
    }

    /** The content of the popup shown last. */
    static View popup() {
        settle();
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (pw == null || !pw.isShowing()) {
            throw new AssertionError("no popup shown");
        }
        return pw.getContentView();
    }

    /** Taps the positive button of the dialog shown last. */
    static void confirmDialog() {
        settle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        settle();
    }

    /** Waits until the list's adapter holds count rows. */
    static void waitForItemCount(final RecyclerView list, final int count) {
        try {
            Wait.until(new Wait.Condition() {
                @Override
                public boolean met() {
                    return list.getAdapter().getItemCount() == count;
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError("expected " + count + " rows but the list has " + list.getAdapter().getItemCount());
        }
    }

    /** Waits until the list shows exactly these texts. */
    static void waitForRows(final RecyclerView list, final int textId, final List<String> expected) {
        try {
            Wait.until(new Wait.Condition() {
                @Override
                public boolean met() {
                    return rowTexts(list, textId).equals(expected);
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError("expected " + expected + " but the list shows " + rowTexts(list, textId)
                    + " h=" + list.getHeight() + " items=" + list.getAdapter().getItemCount() + " root=" + list.getRootView().getHeight());
        }
    }
}
