package me.zhai.nami.merchant;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** A finger on a list at its size on screen: drags it to its end, or pulls it down from its top. */
public final class Finger {

    private Finger() {
    }

    /**
     * Drags the list up, a screen at a time, until the row that was its last when the drags began
     * is on screen, or it can go no further; rows that load meanwhile are not scrolled to.
     */
    public static void scrollToEnd(RecyclerView list) {
        onScreen(list);
        LinearLayoutManager layoutManager = (LinearLayoutManager) list.getLayoutManager();
        int last = list.getAdapter().getItemCount() - 1;
        int before;
        do {
            before = list.computeVerticalScrollOffset();
            drag(list, list, 0.9f, 0.1f);
        } while (list.computeVerticalScrollOffset() != before && layoutManager.findLastVisibleItemPosition() < last);
    }

    /**
     * Drags the list back to its top, then pulls it down from there, as to refresh it; the pull
     * lands on the list's parent, its SwipeRefreshLayout, first. Robolectric draws no frames, so
     * the spinner's animation never reports its end, where the layout starts its refresh: this
     * reports it, as the last frame would.
     */
    public static void pullDown(RecyclerView list) {
        onScreen(list);
        View layout = (View) list.getParent();
        int before = -1;
        while (list.canScrollVertically(-1) && list.computeVerticalScrollOffset() != before) {
            before = list.computeVerticalScrollOffset();
            drag(layout, list, 0.1f, 0.9f);
        }
        drag(layout, list, 0.1f, 0.9f);
        try {
            Field spinner = SwipeRefreshLayout.class.getDeclaredField("mCircleView");
            spinner.setAccessible(true);
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            end.invoke(spinner.get(layout));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        settle();
    }

    /** Undoes any layout a test forced on the list, so that it has its size in the window again. */
    private static void onScreen(View list) {
        list.requestLayout();
        settle();
    }

    private static void drag(View target, View list, float from, float to) {
        float x = list.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, list.getHeight() * from, 0));
        for (int step = 1; step <= 10; step++) {
            float y = list.getHeight() * (from + (to - from) * step / 10f);
            target.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * step, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        target.dispatchTouchEvent(MotionEvent.obtain(t, t + 5000, MotionEvent.ACTION_UP, x, list.getHeight() * to, 0));
        settle();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }
}
