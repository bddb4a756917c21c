/*
 * Tests the store settings screen and its delivery-range screen against a reset test backend, with
 * the signed store session. openSettings builds the activity with an avatar extra and waits until
 * the store name has loaded. editField then drives the shared single-input dialog. Tests check a
 * toast, the screen's labels, and the backend's record for store 101 or its storeBuildings
 * bindings, read under the backend lock. One test instead builds the screen while the backend is
 * offline and checks the network-error path.
 */
package me.zhai.nami.merchant.me;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.State;
import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.Session;
import me.zhai.nami.merchant.TestBackend;
import me.zhai.nami.merchant.Wait;
import me.zhai.nami.merchant.ui.activity.DeliverySettingActivity;
import me.zhai.nami.merchant.ui.activity.StoreSettingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Name, notice, address; business hours; delivery speed; delivery range. */
@RunWith(RobolectricTestRunner.class)
public class StoreSettingTest {

    private Backend backend;
    private StoreSettingActivity settings;

    @Before
    public void setUp() {
        backend = TestBackend.reset();
        Session.signIn(Session.SIGNED_STORE);
    }

    /**
     * Waits for the store name because it is filled only once the store request returns.
     */
    private void openSettings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreSettingActivity.class)
                .putExtra(StoreSettingActivity.THUMB_KEY, "http://img.example/avatar/1.png");
        settings = Robolectric.buildActivity(StoreSettingActivity.class, intent).setup().get();
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return text(settings, R.id.store_name).length() > 0;
            }
        });
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when the store lacks the key; the delivery speed check compares the stored
     * value as the string "45".
     */
    private String store(String key) {
        synchronized (backend.lock()) {
            return State.getStr(backend.state().byId("stores", 101), key, null);
        }
    }

    /**
     * Scans every binding for store 101 and the given building. Null means unbound, which is what
     * the unbind step waits for. A missing id reads as 0.
     */
    private JsonObject binding(int buildingId) {
        synchronized (backend.lock()) {
            for (com.google.gson.JsonElement e : backend.state().list("storeBuildings")) {
                JsonObject o = e.getAsJsonObject();
                if (State.getInt(o, "storeId", 0) == 101 && State.getInt(o, "buildingId", 0) == buildingId) {
                    return o;
                }
            }
            return null;
        }
    }

    private void editField(int wrapId, String value) {
        // ButterKnife's click listeners take one click a frame: let the frame pass.
        shadowOf(Looper.getMainLooper()).idle();
        // Without the idle above, a second editField in the same test would have its click
        // dropped.
        settings.findViewById(wrapId).performClick();
        View dialog = MeScreens.dialogView();
        ((TextInputLayout) dialog.findViewById(R.id.dialog_input_wrapper)).getEditText().setText(value);
        dialog.findViewById(R.id.dialog_save).performClick();
    }

    @Test
    public void editNameNoticeAndAddress() {
        openSettings();
        assertEquals("张三的夜猫店", text(settings, R.id.store_name));
        editField(R.id.store_name_wrap, "张三夜宵");
        // Only the first edit's toast is awaited; the later checks rely on the wait for the
        // address, which is the last edit sent.
        Wait.toast("店铺信息修改成功");
        editField(R.id.notice_wrap, "十点后也送");
        editField(R.id.address_wrap, "东区2号楼");
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return "东区2号楼".equals(store("address"));
            }
        });
        assertEquals("张三夜宵", store("name"));
        assertEquals("十点后也送", store("notice"));
        assertEquals("张三夜宵", text(settings, R.id.store_name));
    }

    @Test
    public void emptyValueShowsTheAppsMessage() {
        openSettings();
        // Whitespace-only input counts as empty, so the name keeps its seeded value.
        editField(R.id.store_name_wrap, "  ");
        Wait.toast("修改信息不能为空");
        assertEquals("张三的夜猫店", store("name"));
    }

    @Test
    public void theStoreCodeBeforeTheStoreLoadedShowsTheNetworkError() {
        // Unlike openSettings, no avatar extra is given.
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreSettingActivity.class);
        // Built while offline so the store never loads; the load-failure toast is awaited inside,
        // before the backend is reachable again.
        TestBackend.offline(new Runnable() {
            @Override
            public void run() {
                settings = Robolectric.buildActivity(StoreSettingActivity.class, intent).setup().get();
                Wait.toast("网络出错，请稍后重试");
            }
        });
        // Clears recorded toasts so the next wait needs a toast from the store-code click, not the
        // one left by the load.
        ShadowToast.reset();
        // With no store loaded, the store-code row shows the same network error instead of opening
        // anything.
        settings.findViewById(R.id.store_code_wrap).performClick();
        Wait.toast("网络出错，请稍后重试");
    }

    @Test
    public void setBusinessHours() {
        openSettings();
        settings.findViewById(R.id.businessHourWrapper).performClick();
        View popup = MeScreens.popupView();
        ((NumberPicker) popup.findViewById(R.id.start_hour)).setValue(16);
        ((NumberPicker) popup.findViewById(R.id.end_hour)).setValue(45);
        popup.findViewById(R.id.item_menu_submit).performClick();
        Wait.toast("店铺营业时间已修改");
        // The test expects start picker value 16 to give 08:00 and end value 45 to give 22:30.
        // Times are stored on the epoch date, and the label shows only hours and minutes.
        assertEquals("1970-01-01 08:00:00", store("startTime"));
        assertEquals("1970-01-01 22:30:00", store("endTime"));
        assertEquals("08:00-22:30", text(settings, R.id.businessHour));
    }

    @Test
    public void setDeliverySpeed() {
        openSettings();
        settings.findViewById(R.id.delivery_duration_wrap).performClick();
        View popup = MeScreens.popupView();
        ((NumberPicker) popup.findViewById(R.id.dialog_with_number_picker_picker)).setValue(45);
        popup.findViewById(R.id.item_menu_submit).performClick();
        Wait.toast("已更新配送速度");
        // Both the stored value and the label come straight from the picker value, with minutes
        // appended on screen.
        assertEquals("45", store("deliverySpend"));
        assertEquals("45分钟", text(settings, R.id.delivery_duration_tv));
    }

    @Test
    public void bindAndUnbindBuildings() {
        openSettings();
        settings.findViewById(R.id.deliveryRange_wrap).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(DeliverySettingActivity.class.getName(), next.getComponent().getClassName());
        DeliverySettingActivity range = Robolectric.buildActivity(DeliverySettingActivity.class, next).setup().get();
        final RecyclerView buildings = (RecyclerView) range.findViewById(R.id.building_rv);
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                // Three buildings are listed; the row positions 0 and 2 used below assume this
                // order.
                return buildings.getAdapter().getItemCount() == 3;
            }
        });

        // 3号楼 is not bound yet: bind it with a minimum price of 20, delivered to the bed.
        MeScreens.tap((CheckBox) MeScreens.row(buildings, 2).findViewById(R.id.bind));
        View dialog = MeScreens.dialogView();
        ((TextInputLayout) dialog.findViewById(R.id.delivery_initiation_wrapper)).getEditText().setText("20");
        ((RadioGroup) dialog.findViewById(R.id.delivery_method)).check(R.id.bed_chosen);
        dialog.findViewById(R.id.dialog_submit).performClick();
        Wait.toast(range.getString(R.string.update_successfully));
        // Row 2 is expected to be building 13, and row 0 below building 11.
        JsonObject bound = binding(13);
        assertNotNull(bound);
        assertEquals(20, State.getInt(bound, "deliveryInitiation", 0));
        assertTrue(State.getBool(bound, "deliveryToBed", false));

        // 1号楼 is bound: unbinding asks first.
        MeScreens.tap((CheckBox) MeScreens.row(buildings, 0).findViewById(R.id.bind));
        MeScreens.positive();
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return binding(11) == null;
            }
        });
        // The checkbox is found again through a fresh layout, because the list rebinds its rows
        // after the backend change.
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return !((CheckBox) MeScreens.row(buildings, 0).findViewById(R.id.bind)).isChecked();
            }
        });
        // Building 12 must keep its binding, so only the tapped row's binding was removed.
        assertFalse(binding(12) == null);
    }
}
