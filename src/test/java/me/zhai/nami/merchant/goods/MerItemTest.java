/*
 * Robolectric tests open the cola's own screen from the merchandise list and change its price,
 * record an offline sale or move it to another catalog, checking the screen's text and the test
 * backend's record for item 1001. openCola does the shared setup: reseed, wait for the first list,
 * add drinks to catalog 1, tap 全部 so the list loads again with them, then open the cola. The item
 * screen is built from the intent the home started; mItemIntent is kept so a result can be passed
 * back or the intent rewritten.
 */
package me.zhai.nami.merchant.goods;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import me.zhai.nami.merchant.HomeActivity;
import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.TestBackend;
import me.zhai.nami.merchant.Wait;
import me.zhai.nami.merchant.datamodel.ItemData;
import me.zhai.nami.merchant.ui.activity.MerItemActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** An item's own screen, opened from the merchandise list: price, offline sale, catalog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Goods.SCREEN)
public class MerItemTest {

    private static final String COLA = "可口可乐 330ml";

    private HomeActivity mHome;
    private RecyclerView mList;
    /**
     * The intent the home started for the item screen; receiveResult must be given this same
     * intent.
     */
    private Intent mItemIntent;

    /** Opens the list, lists it again under 全部 with moreDrinks drinks added, and opens 可口可乐. */
    private MerItemActivity openCola(int moreDrinks) {
        mHome = Goods.openMerchandiseTab();
        View itemsView = Goods.container(mHome).getMerchandiseItemsFragment().getView();
        mList = (RecyclerView) itemsView.findViewById(R.id.merchandise_item_list);
        Goods.waitForRows(mList, R.id.merchandise_item_name_tv,
                Arrays.asList(COLA, "农夫山泉 550ml", "乐事薯片 原味 70g", "奥利奥 夹心饼干"));
        // Added after the first load, so the list only shows them after it is loaded again under
        // 全部.
        Goods.addItems(moreDrinks, 1);
        RecyclerView catalogs = (RecyclerView) itemsView.findViewById(R.id.catalog_rv);
        Goods.waitForRows(catalogs, R.id.catalog_name, Arrays.asList("全部", "饮料", "零食"));
        Goods.row(catalogs, R.id.catalog_name, "全部").performClick();
        // The four seeded rows shown plus the added drinks.
        Goods.waitForItemCount(mList, 4 + moreDrinks);
        Goods.row(mList, R.id.merchandise_item_name_tv, COLA).performClick();
        mItemIntent = Wait.forNextActivity(mHome);
        assertEquals(MerItemActivity.class.getName(), mItemIntent.getComponent().getClassName());
        return Robolectric.buildActivity(MerItemActivity.class, mItemIntent).setup().get();
    }

    @Test
    public void changePriceShowsInTheList() {
        // 13 items on shelf: the list has loaded its second page when the item is opened.
        MerItemActivity item = openCola(9);
        item.findViewById(R.id.change_price_tv).performClick();
        View popup = Goods.popup();
        ((EditText) popup.findViewById(R.id.edit_price)).setText("3.5");
        popup.findViewById(R.id.item_menu_submit).performClick();
        // The backend record is awaited first, then the screen, whose suggested price stays ¥3.00
        // while the sale price shows ¥3.50 with two decimals.
        Goods.waitForRecord("items", 1001, "price", "3.5");
        Goods.waitForText(item.findViewById(R.id.mer_item_price_tv), "建议售价 ¥3.00　售价 ¥3.50");

        // Back on the list, which reloads on the changed result.
        item.onBackPressed();
        assertEquals(MerItemActivity.ITEM_CHG, shadowOf(item).getResultCode());
        shadowOf(mHome).receiveResult(mItemIntent, shadowOf(item).getResultCode(), shadowOf(item).getResultIntent());
        Wait.until(() -> "¥3.50　已售 120".equals(((TextView) Goods.row(mList, R.id.merchandise_item_name_tv, COLA)
                .findViewById(R.id.merchandise_sale_tv)).getText().toString()));
        // Listed again from the first page, and the second loads at its end: each item once.
        Goods.waitForItemCount(mList, 10);
        mList.scrollToPosition(9);
        Goods.waitForItemCount(mList, 13);
    }

    @Test
    public void emptyPriceIsRefused() {
        assertPriceRefused("");
    }

    @Test
    public void aLoneDotAsPriceIsRefused() {
        assertPriceRefused(".");
    }

    /** Submits the text as the cola's new price: the app asks for a price and the stand-in's stays. */
    private void assertPriceRefused(String price) {
        MerItemActivity item = openCola(0);
        item.findViewById(R.id.change_price_tv).performClick();
        View popup = Goods.popup();
        ((EditText) popup.findViewById(R.id.edit_price)).setText(price);
        popup.findViewById(R.id.item_menu_submit).performClick();
        Wait.toast("请输入新价格");
        assertEquals(3.0, Goods.record("items", 1001).get("price").getAsDouble(), 0.001);
    }

    @Test
    public void offlineSaleLowersStock() {
        MerItemActivity item = openCola(0);
        item.findViewById(R.id.apply_lost_order_tv).performClick();
        View popup = Goods.popup();
        ((NumberPicker) popup.findViewById(R.id.dialog_with_number_picker_picker)).setValue(3);
        popup.findViewById(R.id.item_menu_submit).performClick();
        Goods.confirmDialog();
        Goods.waitForRecord("items", 1001, "stock", "45");
        assertEquals(123, Goods.record("items", 1001).get("sales").getAsInt());
        synchronized (TestBackend.get().lock()) {
            assertEquals(1, TestBackend.get().state().list("supplementaryOrders").size());
        }
        Goods.waitForText(item.findViewById(R.id.mer_item_sales_tv), "已售 123　库存 45");
    }

    @Test
    public void anOfflineSaleOfAnItemOutOfStockIsRefused() {
        openCola(0);
        // The item's extra is rewritten with stock 0 and a second screen is built from the same
        // intent; the tap is refused with a toast.
        ItemData cola = (ItemData) mItemIntent.getSerializableExtra(MerItemActivity.MER_ITEM_TAG);
        cola.setStock(0);
        mItemIntent.putExtra(MerItemActivity.MER_ITEM_TAG, cola);
        MerItemActivity item = Robolectric.buildActivity(MerItemActivity.class, mItemIntent).setup().get();
        item.findViewById(R.id.apply_lost_order_tv).performClick();
        Wait.toast("商品已无库存,无法补单");
    }

    @Test
    public void moveToAnotherCatalog() {
        MerItemActivity item = openCola(0);
        Goods.waitForText(item.findViewById(R.id.mer_item_catalog_tv), "分类：饮料");
        item.findViewById(R.id.set_catalog_tv).performClick();
        View popup = Goods.popup();
        // The picker offers 全部, 饮料, 零食.
        ((NumberPicker) popup.findViewById(R.id.dialog_with_number_picker_picker)).setValue(2);
        popup.findViewById(R.id.item_menu_submit).performClick();
        Goods.waitForRecord("items", 1001, "storeCatalogId", "2");
        Goods.waitForText(item.findViewById(R.id.mer_item_catalog_tv), "分类：零食");
    }
}
