/*
 * Exercises LoginActivity against the test backend, with no session set beforehand. The right
 * password for the signed store leads to the launch screen and leaves a token readable through
 * AccountUtils. Empty fields get the app's own toast. A wrong password shows the server's message,
 * keeps the screen open and stores no token.
 */
package me.zhai.nami.merchant.account;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.Session;
import me.zhai.nami.merchant.TestBackend;
import me.zhai.nami.merchant.Wait;
import me.zhai.nami.merchant.ui.activity.LaunchScreenActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Log in with name and password; a wrong password is refused with the server's message. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private LoginActivity login;

    @Before
    public void setUp() {
        TestBackend.reset();
        login = Robolectric.setupActivity(LoginActivity.class);
    }

    /**
     * Fills both fields before tapping, so each call fully replaces what an earlier call typed.
     */
    private void submit(String name, String password) {
        ((EditText) login.findViewById(R.id.login_name_et)).setText(name);
        ((EditText) login.findViewById(R.id.login_password_et)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
    }

    @Test
    public void rightPasswordStoresTheTokenAndGoesToTheLaunchScreen() {
        submit(Session.SIGNED_STORE, Session.PASSWORD);
        assertEquals(LaunchScreenActivity.class.getName(),
                Wait.forNextActivity(login).getComponent().getClassName());
        assertNotNull(AccountUtils.getToken(login));
    }

    @Test
    public void emptyFieldsAreNotSentAndAWrongPasswordShowsTheServersMessage() {
        submit("", "");
        // The toast is the app's string resource, not a server message.
        assertEquals(login.getString(R.string.login_empty), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        submit(Session.SIGNED_STORE, "000000");
        // The button being enabled again is the sign used for the failed request having finished;
        // the toast is read only after that.
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return login.findViewById(R.id.login_btn).isEnabled();
            }
        });
        // This text comes from the backend's reply, unlike the resource string checked above.
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // No token is saved by the failed attempt, nor by the empty submit before it.
        assertNull(AccountUtils.getToken(login));
    }
}
