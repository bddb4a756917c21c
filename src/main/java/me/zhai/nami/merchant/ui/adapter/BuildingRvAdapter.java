/*
 * Shows a list of buildings in a RecyclerView, each with a name and a bound checkbox, plus
 * delivery mode and minimum price for bound buildings only. refresh swaps in the list and redraws
 * everything. onBindViewHolder fills a row and attaches a click listener and a checkbox listener.
 * Both report the row position to the one OnBuildingClickListener, if one is set.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.List;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.datamodel.SubDistrictEntity;
import me.zhai.nami.merchant.utils.FontHelper;

public class BuildingRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SubDistrictEntity> buildingList;
    private OnBuildingClickListener onBuildingClickListener;

    public void refresh(List<SubDistrictEntity> buildingList) {
        this.buildingList = buildingList;
        notifyDataSetChanged();
    }

    public void setOnBuildingClickListener(OnBuildingClickListener onBuildingClickListener) {
        this.onBuildingClickListener = onBuildingClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_building, parent, false);
        // The font is applied once when the row is inflated, so rebinding a recycled row keeps it.
        FontHelper.applyFont(parent.getContext(), view, "fonts/Zhaimi-Medium.ttf");
        return new BuildingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SubDistrictEntity building = buildingList.get(position);
        BuildingViewHolder viewHolder = (BuildingViewHolder) holder;
        viewHolder.buildingName.setText(building.getName());
        // The old listener is removed before setChecked; otherwise setting the state of a recycled
        // row would fire the previous row's listener and report a change the user never made.
        viewHolder.bindedCheckbox.setOnCheckedChangeListener(null);
        viewHolder.bindedCheckbox.setChecked(building.isBinded());
        // Both delivery texts are hidden for unbound buildings and shown again for bound ones,
        // since a recycled row may carry the other state.
        if(building.isBinded()) {
            String deliveryText = building.isDeliveryToBed() ? "配送到寝室" : "配送到楼下";
            viewHolder.deliveryToBed.setText(deliveryText);
            // The label ends in a literal dollar sign, so a value of 10 appears as $10.
            viewHolder.deliveryInitiation.setText("起送价：$" + building.getDeliveryInitiation());
            viewHolder.deliveryToBed.setVisibility(View.VISIBLE);
            viewHolder.deliveryInitiation.setVisibility(View.VISIBLE);
        } else {
            viewHolder.deliveryToBed.setVisibility(View.GONE);
            viewHolder.deliveryInitiation.setVisibility(View.GONE);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBuildingClickListener != null)
                    onBuildingClickListener.onBuildingItemClicked(position);
            }
        });

        // Attached after setChecked, so only later toggles, normally the user's, reach
        // onCheckedChange with this row's position.
        viewHolder.bindedCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (onBuildingClickListener != null)
                    onBuildingClickListener.onCheckedChange(buttonView, isChecked, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return buildingList == null ? 0 : buildingList.size();
    }

    /**
     * Receives row clicks and checkbox toggles; both pass the adapter position captured when the
     * row was bound.
     */
    public interface OnBuildingClickListener {
        void onBuildingItemClicked(int position);
        void onCheckedChange(CompoundButton buttonView, boolean isChecked, int position);
    }

    public static class BuildingViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.building_name) TextView buildingName;
        @InjectView(R.id.bind) CheckBox bindedCheckbox;
        @InjectView(R.id.to_bed) TextView deliveryToBed;
        @InjectView(R.id.delivery_initiation) TextView deliveryInitiation;

        public BuildingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

}
