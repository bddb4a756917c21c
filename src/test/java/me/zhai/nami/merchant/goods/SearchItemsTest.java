/*
 * Drives the merchandise search screen under Robolectric. Each test reaches it from the
 * merchandise tab's search hint. Then it either submits a query and opens a result row, or submits
 * nothing and expects a refusal toast.
 */
package me.zhai.nami.merchant.goods;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import me.zhai.nami.merchant.HomeActivity;
import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.Wait;
import me.zhai.nami.merchant.ui.activity.MerItemActivity;
import me.zhai.nami.merchant.ui.activity.MerchandiseSearchActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Search the store's own items from the merchandise tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Goods.SCREEN)
public class SearchItemsTest {

    /**
     * Opens search the way a user does, so the intent the tab really fires is the one checked and
     * then used to build the activity.
     */
    private MerchandiseSearchActivity openSearch() {
        HomeActivity home = Goods.openMerchandiseTab();
        Goods.container(home).getView().findViewById(R.id.search_hint_rlyt).performClick();
        Intent intent = Wait.forNextActivity(home);
        assertEquals(MerchandiseSearchActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MerchandiseSearchActivity.class, intent).setup().get();
    }

    @Test
    public void searchFindsOwnItemsAndOpensOne() {
        MerchandiseSearchActivity search = openSearch();
        ((EditText) search.findViewById(R.id.query_edit_text)).setText("可乐");
        search.findViewById(R.id.search_icon_tv).performClick();
        RecyclerView results = (RecyclerView) search.findViewById(R.id.result_list);
        // Results arrive asynchronously, so the test waits for the expected row before clicking
        // it; clicking earlier would find no row.
        Goods.waitForRows(results, R.id.merchandise_item_name_tv, Arrays.asList("可口可乐 330ml"));

        // The row is picked by its name text rather than by position, so other matches in the list
        // don't matter.
        Goods.row(results, R.id.merchandise_item_name_tv, "可口可乐 330ml").performClick();
        Intent item = shadowOf(search).getNextStartedActivity();
        assertEquals(MerItemActivity.class.getName(), item.getComponent().getClassName());
    }

    @Test
    public void emptySearchTermIsRefused() {
        MerchandiseSearchActivity search = openSearch();
        // Nothing is typed, so the query field keeps its initial empty text when the search icon
        // is clicked.
        search.findViewById(R.id.search_icon_tv).performClick();
        Wait.toast("请输入搜索关键词");
    }
}
