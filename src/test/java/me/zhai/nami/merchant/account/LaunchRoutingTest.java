/*
 * Checks where LaunchScreenActivity sends a stored session. A signed store goes to HomeActivity, a
 * new store to ApplyNewBeeActivity, and a token the backend no longer knows goes back to
 * LoginActivity with a toast. A network failure leaves an error dialog showing. An unsigned store
 * first sees an agreement dialog, and confirming it routes home and queues a ZMIntentService
 * intent. The test runs that intent by hand to mark store 102 signed, and a second launch then
 * goes straight home.
 */
package me.zhai.nami.merchant.account;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.zhai.nami.merchant.HomeActivity;
import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.Session;
import me.zhai.nami.merchant.TestBackend;
import me.zhai.nami.merchant.Wait;
import me.zhai.nami.merchant.service.ZMIntentService;
import me.zhai.nami.merchant.ui.activity.ApplyNewBeeActivity;
import me.zhai.nami.merchant.ui.activity.LaunchScreenActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch screen routes a stored token by what the stand-in says of its store. */
@RunWith(RobolectricTestRunner.class)
public class LaunchRoutingTest {

    @Before
    public void setUp() {
        // No session is set here, so each test picks the store it signs in as.
        TestBackend.reset();
    }

    private static String routeOf(Intent intent) {
        // Routes are compared by class name; a null intent, meaning nothing was started, fails
        // here with a NullPointerException rather than an assertion.
        return intent.getComponent().getClassName();
    }

    @Test
    public void signedStoreGoesHome() {
        Session.signIn(Session.SIGNED_STORE);
        LaunchScreenActivity launch = Robolectric.setupActivity(LaunchScreenActivity.class);
        assertEquals(HomeActivity.class.getName(), routeOf(Wait.forNextActivity(launch)));
    }

    @Test
    public void refusedTokenGoesBackToLogin() {
        Session.signIn(Session.SIGNED_STORE);
        // The reset comes after the sign-in, so the token saved by signIn is unknown to the
        // backend; the test expects exactly that refusal to route to login with the token_invalid
        // toast.
        TestBackend.reset();
        LaunchScreenActivity launch = Robolectric.setupActivity(LaunchScreenActivity.class);
        assertEquals(LoginActivity.class.getName(), routeOf(Wait.forNextActivity(launch)));
        assertEquals(launch.getString(R.string.token_invalid), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void networkErrorShowsTheErrorDialog() {
        Session.signIn(Session.SIGNED_STORE);
        // The launch and the wait both run inside the offline block, so the launch's requests meet
        // the unreachable backend. The check after the block only reads the dialog that was
        // already shown.
        TestBackend.offline(new Runnable() {
            @Override
            public void run() {
                Robolectric.setupActivity(LaunchScreenActivity.class);
                Wait.until(new Wait.Condition() {
                    @Override
                    public boolean met() {
                        return ShadowDialog.getLatestDialog() != null;
                    }
                });
            }
        });
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void newStoreGoesToTheApplication() {
        Session.signIn(Session.NEW_STORE);
        LaunchScreenActivity launch = Robolectric.setupActivity(LaunchScreenActivity.class);
        assertEquals(ApplyNewBeeActivity.class.getName(), routeOf(Wait.forNextActivity(launch)));
    }

    @Test
    public void signingTheAgreementIsRecorded() {
        Session.signIn(Session.UNSIGNED_STORE);
        final LaunchScreenActivity launch = Robolectric.setupActivity(LaunchScreenActivity.class);
        // The wait needs the confirm area to be shown, not merely some dialog to exist, so that
        // the agreement text is in place before it is read.
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.findViewById(R.id.confirm_wrap).isShown();
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The signature paragraph is expected to begin with the owner line of the unsigned store.
        assertTrue(((TextView) dialog.findViewById(R.id.claim_paragraph_sign)).getText().toString()
                .startsWith("店主：李四\n"));
        dialog.findViewById(R.id.disclaim_confirm_tv).performClick();
        // This reads the started activity directly, without Wait, so the confirm click is expected
        // to start HomeActivity at once.
        assertEquals(HomeActivity.class.getName(), routeOf(shadowOf(launch).getNextStartedActivity()));

        // The agreement is recorded through a started service intent, which Robolectric does not
        // run on its own.
        Intent service = shadowOf(launch).getNextStartedService();
        assertNotNull(service);
        // Building the service with that intent and calling handleIntent runs the recording here,
        // before store 102 is read.
        Robolectric.buildIntentService(ZMIntentService.class, service).create().handleIntent();
        JsonObject store = TestBackend.get().state().byId("stores", 102);
        assertTrue(store.get("isSign").getAsBoolean());

        // A second launch with the same session now goes home, which shows that the recorded flag
        // is what routing reads.
        LaunchScreenActivity next = Robolectric.setupActivity(LaunchScreenActivity.class);
        assertEquals(HomeActivity.class.getName(), routeOf(Wait.forNextActivity(next)));
    }
}
