/*
 * Touches pass first through onInterceptTouchEvent, which takes a gesture from the children once
 * shouldStartDrag accepts it, and then through onTouchEvent, which moves the pages with drag and
 * on release passes the pull to finishDrag and animateTo. Both pages share one translation,
 * mSlideOffset, which only applyOffset sets, so they move as one column. mStatus changes only when
 * an animation ends without being cancelled, through setStatus, and that is the only place the
 * listener is called. Children are bound in onFinishInflate, and until then every touch is
 * ignored.
 */
package me.zhai.nami.merchant.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Two stacked pages, like a product page with its details below. The first child fills the layout;
 * the second waits below it. Pulling up past the end of the first page slides the second one in
 * (OPEN), and pulling down at the top of the second page slides back (CLOSE). A pull shorter than
 * a fifth of the height springs back. The listener hears every change of status.
 */
public class SlideDetailsLayout extends ViewGroup {

    public enum Status {
        /**
         * The first page is shown.
         */
        CLOSE,
        /**
         * The second (details) page is shown.
         */
        OPEN
    }

    public interface OnSlideDetailsListener {
        void onStatusChanged(Status status);
    }

    /**
     * Fraction of the height a pull must pass to switch pages.
     */
    private static final float SWITCH_PERCENT = 0.2f;
    /**
     * Length in milliseconds of every settle animation, whether it switches pages or springs back.
     */
    private static final long DURATION = 300L;

    private View mFrontView;
    private View mBehindView;

    /**
     * Distance in pixels, scaled for the screen, that a finger must move before a pull counts as a
     * drag.
     */
    private final int mTouchSlop;
    /**
     * Where the current gesture went down, in this layout's coordinates; each move measures its
     * pull from here, not from the previous event.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Shared by the intercept and touch handlers, so a drag that begins during interception
     * carries on in onTouchEvent.
     */
    private boolean mIsDragging;
    /**
     * Current vertical shift of both pages: 0 when closed, -height when open.
     */
    private float mSlideOffset;
    /**
     * Changes only at the end of an animation, so during a drag it still names the page the pull
     * started from.
     */
    private Status mStatus = Status.CLOSE;
    /**
     * Kept so that a new settle can cancel one in flight, and so that onLayout leaves the pages
     * alone while it runs.
     */
    private ValueAnimator mAnimator;
    private OnSlideDetailsListener mOnSlideDetailsListener;

    public SlideDetailsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideDetailsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideDetailsListener(OnSlideDetailsListener listener) {
        mOnSlideDetailsListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fails at inflation rather than at the first touch, because the pages are read by index
        // and every handler needs both.
        if (getChildCount() != 2) {
            throw new IllegalStateException("SlideDetailsLayout must hold exactly two children, has " + getChildCount());
        }
        mFrontView = getChildAt(0);
        mBehindView = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's offered size is taken whatever its mode, and each child gets exactly the
        // inner size: a height of 1000 with 20 of padding top and bottom gives pages 960 tall.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int pageHeight = getPageHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The second page starts one page height below the first.
            int childTop = top + i * pageHeight;
            child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
        // A layout pass puts the pages back at the rest offset of the current status, for example
        // -960 when OPEN with pages 960 tall; a running animation owns the offset and is not
        // overridden.
        if (mAnimator == null || !mAnimator.isRunning()) {
            applyOffset(mStatus == Status.OPEN ? -pageHeight : 0);
        }
    }

