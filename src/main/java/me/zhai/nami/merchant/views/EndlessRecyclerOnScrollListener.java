/*
 * Tracks the last visible item while a RecyclerView scrolls. Each time scrolling settles to idle,
 * it calls onLoadNextPage, declared by OnListLoadNextPageListener and left to subclasses, if that
 * item is the adapter's last. Both callbacks write the shared position field. The idle check
 * recomputes it first, so it does not depend on an earlier onScrolled call.
 */
package me.zhai.nami.merchant.views;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Scroll listener that calls onLoadNextPage once the list comes to rest with its last item on
 * screen. Works with linear, grid and staggered grid layout managers.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener implements OnListLoadNextPageListener {

    /**
     * Last visible adapter position seen by onScrolled, -1 before the first scroll.
     */
    private int mLastVisibleItemPosition = -1;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        mLastVisibleItemPosition = findLastVisibleItemPosition(recyclerView.getLayoutManager());
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null || newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        mLastVisibleItemPosition = findLastVisibleItemPosition(layoutManager);
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        // Example: with 20 items, a last visible position of 19 fires and 18 does not. An empty
        // adapter or a manager with no laid-out children never fires.
        if (visibleItemCount > 0 && totalItemCount > 0 && mLastVisibleItemPosition >= totalItemCount - 1) {
            onLoadNextPage(recyclerView);
        }
    }

    private static int findLastVisibleItemPosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            // GridLayoutManager is a LinearLayoutManager too.
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggered = (StaggeredGridLayoutManager) layoutManager;
            // Passing null lets the manager allocate an array with one entry per span; the largest
            // entry is the last visible item across all columns.
            int[] positions = staggered.findLastVisibleItemPositions(null);
            int max = -1;
            for (int position : positions) {
                max = Math.max(max, position);
            }
            return max;
        }
        // Any other layout manager yields -1, which can only reach totalItemCount - 1 when the
        // count is 0, a case the idle check excludes.
        return -1;
    }
}
