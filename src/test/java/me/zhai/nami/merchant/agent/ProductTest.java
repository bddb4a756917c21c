/*
 * Drives the product detail screens under Robolectric against a fresh TestBackend seed: agenting a
 * library product, cancelling it, editing its selling prices, and answers that arrive after a
 * screen is gone. Each test opens screens through the intents the app itself sends (mostly via
 * Screens helpers), taps views, and polls with Wait until lists, text, dialogs or toasts appear.
 * Results are then checked both on screen and in the backend's JSON state, which is only read
 * while holding TestBackend's lock. Two tests hold that same lock while tearing an activity down,
 * so answers that need the lock come in only after the screen is destroyed. The private helpers
 * open my first agent product, confirm prices, read the points balance and find the agent record
 * for product 11 and store 101.
 */
package me.zhai.nami.merchant.agent;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.State;
import me.zhai.nami.merchant.HomeActivity;
import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.TestBackend;
import me.zhai.nami.merchant.Wait;
import me.zhai.nami.merchant.points.agent.commodity.CommodityContainerActivity;
import me.zhai.nami.merchant.points.agent.product.ProductActivity;
import me.zhai.nami.merchant.points.agent.product.priceeditor.PriceEditorActivity;

import static me.zhai.nami.merchant.agent.Screens.row;
import static me.zhai.nami.merchant.agent.Screens.rows;
import static me.zhai.nami.merchant.agent.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A product's detail, agenting and cancelling it there, and its selling prices. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {

    @Before
    public void setUp() {
        // Resetting the seed here keeps points, agent records and prices changed by one test from
        // leaking into the next.
        Screens.signIn();
    }

    /** A library product is agented from its detail; "去看看" opens home on the agent tab. */
    @Test
    public void agentFromDetailThenHomeOnAgentTab() {
        HomeActivity home = Screens.agentTab();
        Screens.agentView(home).findViewById(R.id.fab).performClick();
        CommodityContainerActivity library = Screens.next(home, CommodityContainerActivity.class);
        // The null check is needed because the library's list may not be inflated yet right after
        // setup; rows is only called once it exists, and the tap waits for exactly two rows.
        Wait.until(() -> library.findViewById(R.id.item_rv) != null
                && rows((RecyclerView) library.findViewById(R.id.item_rv)) == 2);
        RecyclerView list = (RecyclerView) library.findViewById(R.id.item_rv);
        // Row 1 is the product this test agents; its detail must load its name and needed points
        // before the agent action is tapped.
        row(list, 1).performClick();
        ProductActivity product = Screens.next(library, ProductActivity.class);
        View page = product.getWindow().getDecorView();
        Wait.until(() -> "脆皮海苔 10袋".equals(text(page, R.id.product_name_tv)));
        assertEquals("所需积分: 100", text(page, R.id.product_need_credit_tv));

        // The first dialog confirms the agent action; the second reports success (its text starts
        // with 代理成功), and its positive button makes the detail start home.
        product.findViewById(R.id.left_iv).performClick();
        Screens.positive(Screens.dialog());
        Wait.until(() -> Screens.dialog().getContentView().getText().toString().startsWith("代理成功"));
        Screens.positive(Screens.dialog());
        Intent back = Wait.forNextActivity(product);
        // Robolectric does not start activities by itself, so the intent the detail sent is built
        // into a new HomeActivity; it must open on the agent tab with the new product as row 0 of
        // my list.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class, back).setup().get();
        assertTrue(again.findViewById(R.id.tab_agent).isSelected());
        RecyclerView mine = (RecyclerView) Screens.agentView(again).findViewById(R.id.item_rv);
        Wait.until(() -> rows(mine) > 0);
        assertEquals("脆皮海苔 10袋", text(row(mine, 0), R.id.item_name_tv));
    }

    /** Cancelling an agent product from its detail gives the points back. */
    @Test
    public void cancelFromDetail() {
        // myFirstProduct is already agented, so the same left_iv now offers cancelling, and the
        // dialog states the 80 points to be returned.
        ProductActivity product = myFirstProduct();
        product.findViewById(R.id.left_iv).performClick();
        assertTrue(Screens.dialog().getContentView().getText().toString().startsWith("取消代理后会返还您80积分"));
        Screens.positive(Screens.dialog());
        // The balance of account 1 reaching 400 marks the point at which the refund has been
        // applied.
        Wait.until(() -> points() == 400);
        synchronized (TestBackend.get().lock()) {
            for (JsonElement e : TestBackend.get().state().list("agents")) {
                // No record may remain that pairs product 11 with store 101; a record missing
                // either field reads as 0 and so never counts as that pair.
                assertTrue(State.getInt(e.getAsJsonObject(), "productId", 0) != 11
                        || State.getInt(e.getAsJsonObject(), "storeId", 0) != 101);
            }
        }
    }

    /** Prices per spec; zero is refused by the app, a price out of range by the server. */
    @Test
    public void editSellingPrices() {
        ProductActivity product = myFirstProduct();
        product.findViewById(R.id.right_iv).performClick();
        PriceEditorActivity editor = Screens.next(product, PriceEditorActivity.class);
        RecyclerView list = (RecyclerView) editor.findViewById(R.id.recycler_view);
        Wait.until(() -> rows(list) == 2);
        // Row 0 is the spec stored under key "111"; row 1 is left alone, so its price must stay
        // 97.88 under "112".
        EditText price = (EditText) row(list, 0).findViewById(R.id.edit_price_et);

        // Empty text is treated as zero and refused by the app itself, so the toast is checked at
        // once with no wait and no request.
        price.setText("");
        confirm(editor, list);
        assertEquals("标准装的售价不能为零", ShadowToast.getTextOfLatestToast());

        // 100 gets past the app but lies above the range the server allows (43.50 to 87.00), so
        // the refusal arrives with the answer and needs a wait.
        price.setText("100");
        confirm(editor, list);
        Wait.until(() -> ShadowToast.showedToast("标准装的售价需在43.50元到87.00元之间"));

        // 60 is inside 43.50 to 87.00, so it is saved, the editor finishes, and the stored prices
        // are checked under the lock.
        price.setText("60");
        confirm(editor, list);
        Wait.until(() -> ShadowToast.showedToast("价格修改完成"));
        assertTrue(editor.isFinishing());
        synchronized (TestBackend.get().lock()) {
            JsonObject prices = myAgentRecord().getAsJsonObject("prices");
            assertEquals(60.0, prices.get("111").getAsDouble(), 0.001);
            assertEquals(97.88, prices.get("112").getAsDouble(), 0.001);
        }
    }

    /** Answers that come after the detail is left, to its banner request and to a cancel, are taken without a crash. */
    @Test
    public void answersAfterTheDetailIsLeftAreTaken() {
        HomeActivity home = Screens.agentTab();
        row((RecyclerView) Screens.agentView(home).findViewById(R.id.item_rv), 0).performClick();
        Intent detail = Wait.forNextActivity(home);
        // The stand-in answers once the detail is gone.
        synchronized (TestBackend.get().lock()) {
            // Setup and teardown happen inside one locked block, so the detail's banner request
            // can only be answered once the activity is destroyed; Wait.forRequests then lets
            // those answers run.
            Robolectric.buildActivity(ProductActivity.class, detail).setup().pause().stop().destroy();
        }
        Wait.forRequests();

        // The same intent builds a second detail; a visible share icon marks that its data has
        // loaded.
        ActivityController<ProductActivity> again = Robolectric.buildActivity(ProductActivity.class, detail).setup();
        Wait.until(() -> again.get().findViewById(R.id.share_icon_tv).getVisibility() == View.VISIBLE);
        again.get().findViewById(R.id.left_iv).performClick();
        // Confirming the cancel and destroying the detail in one locked block makes the cancel's
        // answer arrive after the screen is gone; the balance still ending at 400 shows the refund
        // was taken.
        synchronized (TestBackend.get().lock()) {
            Screens.positive(Screens.dialog());
            again.pause().stop().destroy();
        }
        Wait.forRequests();
        assertEquals(400, points());
    }

    /**
     * Confirming prices and destroying the editor under the lock means the save is answered after
     * the editor is gone; the 60 typed into row 0 must still be stored under "111".
     */
    @Test
    public void pricesAnsweredAfterTheEditorIsLeftAreKept() {
        ProductActivity product = myFirstProduct();
        product.findViewById(R.id.right_iv).performClick();
        // The editor is built through its own controller rather than Screens.next, so the test can
        // pause, stop and destroy it.
        ActivityController<PriceEditorActivity> editor = Robolectric.buildActivity(PriceEditorActivity.class,
                Wait.forNextActivity(product)).setup();
        RecyclerView list = (RecyclerView) editor.get().findViewById(R.id.recycler_view);
        Wait.until(() -> rows(list) == 2);
        ((EditText) row(list, 0).findViewById(R.id.edit_price_et)).setText("60");
        synchronized (TestBackend.get().lock()) {
            confirm(editor.get(), list);
            editor.pause().stop().destroy();
        }
        Wait.forRequests();
        synchronized (TestBackend.get().lock()) {
            assertEquals(60.0, myAgentRecord().getAsJsonObject("prices").get("111").getAsDouble(), 0.001);
        }
    }

    /** The detail of the newest of my agent products (蓝牙耳机), opened from the agent tab. */
    private static ProductActivity myFirstProduct() {
        HomeActivity home = Screens.agentTab();
        row((RecyclerView) Screens.agentView(home).findViewById(R.id.item_rv), 0).performClick();
        ProductActivity product = Screens.next(home, ProductActivity.class);
        // A visible share icon is taken as the sign that the detail has finished loading.
        Wait.until(() -> product.findViewById(R.id.share_icon_tv).getVisibility() == View.VISIBLE);
        return product;
    }

    /**
     * Lays the list out before the tap so the rows whose prices were just typed are bound and in
     * place.
     */
    private static void confirm(PriceEditorActivity editor, RecyclerView list) {
        Screens.layout(list);
        editor.findViewById(R.id.confirm_btn).performClick();
    }

    private static int points() {
        synchronized (TestBackend.get().lock()) {
            // Reads the points of account 1; a missing field gives -1, which matches no expected
            // balance.
            return State.getInt(TestBackend.get().state().byId("accounts", 1), "points", -1);
        }
    }

    /**
     * Callers must hold TestBackend's lock, as both do; returns the first record for product 11
     * and store 101, and fails the test with an AssertionError if there is none.
     */
    private static JsonObject myAgentRecord() {
        for (JsonElement e : TestBackend.get().state().list("agents")) {
            JsonObject a = e.getAsJsonObject();
            if (State.getInt(a, "productId", 0) == 11 && State.getInt(a, "storeId", 0) == 101) {
                return a;
            }
        }
        throw new AssertionError("no agent record");
    }
}
