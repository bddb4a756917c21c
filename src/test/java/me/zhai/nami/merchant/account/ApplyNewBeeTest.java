/*
 * Drives the new-store application screen under Robolectric. Each test signs in as the new store,
 * fills every field of the form and taps confirm. A full form leads to the launch screen, and the
 * backend's record for store 103 is then no longer flagged new and carries the typed store name. A
 * four-digit ID card number is refused with a toast and starts no activity. Picker fields are set
 * through their popup, while text fields and the business hours are written directly.
 */
package me.zhai.nami.merchant.account;

import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.Session;
import me.zhai.nami.merchant.TestBackend;
import me.zhai.nami.merchant.Wait;
import me.zhai.nami.merchant.ui.activity.ApplyNewBeeActivity;
import me.zhai.nami.merchant.ui.activity.LaunchScreenActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A new store applies to open and comes back to the launch screen. */
@RunWith(RobolectricTestRunner.class)
public class ApplyNewBeeTest {

    /**
     * Created fresh in setUp for each test, only after the backend reset and the new-store
     * sign-in, so the activity starts with that session.
     */
    private ApplyNewBeeActivity apply;

    @Before
    public void setUp() {
        TestBackend.reset();
        Session.signIn(Session.NEW_STORE);
        apply = Robolectric.setupActivity(ApplyNewBeeActivity.class);
    }

    private void type(int id, String text) {
        ((EditText) apply.findViewById(id)).setText(text);
    }

    /** Opens a picker, waits for its popup, picks the given row and submits. */
    private void pick(int id, final int row) {
        apply.findViewById(id).performClick();
        // The popup is looked up only after this wait, because getLatestPopupWindow can still be
        // null, or not yet showing, right after the click.
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return popup != null && popup.isShowing();
            }
        });
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        NumberPicker picker = (NumberPicker) content.findViewById(R.id.dialog_with_number_picker_picker);
        // The row is passed straight to setValue, so it must lie within the picker's min and max
        // values; the callers below use 0 and 30.
        picker.setValue(row);
        content.findViewById(R.id.item_menu_submit).performClick();
    }

    private void fillForm() {
        type(R.id.password_first_et, "abc123");
        type(R.id.password_second_et, "abc123");
        type(R.id.id_card_et, "110101200001011234");
        type(R.id.stu_card_et, "2016001");
        type(R.id.ali_account_et, "new@example.com");
        type(R.id.ali_name_et, "王五");
        type(R.id.store_name_et, "王五的小店");
        type(R.id.delivery_start_et, "10");
        // Both pickers go through their popup one after the other; each call waits for its own
        // popup before submitting it.
        pick(R.id.delivery_target_tv, 0);
        pick(R.id.delivery_duration_tv, 30);
        ((TextView) apply.findViewById(R.id.business_hour_tv)).setText("09:00-22:00");
    }

    @Test
    public void applicationOpensTheStoreAndReturnsToLaunch() {
        fillForm();
        apply.findViewById(R.id.confirm_and_open_tv).performClick();
        assertEquals(LaunchScreenActivity.class.getName(),
                Wait.forNextActivity(apply).getComponent().getClassName());
        // Store 103 is the record this test expects the NEW_STORE session to belong to; the flag
        // and the name typed in fillForm are read back from it.
        JsonObject store = TestBackend.get().state().byId("stores", 103);
        assertFalse(store.get("isNewStore").getAsBoolean());
        assertEquals("王五的小店", store.get("name").getAsString());
    }

    @Test
    public void shortIdCardNumberIsRefused() {
        fillForm();
        // Only the ID card field is replaced after a complete fill, so a refusal can come only
        // from that field.
        type(R.id.id_card_et, "1101");
        apply.findViewById(R.id.confirm_and_open_tv).performClick();
        assertEquals("身份证号码不合规范", ShadowToast.getTextOfLatestToast());
        // No started activity shows that the refusal kept the user on the form.
        assertNull(shadowOf(apply).getNextStartedActivity());
    }
}
