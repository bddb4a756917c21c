/*
 * Loads a typeface from the assets once per path and keeps it in a static cache. It then walks the
 * given view tree depth-first and sets the typeface on each TextView beneath the root.
 */
package me.zhai.nami.merchant.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets a font from assets on a text view, or on every text view inside a view group.
 */
public class FontHelper {

    /**
     * Keyed by asset path and never cleared, so each font file is read once per process.
     */
    private static final Map<String, Typeface> CACHE = new HashMap<>();

    public static void applyFont(Context context, View root, String fontPath) {
        Typeface typeface = CACHE.get(fontPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
            CACHE.put(fontPath, typeface);
        }
        apply(root, typeface);
    }

    private static void apply(View view, Typeface typeface) {
        // Groups are only descended into and never set themselves; Buttons and EditTexts are
        // TextViews, so they get the font too.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                apply(group.getChildAt(i), typeface);
            }
        } else if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        }
    }
}
