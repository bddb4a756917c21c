package me.zhai.nami.merchant.goods;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import me.zhai.nami.merchant.HomeActivity;
import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.Session;
import me.zhai.nami.merchant.TestBackend;
import me.zhai.nami.merchant.Wait;
import me.zhai.nami.merchant.ui.fragment.MerchandiseContainerFragment;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the goods tests: the signed store's home on its merchandise tab, and list reading. */
final class Goods {

    private Goods() {
    }

    /** Fresh seed, signed in as the signed store, home opened and the merchandise tab tapped. */
    static HomeActivity openMerchandiseTab() {
        TestBackend.reset();
        Session.signIn(Session.SIGNED_STORE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_merchandise).performClick();
        settle();
        return home;
    }

    static MerchandiseContainerFragment container(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MerchandiseContainerFragment) {
                return (MerchandiseContainerFragment) f;
            }
        }
        throw new AssertionError("no merchandise tab");
    }

    /** Runs the main looper, frames included, for a moment. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The texts of the given view id in each row the list shows, top to bottom. */
    static List<String> rowTexts(RecyclerView list, int textId) {
        settle();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            out.add(((TextView) row.findViewById(textId)).getText().toString());
        }
        return out;
    }

    /** Waits until the list shows exactly these texts. */
    static void waitForRows(final RecyclerView list, final int textId, final List<String> expected) {
        try {
            Wait.until(new Wait.Condition() {
                @Override
                public boolean met() {
                    return rowTexts(list, textId).equals(expected);
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError("expected " + expected + " but the list shows " + rowTexts(list, textId));
        }
    }
}
