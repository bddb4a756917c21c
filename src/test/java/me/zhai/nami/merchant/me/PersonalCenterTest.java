/*
 * Covers the Me tab of the home activity against a reset test backend, with the signed store
 * session. setUp builds the home activity, switches to the Me tab and waits with the longer
 * retrying wait until store name and wallet are shown. Tests then tap toggles, dialogs and rows,
 * and check toasts, started intents and the backend's records for store 101 and account 1. Direct
 * reads and writes of backend state hold its lock. One test holds that lock on purpose to delay
 * replies until the activity is destroyed.
 */
package me.zhai.nami.merchant.me;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.State;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.zhai.nami.merchant.HomeActivity;
import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.Session;
import me.zhai.nami.merchant.TestBackend;
import me.zhai.nami.merchant.Wait;
import me.zhai.nami.merchant.service.ZMIntentService;
import me.zhai.nami.merchant.ui.activity.AccountSettingsActivity;
import me.zhai.nami.merchant.ui.activity.ExperienceActivity;
import me.zhai.nami.merchant.ui.activity.StoreSettingActivity;
import me.zhai.nami.merchant.ui.activity.WalletActivity;
import me.zhai.nami.merchant.utils.UserProfileUtils;
import me.zhai.nami.merchant.ui.fragment.ExpContainerFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab: summary and refresh, open/close with the daily push, booking, avatar, share, call, level. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {

    private Backend backend;
    /**
     * Kept so a test can pause, stop and destroy the home activity itself.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.reset();
        Session.signIn(Session.SIGNED_STORE);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // The Me tab fills in after the first tab's load, so untilLong retries the normal wait up
        // to six times.
        home.findViewById(R.id.tab_personal).performClick();
        MeScreens.untilLong(new Wait.Condition() {
            @Override
            public boolean met() {
                return text(R.id.store_name_tv).length() > 0 && text(R.id.wallet_content_tv).length() > 0;
            }
        });
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Takes no lock itself, so callers must hold backend.lock() while using the returned object.
     */
    private JsonObject store() {
        return backend.state().byId("stores", 101);
    }

    /**
     * A missing key reads as false, so an absent flag looks the same as a cleared one.
     */
    private boolean storeFlag(String key) {
        synchronized (backend.lock()) {
            return State.getBool(store(), key, false);
        }
    }

    /**
     * Each push the backend records adds one, which is how the daily-push test counts
     * notifications sent.
     */
    private int pushes() {
        synchronized (backend.lock()) {
            return backend.state().list("pushes").size();
        }
    }

    @Test
    public void summaryAndPullToRefresh() throws Exception {
        // These expected values come from the seeded store and account, so changing the seed
        // breaks these checks.
        assertEquals("张三的夜猫店", text(R.id.store_name_tv));
        assertEquals("$128.5", text(R.id.wallet_content_tv));
        assertEquals("320", text(R.id.points_content_tv));
        assertEquals("2", text(R.id.bonus_self_content_tv));
        assertEquals("Lv.2 中级店长", text(R.id.class_info_tv));

        synchronized (backend.lock()) {
            // The balance is changed only in the backend, so just a refresh can make the new value
            // appear.
            backend.state().byId("accounts", 1).addProperty("balance", 200.5);
        }
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) home.findViewById(R.id.refresh_layout);
        // Reads the refresh layout's private listener by reflection and calls it, running the same
        // reload a pull gesture would without simulating the swipe; this depends on the field
        // being named mListener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return "$200.5".equals(text(R.id.wallet_content_tv));
            }
        });
    }

    @Test
    public void openAndCloseWithTheDailyPush() {
        ToggleButton light = (ToggleButton) home.findViewById(R.id.store_light_tbn);
        // The seeded store starts open.
        assertTrue(light.isChecked());
        // Closes first, because the push offer is made only when opening.
        MeScreens.tap(light);
        Wait.toast("店铺已关闭");
        assertFalse(storeFlag("isOpen"));

        // Opening: today's push is still unused, so it is offered.
        MeScreens.tap(light);
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return MeScreens.dialog() != null && MeScreens.dialog().isShowing();
            }
        });
        // Accepting the offer both opens the store and sends one push.
        MeScreens.positive();
        Wait.toast("店铺已打开,并发送通知");
        assertTrue(storeFlag("isOpen"));
        assertEquals(1, pushes());

        // Used once today: the next opening is not offered it and sends none.
        MeScreens.tap(light);
        Wait.toast("店铺已关闭");
        MeScreens.tap(light);
        Wait.toast("店铺已打开");
        assertTrue(storeFlag("isOpen"));
        // Still one: the second opening on the same day records no new push.
        assertEquals(1, pushes());
    }

    @Test
    public void dismissingThePushOfferWithBackLeavesTheStoreClosed() {
        ToggleButton light = (ToggleButton) home.findViewById(R.id.store_light_tbn);
        MeScreens.tap(light);
        Wait.toast("店铺已关闭");
        MeScreens.tap(light);
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return MeScreens.dialog() != null && MeScreens.dialog().isShowing();
            }
        });
        // Back cancels the offer: the toggle must revert and no open request must change the
        // store.
        MeScreens.dialog().onBackPressed();
        // Lets queued requests finish so a late open would show up in the flag check.
        Wait.forRequests();
        assertFalse(MeScreens.dialog().isShowing());
        assertFalse(light.isChecked());
        assertFalse(storeFlag("isOpen"));
    }

    @Test
    public void thePushOfferAndTheServicePhoneAnsweredAfterTheHomeIsLeftAreDropped() {
        ToggleButton light = (ToggleButton) home.findViewById(R.id.store_light_tbn);
        MeScreens.tap(light);
        Wait.toast("店铺已关闭");
        // The stand-in answers once the home is gone.
        synchronized (backend.lock()) {
            // Both requests are sent while the lock is held. Since the backend needs that lock to
            // answer, both replies arrive only after the activity is destroyed.
            MeScreens.tap(light);
            home.findViewById(R.id.service_phone_wrap).performClick();
            controller.pause().stop().destroy();
        }
        // Once the late replies are delivered, the store must still be closed, so the offer
        // reaching the destroyed screen was not acted on.
        Wait.forRequests();
        assertFalse(storeFlag("isOpen"));
    }

    @Test
    public void stopAcceptingBookedOrders() {
        ToggleButton book = (ToggleButton) home.findViewById(R.id.store_book_tbn);
        assertTrue(book.isChecked());
        MeScreens.tap(book);
        Wait.toast("已关闭预约");
        assertFalse(storeFlag("isBookable"));
    }

    @Test
    public void changeTheAvatar() throws Exception {
        home.findViewById(R.id.user_logo_img).performClick();
        Intent picker = shadowOf(home).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        // Backed out of with nothing chosen: nothing is uploaded and the Me tab stays.
        MultiImageSelectorActivity selector = Robolectric.buildActivity(MultiImageSelectorActivity.class, picker).create().get();
        shadowOf(home).receiveResult(picker, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        assertFalse(home.isFinishing());

        home.findViewById(R.id.user_logo_img).performClick();
        picker = shadowOf(home).getNextStartedActivity();
        // A real 8x8 PNG is written so the upload step gets a decodable image file.
        File picked = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picked.getPath());
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, paths));
        // Passes once account 1's thumbVersion reads 1, which the accepted upload is expected to
        // set; a missing key reads as 0.
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                synchronized (backend.lock()) {
                    return State.getInt(backend.state().byId("accounts", 1), "thumbVersion", 0) == 1;
                }
            }
        });
    }

    @Test
    public void shareTheStore() {
        home.findViewById(R.id.store_share_icon_tv).performClick();
        View share = MeScreens.dialogView();
        // The share dialog's image view must already hold a drawable when the dialog opens.
        assertNotNull(((ImageView) share.findViewById(R.id.url_image)).getDrawable());
        ((RadioButton) share.findViewById(R.id.friend_checked)).setChecked(true);
        TextView send = (TextView) share.findViewById(R.id.send_share_btn);
        assertEquals("分享店铺给好友", send.getText().toString());
        send.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // The started intent wraps the actual share intent in EXTRA_INTENT, and that intent's text
        // must carry store 101's id.
        Intent shared = next.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("store?id=101"));
    }

    @Test
    public void theShareForPointsRequestReachesTheServer() {
        // Runs the intent service directly with the store-share tag, bypassing the UI, then checks
        // that the backend recorded a share time on the store.
        Intent service = new Intent(home, ZMIntentService.class);
        service.putExtra(ZMIntentService.REQ_TAG, ZMIntentService.REQ_TAG_FOR_STORE_SHARE);
        Robolectric.buildIntentService(ZMIntentService.class, service).create().handleIntent();
        synchronized (backend.lock()) {
            assertTrue(store().has("sharedAt"));
        }
    }

    @Test
    public void callCustomerService() {
        home.findViewById(R.id.service_phone_wrap).performClick();
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return MeScreens.dialog() != null && MeScreens.dialog().isShowing();
            }
        });
        MeScreens.positive();
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL only fills in the number for the user, unlike a direct call.
        assertEquals(Uri.parse("tel:400-820-0000"), dial.getData());
    }

    @Test
    public void settingsAndWalletOpenFromTheMeTab() {
        home.findViewById(R.id.settings_icon_tv).performClick();
        // The settings icon opens a popup window, so its rows are found in the latest popup, not
        // in the activity.
        MeScreens.popupView().findViewById(R.id.store_setting_wrap).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(StoreSettingActivity.class.getName(), next.getComponent().getClassName());
        // The avatar URL loaded with the profile is handed to store settings as an extra.
        assertEquals("http://img.example/avatar/1.png", next.getStringExtra(StoreSettingActivity.THUMB_KEY));

        home.findViewById(R.id.settings_icon_tv).performClick();
        MeScreens.popupView().findViewById(R.id.account_setting_wrap).performClick();
        assertEquals(AccountSettingsActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.wallet_wrap).performClick();
        assertEquals(WalletActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The profile says this account has a withdrawal password, so the wallet won't ask for one.
        assertTrue(UserProfileUtils.getHasDrawPsw(home));
    }

    @Test
    public void levelAndExperienceHistory() {
        home.findViewById(R.id.class_info_wrap).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // Built from the started intent so it gets the extras the Me tab sent.
        final ExperienceActivity exp = Robolectric.buildActivity(ExperienceActivity.class, next).setup().get();
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return ((TextView) exp.findViewById(R.id.experience_level_tv)).getText().toString().equals("Lv.2 中级店长");
            }
        });
        // The week and month pages load first: 2 and 4 statements; three months shows 6.
        waitForCounts(exp, 2, 4);
        ((ViewPager) exp.findViewById(R.id.view_pager)).setCurrentItem(2);
        // All three counts must be present together, so the first two pages must still show their
        // lists after moving to the third.
        waitForCounts(exp, 2, 4, 6);
    }

    /**
     * Gathers the item count of each page that has a view inside any ExpContainerFragment, then
     * passes only if every expected count appears among them. Order and extra pages are ignored,
     * and a count listed twice needs only one match.
     */
    private static void waitForCounts(final ExperienceActivity exp, final int... counts) {
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                List<Integer> shown = new ArrayList<>();
                for (Fragment f : exp.getSupportFragmentManager().getFragments()) {
                    if (!(f instanceof ExpContainerFragment)) continue;
                    for (Fragment page : f.getChildFragmentManager().getFragments()) {
                        // Pages not yet created, or already torn down, have no view and are
                        // skipped.
                        if (page.getView() == null) continue;
                        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.recyclerView);
                        shown.add(list.getAdapter().getItemCount());
                    }
                }
                for (int c : counts) {
                    if (!shown.contains(c)) return false;
                }
                return true;
            }
        });
    }
}
