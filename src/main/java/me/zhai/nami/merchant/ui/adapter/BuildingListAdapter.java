/*
 * Feeds a ListView of sub-districts, one row per SubDistrictEntity, showing its name and a status
 * icon that is either colored or transparent. A row is colored when its id matches the id of an
 * entry in buildingList or an id in set, and otherwise its icon is transparent. refresh swaps the
 * sub-district list and refreshSet swaps the id set, and both redraw, while buildingList stays as
 * given to the constructor. Rows are recycled through a BuildingItemHolder kept in each view's
 * tag.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.datamodel.BuildingEntity;
import me.zhai.nami.merchant.datamodel.SubDistrictEntity;
import me.zhai.nami.merchant.utils.FontHelper;

public class BuildingListAdapter extends BaseAdapter {

    /**
     * Drives the row count and order, and getCount and getView read it directly, so it must be
     * non-null.
     */
    private List<SubDistrictEntity> subDistrictEntities;
    private Context context;
    /**
     * The ids of its entries mark rows for the primary color. It may be null or empty, which the
     * null and size check in getView allows for.
     */
    private List<BuildingEntity> buildingList;
    /**
     * Holds further ids that color rows. getView copies it into a list on every call, so it must
     * be non-null.
     */
    private Set<Integer> set;

    public BuildingListAdapter(List<SubDistrictEntity> subDistrictEntities, Context context,
                               List<BuildingEntity> buildingList, Set<Integer> set) {
        this.subDistrictEntities = subDistrictEntities;
        this.buildingList = buildingList;
        this.set = set;
        this.context = context;
    }

    public void refresh(List<SubDistrictEntity> subDistrictEntities) {
        this.subDistrictEntities = subDistrictEntities;
        notifyDataSetChanged();
    }

    public void refreshSet(Set<Integer> set) {
        this.set = set;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return subDistrictEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return subDistrictEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow a row's place in the list rather than its
        // entity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubDistrictEntity subDistrictEntity = subDistrictEntities.get(position);
        BuildingItemHolder buildingItemHolder = null;
        // A new row is inflated and its holder stored in the tag only when there is no view to
        // reuse, and a reused view brings its holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sub_district, parent, false);
            buildingItemHolder = new BuildingItemHolder(convertView);
            convertView.setTag(buildingItemHolder);
        } else {
            buildingItemHolder = (BuildingItemHolder) convertView.getTag();
        }

        FontHelper.applyFont(context ,convertView, "fonts/Zhaimi-Medium.ttf");
        // Backgrounds alternate by position: 0 gets item_bg_normal, 1 gets item_bg_grey, and 2
        // gets normal again.
        if (position % 2 == 0) {
            buildingItemHolder.districtWrap.setBackgroundResource(R.drawable.item_bg_normal);
        } else {
            buildingItemHolder.districtWrap.setBackgroundResource(R.drawable.item_bg_grey);
        }

        buildingItemHolder.districtName.setText(subDistrictEntity.getName());

        // This call comes after the row-wide font call above, so it is the last font set on
        // status.
        FontHelper.applyFont(context, buildingItemHolder.status, "fonts/iconfont.ttf");
        
        // A match gives the primary color and stops the loop. With no match the last pass leaves
        // it transparent. A null or empty buildingList leaves it transparent too.
        buildingItemHolder.status.setTextColor(context.getResources().getColor(R.color.transparent));
        if (buildingList != null && buildingList.size() > 0) {
            for (int i = 0; i < buildingList.size(); i++) {
                if (buildingList.get(i).getId() == subDistrictEntity.getId()) {
                    buildingItemHolder.status.setTextColor(
                            context.getResources().getColor(R.color.style_color_primary));
                    break;
                } else {
                    buildingItemHolder.status.setTextColor(context.getResources().getColor(R.color.transparent));
                }
            }
        }

        // The set is copied to a list only to walk it by index. This loop can only turn the icon
        // primary and never back to transparent, so a match here wins over a miss in buildingList.
        // For example, with buildingList empty and set {7}, the row with id 7 is colored and the
        // rest stay transparent.
        List<Integer> list = new ArrayList<>(set);

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == subDistrictEntity.getId()) {
                buildingItemHolder.status.setTextColor(context.getResources().getColor(R.color.style_color_primary));
                break;
            }
        }

        return convertView;
    }

    /**
     * Holds the three row views from item_sub_district, which ButterKnife.inject fills in the
     * constructor.
     */
    public class BuildingItemHolder {

        @InjectView(R.id.ll_district_wrap)
        View districtWrap;

        @InjectView(R.id.sub_district_name)
        TextView districtName;

        @InjectView(R.id.status)
        TextView status;

        public BuildingItemHolder(View view) {

            ButterKnife.inject(this, view);
        }
    }
}
