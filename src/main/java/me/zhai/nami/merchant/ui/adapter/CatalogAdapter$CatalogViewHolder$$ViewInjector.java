/*
 * Connects the catalog_name TextView of a catalog row to CatalogViewHolder.catalogName: inject
 * finds and casts the required view, and reset sets the field to null.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.zhai.nami.merchant.R;

public class CatalogAdapter$CatalogViewHolder$$ViewInjector<T extends CatalogAdapter.CatalogViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.catalog_name, "field 'catalogName'");
    target.catalogName = finder.castView(view, R.id.catalog_name, "field 'catalogName'");
  }

  @Override public void reset(T target) {
    target.catalogName = null;
  }
}
