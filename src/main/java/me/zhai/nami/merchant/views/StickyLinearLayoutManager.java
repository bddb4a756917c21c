package me.zhai.nami.merchant.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Vertical LinearLayoutManager that gives its RecyclerView a fixed height in pixels, whatever the
 * layout asks for. Rows beyond that height scroll inside the list.
 */
public class StickyLinearLayoutManager extends LinearLayoutManager {

    private final int mHeight;

    /**
     * @param height the list height in pixels, for example DensityUtil.dip2px(context, 192)
     */
    public StickyLinearLayoutManager(Context context, int height) {
        super(context, VERTICAL, false);
        mHeight = Math.max(0, height);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Measuring is done in onMeasure below; auto measure would size the list by its rows.
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = chooseSize(widthSpec, getPaddingLeft() + getPaddingRight(), getMinimumWidth());
        setMeasuredDimension(width, mHeight);
    }
}
