/*
 * Signs in as the signed store, opens HomeActivity with AccountSettingsActivity on top of it, and
 * taps quit. The test then checks that LoginActivity is started, the token is gone and both
 * activities are finishing.
 */
package me.zhai.nami.merchant.account;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import me.zhai.nami.merchant.HomeActivity;
import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.Session;
import me.zhai.nami.merchant.TestBackend;
import me.zhai.nami.merchant.ui.activity.AccountSettingsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log out from account settings, back to login. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        Session.signIn(Session.SIGNED_STORE);
    }

    @Test
    public void quitAccountForgetsTheTokenAndOpensLogin() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // Settings is built from an intent whose context is the home screen, so both activities
        // exist when quit is tapped.
        AccountSettingsActivity settings = Robolectric.buildActivity(AccountSettingsActivity.class,
                new Intent(home, AccountSettingsActivity.class)).setup().get();
        settings.findViewById(R.id.quit_account).performClick();
        // Advances the main looper by three seconds of app clock, so any work the quit action
        // posts with a delay up to that long has run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(AccountUtils.getToken(settings));
        // Home finishing as well shows that quitting closes the screen beneath settings too, not
        // only settings itself.
        assertTrue(home.isFinishing());
        assertTrue(settings.isFinishing());
    }
}
