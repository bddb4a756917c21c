/*
 * Supplies a list of area names to a spinner, with one inflated row per name. getView reuses a
 * recycled row when one is passed in and recovers its AreaViewHolder from the view tag, so the
 * injected TextView is looked up only when a row is inflated. Each bind reapplies the font and
 * sets the row's text.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.List;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.utils.FontHelper;

public class AreaSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

  public AreaSpinnerAdapter(List<String> areaList) {
    this.areaList = areaList;
  }

  @Override public int getCount() {
    return areaList == null ? 0 : areaList.size();
  }

  @Override public Object getItem(int position) {
    return areaList.get(position);
  }

  /**
   * The row's position is also its id, so ids shift whenever the list contents change.
   */
  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    String areaNameString = areaList.get(position);

    AreaViewHolder viewHolder;
    if (convertView == null) {
      convertView = LayoutInflater.from(parent.getContext()).inflate(
          R.layout.item_area_spinner, parent, false);
      viewHolder = new AreaViewHolder(convertView);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (AreaViewHolder) convertView.getTag();
    }

    // Runs on every bind, recycled rows included, not only after inflation.
    FontHelper.applyFont(parent.getContext(), convertView, "fonts/Zhaimi-Medium.ttf");
    viewHolder.areaName.setText(areaNameString);

    return convertView;
  }

  List<String> areaList;

  public static class AreaViewHolder {
    @InjectView(R.id.area_name) TextView areaName;

    public AreaViewHolder(View view) {
      ButterKnife.inject(this, view);
    }
  }
}
