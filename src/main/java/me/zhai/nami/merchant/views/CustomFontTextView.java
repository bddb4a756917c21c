/*
 * Gives a TextView a fixed font asset path and, at the end of each of its three constructors,
 * passes itself and that path to FontHelper.applyFont.
 */
package me.zhai.nami.merchant.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import me.zhai.nami.merchant.utils.FontHelper;

/**
 * TextView drawn in the app font (assets fonts/Zhaimi-Medium.ttf).
 */
public class CustomFontTextView extends TextView {

    private static final String FONT_PATH = "fonts/Zhaimi-Medium.ttf";

    public CustomFontTextView(Context context) {
        super(context);
        init();
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // isInEditMode is true in the layout editor's preview, where the font call is skipped.
        if (!isInEditMode()) {
            FontHelper.applyFont(getContext(), this, FONT_PATH);
        }
    }
}
