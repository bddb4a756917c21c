/*
 * Manages a LoadingFooter at the end of a list wrapped in HeaderAndFooterRecyclerViewAdapter. It
 * adds the footer when needed, sets its state, attaches a click listener for error states and
 * scrolls the list. The getter and the two-argument setter act only on a footer that already
 * exists. Every lookup casts the adapter's footer view to LoadingFooter, so a footer added
 * elsewhere must be one.
 */
package me.zhai.nami.merchant.views;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewStateUtils {

    public static void setFooterViewState(Activity instance, RecyclerView recyclerView, int pageSize, LoadingFooter.State state, View.OnClickListener errorListener) {
        // A missing or finishing activity ends the call before any view is created with it.
        if (instance == null || instance.isFinishing()) {
            return;
        }

        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        if (outerAdapter == null || !(outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter)) {
            return;
        }

        HeaderAndFooterRecyclerViewAdapter headerAndFooterAdapter = (HeaderAndFooterRecyclerViewAdapter) outerAdapter;
        // When there are fewer inner items than pageSize, only Expired gets a footer. For example,
        // with pageSize 10, 4 items and state Loading, nothing changes.
        if (headerAndFooterAdapter.getInnerAdapter().getItemCount() < pageSize) {
            if (state == LoadingFooter.State.Expired) {

                LoadingFooter footerView;
                if (headerAndFooterAdapter.getFooterViewsCount() > 0) {
                    footerView = (LoadingFooter) headerAndFooterAdapter.getFooterView();
                } else {
                    footerView = new LoadingFooter(instance);
                    headerAndFooterAdapter.addFooterView(footerView);
                }

                footerView.setState(state);
                footerView.setOnClickListener(errorListener);
            }
        } else if (headerAndFooterAdapter.getFooterViewsCount() > 0) {
            LoadingFooter footerView = (LoadingFooter) headerAndFooterAdapter.getFooterView();
            footerView.setState(state);
            // Only the two error states get the listener. Other states leave any earlier listener
            // in place.
            if (state == LoadingFooter.State.NetWorkError || state == LoadingFooter.State.Expired) {
                footerView.setOnClickListener(errorListener);
            }

            recyclerView.scrollToPosition(headerAndFooterAdapter.getItemCount() - 1);
        } else {
            // With no footer yet, the state and listener are set before the footer is added, and
            // then the list scrolls to its last position.
            LoadingFooter footerView = new LoadingFooter(instance);
            footerView.setState(state);
            if (state == LoadingFooter.State.NetWorkError || state == LoadingFooter.State.Expired) {
                footerView.setOnClickListener(errorListener);
            }
            headerAndFooterAdapter.addFooterView(footerView);
            recyclerView.scrollToPosition(headerAndFooterAdapter.getItemCount() - 1);
        }
    }

    /**
     * Returns Normal when there is no wrapping adapter or no footer, so an absent footer reads the
     * same as a Normal one.
     */
    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        LoadingFooter.State state;
        if (outerAdapter != null && (outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter) && ((HeaderAndFooterRecyclerViewAdapter) outerAdapter).getFooterViewsCount() > 0) {
            LoadingFooter footerView = (LoadingFooter) ((HeaderAndFooterRecyclerViewAdapter) outerAdapter).getFooterView();
            state = footerView.getState();
        } else {
            state = LoadingFooter.State.Normal;
        }

        return state;
    }

    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        if (outerAdapter != null && (outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter) && ((HeaderAndFooterRecyclerViewAdapter) outerAdapter).getFooterViewsCount() > 0) {
            LoadingFooter footerView = (LoadingFooter) ((HeaderAndFooterRecyclerViewAdapter) outerAdapter).getFooterView();
            footerView.setState(state);
        }
    }

}
