/*
 * Exercises the old delivery-range screens against the backend that OldTests.signedIn prepares.
 * The range list starts with two bound buildings, and one is unbound through a confirm dialog. The
 * add screen, started from the list, then binds another building. bound checks store 101's
 * bindings in the storeBuildings table under the backend lock. tapRow fakes an item click by
 * building the row view straight from the adapter.
 */
package me.zhai.nami.merchant.old;

import android.content.Intent;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.State;
import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.Wait;
import me.zhai.nami.merchant.datamodel.SubDistrictEntity;
import me.zhai.nami.merchant.ui.activity.DeliveryRangeActivity;
import me.zhai.nami.merchant.ui.activity.MessageDeliveryRangActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The old delivery range: the bound buildings, unbinding one, and binding another from the add screen. */
@RunWith(RobolectricTestRunner.class)
public class OldDeliveryRangeTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = OldTests.signedIn();
    }

    private boolean bound(int buildingId) {
        // The check scans every storeBuildings record for the pair of store 101 and the given
        // building. A record missing either field reads as 0, so it never matches.
        synchronized (backend.lock()) {
            for (JsonElement e : backend.state().list("storeBuildings")) {
                JsonObject o = e.getAsJsonObject();
                if (State.getInt(o, "storeId", 0) == 101 && State.getInt(o, "buildingId", 0) == buildingId) {
                    return true;
                }
            }
            return false;
        }
    }

    private static void tapRow(ListView list, int position) {
        // The row view comes from the adapter rather than from the list's children, so no layout
        // pass is needed. The position is passed as both position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void unbindABuildingThenBindAnother() {
        // The intent names the class explicitly, with the app's package, instead of using a
        // Context.
        final DeliveryRangeActivity range = Robolectric.buildActivity(DeliveryRangeActivity.class,
                new Intent().setClassName("me.zhai.nami.merchant", DeliveryRangeActivity.class.getName())).setup().get();
        final ListView list = range.findViewById(R.id.delivery_range);
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                // The seed binds two buildings to the store, so the list is ready once both rows
                // are there.
                return list.getAdapter().getCount() == 2;
            }
        });

        // Unbind the first bound building (1号楼) after confirming.
        tapRow(list, 0);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Wait.toast("解绑成功");
        // Building 11 is the one in row 0, and its binding record is gone from the backend.
        assertFalse(bound(11));
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return list.getAdapter().getCount() == 1;
            }
        });

        // The add screen gets the range as JSON and binds 3号楼 of the first area.
        range.findViewById(R.id.add_range).performClick();
        // forNextActivity returns the intent the range screen started. Building the add screen
        // from that same intent carries over whatever extras the range screen put in it.
        Intent add = Wait.forNextActivity(range);
        assertEquals(MessageDeliveryRangActivity.class.getName(), add.getComponent().getClassName());
        MessageDeliveryRangActivity adder = Robolectric.buildActivity(MessageDeliveryRangActivity.class, add).setup().get();
        final ListView buildings = adder.findViewById(R.id.building_list);
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                // The first area's three buildings must be loaded before a row can be tapped.
                return buildings.getAdapter().getCount() == 3;
            }
        });
        assertEquals("3号楼", ((SubDistrictEntity) buildings.getAdapter().getItem(2)).getName());
        tapRow(buildings, 2);
        adder.findViewById(R.id.add_build).performClick();
        Wait.toast("绑定成功");
        // Building 13 is the one in row 2 of the add screen, and it is now bound to store 101.
        assertTrue(bound(13));
    }
}
