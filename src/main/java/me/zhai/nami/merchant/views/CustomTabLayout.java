package me.zhai.nami.merchant.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import me.zhai.nami.merchant.utils.FontHelper;

/**
 * TabLayout whose tab labels use the app font, including the tabs that setupWithViewPager creates.
 */
public class CustomTabLayout extends TabLayout {

    private static final String FONT_PATH = "fonts/Zhaimi-Medium.ttf";

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        if (isInEditMode() || getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) {
            return;
        }
        // The first child is the strip that holds one view per tab, in tab order.
        ViewGroup tabStrip = (ViewGroup) getChildAt(0);
        View tabView = tabStrip.getChildAt(tab.getPosition());
        if (tabView != null) {
            FontHelper.applyFont(getContext(), tabView, FONT_PATH);
        }
    }
}
