/*
 * Backs a ListView of BuildingEntity rows, each showing the area name joined to the building name
 * on a background that alternates by position. getView reuses rows through a MyHolderView stored
 * in the view's tag. refresh swaps the list and asks the list view to redraw.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.List;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.datamodel.BuildingEntity;
import me.zhai.nami.merchant.utils.FontHelper;

public class DeliveryRangeAdapter extends BaseAdapter {

    private Context context;
    /**
     * getCount and getView read this list directly, so it must be non-null.
     */
    private List<BuildingEntity> buildingList;

    public DeliveryRangeAdapter(Context context, List<BuildingEntity> buildingList) {
        this.context = context;
        this.buildingList = buildingList;
    }

    public void refresh(List<BuildingEntity> buildingEntityList) {
        this.buildingList = buildingEntityList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return buildingList.size();
    }

    @Override
    public Object getItem(int position) {
        return buildingList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not entity ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolderView myHolderView = null;
        // Only a missing convertView leads to inflation and a new holder, and a reused row yields
        // its holder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_range_build, parent, false);
            myHolderView = new MyHolderView(convertView);
            convertView.setTag(myHolderView);
        } else {
            myHolderView = (MyHolderView) convertView.getTag();
        }

        FontHelper.applyFont(context, convertView, "fonts/Zhaimi-Medium.ttf");

        // Even positions get item_bg_normal and odd ones item_bg_grey.
        if (position % 2 == 0) {
            myHolderView.buildingWrap.setBackgroundResource(R.drawable.item_bg_normal);
        } else {
            myHolderView.buildingWrap.setBackgroundResource(R.drawable.item_bg_grey);
        }

        // The two names are joined with no separator, so area "North" and building "B2" give
        // "NorthB2".
        myHolderView.buildName.setText(
                buildingList.get(position).getAreaName() + buildingList.get(position).getBuildingName());

        return convertView;
    }

    public static class MyHolderView {

        @InjectView(R.id.ll_building_wrap)
        RelativeLayout buildingWrap;

        @InjectView(R.id.tv_building_name)
        TextView buildName;

        public MyHolderView(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
