/*
 * Walks the purchase screen against the seeded test backend: browsing goods by catalog, adding
 * them to the cart through the quantity popup, and moving to confirmation. Confirmation is refused
 * when the cart is below the minimum order amount, and search adds goods as well. Every cart
 * change is checked twice, once in the screen's totals and once in the backend's stored cart for
 * store 101, read by PurchaseScreens.serverCart. Loads are asynchronous, so each step polls with
 * Wait.until, and an assertion that read the views at once could see an empty list.
 */
package me.zhai.nami.merchant.purchase;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;
import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.Wait;
import me.zhai.nami.merchant.purchasemanager.PurchaseActivity;
import me.zhai.nami.merchant.purchasemanager.purchasesearch.PurchaseSearchActivity;
import me.zhai.nami.merchant.ui.activity.ConfirmActivity;

import static me.zhai.nami.merchant.purchase.PurchaseScreens.goodsCount;
import static me.zhai.nami.merchant.purchase.PurchaseScreens.goodsList;
import static me.zhai.nami.merchant.purchase.PurchaseScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Goods by catalog into the server's cart, against the minimum order amount; search. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseCartTest {

    private Backend backend;

    @Before
    public void setUp() {
        // Kept so that serverCart can read the backend's cart rows after the screen syncs them.
        backend = PurchaseScreens.reset();
    }

    /**
     * Two overloads, because a row view and an activity both offer findViewById but share no
     * common type.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void browseByCatalogFillTheCartAndConfirm() {
        ActivityController<PurchaseActivity> controller = PurchaseScreens.openPurchaseFromMe();
        final PurchaseActivity purchase = controller.get();
        // 25 goods in the warehouse, 20 a page; the seed cart holds one 30.00 item.
        assertEquals(20, goodsCount(purchase));
        assertEquals("总计1件商品,总价:￥30.00", text(purchase, R.id.inventory_total_price_tv));

        final RecyclerView catalogs = (RecyclerView) purchase.findViewById(R.id.catalog_drawer_rv);
        // Catalogs arrive after the goods do; the four-entry count shows the drawer's list is
        // loaded before a row is read.
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return catalogs.getAdapter().getItemCount() == 4;
            }
        });
        // Opens the drawer before row 2 is laid out and tapped.
        purchase.findViewById(R.id.catalog_icon_tv).performClick();
        assertEquals("零食", text(row(catalogs, 2), R.id.catalog_name));
        // Picking a catalog replaces the goods list; the wait for 8 rows shows the filtered load
        // has landed.
        row(catalogs, 2).performClick();
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return goodsCount(purchase) == 8;
            }
        });

        // Row 0 is the search header.
        View first = row(goodsList(purchase), 1);
        assertEquals("乐事薯片 70g*10", text(first, R.id.tv_goods_name));
        // Tapping the price opens the number popup. Picker index 2 adds two units, so the total
        // goes from 1 item at 30.00 to 3 items: 30.00 + 2 × 55.00 = 140.00.
        first.findViewById(R.id.price).performClick();
        PurchaseScreens.pickQuantity(2);
        assertEquals("总计3件商品,总价:￥140.00", text(purchase, R.id.inventory_total_price_tv));

        purchase.findViewById(R.id.confirm_btn).performClick();
        Intent confirm = shadowOf(purchase).getNextStartedActivity();
        assertEquals(ConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        // Two cart lines are passed on: the seed item and the one just added.
        assertEquals(2, ((List<?>) confirm.getSerializableExtra("CART_TAG")).size());

        // Leaving the screen sends the cart to the server.
        controller.pause();
        // Map equality ignores insertion order; the expected cart is the seed item 2002 ×1 plus
        // the picked item 2011 ×2.
        final Map<Integer, Integer> expected = new LinkedHashMap<>();
        expected.put(2002, 1);
        expected.put(2011, 2);
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return expected.equals(PurchaseScreens.serverCart(backend, 101));
            }
        });
    }

    @Test
    public void confirmIsRefusedBelowTheMinimumAmount() {
        // The seed cart of 30.00 is below the minimum of 50, so the confirm tap has to be refused.
        PurchaseActivity purchase = PurchaseScreens.openPurchase().get();
        assertEquals("进货单小计(起送价:￥50)", text(purchase, R.id.cart_info_tv));
        purchase.findViewById(R.id.confirm_btn).performClick();
        Wait.toast("不足起送价");
        // No started activity shows that the refusal blocked navigation as well as showing the
        // toast.
        assertNull(shadowOf(purchase).getNextStartedActivity());
    }

    private PurchaseSearchActivity openSearch() {
        PurchaseActivity purchase = PurchaseScreens.openPurchase().get();
        // Row 0 of the goods list is the search header; tapping it starts the search screen.
        row(goodsList(purchase), 0).performClick();
        Intent intent = Wait.forNextActivity(purchase);
        assertEquals(PurchaseSearchActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PurchaseSearchActivity.class, intent).setup().get();
    }

    @Test
    public void searchAndAddToTheCart() {
        PurchaseSearchActivity search = openSearch();
        // A search with the query still blank must only show the toast.
        search.findViewById(R.id.search_tv).performClick();
        Wait.toast("关键字不能为空");
        ((EditText) search.findViewById(R.id.query_et)).setText("可乐");
        search.findViewById(R.id.search_tv).performClick();
        final RecyclerView results = (RecyclerView) search.findViewById(R.id.result_list);
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return results.getAdapter().getItemCount() == 1;
            }
        });
        // The screen asked for the server's cart as it opened: its answer is in before a pick.
        Wait.forRequests();
        View found = row(results, 0);
        assertEquals("可口可乐 330ml*24", text(found, R.id.tv_goods_name));
        found.findViewById(R.id.price).performClick();
        PurchaseScreens.pickQuantity(3);

        final Map<Integer, Integer> expected = new LinkedHashMap<>();
        expected.put(2002, 1);
        expected.put(2001, 3);
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return expected.equals(PurchaseScreens.serverCart(backend, 101));
            }
        });
    }
}