    private int getPageHeight() {
        return getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * Moves both pages by the same translation and leaves their layout positions untouched; the
     * null checks let it run before the children are bound.
     */
    private void applyOffset(float offset) {
        mSlideOffset = offset;
        if (mFrontView != null) {
            mFrontView.setTranslationY(offset);
        }
        if (mBehindView != null) {
            mBehindView.setTranslationY(offset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Without both pages bound nothing is intercepted, and the children get every touch.
        if (mFrontView == null || mBehindView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down is recorded but never intercepted, so a child can still take taps and its
                // own scrolls.
                mDownX = ev.getX();
                mDownY = ev.getY();
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true takes the rest of the gesture from the child, and later moves
                // arrive in onTouchEvent with mIsDragging already set.
                mIsDragging = shouldStartDrag(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsDragging = false;
                break;
            default:
                break;
        }
        return mIsDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mFrontView == null || mBehindView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // No child took the touch; keep the gesture so a pull can still start.
                mDownX = ev.getX();
                mDownY = ev.getY();
                mIsDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Reached either after interception, with the flag already set, or when no child
                // took the down, so the start test is needed here too.
                if (!mIsDragging) {
                    mIsDragging = shouldStartDrag(ev);
                }
                if (mIsDragging) {
                    // The pages follow the whole pull since the down, slop included, not the
                    // change between single events.
                    drag(ev.getY() - mDownY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsDragging) {
                    finishDrag(ev.getY() - mDownY);
                }
                mIsDragging = false;
                return true;
            default:
                return true;
        }
    }

    /**
     * A vertical pull that the touched page cannot scroll itself: upward at the end of the first
     * page, downward at the top of the second.
     */
    private boolean shouldStartDrag(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // The move must pass the slop and be mainly vertical: with a slop of 8, dx 3 and dy -12
        // qualifies, but dx 15 and dy -12 does not.
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return false;
        }
        // Only the direction that leads to the other page counts; pulling down on the closed page
        // or up on the open one is left to the children.
        if (mStatus == Status.CLOSE && dy < 0) {
            // The point is moved into the page's own coordinates, translation included, before
            // looking for a scrollable view under it.
            return !canScrollVertically(mFrontView, 1, toLocalX(mFrontView, ev.getX()), toLocalY(mFrontView, ev.getY()));
        } else if (mStatus == Status.OPEN && dy > 0) {
            return !canScrollVertically(mBehindView, -1, toLocalX(mBehindView, ev.getX()), toLocalY(mBehindView, ev.getY()));
        }
        return false;
    }

    private void drag(float dy) {
        int pageHeight = getPageHeight();
        if (mStatus == Status.CLOSE) {
            // Closed: the offset follows the pull, clamped to [-pageHeight, 0]; with pages 960
            // tall, a pull of -300 gives -300 and any downward pull gives 0.
            applyOffset(Math.max(-pageHeight, Math.min(0, dy)));
        } else {
            // Open: the offset starts at -pageHeight and rises with the downward pull, clamped to
            // the same range; a pull of 300 with pages 960 tall gives -660.
            applyOffset(-pageHeight + Math.max(0, Math.min(pageHeight, dy)));
        }
    }

    private void finishDrag(float dy) {
        int pageHeight = getPageHeight();
        Status target = mStatus;
        // A switch needs more than a fifth of the page in the right direction: with pages 960 tall
        // the threshold is 192, so an upward pull of -200 opens and one of -150 springs back.
        if (mStatus == Status.CLOSE && -dy > pageHeight * SWITCH_PERCENT) {
            target = Status.OPEN;
        } else if (mStatus == Status.OPEN && dy > pageHeight * SWITCH_PERCENT) {
            target = Status.CLOSE;
        }
        // Runs even when the target is the current status, which animates the pages back to its
        // rest offset.
        animateTo(target);
    }

    private void animateTo(final Status target) {
        if (mAnimator != null) {
            // Cancelling the old animator still ends it, but its own cancelled flag keeps its
            // target from being applied.
            mAnimator.cancel();
        }
        float end = target == Status.OPEN ? -getPageHeight() : 0;
        // Starts from wherever the pages are now, so a settle begun mid-drag or mid-animation does
        // not jump.
        mAnimator = ValueAnimator.ofFloat(mSlideOffset, end);
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // Each animator gets its own flag, so a cancel is remembered per animation.
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCancelled) {
                    setStatus(target);
                }
            }
        });
        mAnimator.start();
    }

    private void setStatus(Status status) {
        // When the status is unchanged, for example after a spring back, the listener is not
        // called.
        if (mStatus == status) {
            return;
        }
        mStatus = status;
        if (mOnSlideDetailsListener != null) {
            mOnSlideDetailsListener.onStatusChanged(status);
        }
    }

    private static float toLocalX(View child, float x) {
        // Maps a point from parent to child coordinates by taking away the child's layout position
        // and translation; toLocalY does the same vertically, so a point on a translated page
        // still finds the right child.
        return x - child.getLeft() - child.getTranslationX();
    }

    private static float toLocalY(View child, float y) {
        return y - child.getTop() - child.getTranslationY();
    }

    /**
     * Whether view, or a view inside it under the point (x, y) given in view's own coordinates,
     * can still scroll in direction (positive: towards its end).
     */
    private boolean canScrollVertically(View view, int direction, float x, float y) {
        // A view that is not VISIBLE never blocks a pull.
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        // The direction follows View.canScrollVertically: positive asks whether content remains
        // further down, negative whether it remains above.
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Point in the group's own coordinates.
            float localX = x + group.getScrollX();
            float localY = y + group.getScrollY();
            // Children are tried from the last one added to the first, and only those under the
            // point count, so a scrollable view elsewhere on the page does not block the pull.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float childX = toLocalX(child, localX);
                float childY = toLocalY(child, localY);
                // The point must fall inside the child's width and height, and the search then
                // goes deeper with the point moved into that child.
                if (childX >= 0 && childY >= 0 && childX < child.getWidth() && childY < child.getHeight()
                        && canScrollVertically(child, direction, childX, childY)) {
                    return true;
                }
            }
        }
        return false;
    }
}
