/*
 * Holds an in-memory list of points change records and binds each one to a row with four text
 * fields. The fragment fills it in two ways: a first page replaces the whole list, and later pages
 * are appended. Either call redraws the full list. Rows alternate between two backgrounds by
 * position.
 */
package me.zhai.nami.merchant.points.pointsrecord.recordlist;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.data.source.points.PointsChangeLogModel;

public class RecordListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Created empty, so getItemCount is zero until the first addHead.
     */
    private List<PointsChangeLogModel.DataEntity.MarkRecord> records;

    public RecordListAdapter() {
        records = new ArrayList<>();
    }

    /**
     * Replaces the contents rather than adding to the front. Clear runs first, so a refresh back
     * to page one doesn't duplicate rows already shown.
     */
    public void addHead(List<PointsChangeLogModel.DataEntity.MarkRecord> recordList) {
        this.records.clear();
        this.records.addAll(recordList);
        this.notifyDataSetChanged();
    }

    /**
     * Appends a later page after the current rows; the whole list is redrawn, not just the new
     * range.
     */
    public void addTail(List<PointsChangeLogModel.DataEntity.MarkRecord> recordList) {
        this.records.addAll(recordList);
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_points_layout, parent, false);

        return new RecordViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PointsChangeLogModel.DataEntity.MarkRecord item = records.get(position);
        // The cast holds because onCreateViewHolder only ever creates RecordViewHolder, whatever
        // the view type.
        RecordViewHolder viewHolder = (RecordViewHolder) holder;
        // Even positions get the normal background and odd ones the grey one, e.g. rows 0 and 2
        // plain and row 1 grey. Both branches set it because a recycled row would otherwise keep
        // the background of its previous position.
        if (position % 2 == 0) {
            viewHolder.itemView.setBackgroundResource(R.drawable.item_bg_normal);
        } else {
            viewHolder.itemView.setBackgroundResource(R.drawable.item_bg_grey);
        }
        viewHolder.titleTv.setText(item.getRuleName());
        viewHolder.contentTv.setText(item.getDetail());
        viewHolder.expDeltaTv.setText(item.getIntegralValue());
        viewHolder.dateTimeTv.setText(item.getCreatedAt());
    }

    @Override
    public int getItemCount() {
        return records.size();
    }


    public static class RecordViewHolder extends RecyclerView.ViewHolder {
        public TextView titleTv;
        public TextView contentTv;
        public TextView expDeltaTv;
        public TextView dateTimeTv;

        public RecordViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.title_tv);
            contentTv = (TextView) itemView.findViewById(R.id.detail_tv);
            expDeltaTv = (TextView) itemView.findViewById(R.id.delta_tv);
            dateTimeTv = (TextView) itemView.findViewById(R.id.date_tv);
        }
    }
}
