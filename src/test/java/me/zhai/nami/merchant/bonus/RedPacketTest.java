/*
 * Drives the merchant red-packet screens end to end against the test backend and checks both what
 * the screens show and what campaigns and packets the backend ends up storing. Each test starts
 * from a freshly reset backend with a signed-in store. The helpers find the fixed or random
 * campaign form inside the factory screen, fill it by picker index, and read the backend's state
 * under its lock. The random campaign's per-type settings screen is launched for a result, built
 * separately, and its result is then handed back to the factory by hand. Records and own-packet
 * lists load asynchronously, so the tests poll until their rows appear.
 */
package me.zhai.nami.merchant.bonus;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import backend.Backend;
import backend.State;
import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.Session;
import me.zhai.nami.merchant.TestBackend;
import me.zhai.nami.merchant.Wait;
import me.zhai.nami.merchant.datamodel.StoreSubsidyDetail;
import me.zhai.nami.merchant.ui.activity.BonusDetailSettingActivity;
import me.zhai.nami.merchant.ui.activity.BonusFactoryActivity;
import me.zhai.nami.merchant.ui.activity.BonusForMeActivity;
import me.zhai.nami.merchant.ui.activity.BonusRecordsActivity;
import me.zhai.nami.merchant.ui.fragment.QuotaFragment;
import me.zhai.nami.merchant.ui.fragment.RandomBonusFragment;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fixed campaign, random campaign with per-type settings, records of the new campaign, shared or taken by the owner, own red packets. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    /**
     * Reset in setUp before every test, so counts such as the single seeded campaign hold in each
     * test.
     */
    private Backend backend;

    @Before
    public void setUp() {
        // The reset state already holds one campaign, which is why the create tests expect one
        // more than that and the refused test expects exactly one.
        backend = TestBackend.reset();
        Session.signIn(Session.SIGNED_STORE);
    }

    private View form(BonusFactoryActivity factory, Class<? extends Fragment> type) {
        // Fragment transactions queued on the main looper must run first, or the factory's
        // fragments and their views would not exist yet.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Returns the view of the first fragment of the wanted class; the assertion error makes a
        // missing form fail the test loudly instead of returning null.
        for (Fragment f : factory.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private JsonObject newestCampaign() {
        // Reads under the backend's lock so the list is not changed by a request being answered
        // mid-read; the last entry is the campaign created most recently.
        synchronized (backend.lock()) {
            JsonArray all = backend.state().list("storeSubsidies");
            return all.get(all.size() - 1).getAsJsonObject();
        }
    }

    private int campaigns() {
        synchronized (backend.lock()) {
            return backend.state().list("storeSubsidies").size();
        }
    }

    /** "双十二": 10 packets of 5 for orders of 10 or more, new users only, 7 days. */
    private static void fillFixed(View form) {
        ((EditText) form.findViewById(R.id.bonus_activity_name)).setText("双十二");
        BonusScreens.write(form.findViewById(R.id.bonus_activity_intro), "满10元可用");
        // Each pick is an index into that picker, not a value; the trailing comment gives what the
        // index shows, so 5 per packet times 10 packets gives the "$ 50" total checked later.
        BonusScreens.pick(form.findViewById(R.id.bonus_face_value), 2);      // 5
        BonusScreens.pick(form.findViewById(R.id.bonus_use_limit), 2);       // 10
        BonusScreens.pick(form.findViewById(R.id.bonus_num), 9);             // 10
        BonusScreens.pick(form.findViewById(R.id.bonus_use_condition), 1);   // 仅新用户
        BonusScreens.pick(form.findViewById(R.id.bonus_life_time), 6);       // 7 days
    }

    /** Names the random campaign "随机惊喜", picks its number of types by index and opens their settings. */
    private static Intent openTypeSettings(BonusFactoryActivity factory, View form, int typesIndex) {
        ((EditText) form.findViewById(R.id.bonus_activity_name)).setText("随机惊喜");
        BonusScreens.write(form.findViewById(R.id.bonus_activity_intro), "拼手气");
        BonusScreens.pick(form.findViewById(R.id.bonus_type_num), typesIndex);
        form.findViewById(R.id.bonus_face_value_setting).performClick();
        // The settings screen is started for a result, so its intent is taken from the for-result
        // queue and later used both to build that screen and to deliver its answer back.
        return shadowOf(factory).getNextStartedActivityForResult().intent;
    }

    /** Picks a type's face value, count and use limit, by their indexes, in the per-type settings. */
    private static void setType(BonusDetailSettingActivity detail, int position, int face, int count, int limit) {
        StickyListHeadersListView list = (StickyListHeadersListView) detail.findViewById(R.id.bonus_detail_list);
        // Builds the row for one type through the list's adapter with no view to reuse, so the
        // pickers set are those in the row the screen reads back.
        View type = list.getAdapter().getView(position, null, list.getWrappedList());
        BonusScreens.pick(type.findViewById(R.id.bonus_face_value), face);
        BonusScreens.pick(type.findViewById(R.id.bonus_num), count);
        BonusScreens.pick(type.findViewById(R.id.bonus_use_limit), limit);
    }

    @Test
    public void fixedCampaignIsCreatedAndRecordsFollow() {
        BonusFactoryActivity factory = Robolectric.buildActivity(BonusFactoryActivity.class,
                BonusScreens.fromMe(R.id.create_bonus_wrap)).setup().get();
        View form = form(factory, QuotaFragment.class);
        fillFixed(form);
        // The total is derived on screen before submission: 5 per packet times 10 packets.
        assertEquals("$ 50", ((TextView) form.findViewById(R.id.bonus_total)).getText().toString());

        form.findViewById(R.id.bonus_confirm).performClick();
        Intent next = Wait.forNextActivity(factory);
        assertEquals(BonusRecordsActivity.class.getName(), next.getComponent().getClassName());
        // The records screen is opened with a flag telling it a new campaign was just made.
        assertTrue(next.getBooleanExtra("HASNEWSHARE", false));
        JsonObject c = newestCampaign();
        assertEquals("双十二", State.getStr(c, "name", ""));
        // A fixed campaign is stored as type 1; the random one later is stored as 2.
        assertEquals(1, State.getInt(c, "subsidyType", 0));
        assertEquals(50.0, State.getDouble(c, "sumAmount", 0), 0.001);
        assertEquals(10, State.getInt(c, "splitNumber", 0));
        // The picker index 1 chosen for new users only is stored as condition 2, so picker
        // positions and stored codes differ.
        assertEquals(2, State.getInt(c, "useCondition", 0));
        // The form starts over for the next campaign.
        assertEquals("", ((EditText) form.findViewById(R.id.bonus_activity_name)).getText().toString());
    }

    @Test
    public void campaignsAnsweredAfterTheScreenIsLeftAreKeptWithoutOpeningRecords() {
        // The controller is kept so the screen can be destroyed before any answer arrives.
        ActivityController<BonusFactoryActivity> controller = Robolectric.buildActivity(BonusFactoryActivity.class).setup();
        BonusFactoryActivity factory = controller.get();
        View fixed = form(factory, QuotaFragment.class);
        fillFixed(fixed);
        View random = form(factory, RandomBonusFragment.class);
        Intent request = openTypeSettings(factory, random, 0);              // 1 type
        BonusDetailSettingActivity detail = Robolectric.buildActivity(BonusDetailSettingActivity.class, request).setup().get();
        setType(detail, 0, 0, 1, 0);    // 1, 2, 不限
        detail.findViewById(R.id.bonus_detail_confirm).performClick();
        // Delivers the settings screen's own result to the factory as if it had returned by
        // itself.
        shadowOf(factory).receiveResult(request, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        BonusScreens.pick(random.findViewById(R.id.bonus_use_condition), 0); // 所有用户
        BonusScreens.pick(random.findViewById(R.id.bonus_life_time), 2);     // 3 days

        // The stand-in answers both once the screen is gone.
        synchronized (backend.lock()) {
            // Both submissions are sent while the lock is held, so neither can be answered until
            // the screen is paused, stopped and destroyed.
            fixed.findViewById(R.id.bonus_confirm).performClick();
            random.findViewById(R.id.bonus_confirm).performClick();
            controller.pause().stop().destroy();
        }
        // Releasing the lock lets the backend answer; the count of 3 is the seeded campaign plus
        // both new ones, so answers arriving after the screen is gone still create both campaigns.
        Wait.forRequests();
        assertEquals(3, campaigns());
    }

    @Test
    public void fixedCampaignWithoutNameIsRefused() {
        BonusFactoryActivity factory = Robolectric.setupActivity(BonusFactoryActivity.class);
        View form = form(factory, QuotaFragment.class);
        form.findViewById(R.id.bonus_confirm).performClick();
        Wait.toast("请设置活动名称");
        // Still only the seeded campaign: the refusal happens before any request is made.
        assertEquals(1, campaigns());
    }

    @Test
    public void randomCampaignTakesPerTypeSettings() {
        BonusFactoryActivity factory = Robolectric.setupActivity(BonusFactoryActivity.class);
        View form = form(factory, RandomBonusFragment.class);
        // Index 1 asks for two types, which the launch intent carries as two entries.
        Intent request = openTypeSettings(factory, form, 1);                // 2 types
        shadowOf(factory).getNextStartedActivity();
        ArrayList<StoreSubsidyDetail> types = request.getParcelableArrayListExtra(RandomBonusFragment.TYPEARRAYKEY);
        assertEquals(2, types.size());

        BonusDetailSettingActivity detail = Robolectric.buildActivity(BonusDetailSettingActivity.class, request).setup().get();
        setType(detail, 0, 3, 1, 0);    // 10, 2, 不限
        detail.findViewById(R.id.bonus_detail_confirm).performClick();
        // Only the first type is set, so confirming names the second as missing and keeps the
        // screen open.
        Wait.toast("请设置红包2的信息");
        setType(detail, 1, 0, 4, 1);    // 1, 5, 5
        detail.findViewById(R.id.bonus_detail_confirm).performClick();
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        shadowOf(factory).receiveResult(request, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        // Count and total sum the two types: 2 packets of 10 plus 5 packets of 1 give 7 packets
        // and 25.
        assertEquals("7", ((TextView) form.findViewById(R.id.bonus_num_content)).getText().toString());
        assertEquals("25", ((TextView) form.findViewById(R.id.bonus_total)).getText().toString());

        BonusScreens.pick(form.findViewById(R.id.bonus_use_condition), 0);  // 所有用户
        BonusScreens.pick(form.findViewById(R.id.bonus_life_time), 2);      // 3 days
        form.findViewById(R.id.bonus_confirm).performClick();
        Intent next = Wait.forNextActivity(factory);
        assertEquals(BonusRecordsActivity.class.getName(), next.getComponent().getClassName());
        JsonObject c = newestCampaign();
        assertEquals(2, State.getInt(c, "subsidyType", 0));
        assertEquals(25.0, State.getDouble(c, "sumAmount", 0), 0.001);
        assertEquals(7, State.getInt(c, "splitNumber", 0));
        JsonArray details = c.getAsJsonArray("details");
        // The "不限" limit of the first type is stored as a pass amount of 0.
        assertEquals(0.0, State.getDouble(details.get(0).getAsJsonObject(), "passAmount", -1), 0.001);
        assertEquals(5, State.getInt(details.get(1).getAsJsonObject(), "count", 0));
    }

    @Test
    public void recordsShareTheNewCampaignOrTheOwnerTakesIt() {
        synchronized (backend.lock()) {
            // Seeded campaign 1 is marked unshared so the records screen offers to share it.
            backend.state().byId("storeSubsidies", 1).addProperty("shared", false);
        }
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), BonusRecordsActivity.class);
        intent.putExtra("HASNEWSHARE", true);
        final BonusRecordsActivity records = Robolectric.buildActivity(BonusRecordsActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) records.findViewById(R.id.bonus_records_rv);
        // Records arrive asynchronously, so the test polls until the single seeded campaign is
        // listed.
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return list.getAdapter().getItemCount() == 1;
            }
        });
        View row = BonusScreens.row(list, 0);
        assertEquals("开学季满减", ((TextView) row.findViewById(R.id.bonus_record_name)).getText().toString());
        // Two packets of this campaign have been taken so far.
        assertEquals("2", ((TextView) row.findViewById(R.id.bonus_record_get_num)).getText().toString());
        assertEquals(View.VISIBLE, records.findViewById(R.id.bonus_share_wrap).getVisibility());

        // Share to a WeChat friend: the campaign opens to customers and its link is shared.
        records.findViewById(R.id.bonus_share_btn).performClick();
        ListView targets = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        // Taps the first entry of the share dialog's list, which the comment above names as a
        // WeChat friend.
        targets.performItemClick(targets.getAdapter().getView(0, null, targets), 0, 0);
        Intent chooser = Wait.forNextActivity(records);
        // The share goes out through a chooser, so the text sits in the wrapped intent's extra
        // text, with the campaign name and its link.
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.contains("开学季满减"));
        assertTrue(shared.contains("#/bonus?id=1"));
        synchronized (backend.lock()) {
            assertTrue(State.getBool(backend.state().byId("storeSubsidies", 1), "shared", false));
        }

        // 店主代领: the owner takes the two packets left; they become his red packets.
        records.findViewById(R.id.bonus_produce_btn).performClick();
        // Two packets left at 5 each make 10 in the toast.
        Wait.toast("已代领2个红包,共10元");
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                // The taken count climbs from 2 to 4 once the owner's two packets are counted.
                return "4".equals(((TextView) BonusScreens.row(list, 0).findViewById(R.id.bonus_record_get_num)).getText().toString());
            }
        });
        synchronized (backend.lock()) {
            JsonArray bonus = backend.state().list("bonus");
            // Two packets existed before and the owner's two are appended, so the last entry
            // belongs to campaign 1 and is worth 5.
            assertEquals(4, bonus.size());
            assertEquals(1, State.getInt(bonus.get(3).getAsJsonObject(), "subsidyId", 0));
            assertEquals(5.0, State.getDouble(bonus.get(3).getAsJsonObject(), "amount", 0), 0.001);
        }
    }

    @Test
    public void ownRedPacketsAreListed() {
        BonusForMeActivity mine = Robolectric.buildActivity(BonusForMeActivity.class,
                BonusScreens.fromMe(R.id.bonus_self_wrap)).setup().get();
        final RecyclerView list = (RecyclerView) mine.findViewById(R.id.bonus_rv);
        // Polls until both of the store's own packets from the seeded state are listed.
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return list.getAdapter().getItemCount() == 2;
            }
        });
        View row = BonusScreens.row(list, 0);
        assertEquals("进货满减红包", ((TextView) row.findViewById(R.id.packets_name)).getText().toString());
        // The use condition is shown with the order minimum as stored, with its decimal.
        assertEquals("使用条件：订单满30.0元", ((TextView) row.findViewById(R.id.packets_explanation)).getText().toString());
    }
}
