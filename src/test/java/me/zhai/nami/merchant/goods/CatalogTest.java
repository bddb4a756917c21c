/*
 * Robolectric tests drive the merchandise tab's catalog column by touch drag, by the catalog
 * editor screen and by its confirm dialog, then check both the shown rows and the storeCatalogs
 * records of the test backend. Each test starts with open(), which reseeds, signs in and waits for
 * 全部 plus the two seeded catalogs; the fields it sets are shared by the helpers below. Editor
 * screens are built by hand from the intent the home started, and their result is passed back with
 * receiveResult before the list is checked, since the list is only expected to change once that
 * result arrives.
 */
package me.zhai.nami.merchant.goods;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.zhai.nami.merchant.HomeActivity;
import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.TestBackend;
import me.zhai.nami.merchant.Wait;
import me.zhai.nami.merchant.ui.activity.CatalogEditorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The store's own catalogs: drag to reorder; create, rename and delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Goods.SCREEN)
public class CatalogTest {

    private HomeActivity mHome;
    /**
     * Its first row, 全部, is not a storeCatalogs record: storeCatalogNames never returns it, as the
     * assertions against the shown rows show.
     */
    private RecyclerView mCatalogs;
    private View mItemsView;

    private void open() {
        mHome = Goods.openMerchandiseTab();
        // The items fragment's view holds the catalog list, its title and its edit button, while
        // the add button sits in the container's own view.
        mItemsView = Goods.container(mHome).getMerchandiseItemsFragment().getView();
        mCatalogs = (RecyclerView) mItemsView.findViewById(R.id.catalog_rv);
        Goods.waitForRows(mCatalogs, R.id.catalog_name, Arrays.asList("全部", "饮料", "零食"));
    }

    /**
     * Reads under the backend's lock so requests served meanwhile cannot change the list mid-read;
     * names come in stored order, filtered to store 101, so order assertions test the order the
     * backend keeps.
     */
    private static List<String> storeCatalogNames() {
        List<String> names = new ArrayList<>();
        synchronized (TestBackend.get().lock()) {
            for (JsonElement e : TestBackend.get().state().list("storeCatalogs")) {
                if (e.getAsJsonObject().get("storeId").getAsInt() == 101) {
                    names.add(e.getAsJsonObject().get("name").getAsString());
                }
            }
        }
        return names;
    }

