/*
 * getItemOffsets reserves a gap of size pixels after each row, or column, except the last, and
 * onDraw fills that same gap with a grey rectangle. Both ask isLast, so the row that gets no gap
 * also gets no line.
 */
package me.zhai.nami.merchant.personalcenter.giftsend;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import me.zhai.nami.merchant.utils.DensityUtil;

/**
 * A thin grey line between the rows of a rule list. orientation 1 (vertical list) draws it below
 * each row but the last; 0 (horizontal list) draws it right of each column but the last.
 */
public class RuleItemDivider extends RecyclerView.ItemDecoration {

    /**
     * Only this value means a vertical list; any other orientation value, such as 0, takes the
     * horizontal branch.
     */
    public static final int VERTICAL = 1;

    private final int orientation;
    private final int size;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RuleItemDivider(Context context, int orientation) {
        this.orientation = orientation;
        // Math.max keeps the line at least 1 px thick even where dip2px turns half a dip into 0 on
        // a low-density screen.
        this.size = Math.max(1, DensityUtil.dip2px(context, 0.5f));
        paint.setColor(Color.parseColor("#E5E5E5"));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last row gets no offset, so no gap follows it; every other row gets size pixels
        // below it, or to its right.
        if (isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == VERTICAL) {
                // The line starts just below the child and its bottom margin. A child ending at
                // 200 px with no margin and size 2 gets a rectangle from 200 to 202, which exactly
                // fills the reserved gap.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size, paint);
            } else {
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }

    /**
     * With no adapter, no row counts as last. getChildAdapterPosition gives -1 for a view that has
     * no adapter position, and with an empty adapter -1 equals itemCount - 1, so such a view
     * counts as last.
     */
    private boolean isLast(View view, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(view);
        return adapter != null && position == adapter.getItemCount() - 1;
    }
}
