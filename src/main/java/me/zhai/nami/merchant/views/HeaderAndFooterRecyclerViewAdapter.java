/*
 * Presents one list to a RecyclerView: header views, then the inner adapter's items, then footer
 * views. Each method first decides which section a position or view type falls in. Positions below
 * the header count are headers. The next inner-count positions go to the inner adapter after
 * subtracting the header count, and the rest are footers. Header and footer types are offsets from
 * two constants, and their holders are the private ViewHolder class, which is how attach, detach
 * and recycle callbacks are routed. A grid's span lookup and a staggered grid's full-span flag
 * make headers and footers fill a whole row.
 */
package me.zhai.nami.merchant.views;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an inner adapter and adds header views before and footer views after its items. Outer
 * positions are the inner ones shifted by the number of headers; the inner adapter's change
 * notifications are forwarded with that shift.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types of the added views: header i is TYPE_HEADER_VIEW + i, footer i is
     * TYPE_FOOTER_VIEW + i. Both ranges sit far below any type an inner adapter normally uses.
     */
    private static final int TYPE_HEADER_VIEW = Integer.MIN_VALUE;
    // Footer types start 0x10000 above header types, so up to 65536 headers fit before the ranges
    // meet; header 2 is MIN_VALUE + 2 and footer 0 is MIN_VALUE + 65536.
    private static final int TYPE_FOOTER_VIEW = Integer.MIN_VALUE + 0x10000;

    // Set once by the constructor through setAdapter, which rejects null.
    private RecyclerView.Adapter mInnerAdapter;

    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();

    // Registered on the inner adapter; each inner position is shifted by the current header count
    // before being re-announced. Example: with 2 headers, an inner insert at 3 becomes an outer
    // insert at 5.
    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            int headerViewsCount = getHeaderViewsCount();
            // Adapter offers only a single-item notifyItemMoved, so larger moves fall back to a
            // full change.
            if (itemCount == 1) {
                notifyItemMoved(fromPosition + headerViewsCount, toPosition + headerViewsCount);
            } else {
                notifyDataSetChanged();
            }
        }
    };

    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        setAdapter(innerAdapter);
    }

    private void setAdapter(RecyclerView.Adapter adapter) {
        if (adapter == null) {
            throw new IllegalArgumentException("the inner adapter must not be null");
        }
        if (mInnerAdapter != null) {
            // Stops the previous inner adapter from forwarding into this adapter.
            mInnerAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mInnerAdapter = adapter;
        mInnerAdapter.registerAdapterDataObserver(mDataObserver);
        notifyDataSetChanged();
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return mInnerAdapter;
    }

    public void addHeaderView(View header) {
        if (header == null) {
            throw new IllegalArgumentException("header is null");
        }
        mHeaderViews.add(header);
        // The new header is the last header, at outer position size - 1; inner items and footers
        // shift down by one.
        notifyItemInserted(mHeaderViews.size() - 1);
    }

    public void addFooterView(View footer) {
        if (footer == null) {
            throw new IllegalArgumentException("footer is null");
        }
        mFooterViews.add(footer);
        // getItemCount already includes the new footer, so the footer is at the last position.
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * The first footer, or null when there is none.
     */
    public View getFooterView() {
        return mFooterViews.isEmpty() ? null : mFooterViews.get(0);
    }

    public int getFooterViewsCount() {
        return mFooterViews.size();
    }

    private int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    private boolean isHeader(int position) {
        return position >= 0 && position < mHeaderViews.size();
    }

    private boolean isFooter(int position) {
        // Footers occupy positions from headers plus inner count to getItemCount - 1; with 1
        // header, 5 items and 2 footers these are 6 and 7.
        return position >= mHeaderViews.size() + mInnerAdapter.getItemCount() && position < getItemCount();
    }

    @Override
    public int getItemCount() {
        return getHeaderViewsCount() + getFooterViewsCount() + mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        int innerCount = mInnerAdapter.getItemCount();
        int headerViewsCount = getHeaderViewsCount();
        // Example: 2 headers, 3 items and 1 footer give MIN_VALUE + 0 and + 1 at positions 0–1,
        // the inner types of items 0–2 at positions 2–4, and TYPE_FOOTER_VIEW + 0 at 5.
        if (position < headerViewsCount) {
            return TYPE_HEADER_VIEW + position;
        } else if (position < headerViewsCount + innerCount) {
            return mInnerAdapter.getItemViewType(position - headerViewsCount);
        } else {
            return TYPE_FOOTER_VIEW + position - headerViewsCount - innerCount;
        }
    }

    @Override
    public long getItemId(int position) {
        int headerViewsCount = getHeaderViewsCount();
        // Headers and footers have no stable id; inner ids pass through at the shifted position.
        if (position >= headerViewsCount && position < headerViewsCount + mInnerAdapter.getItemCount()) {
            return mInnerAdapter.getItemId(position - headerViewsCount);
        }
        return RecyclerView.NO_ID;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int headerViewsCount = getHeaderViewsCount();
        // The view type alone picks which header or footer view to use, so the same View object is
        // handed to any new holder created for that type.
        if (viewType >= TYPE_HEADER_VIEW && viewType < TYPE_HEADER_VIEW + headerViewsCount) {
            return new ViewHolder(spanFully(parent, prepare(mHeaderViews.get(viewType - TYPE_HEADER_VIEW))));
        } else if (viewType >= TYPE_FOOTER_VIEW && viewType < TYPE_FOOTER_VIEW + getFooterViewsCount()) {
            return new ViewHolder(spanFully(parent, prepare(mFooterViews.get(viewType - TYPE_FOOTER_VIEW))));
        }
        // Any other type belongs to the inner adapter, which creates its own holder.
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    /**
     * Detaches a header or footer from a former parent and gives it full width, so it can be
     * shown again by a new holder.
     */
    private View prepare(View view) {
        // The view is removed from any parent it still has, because adding a view that has a
        // parent throws.
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Keeps the declared height, or WRAP_CONTENT if there are no params, while forcing a
        // MATCH_PARENT width.
        int height = lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height;
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int headerViewsCount = getHeaderViewsCount();
        if (position >= headerViewsCount && position < headerViewsCount + mInnerAdapter.getItemCount()) {
            // Headers and footers carry no data, so binding only re-applies the full-span flag.
            mInnerAdapter.onBindViewHolder(holder, position - headerViewsCount);
        } else {
            setFullSpan(holder);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        int headerViewsCount = getHeaderViewsCount();
        if (position >= headerViewsCount && position < headerViewsCount + mInnerAdapter.getItemCount()) {
            mInnerAdapter.onBindViewHolder(holder, position - headerViewsCount, payloads);
        } else {
            setFullSpan(holder);
        }
    }

    // Has an effect only when the holder's params are staggered-grid params, as spanFully sets
    // them at creation.
    private void setFullSpan(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    private View spanFully(ViewGroup parent, View view) {
        // Replaces the params with staggered-grid ones copied from the current width and height
        // and marks them full span; under any other manager the view is returned unchanged.
        if (parent instanceof RecyclerView
                && ((RecyclerView) parent).getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams lp =
                    new StaggeredGridLayoutManager.LayoutParams(view.getLayoutParams());
            lp.setFullSpan(true);
            view.setLayoutParams(lp);
        }
        return view;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mInnerAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Headers and footers take a whole row of a grid.
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The previous lookup is kept so inner items keep their span sizes. The
            // GridLayoutManager must be set before this adapter is attached, since the lookup is
            // only wrapped here.
            final GridLayoutManager.SpanSizeLookup innerLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isHeader(position) || isFooter(position)) {
                        return gridLayoutManager.getSpanCount();
                    }
                    // Example: with span count 3 and 1 header, position 0 spans 3, and position 4
                    // asks the inner lookup about inner position 3.
                    return innerLookup == null ? 1 : innerLookup.getSpanSize(position - getHeaderViewsCount());
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mInnerAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Holders of the private ViewHolder class are headers or footers; all others came from the
        // inner adapter and are passed back to it.
        if (holder instanceof ViewHolder) {
            super.onViewAttachedToWindow(holder);
        } else {
            mInnerAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof ViewHolder) {
            super.onViewDetachedFromWindow(holder);
        } else {
            mInnerAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Header and footer holders need no cleanup; only inner holders are passed on.
        if (!(holder instanceof ViewHolder)) {
            mInnerAdapter.onViewRecycled(holder);
        }
    }

    /**
     * Holder of a header or footer view. Inner items use the inner adapter's own holders.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
