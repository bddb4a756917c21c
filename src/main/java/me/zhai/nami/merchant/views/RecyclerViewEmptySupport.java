package me.zhai.nami.merchant.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView that shows an empty view in its place while its adapter holds no items. With a
 * HeaderAndFooterRecyclerViewAdapter only the wrapped adapter's items count, so a header or a
 * loading footer alone still counts as empty.
 */
public class RecyclerViewEmptySupport extends RecyclerView {

    private View mEmptyView;

    private final AdapterDataObserver mEmptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            checkIfEmpty();
        }
    };

    public RecyclerViewEmptySupport(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(mEmptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mEmptyObserver);
        }
        checkIfEmpty();
    }

    /**
     * The view is shown, and this list hidden, whenever the adapter is empty. It may be set before
     * or after the adapter; nothing changes until an adapter is present.
     */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        checkIfEmpty();
    }

    private void checkIfEmpty() {
        Adapter adapter = getAdapter();
        if (mEmptyView == null || adapter == null) {
            return;
        }
        int itemCount;
        if (adapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            Adapter innerAdapter = ((HeaderAndFooterRecyclerViewAdapter) adapter).getInnerAdapter();
            itemCount = innerAdapter == null ? 0 : innerAdapter.getItemCount();
        } else {
            itemCount = adapter.getItemCount();
        }
        boolean isEmpty = itemCount == 0;
        mEmptyView.setVisibility(isEmpty ? VISIBLE : GONE);
        setVisibility(isEmpty ? GONE : VISIBLE);
    }
}
