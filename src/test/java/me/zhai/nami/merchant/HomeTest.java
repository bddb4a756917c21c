/*
 * Robolectric tests of the home screen's tabs, each run against a reset backend with the signed
 * store signed in. Each test checks which tab button is selected and then, through the fragment
 * manager, that the home container holds exactly two tab fragments with one visible.
 */
package me.zhai.nami.merchant;

import android.support.v4.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The home screen opens with its tabs and switches between them. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        // The reset comes before the sign-in, so the sign-in's token request meets a fresh seed.
        TestBackend.reset();
        Session.signIn(Session.SIGNED_STORE);
    }

    @Test
    public void tabsSwitch() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        assertTrue(home.findViewById(R.id.tab_orders).isSelected());

        home.findViewById(R.id.tab_personal).performClick();
        assertTrue(home.findViewById(R.id.tab_personal).isSelected());
        assertFalse(home.findViewById(R.id.tab_orders).isSelected());
        assertOneOfTwoTabsShown(home);
    }

    @Test
    public void recreatingHomeKeepsOneTabShown() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        controller.get().findViewById(R.id.tab_personal).performClick();
        // recreate destroys and rebuilds the activity, so its fragments come back from saved
        // state; a count above two would mean tabs were added again beside the restored ones.
        controller.recreate();
        assertOneOfTwoTabsShown(controller.get());
    }

    private static void assertOneOfTwoTabsShown(HomeActivity home) {
        int tabs = 0;
        int shown = 0;
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            // Only fragments in the home container count, so other fragments the manager holds are
            // ignored.
            if (tab.getId() == R.id.home_container) {
                tabs++;
                shown += tab.isHidden() ? 0 : 1;
            }
        }
        assertEquals(2, tabs);
        assertEquals(1, shown);
    }
}
