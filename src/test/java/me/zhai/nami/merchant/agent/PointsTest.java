/*
 * Tests the points screens built from MyPointsActivity.getInstance with a balance of 320. It
 * covers the balance text, the points log by period with paging and pull-to-refresh, and a log
 * request answered after its screen is destroyed. It also covers the active conversion records,
 * whose loading footer turns into a link to the expired ones. Extra rows are added with
 * Screens.addCopies before a screen opens, so lists run past one page of 10.
 */
package me.zhai.nami.merchant.agent;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.zhai.nami.merchant.Finger;
import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.TestBackend;
import me.zhai.nami.merchant.Wait;
import me.zhai.nami.merchant.points.MyPointsActivity;
import me.zhai.nami.merchant.points.convertrecord.ConvertRecordActivity;
import me.zhai.nami.merchant.points.convertrecord.ConvertRecordInactiveActivity;
import me.zhai.nami.merchant.points.pointsrecord.PointsRecordActivity;
import me.zhai.nami.merchant.points.pointsrecord.recordlist.RecordListFragment;
import me.zhai.nami.merchant.views.HeaderAndFooterRecyclerViewAdapter;
import me.zhai.nami.merchant.views.LoadingFooter;

import static me.zhai.nami.merchant.agent.Screens.row;
import static me.zhai.nami.merchant.agent.Screens.rows;
import static me.zhai.nami.merchant.agent.Screens.text;
import static org.junit.Assert.assertEquals;

/** The points balance, its change log by period and the conversion records. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    @Before
    public void setUp() {
        Screens.signIn();
    }

    /**
     * The balance the caller hands over, then the 7 and 90 day logs with the server's
     * balance; the 90 day log pages on to its third page, and again after a pull.
     */
    @Test
    public void balanceAndPointsLog() {
        // The copies make the 90 day log reach 23 rows over three pages: 10, then 20, then 23.
        Screens.addCopies("pointRecords", 3, 17);
        MyPointsActivity points = Robolectric.buildActivity(MyPointsActivity.class,
                MyPointsActivity.getInstance(RuntimeEnvironment.getApplication(), 320)).setup().get();
        // The balance is shown as a decimal, 320 becoming 320.0.
        assertEquals("320.0", text(points.getWindow().getDecorView(), R.id.points_tv));

        points.findViewById(R.id.points_wrap).performClick();
        PointsRecordActivity log = Screens.next(points, PointsRecordActivity.class);
        // list() stays null until the 7 day page has a view, so the null check must come before
        // rows is read.
        Wait.until(() -> list(log, 7) != null && rows(list(log, 7)) == 2);
        RecyclerView week = list(log, 7);
        assertEquals("每日签到", text(row(week, 0), R.id.title_tv));
        assertEquals("320.0", text(log.getWindow().getDecorView(), R.id.points_content_tv));

        ((TabLayout) log.findViewById(R.id.period_tab_layout)).getTabAt(2).select();
        Wait.until(() -> list(log, 90) != null && rows(list(log, 90)) == 10);
        RecyclerView season = list(log, 90);
        Screens.loadPage(season, 20);
        Screens.loadPage(season, 23);
        Finger.pullDown(season);
        // The pull brings the list back to one page of 10, and the next load reaching 20 shows
        // paging restarted from page 1.
        Wait.until(() -> rows(season) == 10);
        Screens.loadPage(season, 20);
    }

    @Test
    public void aLogAnsweredAfterItsScreenIsLeftIsDropped() {
        MyPointsActivity points = Robolectric.buildActivity(MyPointsActivity.class,
                MyPointsActivity.getInstance(RuntimeEnvironment.getApplication(), 320)).setup().get();
        points.findViewById(R.id.points_wrap).performClick();
        Intent log = Wait.forNextActivity(points);
        // The stand-in answers once the log is gone.
        synchronized (TestBackend.get().lock()) {
            // Building, setting up and destroying the log screen all happen under the lock, so its
            // request is answered only after the screen is gone.
            Robolectric.buildActivity(PointsRecordActivity.class, log).setup().pause().stop().destroy();
        }
        // The test has no assertion after this; it fails only if finishing the pending request
        // throws.
        Wait.forRequests();
    }

    /** Active conversion records page on to the link to the expired ones; after a pull, to their third page. */
    @Test
    public void conversionRecords() {
        // Two copies give 12 active records: a first page of 10, then 12.
        Screens.addCopies("agents", 0, 2);
        MyPointsActivity points = Robolectric.buildActivity(MyPointsActivity.class,
                MyPointsActivity.getInstance(RuntimeEnvironment.getApplication(), 320)).setup().get();
        points.findViewById(R.id.convert_record_wrap).performClick();
        ConvertRecordActivity active = Screens.next(points, ConvertRecordActivity.class);
        RecyclerView list = (RecyclerView) active.findViewById(R.id.recycler_view);
        Wait.until(() -> rows(list) == 10);
        Screens.loadPage(list, 12);
        // The footer comes from the header-and-footer adapter; the cast expects the list to use
        // that adapter.
        LoadingFooter link = (LoadingFooter) ((HeaderAndFooterRecyclerViewAdapter) list.getAdapter()).getFooterView();
        Finger.scrollToEnd(list);
        // At the end of the active records the footer enters the Expired state, in which it serves
        // as the link to the expired records.
        Wait.until(() -> link.getState() == LoadingFooter.State.Expired);

        // Ten more copies, then a pull, give 22 active records loaded as 10, 20 and 22.
        Screens.addCopies("agents", 0, 10);
        Finger.pullDown(list);
        Wait.until(() -> rows(list) == 10);
        Screens.loadPage(list, 20);
        Screens.loadPage(list, 22);
        Finger.scrollToEnd(list);
        Wait.until(() -> link.getState() == LoadingFooter.State.Expired);
        // Tapping the footer in its Expired state opens the screen of expired conversion records.
        link.performClick();
        ConvertRecordInactiveActivity expired = Screens.next(active, ConvertRecordInactiveActivity.class);
        RecyclerView old = (RecyclerView) expired.findViewById(R.id.recycler_view);
        // Exactly one expired record is listed.
        Wait.until(() -> rows(old) == 1);
        assertEquals("抽纸 12包", text(row(old, 0), R.id.item_name_tv));
    }

    /** The record list of the given period, once its page exists. */
    private static RecyclerView list(PointsRecordActivity log, int days) {
        // Scans the child fragments of the container fragment for one with a view whose PERIOD_TAG
        // argument equals days, and returns its record list, or null while no such page exists.
        for (Fragment f : log.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .getChildFragmentManager().getFragments()) {
            if (f.getView() != null && f.getArguments().getInt(RecordListFragment.PERIOD_TAG) == days) {
                return (RecyclerView) f.getView().findViewById(R.id.record_rv);
            }
        }
        return null;
    }
}
