/*
 * Robolectric tests of the packages page: the shelf switch, creating a package through the item
 * picker and the editor, renaming and deleting, an edit refused for stock and saved again, and
 * searching and choosing in the item picker. Tests either call open(), which reaches the packages
 * tab of a fresh home, or openItemPicker(), which opens the picker alone with twelve waters added.
 * Item stock ties the steps together: creating takes each chosen amount times the package count
 * from the items, deleting gives the remaining packages' share back, and an edit that needs more
 * stock than is left is refused.
 */
package me.zhai.nami.merchant.goods;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import me.zhai.nami.merchant.HomeActivity;
import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.Session;
import me.zhai.nami.merchant.TestBackend;
import me.zhai.nami.merchant.Wait;
import me.zhai.nami.merchant.service.ZMIntentService;
import me.zhai.nami.merchant.ui.activity.CollectionAddActivity;
import me.zhai.nami.merchant.ui.activity.CollectionEditorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The packages page of the merchandise tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Goods.SCREEN)
public class PackageTest {

    private static final String SEED_PACKAGE = "追剧套餐";

    private HomeActivity mHome;
    private RecyclerView mPackages;

    /** Home, merchandise tab, then its packages tab. */
    private void open() {
        mHome = Goods.openMerchandiseTab();
        View container = Goods.container(mHome).getView();
        TabLayout tabs = (TabLayout) container.findViewById(R.id.tabs);
        Goods.settle();
        tabs.getTabAt(1).select();
        Goods.settle();
        assertEquals(View.VISIBLE, container.findViewById(R.id.collection_add_tv).getVisibility());
        mPackages = (RecyclerView) Goods.container(mHome).getCollectionFragment().getView().findViewById(R.id.collection_ryv);
        Goods.waitForRows(mPackages, R.id.collection_name_tv, Arrays.asList(SEED_PACKAGE));
    }

    /**
     * Picker values are positions in its displayed labels, so the label's position is set rather
     * than the number itself.
     */
    private static void pickNumber(String value) {
        View popup = Goods.popup();
        NumberPicker picker = (NumberPicker) popup.findViewById(R.id.dialog_with_number_picker_picker);
        picker.setValue(Arrays.asList(picker.getDisplayedValues()).indexOf(value));
        popup.findViewById(R.id.item_menu_submit).performClick();
        Goods.settle();
    }

    @Test
    public void switchTakesAPackageOffTheShelf() {
        open();
        SwitchCompat shelf = (SwitchCompat) Goods.row(mPackages, R.id.collection_name_tv, SEED_PACKAGE)
                .findViewById(R.id.collection_status_sw);
        assertTrue(shelf.isChecked());
        // The switch is pressed as during a real tap before the click toggles it; package 1 is
        // then stored with show false.
        shelf.setPressed(true);
        shelf.performClick();
        Wait.toast("套餐已下架");
        assertFalse(Goods.record("packages", 1).get("show").getAsBoolean());
    }

