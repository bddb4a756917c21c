/*
 * A TextView given the icon font from assets/fonts/iconfont.ttf at construction. The Typeface is
 * held in a static field, loaded by the first instance constructed and reused by every later one.
 */
package me.zhai.nami.merchant.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class IconFontTextView extends TextView {
    public static final String ICON_FONT_NAME = "iconfont.ttf";
    private static Typeface typeface;

    public IconFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public IconFontTextView(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + ICON_FONT_NAME);
        }

        setTypeface(typeface);
    }
}
