/*
 * Shows conversion records as rows with a picture, name, price range, commission range and a
 * validity line. addHead replaces all rows, and addTail appends rows from later pages.
 * mPeriodSelected is fixed at construction and controls every row's validity line: with 1, each
 * row shows its expiry date; with any other value, each row shows an expired label.
 */
package me.zhai.nami.merchant.points.convertrecord;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.data.source.points.ConvertRecordModel;

public class ConvertRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ConvertRecordModel.DataEntity.ConvertRecord> convertRecords;
    /**
     * Fixed for the adapter's life, so every row takes the same branch when bound.
     */
    private int mPeriodSelected;

    public ConvertRecordAdapter(int periodSelected) {
        convertRecords = new ArrayList<>();
        mPeriodSelected = periodSelected;
    }

    /**
     * Copies the given entries into the adapter's own list, so later changes to the caller's list
     * don't alter the rows.
     */
    public void addHead(List<ConvertRecordModel.DataEntity.ConvertRecord> convertRecords) {
        this.convertRecords.clear();
        this.convertRecords.addAll(convertRecords);
        notifyDataSetChanged();
    }

    public void addTail(List<ConvertRecordModel.DataEntity.ConvertRecord> convertRecords) {
        this.convertRecords.addAll(convertRecords);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_convert_layout, parent, false);
        return new ConvertRecordViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ConvertRecordViewHolder viewHolder = (ConvertRecordViewHolder) holder;
        ConvertRecordModel.DataEntity.ConvertRecord item = convertRecords.get(position);
        Context context = holder.itemView.getContext();
        Picasso.with(context)
                .load(item.getGoodImgUrl())
                .into(viewHolder.itemLogoIv);
        viewHolder.itemNameTv.setText(item.getGoodName());
        double minPrice = item.getMinCommodityPrice();
        double maxPrice = item.getMaxCommodityPrice();
        // When min equals max, one value is shown: 12.5 gives "价格: $12.50". Otherwise both are
        // shown: 10 and 20 give "价格: $10.00-20.00".
        if (minPrice == maxPrice) {
            viewHolder.priceInfoTv.setText(String.format(Locale.CHINA, "价格: $%.2f", minPrice));
        } else {
            viewHolder.priceInfoTv.setText(String.format(Locale.CHINA, "价格: $%.2f-%.2f", minPrice, maxPrice));
        }
        double minEarn = item.getMinCommission();
        double maxEarn = item.getMaxCommission();
        // Commission follows the same rule as price: one value when both ends are equal, otherwise
        // a range.
        if (minEarn == maxEarn) {
            viewHolder.earnInfoTv.setText(String.format(Locale.CHINA, "提成: $%.2f", minEarn));
        } else {
            viewHolder.earnInfoTv.setText(String.format(Locale.CHINA, "提成: $%.2f-%.2f", minEarn, maxEarn));
        }
        if (mPeriodSelected == 1) {
            // Keeps only the text before the first space, dropping any time part after the date.
            viewHolder.validDateTv.setText(String.format("有效期至: %s", item.getExpiryDate().split(" ")[0]));
        } else {
            viewHolder.validDateTv.setText("已过期");
            // The expired label uses the popup text color so it looks different from a valid date.
            viewHolder.validDateTv.setTextColor(context.getResources().getColor(R.color.popup_text_color));
        }
    }

    @Override
    public int getItemCount() {
        return convertRecords.size();
    }

    /**
     * Looks up each row's views once when the holder is created, so binding does no lookups.
     */
    public static class ConvertRecordViewHolder extends RecyclerView.ViewHolder {
        public ImageView itemLogoIv;
        public TextView itemNameTv, priceInfoTv, earnInfoTv, validDateTv;

        public ConvertRecordViewHolder(View itemView) {
            super(itemView);
            itemLogoIv = (ImageView) itemView.findViewById(R.id.convert_record_logo_iv);
            itemNameTv = (TextView) itemView.findViewById(R.id.item_name_tv);
            priceInfoTv = (TextView) itemView.findViewById(R.id.price_info_tv);
            earnInfoTv = (TextView) itemView.findViewById(R.id.earn_info_tv);
            validDateTv = (TextView) itemView.findViewById(R.id.valid_date_tv);
        }
    }
}
