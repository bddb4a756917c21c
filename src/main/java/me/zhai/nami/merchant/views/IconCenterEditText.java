package me.zhai.nami.merchant.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Single-line search box. While it is empty and unfocused, its search icon and hint sit in the
 * middle; once focused they move to the left. Focus changes are reported to an
 * OnFocusChangedListener, and the keyboard's action key is a search key.
 */
public class IconCenterEditText extends EditText {

    /**
     * Told when the box gains or loses focus, e.g. to show or hide a "cancel search" button.
     */
    public interface OnFocusChangedListener {
        void focusGot();

        void focusLost();
    }

    private OnFocusChangedListener mOnFocusChangedListener;

    public IconCenterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setSingleLine(true);
        // A layout may choose another action; otherwise the action key searches.
        if ((getImeOptions() & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_UNSPECIFIED) {
            setImeOptions(getImeOptions() | EditorInfo.IME_ACTION_SEARCH);
        }
        Drawable[] drawables = getCompoundDrawables();
        if (drawables[0] == null) {
            Drawable searchIcon = getResources().getDrawable(android.R.drawable.ic_menu_search);
            int size = (int) (getTextSize() * 1.4f);
            searchIcon.setBounds(0, 0, size, size);
            setCompoundDrawables(searchIcon, drawables[1], drawables[2], drawables[3]);
        }
    }

    public void setOnFocusChangedListener(OnFocusChangedListener listener) {
        mOnFocusChangedListener = listener;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (!focused) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
        if (mOnFocusChangedListener != null) {
            if (focused) {
                mOnFocusChangedListener.focusGot();
            } else {
                mOnFocusChangedListener.focusLost();
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawableLeft = getCompoundDrawables()[0];
        if (isFocused() || !TextUtils.isEmpty(getText()) || drawableLeft == null) {
            super.onDraw(canvas);
            return;
        }
        // Icon, padding and hint are shifted together so that they sit in the middle.
        CharSequence hint = getHint();
        float hintWidth = hint == null ? 0 : getPaint().measureText(hint.toString());
        float contentWidth = drawableLeft.getBounds().width() + getCompoundDrawablePadding() + hintWidth;
        float available = getWidth() - getPaddingLeft() - getPaddingRight();
        float offset = Math.max(0, (available - contentWidth) / 2);
        canvas.save();
        canvas.translate(offset, 0);
        super.onDraw(canvas);
        canvas.restore();
    }
}
