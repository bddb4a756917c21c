/*
 * Exercises the account settings screen against a test backend that is reset before each test. A
 * helper signs a session in, opens the screen and waits until the Alipay account text has loaded.
 * Each test then drives a dialog or sub-screen and checks both the toast and the backend's stored
 * account record. The tests read account 1 after signing in as the signed store and account 2
 * after the unsigned one. Reads of that record hold the backend lock so they don't overlap a
 * request being served.
 */
package me.zhai.nami.merchant.me;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.State;
import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.Session;
import me.zhai.nami.merchant.TestBackend;
import me.zhai.nami.merchant.Wait;
import me.zhai.nami.merchant.ui.activity.AboutActivity;
import me.zhai.nami.merchant.ui.activity.AccountSettingsActivity;
import me.zhai.nami.merchant.ui.activity.DrawPswActivity;
import me.zhai.nami.merchant.utils.UserProfileUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login password, withdrawal password, Alipay account and payee, vibration, update, about. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    private Backend backend;
    /**
     * Assigned by open, so text and every view lookup need open to have run first.
     */
    private AccountSettingsActivity settings;

    @Before
    public void setUp() {
        backend = TestBackend.reset();
    }

    /**
     * Waits on the Alipay account field because it is filled only once the profile request
     * returns; the tests that read other fields rely on that load having finished.
     */
    private void open(String account) {
        Session.signIn(account);
        settings = Robolectric.setupActivity(AccountSettingsActivity.class);
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return text(R.id.ali_account).length() > 0;
            }
        });
    }

    private String text(int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when the record lacks the key; the lock keeps the read from overlapping the
     * backend serving a request.
     */
    private String account(int id, String key) {
        synchronized (backend.lock()) {
            return State.getStr(backend.state().byId("accounts", id), key, null);
        }
    }

    private static void input(View parent, int wrapperId, String value) {
        ((TextInputLayout) parent.findViewById(wrapperId)).getEditText().setText(value);
    }

    /**
     * The same value goes into the new and confirm fields, so these tests vary only the old
     * password.
     */
    private void changePassword(String old, String password) {
        settings.findViewById(R.id.change_password_wrap).performClick();
        View dialog = MeScreens.dialogView();
        input(dialog, R.id.oldPasswordWrapper, old);
        input(dialog, R.id.newPasswordWrapper, password);
        input(dialog, R.id.confirmPasswordWrapper, password);
        dialog.findViewById(R.id.dialog_submit).performClick();
    }

    @Test
    public void changeLoginPassword() {
        open(Session.SIGNED_STORE);
        changePassword("123456", "abcdefg");
        Wait.toast("密码修改成功");
        assertEquals("abcdefg", account(1, "password"));
    }

    @Test
    public void wrongOldPasswordIsRefused() {
        open(Session.SIGNED_STORE);
        changePassword("000000", "abcdefg");
        Wait.toast("原密码错误");
        // After the refusal the stored password must still be the value the successful test starts
        // from.
        assertEquals("123456", account(1, "password"));
    }

    private DrawPswActivity openDrawPsw() {
        settings.findViewById(R.id.set_draw_psw_wrap).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        return Robolectric.buildActivity(DrawPswActivity.class, next).setup().get();
    }

    @Test
    public void setThenChangeWithdrawalPassword() {
        open(Session.UNSIGNED_STORE);
        // Forces the local flag to "not set yet" so the draw screen opens in set mode with the
        // old-password field hidden, whatever the profile load stored.
        UserProfileUtils.setHasSetWithdrawPassword(settings, false);
        DrawPswActivity draw = openDrawPsw();
        assertEquals(View.GONE, draw.findViewById(R.id.old_psw_tv).getVisibility());
        MeScreens.type(draw, R.id.new_psw_tv, "123456");
        MeScreens.type(draw, R.id.repeat_psw_tv, "123456");
        draw.findViewById(R.id.submit_btn).performClick();
        Wait.toast("密码设置成功");
        assertEquals("123456", account(2, "withdrawPassword"));
        assertTrue(UserProfileUtils.getHasDrawPsw(settings));

        // Opened again after the successful set: the flag is now true, so the old-password field
        // shows and submitting takes the change path with its own toast.
        draw = openDrawPsw();
        assertEquals(View.VISIBLE, draw.findViewById(R.id.old_psw_tv).getVisibility());
        MeScreens.type(draw, R.id.old_psw_tv, "123456");
        MeScreens.type(draw, R.id.new_psw_tv, "234567");
        MeScreens.type(draw, R.id.repeat_psw_tv, "234567");
        draw.findViewById(R.id.submit_btn).performClick();
        Wait.toast("密码已更新");
        assertEquals("234567", account(2, "withdrawPassword"));
    }

    @Test
    public void shortWithdrawalPasswordIsRefused() {
        open(Session.UNSIGNED_STORE);
        UserProfileUtils.setHasSetWithdrawPassword(settings, false);
        DrawPswActivity draw = openDrawPsw();
        MeScreens.type(draw, R.id.new_psw_tv, "123");
        MeScreens.type(draw, R.id.repeat_psw_tv, "123");
        draw.findViewById(R.id.submit_btn).performClick();
        Wait.toast("提现密码必须是6位数字");
        // Account 2's withdrawal password must stay empty after the refusal, and the screen must
        // stay open for another try.
        assertEquals("", account(2, "withdrawPassword"));
        assertFalse(draw.isFinishing());
    }

    @Test
    public void changeAlipayAccountAndPayee() {
        open(Session.SIGNED_STORE);
        assertEquals("zhangsan@example.com", text(R.id.ali_account));
        settings.findViewById(R.id.change_ali_wrap).performClick();
        input(MeScreens.dialogView(), R.id.dialog_input_wrapper, "zs@example.com");
        MeScreens.dialogView().findViewById(R.id.dialog_save).performClick();
        Wait.toast("修改成功");
        assertEquals("zs@example.com", text(R.id.ali_account));

        // No toast is awaited for the payee; the wait below on the payee label confirms the
        // asynchronous save instead.
        settings.findViewById(R.id.change_payee_wrap).performClick();
        input(MeScreens.dialogView(), R.id.dialog_input_wrapper, "张小三");
        MeScreens.dialogView().findViewById(R.id.dialog_save).performClick();
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return "张小三".equals(text(R.id.payee));
            }
        });
        // Both edits must reach account 1 in the backend, not only the labels on screen.
        assertEquals("zs@example.com", account(1, "alipayAccount"));
        assertEquals("张小三", account(1, "receiverName"));
    }

    @Test
    public void vibrationSwitchIsKeptAcrossRestarts() {
        open(Session.SIGNED_STORE);
        SwitchCompat shake = (SwitchCompat) settings.findViewById(R.id.open_shake_btn);
        assertFalse(shake.isChecked());
        // MeScreens.tap holds the switch pressed during the click, so the press check in the app
        // accepts it.
        MeScreens.tap(shake);
        // A fresh activity reads the switch state back, showing the change was saved and not only
        // shown in the old view.
        AccountSettingsActivity again = Robolectric.setupActivity(AccountSettingsActivity.class);
        assertTrue(((SwitchCompat) again.findViewById(R.id.open_shake_btn)).isChecked());
    }

    @Test
    public void checkForUpdateAndAbout() {
        open(Session.SIGNED_STORE);
        settings.findViewById(R.id.update_wrap).performClick();
        // The backend's update check reports nothing newer, so the up-to-date toast is expected.
        Wait.toast("已经是最新版本");

        settings.findViewById(R.id.about_wrap).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        // Only the prefix is checked, so whatever follows the app name in the version text may
        // vary.
        assertTrue(((TextView) about.findViewById(R.id.about_version_tv)).getText().toString()
                .startsWith(about.getString(R.string.app_name)));
    }
}