    /**
     * A single-pointer event with equal down and event time and no meta state; after dispatch it
     * is recycled, and settle lets the touch helper and layout react before the next event.
     */
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        mCatalogs.dispatchTouchEvent(e);
        e.recycle();
        Goods.settle();
    }

    @Test
    public void dragReordersCatalogs() {
        open();
        View snacks = Goods.row(mCatalogs, R.id.catalog_name, "零食");
        View drinks = Goods.row(mCatalogs, R.id.catalog_name, "饮料");
        // The ItemTouchHelper is attached to the list as an item decoration; the cast expects it
        // at index 0.
        ItemTouchHelper helper = (ItemTouchHelper) mCatalogs.getItemDecorationAt(0);
        // x is the row's horizontal centre; y its vertical centre in the list's coordinates, as
        // getTop is relative to the parent.
        float x = snacks.getWidth() / 2f;
        float y = snacks.getTop() + snacks.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, x, y);
        // What a long press on the row does.
        helper.startDrag(mCatalogs.getChildViewHolder(snacks));
        // Up past the top of 饮料, one row and a half.
        for (int step = 1; step <= 15; step++) {
            // Each step moves up a tenth of a row height, so step 15 sits one and a half rows
            // above the start, past 饮料's top, in moves small enough to be tracked.
            touch(MotionEvent.ACTION_MOVE, x, y - drinks.getHeight() * step / 10f);
        }
        // The drop lands where the last move was, ending the drag and triggering the save.
        touch(MotionEvent.ACTION_UP, x, y - drinks.getHeight() * 1.5f);

        // Waiting for the toast first means the save request has been answered before the backend
        // is read.
        Wait.toast("分类顺序已保存");
        assertEquals(Arrays.asList("零食", "饮料"), storeCatalogNames());
        Goods.waitForRows(mCatalogs, R.id.catalog_name, Arrays.asList("全部", "零食", "饮料"));
    }

    @Test
    public void createRenameAndDeleteACatalog() {
        open();
        // Create from the tab's add button.
        Goods.container(mHome).getView().findViewById(R.id.catalog_add_tv).performClick();
        // Robolectric only records the started intent, so the test builds and sets up the editor
        // from it.
        Intent add = Wait.forNextActivity(mHome);
        CatalogEditorActivity editor = Robolectric.buildActivity(CatalogEditorActivity.class, add).setup().get();
        ((EditText) editor.findViewById(R.id.catalog_name_et)).setText("水果");
        editor.findViewById(R.id.catalog_save_btn).performClick();
        Goods.waitForFinish(editor);
        assertEquals(CatalogEditorActivity.CATALOG_ADDED, shadowOf(editor).getResultCode());
        // A new catalog is stored after the seeded ones.
        assertEquals(Arrays.asList("饮料", "零食", "水果"), storeCatalogNames());
        // Without this result the home would not reload, and the waitForRows below would time out.
        shadowOf(mHome).receiveResult(add, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        Goods.waitForRows(mCatalogs, R.id.catalog_name, Arrays.asList("全部", "饮料", "零食", "水果"));
        // 全部 stays checked, and so does its title.
        assertEquals("全部", ((TextView) mItemsView.findViewById(R.id.catalog_title_tv)).getText().toString());

        // Rename the checked catalog from the list's edit button.
        Goods.row(mCatalogs, R.id.catalog_name, "水果").performClick();
        mItemsView.findViewById(R.id.catalog_edit_tv).performClick();
        Intent edit = Wait.forNextActivity(mHome);
        editor = Robolectric.buildActivity(CatalogEditorActivity.class, edit).setup().get();
        assertEquals("水果", ((EditText) editor.findViewById(R.id.catalog_name_et)).getText().toString());
        ((EditText) editor.findViewById(R.id.catalog_name_et)).setText("鲜果");
        editor.findViewById(R.id.catalog_save_btn).performClick();
        Goods.waitForFinish(editor);
        assertEquals(CatalogEditorActivity.CATALOG_RENAMED, shadowOf(editor).getResultCode());
        shadowOf(mHome).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // A rename keeps the catalog's place in the list.
        Goods.waitForRows(mCatalogs, R.id.catalog_name, Arrays.asList("全部", "饮料", "零食", "鲜果"));

        // Delete 饮料: its items stay in the store, in no catalog.
        Goods.row(mCatalogs, R.id.catalog_name, "饮料").performClick();
        mItemsView.findViewById(R.id.catalog_edit_tv).performClick();
        Intent delete = Wait.forNextActivity(mHome);
        editor = Robolectric.buildActivity(CatalogEditorActivity.class, delete).setup().get();
        editor.findViewById(R.id.catalog_delete_btn).performClick();
        Goods.confirmDialog();
        Goods.waitForFinish(editor);
        assertEquals(CatalogEditorActivity.CATALOG_DELETED, shadowOf(editor).getResultCode());
        // Catalog 1, the one behind the deleted row, is gone, while item 1001 keeps existing with
        // catalog id 0.
        assertNull(Goods.record("storeCatalogs", 1));
        assertEquals(0, Goods.record("items", 1001).get("storeCatalogId").getAsInt());
        shadowOf(mHome).receiveResult(delete, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        Goods.waitForRows(mCatalogs, R.id.catalog_name, Arrays.asList("全部", "零食", "鲜果"));
        // Back on 全部, which has nothing to edit.
        assertEquals("全部", ((TextView) mItemsView.findViewById(R.id.catalog_title_tv)).getText().toString());
        assertEquals(View.GONE, mItemsView.findViewById(R.id.catalog_edit_tv).getVisibility());
    }

    @Test
    public void emptyCatalogNameIsRefused() {
        open();
        Goods.container(mHome).getView().findViewById(R.id.catalog_add_tv).performClick();
        CatalogEditorActivity editor = Robolectric.buildActivity(CatalogEditorActivity.class,
                Wait.forNextActivity(mHome)).setup().get();
        editor.findViewById(R.id.catalog_save_btn).performClick();
        Wait.toast("请输入分类名称");
        // Nothing was typed, so save is refused and both seeded catalogs remain with no new
        // record.
        assertEquals(Arrays.asList("饮料", "零食"), storeCatalogNames());
    }
}
