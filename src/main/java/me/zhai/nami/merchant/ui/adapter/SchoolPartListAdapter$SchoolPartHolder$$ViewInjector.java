/*
 * Binds the two views of a school-part list row onto a SchoolPartListAdapter.SchoolPartHolder,
 * then clears them. inject looks each one up by id as a required view, and reset sets both fields
 * back to null.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.zhai.nami.merchant.R;

public class SchoolPartListAdapter$SchoolPartHolder$$ViewInjector<T extends SchoolPartListAdapter.SchoolPartHolder>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_region_name, "field 'regionName'");
        target.regionName = (TextView) finder.castView(view, R.id.tv_region_name, "field 'regionName'");
        view = (View) finder.findRequiredView(source, R.id.ll_region_wrap, "field 'regionWrap'");
        // No castView is needed here, because the field's declared type is plain View.
        target.regionWrap = (View) view;
    }

    @Override
    public void reset(T target) {
        target.regionName = null;
        target.regionWrap = null;
    }
}
