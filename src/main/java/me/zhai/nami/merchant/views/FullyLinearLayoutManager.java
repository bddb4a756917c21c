/*
 * Sizes a RecyclerView from its content instead of the space it is offered. onMeasure asks the
 * recycler for a view at each adapter position and measures it through measureScrapChild. It sums
 * the heights, or the widths if the orientation is switched to horizontal, and keeps the largest
 * cross size. The total plus padding is then clamped by the parent's measure spec. Auto-measure is
 * turned off so that RecyclerView calls this onMeasure override. The two fields are scratch
 * buffers reused for every row instead of being allocated per item.
 */
package me.zhai.nami.merchant.views;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Vertical LinearLayoutManager that measures every row, so a RecyclerView nested in a scroll view
 * or in another list's row is as tall as all its rows together and never scrolls by itself.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    private final int[] mMeasuredDimension = new int[2];
    private final Rect mDecorInsets = new Rect();

    public FullyLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;
        int itemCount = state.getItemCount();
        // Every row is bound and measured, not only the visible ones; positions the recycler
        // cannot supply add nothing.
        for (int i = 0; i < itemCount; i++) {
            if (!measureScrapChild(recycler, i, widthSpec, mMeasuredDimension)) {
                continue;
            }
            if (getOrientation() == VERTICAL) {
                height += mMeasuredDimension[1];
                width = Math.max(width, mMeasuredDimension[0]);
            } else {
                width += mMeasuredDimension[0];
                height = Math.max(height, mMeasuredDimension[1]);
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();

        // EXACTLY replaces the content size, AT_MOST caps it, and UNSPECIFIED, which a ScrollView
        // gives its child vertically, keeps the full sum. Example: rows of 100, 120 and 80 px plus
        // 16 px padding total 316; AT_MOST 250 gives 250, UNSPECIFIED gives 316.
        if (widthMode == View.MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == View.MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        if (heightMode == View.MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == View.MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        // The RecyclerView's own minimum size still applies, so an empty list is not smaller than
        // it.
        setMeasuredDimension(Math.max(width, getMinimumWidth()), Math.max(height, getMinimumHeight()));
    }

    /**
     * Measures the row at position, margins and item decorations included, into measured[0]
     * (width) and measured[1] (height). The row goes back to the recycler afterwards.
     */
    private boolean measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec, int[] measured) {
        View view;
        try {
            view = recycler.getViewForPosition(position);
        } catch (IndexOutOfBoundsException e) {
            return false;
        }
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Fills mDecorInsets with the space the item decorations reserve around this row.
        calculateItemDecorationsForChild(view, mDecorInsets);
        int horizontalUsed = getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin
                + mDecorInsets.left + mDecorInsets.right;
        int verticalUsed = lp.topMargin + lp.bottomMargin + mDecorInsets.top + mDecorInsets.bottom;
        int childWidthSpec;
        int childHeightSpec;
        if (getOrientation() == VERTICAL) {
            // The width follows the parent spec minus padding, margins and insets, so MATCH_PARENT
            // and WRAP_CONTENT resolve as for a normal child. A fixed height is exact; any other
            // height is measured unbounded, so the row reports its natural height.
            childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, horizontalUsed, lp.width);
            childHeightSpec = lp.height >= 0
                    ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        } else {
            childWidthSpec = lp.width >= 0
                    ? View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            childHeightSpec = lp.height >= 0
                    ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        view.measure(childWidthSpec, childHeightSpec);
        // The width counts margins and insets but not the RecyclerView padding, which onMeasure
        // adds once for the whole list.
        measured[0] = view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin + mDecorInsets.left + mDecorInsets.right;
        measured[1] = view.getMeasuredHeight() + verticalUsed;
        // The view goes back to the pool so that the real layout pass can reuse it.
        recycler.recycleView(view);
        return true;
    }
}
