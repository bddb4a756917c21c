/*
 * Robolectric test of a first start with no saved intro flag: the launch screen starts the splash
 * screen and finishes, the splash screen's start button leads back to the launch screen, and the
 * second launch goes to login. Each activity is built from the intent the one before it started,
 * so every hand-off is checked without a real activity stack.
 */
package me.zhai.nami.merchant;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import me.zhai.nami.merchant.account.LoginActivity;
import me.zhai.nami.merchant.ui.activity.LaunchScreenActivity;
import me.zhai.nami.merchant.ui.activity.SplashScreenActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A fresh start shows the intro once, then the launch screen routes to login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshStartShowsIntroOnceThenLogin() {
        LaunchScreenActivity launch = Robolectric.buildActivity(LaunchScreenActivity.class).setup().get();
        // getNextStartedActivity returns the intent the launch screen started without running it.
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());

        // Built from that intent, so the splash screen gets whatever the launch screen put in it.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, next).setup().get();
        splash.findViewById(R.id.splash_start_btn).performClick();
        Intent back = shadowOf(splash).getNextStartedActivity();
        assertEquals(LaunchScreenActivity.class.getName(), back.getComponent().getClassName());

        ActivityController<LaunchScreenActivity> again = Robolectric.buildActivity(LaunchScreenActivity.class, back).setup();
        // Polled with Wait, which idles the main looper until an activity is started, rather than
        // read right after setup.
        Intent login = Wait.forNextActivity(again.get());
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
