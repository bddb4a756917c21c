/*
 * Wraps whatever an activity currently shows under android.R.id.content in a DrawerLayout, either
 * inflated from a layout or created empty, and adds a given view as a start-side drawer. A builder
 * collects the root layout, the drawer view, its width and a toggle view. build() then moves the
 * content parent's children into the drawer layout's first slot and attaches the drawer view. It
 * puts the drawer layout back into the content parent and wires the toggle. Only children present
 * when build() runs are wrapped; content added later lands beside the drawer layout, not inside
 * it.
 */
package me.zhai.nami.merchant.views;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts a DrawerLayout around an activity's current content after setContentView, with a given
 * view as its left drawer. Usage: from(activity).drawerRoot(layout).drawerLeftView(view)
 * .drawerLeftWidth(px).withToggleSource(button).build().
 */
public class DrawerLayoutInstaller {

    /**
     * Never instantiated; from() is the only entry point.
     */
    private DrawerLayoutInstaller() {
    }

    public static DrawerBuilder from(Activity activity) {
        return new DrawerBuilder(activity);
    }

    /**
     * Collects the drawer parts; build() installs them.
     */
    public static class DrawerBuilder {

        private final Activity mActivity;
        /**
         * Zero is read as unset, since a valid resource id is never 0.
         */
        private int mDrawerRootResId;
        private View mDrawerLeftView;
        /**
         * Stays WRAP_CONTENT unless drawerLeftWidth is called.
         */
        private int mDrawerLeftWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private View mToggleSource;

        private DrawerBuilder(Activity activity) {
            if (activity == null) {
                throw new IllegalArgumentException("activity is null");
            }
            mActivity = activity;
        }

        /**
         * A layout whose root is a DrawerLayout. Without it a plain DrawerLayout is created.
         */
        public DrawerBuilder drawerRoot(int drawerRootResId) {
            mDrawerRootResId = drawerRootResId;
            return this;
        }

        public DrawerBuilder drawerLeftView(View drawerLeftView) {
            mDrawerLeftView = drawerLeftView;
            return this;
        }

        /**
         * Width of the drawer in pixels.
         */
        public DrawerBuilder drawerLeftWidth(int width) {
            mDrawerLeftWidth = width;
            return this;
        }

        /**
         * A view that opens the drawer when tapped, or closes it when it is open.
         */
        public DrawerBuilder withToggleSource(View toggleSource) {
            mToggleSource = toggleSource;
            return this;
        }

        public DrawerLayout build() {
            ViewGroup contentParent = (ViewGroup) mActivity.findViewById(android.R.id.content);
            final DrawerLayout drawerLayout;
            if (mDrawerRootResId != 0) {
                // The content parent is passed only so the root's layout attributes resolve; false
                // keeps it unattached. It is added later with MATCH_PARENT params. The cast throws
                // ClassCastException if the layout's root is not a DrawerLayout.
                drawerLayout = (DrawerLayout) LayoutInflater.from(mActivity)
                        .inflate(mDrawerRootResId, contentParent, false);
            } else {
                drawerLayout = new DrawerLayout(mActivity);
            }

            // The activity's current content becomes the drawer's main content.
            List<View> contentViews = new ArrayList<>();
            for (int i = 0; i < contentParent.getChildCount(); i++) {
                contentViews.add(contentParent.getChildAt(i));
            }
            // Children must leave their old parent before they can be added to a new one; adding a
            // view that still has a parent throws IllegalStateException.
            contentParent.removeAllViews();
            View mainContent;
            // A single child is used directly; zero or several are stacked in a FrameLayout, so an
            // empty content parent yields an empty frame as main content.
            if (contentViews.size() == 1) {
                mainContent = contentViews.get(0);
            } else {
                FrameLayout frame = new FrameLayout(mActivity);
                for (View view : contentViews) {
                    frame.addView(view);
                }
                mainContent = frame;
            }
            // Index 0 keeps the main content first, beneath the drawer, as DrawerLayout expects
            // its content child to be.
            drawerLayout.addView(mainContent, 0, new DrawerLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            if (mDrawerLeftView != null) {
                // The drawer view may already sit in another layout; it is detached first for the
                // same reason as the content children.
                if (mDrawerLeftView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mDrawerLeftView.getParent()).removeView(mDrawerLeftView);
                }
                drawerLayout.addView(mDrawerLeftView, new DrawerLayout.LayoutParams(
                        mDrawerLeftWidth, ViewGroup.LayoutParams.MATCH_PARENT, GravityCompat.START));
            }

            contentParent.addView(drawerLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // The toggle is wired only when there is also a drawer view to open and close.
            if (mToggleSource != null && mDrawerLeftView != null) {
                mToggleSource.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                            drawerLayout.closeDrawer(GravityCompat.START);
                        } else {
                            drawerLayout.openDrawer(GravityCompat.START);
                        }
                    }
                });
            }
            return drawerLayout;
        }
    }
}
