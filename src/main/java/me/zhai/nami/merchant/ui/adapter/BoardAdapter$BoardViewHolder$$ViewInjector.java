/*
 * Wires the six views of BoardAdapter.BoardViewHolder from a row view. inject looks each id up
 * with findRequiredView and casts it into the matching field, and reset clears the same fields.
 * The quoted descriptions name the field in any error the finder reports.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

import me.zhai.nami.merchant.R;

public class BoardAdapter$BoardViewHolder$$ViewInjector<T extends BoardAdapter.BoardViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Every view is required, so the row layout must contain all six ids. Otherwise inject throws
    // at the first missing one and the later fields stay unset.
    view = finder.findRequiredView(source, R.id.title_circle_img, "field 'titleCircleImg'");
    target.titleCircleImg = finder.castView(view, R.id.title_circle_img, "field 'titleCircleImg'");
    view = finder.findRequiredView(source, R.id.crown_text, "field 'crownText'");
    target.crownText = finder.castView(view, R.id.crown_text, "field 'crownText'");
    view = finder.findRequiredView(source, R.id.crown_img, "field 'crownImageView'");
    target.crownImageView = finder.castView(view, R.id.crown_img, "field 'crownImageView'");
    view = finder.findRequiredView(source, R.id.city_owner_name, "field 'cityOwnerName'");
    target.cityOwnerName = finder.castView(view, R.id.city_owner_name, "field 'cityOwnerName'");
    view = finder.findRequiredView(source, R.id.store_school_name, "field 'storeSchoolName'");
    target.storeSchoolName = finder.castView(view, R.id.store_school_name, "field 'storeSchoolName'");
    view = finder.findRequiredView(source, R.id.order_num, "field 'orderNumText'");
    target.orderNumText = finder.castView(view, R.id.order_num, "field 'orderNumText'");
  }

  /**
   * Drops every view reference so the holder no longer keeps the row's views. The fields need a
   * fresh inject before they are used again.
   */
  @Override public void reset(T target) {
    target.titleCircleImg = null;
    target.crownText = null;
    target.crownImageView = null;
    target.cityOwnerName = null;
    target.storeSchoolName = null;
    target.orderNumText = null;
  }
}
