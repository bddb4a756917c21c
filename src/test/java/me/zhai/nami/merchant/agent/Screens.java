package me.zhai.nami.merchant.agent;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.State;
import me.zhai.nami.merchant.Finger;
import me.zhai.nami.merchant.HomeActivity;
import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.Session;
import me.zhai.nami.merchant.TestBackend;
import me.zhai.nami.merchant.Wait;
import me.zhai.nami.merchant.points.agent.AgentContainerFragment;
import me.zhai.nami.merchant.views.HeaderAndFooterRecyclerViewAdapter;

/** Small steps shared by the agent and points tests: open screens as the app does and read lists. */
final class Screens {

    private Screens() {
    }

    /** A fresh seed, signed in as the signed store. */
    static void signIn() {
        TestBackend.reset();
        Session.signIn(Session.SIGNED_STORE);
    }

    /** Adds count copies of the row at index of the stand-in's list (of rights, records...). */
    static void addCopies(String list, int index, int count) {
        synchronized (TestBackend.get().lock()) {
            JsonArray rows = TestBackend.get().state().list(list);
            for (int i = 0; i < count; i++) {
                rows.add(State.copy(rows.get(index)));
            }
        }
    }

    /** Scrolls the list to its end as a finger would and waits until its next page makes it n rows long. */
    static void loadPage(RecyclerView list, int n) {
        Finger.scrollToEnd(list);
        Wait.until(() -> rows(list) == n);
    }

    /** The home screen on its agent tab, with the first page of my agent products loaded. */
    static HomeActivity agentTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_agent).performClick();
        final RecyclerView list = (RecyclerView) agentView(home).findViewById(R.id.item_rv);
        Wait.until(() -> rows(list) > 0);
        // The tab and its sort header each ask for the first page: both answers are taken before a tap.
        Wait.forRequests();
        return home;
    }

    /** The agent tab's own view (other tabs may use the same view ids). */
    static View agentView(HomeActivity home) {
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            if (tab instanceof AgentContainerFragment) {
                return tab.getView();
            }
        }
        throw new AssertionError("no agent tab");
    }

    /** Starts the activity the given one has just asked for, with the app's own intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = Wait.forNextActivity(from);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lays the list out (tall enough for a page) and returns the number of rows of its own adapter. */
    static int rows(RecyclerView list) {
        layout(list);
        RecyclerView.Adapter adapter = list.getAdapter();
        return adapter == null ? 0 : ((HeaderAndFooterRecyclerViewAdapter) adapter).getInnerAdapter().getItemCount();
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 20000);
    }

    /** The row at an adapter position (laid out first). */
    static View row(RecyclerView list, int position) {
        layout(list);
        return list.getLayoutManager().findViewByPosition(position);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The dialog on screen (a MaterialDialog), after pending work has run. */
    static MaterialDialog dialog() {
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    static void positive(MaterialDialog dialog) {
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }
}
