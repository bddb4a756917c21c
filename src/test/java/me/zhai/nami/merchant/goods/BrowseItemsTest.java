/*
 * Checks the item list on the merchandise tab: browsing by catalog, paging through a long catalog,
 * the on-shelf switch, and the sort and filter popup. Each test first opens the tab through open,
 * which waits until the three catalogs and the four items on shelf are listed. Several tests hold
 * the backend's lock while tapping so that answers arrive late, out of step with the taps, or
 * after the home screen is gone. Item names are kept as constants so the expected orders read as
 * lists.
 */
package me.zhai.nami.merchant.goods;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import me.zhai.nami.merchant.HomeActivity;
import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.TestBackend;
import me.zhai.nami.merchant.Wait;
import me.zhai.nami.merchant.ui.fragment.MerchandiseItemsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The merchandise tab lists the store's items by catalog; shelf switch; sort and filter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Goods.SCREEN)
public class BrowseItemsTest {

    private static final String COLA = "可口可乐 330ml";
    private static final String WATER = "农夫山泉 550ml";
    private static final String CHIPS = "乐事薯片 原味 70g";
    /**
     * Not among the rows open waits for, so it is the one item off shelf; the off-shelf filter
     * later shows it alone.
     */
    private static final String NOODLES = "康师傅红烧牛肉面";
    private static final String OREO = "奥利奥 夹心饼干";

    private RecyclerView mCatalogs;
    private RecyclerView mList;
    private View mItemsView;

    private HomeActivity open() {
        HomeActivity home = Goods.openMerchandiseTab();
        MerchandiseItemsFragment items = Goods.container(home).getMerchandiseItemsFragment();
        mItemsView = items.getView();
        mCatalogs = (RecyclerView) mItemsView.findViewById(R.id.catalog_rv);
        mList = (RecyclerView) mItemsView.findViewById(R.id.merchandise_item_list);
        // Rows load asynchronously, so open blocks until catalogs and items match before any test
        // taps.
        Goods.waitForRows(mCatalogs, R.id.catalog_name, Arrays.asList("全部", "饮料", "零食"));
        // By default only the items on shelf are listed.
        Goods.waitForRows(mList, R.id.merchandise_item_name_tv, Arrays.asList(COLA, WATER, CHIPS, OREO));
        return home;
    }

    @Test
    public void browseByCatalogAndLoadMore() {
        open();
        Goods.row(mCatalogs, R.id.catalog_name, "零食").performClick();
        Goods.waitForRows(mList, R.id.merchandise_item_name_tv, Arrays.asList(CHIPS));
        assertEquals("零食", ((TextView) mItemsView.findViewById(R.id.catalog_title_tv)).getText().toString());

        // 14 drinks are more than one page of 10: the rest is loaded as the list reaches its end.
        Goods.addItems(12, 1);
        Goods.row(mCatalogs, R.id.catalog_name, "饮料").performClick();
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return mList.getAdapter().getItemCount() == 14;
            }
        });
        // Scrolling to the last index, 13, lays out the final row, which must be the twelfth added
        // item.
        mList.scrollToPosition(13);
        List<String> shown = Goods.rowTexts(mList, R.id.merchandise_item_name_tv);
        assertEquals("矿泉水 12", shown.get(shown.size() - 1));
    }

    @Test
    public void aCatalogPickedWhileAnotherLoadsShowsItsOwnItems() {
        open();
        // Both picks are made before either answer can arrive, so the snacks answer comes while
        // drinks is already the chosen catalog; the list and title must still end up on drinks.
        synchronized (TestBackend.get().lock()) {
            Goods.row(mCatalogs, R.id.catalog_name, "零食").performClick();
            Goods.row(mCatalogs, R.id.catalog_name, "饮料").performClick();
        }
        Goods.waitForRows(mList, R.id.merchandise_item_name_tv, Arrays.asList(COLA, WATER));
        assertEquals("饮料", ((TextView) mItemsView.findViewById(R.id.catalog_title_tv)).getText().toString());
    }

    @Test
    public void aCatalogThatFailedToLoadLeavesTheEarlierItemsShown() {
        open();
        // The pick is made and its requests run while the backend refuses them.
        TestBackend.offline(new Runnable() {
            @Override
            public void run() {
                Goods.row(mCatalogs, R.id.catalog_name, "零食").performClick();
                Wait.forRequests();
            }
        });
        assertEquals(View.VISIBLE, mList.getVisibility());
        // The failed load leaves the list visible with the four items shown before the tap.
        assertEquals(Arrays.asList(COLA, WATER, CHIPS, OREO), Goods.rowTexts(mList, R.id.merchandise_item_name_tv));
    }

    @Test
    public void switchTakesAnItemOffTheShelf() {
        open();
        SwitchCompat shelf = (SwitchCompat) Goods.row(mList, R.id.merchandise_item_name_tv, COLA)
                .findViewById(R.id.merchandise_status_sc);
        // The switch is pressed before the click, as a user's tap would leave it.
        shelf.setPressed(true);
        shelf.performClick();
        Wait.toast("已下架");
        // The change is checked in the backend record with id 1001, which the test treats as the
        // cola's.
        assertFalse(Goods.record("items", 1001).get("show").getAsBoolean());

        // The next list of items on shelf no longer has it.
        Goods.row(mCatalogs, R.id.catalog_name, "全部").performClick();
        Goods.waitForRows(mList, R.id.merchandise_item_name_tv, Arrays.asList(WATER, CHIPS, OREO));
    }

    @Test
    public void aShelfSwitchAnsweredAfterTheHomeIsLeftDoesNotCrash() {
        open();
        View shelf = Goods.row(mList, R.id.merchandise_item_name_tv, COLA).findViewById(R.id.merchandise_status_sc);
        synchronized (TestBackend.get().lock()) {
            shelf.setPressed(true);
            shelf.performClick();
            // The home screen is torn down while the lock still holds back the switch's answer.
            Goods.homeController.pause().stop().destroy();
        }
        Wait.forRequests();
        // The backend still records the item as off shelf after the late answer.
        assertFalse(Goods.record("items", 1001).get("show").getAsBoolean());
    }

    @Test
    public void sortAndFilter() {
        HomeActivity home = open();
        View sortBy = Goods.container(home).getView().findViewById(R.id.sort_by_tv);

        // "On shelf" is the current filter, so the shelf choice turns to the items off shelf.
        sortBy.performClick();
        Goods.popup().findViewById(R.id.sort_by_shelf_wrap).performClick();
        Goods.waitForRows(mList, R.id.merchandise_item_name_tv, Arrays.asList(NOODLES));

        sortBy.performClick();
        Goods.popup().findViewById(R.id.sort_by_sales_wrap).performClick();
        // The sales order lists all five items, on shelf and off.
        Goods.waitForRows(mList, R.id.merchandise_item_name_tv, Arrays.asList(OREO, CHIPS, NOODLES, COLA, WATER));

        // A second tap on sales turns the order round.
        sortBy.performClick();
        Goods.popup().findViewById(R.id.sort_by_sales_wrap).performClick();
        // The expected order is exactly the previous one reversed.
        Goods.waitForRows(mList, R.id.merchandise_item_name_tv, Arrays.asList(WATER, COLA, NOODLES, CHIPS, OREO));

        sortBy.performClick();
        Goods.popup().findViewById(R.id.sort_by_stock_wrap).performClick();
        Goods.waitForRows(mList, R.id.merchandise_item_name_tv, Arrays.asList(NOODLES, OREO, CHIPS, COLA, WATER));
    }
}