    @Test
    public void createAPackage() {
        open();
        Goods.container(mHome).getView().findViewById(R.id.collection_add_tv).performClick();
        // The first time, an explanation comes first; confirming it marks it read on the server.
        Goods.confirmDialog();
        Intent service = shadowOf(mHome).getNextStartedService();
        while (service != null && !ZMIntentService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(mHome).getNextStartedService();
        }
        assertNotNull(service);
        assertEquals(ZMIntentService.REQ_TAG_FOR_COLLECTION, service.getIntExtra(ZMIntentService.REQ_TAG, 0));
        Intent addIntent = Wait.forNextActivity(mHome);
        assertEquals(CollectionAddActivity.class.getName(), addIntent.getComponent().getClassName());

        // Pick 2 colas and 1 bag of chips.
        CollectionAddActivity add = Robolectric.buildActivity(CollectionAddActivity.class, addIntent).setup().get();
        RecyclerView items = (RecyclerView) add.findViewById(R.id.items_rv);
        Goods.waitForRows(items, R.id.item_name_tv, Arrays.asList("可口可乐 330ml", "农夫山泉 550ml",
                "乐事薯片 原味 70g", "康师傅红烧牛肉面", "奥利奥 夹心饼干"));
        // Each item's amount is set by tapping its amount text and choosing from the number popup.
        Goods.row(items, R.id.item_name_tv, "可口可乐 330ml").findViewById(R.id.item_amount_tv).performClick();
        pickNumber("2");
        Goods.row(items, R.id.item_name_tv, "乐事薯片 原味 70g").findViewById(R.id.item_amount_tv).performClick();
        pickNumber("1");
        add.findViewById(R.id.collection_set_tv).performClick();
        // The picker starts the editor directly; the intent is read from the picker, not from the
        // home.
        Intent editIntent = shadowOf(add).getNextStartedActivity();
        CollectionEditorActivity editor = Robolectric.buildActivity(CollectionEditorActivity.class, editIntent).setup().get();

        // A package needs its price first.
        editor.findViewById(R.id.editor_collection_right_btn).performClick();
        Wait.toast("请设置套餐价格");

        ((EditText) editor.findViewById(R.id.editor_collection_price_et)).setText("12");
        // Three packages will be made.
        editor.findViewById(R.id.editor_collection_quantity_tv).performClick();
        pickNumber("3");
        ((EditText) editor.findViewById(R.id.editor_collection_name_et)).setText("夜宵套餐");
        ((EditText) editor.findViewById(R.id.editor_collection_intro_et)).setText("两罐可乐一包薯片");
        editor.findViewById(R.id.editor_collection_icon_rlyt).performClick();
        // The image picker popup fills in later; until three images are shown, a missing popup or
        // view counts as not ready instead of failing.
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                try {
                    return ((RecyclerView) Goods.popup().findViewById(R.id.img_picker_rv)).getChildCount() == 3;
                } catch (AssertionError | NullPointerException e) {
                    return false;
                }
            }
        });
        View picker = Goods.popup();
        ((RecyclerView) picker.findViewById(R.id.img_picker_rv)).getChildAt(1).performClick();
        picker.findViewById(R.id.item_menu_submit).performClick();
        editor.findViewById(R.id.editor_collection_right_btn).performClick();

        // Created: its stock is taken from the items' stock; back to the home's packages.
        Intent back = Wait.forNextActivity(editor);
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra(HomeActivity.COLLECTION_ADD_TAG, false));
        JsonObject created = Goods.record("packages", 2);
        assertEquals("夜宵套餐", created.get("name").getAsString());
        assertEquals(3, created.get("stock").getAsInt());
        assertEquals(2, created.get("thumbId").getAsInt());
        assertEquals(12.0, created.get("price").getAsDouble(), 0.001);
        // Three packages of 2 colas take 6 from 48; three of 1 bag of chips take 3 from 20.
        assertEquals(48 - 6, Goods.record("items", 1001).get("stock").getAsInt());
        assertEquals(20 - 3, Goods.record("items", 1003).get("stock").getAsInt());
        // The intent is delivered to the existing home, which shows the merchandise tab and its
        // packages again.
        Goods.homeController.newIntent(back);
        assertTrue(mHome.findViewById(R.id.tab_merchandise).isSelected());
        Goods.waitForRows(mPackages, R.id.collection_name_tv, Arrays.asList(SEED_PACKAGE, "夜宵套餐"));
    }

    @Test
    public void editAndDeleteAPackage() {
        open();
        CollectionEditorActivity editor = openEditor(SEED_PACKAGE);
        assertEquals("5", ((TextView) editor.findViewById(R.id.editor_collection_quantity_tv)).getText().toString());
        ((EditText) editor.findViewById(R.id.editor_collection_name_et)).setText("追剧双人餐");
        editor.findViewById(R.id.editor_collection_right_btn).performClick();
        Goods.waitForFinish(editor);
        assertEquals(CollectionEditorActivity.COL_CHANGED, shadowOf(editor).getResultCode());
        assertEquals("追剧双人餐", Goods.record("packages", 1).get("name").getAsString());
        // The editor's own intent is what the home started, so the result is matched to it.
        shadowOf(mHome).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        Goods.waitForRows(mPackages, R.id.collection_name_tv, Arrays.asList("追剧双人餐"));

        // Delete: the 5 packages left give their items back.
        CollectionEditorActivity deleting = openEditor("追剧双人餐");
        deleting.findViewById(R.id.editor_collection_left_btn).performClick();
        Goods.confirmDialog();
        Goods.waitForFinish(deleting);
        assertNull(Goods.record("packages", 1));
        // Five packages of one cola each give 5 back to the 48 in stock.
        assertEquals(48 + 5, Goods.record("items", 1001).get("stock").getAsInt());
        shadowOf(mHome).receiveResult(deleting.getIntent(), shadowOf(deleting).getResultCode(), shadowOf(deleting).getResultIntent());
        // With no package left the list is hidden and the empty view shows 暂无套餐.
        final View empty = Goods.container(mHome).getCollectionFragment().getView().findViewById(R.id.empty_view);
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return empty.getVisibility() == View.VISIBLE && mPackages.getVisibility() != View.VISIBLE;
            }
        });
        assertEquals("暂无套餐", ((TextView) empty.findViewById(R.id.empty_content_tv)).getText().toString());
    }

    @Test
    public void aRefusedEditIsSentWholeWhenSavedAgain() {
        open();
        CollectionEditorActivity editor = openEditor(SEED_PACKAGE);
        assertEquals("5", ((TextView) editor.findViewById(R.id.editor_collection_quantity_tv)).getText().toString());
        // Meanwhile most chips are sold: 1 bag is left, enough for one more package.
        synchronized (TestBackend.get().lock()) {
            TestBackend.get().state().byId("items", 1003).addProperty("stock", 1);
        }

        ((EditText) editor.findViewById(R.id.editor_collection_name_et)).setText("追剧双人餐");
        editor.findViewById(R.id.editor_collection_quantity_tv).performClick();
        // Going from 5 to 8 packages needs 3 more bags but only 1 is left, so saving is refused
        // and the editor stays open.
        pickNumber("8");
        editor.findViewById(R.id.editor_collection_right_btn).performClick();
        Wait.toast("乐事薯片 原味 70g 库存不足");
        assertFalse(editor.isFinishing());

        // One package more instead of three: the name and the new count are both saved.
        editor.findViewById(R.id.editor_collection_quantity_tv).performClick();
        // Six needs one more bag: the save goes through with the name typed before, and the chips
        // reach 0.
        pickNumber("6");
        editor.findViewById(R.id.editor_collection_right_btn).performClick();
        Goods.waitForFinish(editor);
        assertEquals("追剧双人餐", Goods.record("packages", 1).get("name").getAsString());
        assertEquals(6, Goods.record("packages", 1).get("stock").getAsInt());
        assertEquals(0, Goods.record("items", 1003).get("stock").getAsInt());
    }

    /** The package item picker, with twelve waters more than the seed: two pages of items. */
    private static CollectionAddActivity openItemPicker() {
        TestBackend.reset();
        Session.signIn(Session.SIGNED_STORE);
        Goods.addItems(12, 1);
        CollectionAddActivity add = Robolectric.setupActivity(CollectionAddActivity.class);
        Wait.forRequests();
        return add;
    }

    @Test
    public void aSearchPagesWithItsKeywordAndCancellingItListsAllAgain() {
        CollectionAddActivity add = openItemPicker();
        final RecyclerView items = (RecyclerView) add.findViewById(R.id.items_rv);
        ((EditText) add.findViewById(R.id.search_et)).setText("矿泉水");
        // The ten waters of the first page leave room on the screen, so the second page follows.
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return items.getAdapter().getItemCount() > 10
                        && Goods.rowTexts(items, R.id.item_name_tv).get(0).startsWith("矿泉水");
            }
        });
        Wait.forRequests();
        assertEquals(12, items.getAdapter().getItemCount());

        // Cancelling the search lists everything again from the first page.
        add.findViewById(R.id.cancel_tv).performClick();
        Wait.forRequests();
        assertEquals("可口可乐 330ml", Goods.rowTexts(items, R.id.item_name_tv).get(0));
    }

    @Test
    public void aChosenItemCanBeChangedWhenFiveAreChosen() {
        CollectionAddActivity add = openItemPicker();
        RecyclerView items = (RecyclerView) add.findViewById(R.id.items_rv);
        // Five waters at 1 each are chosen, then one set back to 0, leaving 4 at 1.5 each, ¥6.00.
        for (int i = 1; i <= 5; i++) {
            Goods.row(items, R.id.item_name_tv, "矿泉水 " + i).findViewById(R.id.item_amount_tv).performClick();
            pickNumber("1");
        }
        Goods.row(items, R.id.item_name_tv, "矿泉水 1").findViewById(R.id.item_amount_tv).performClick();
        pickNumber("0");
        assertEquals("已选 4 件商品，原价 ¥6.00",
                ((TextView) add.findViewById(R.id.collection_content_tv)).getText().toString());
    }

    /** Taps the package's row and opens the editor it starts, once that shows the package's name. */
    private CollectionEditorActivity openEditor(String name) {
        // The editor's name text is awaited because it is filled in after the editor loads the
        // package.
        Goods.row(mPackages, R.id.collection_name_tv, name).performClick();
        Intent edit = Wait.forNextActivity(mHome);
        CollectionEditorActivity editor = Robolectric.buildActivity(CollectionEditorActivity.class, edit).setup().get();
        Goods.waitForText(editor.findViewById(R.id.editor_collection_name_et), name);
        return editor;
    }
}
