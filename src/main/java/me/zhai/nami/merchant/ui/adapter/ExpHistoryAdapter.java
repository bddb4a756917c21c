/*
 * Lists statement records in a RecyclerView, one row per StoreStatementsListEntity. setExpItemList
 * installs a list and refreshes, onCreateViewHolder inflates a row and applies the font once, and
 * onBindViewHolder fills the rule name, detail, signed integral value and creation time, then
 * alternates the row background by position.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.datamodel.ExpHistoryWrap;
import me.zhai.nami.merchant.utils.FontHelper;

public class ExpHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = ExpHistoryAdapter.class.getSimpleName();

    /**
     * Starts empty so getItemCount returns 0 before any list is set.
     */
    private List<ExpHistoryWrap.DataEntity.StoreStatementsListEntity> mExpItemList =
            new ArrayList<ExpHistoryWrap.DataEntity.StoreStatementsListEntity>();

    /**
     * The list is kept by reference and must not be null, since getItemCount calls size() on it
     * directly.
     */
    public void setExpItemList(List<ExpHistoryWrap.DataEntity.StoreStatementsListEntity> expItemList) {
        mExpItemList = expItemList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate
                (R.layout.item_experience_history, parent, false);
        //Customize the font of the item view.
        FontHelper.applyFont(context, itemView, "fonts/Zhaimi-Medium.ttf");
        return new ExperienceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ExperienceViewHolder experienceViewHolder = (ExperienceViewHolder) holder;
        ExpHistoryWrap.DataEntity.StoreStatementsListEntity item = mExpItemList.get(position);
        experienceViewHolder.titleTv.setText(item.getRuleName());
        experienceViewHolder.contentTv.setText(item.getDetail());
        // The value is shown with a leading plus sign; a value of 15 displays as "+15".
        experienceViewHolder.expDeltaTv.setText(String.format("+%s", item.getIntegralValue()));
        experienceViewHolder.dateTimeTv.setText(item.getCreatedAt());
        // Even positions get the grey background and odd ones the normal one, so rows 0, 1, 2 read
        // grey, normal, grey; both branches set a background so a recycled row never keeps its old
        // one.
        if (position % 2 == 0) {
            experienceViewHolder.itemView.setBackgroundResource(R.drawable.item_bg_grey);
        } else {
            experienceViewHolder.itemView.setBackgroundResource(R.drawable.item_bg_normal);
        }
    }

    @Override
    public int getItemCount() {
        return mExpItemList.size();
    }

    public static class ExperienceViewHolder extends RecyclerView.ViewHolder {

        public TextView titleTv;
        public TextView contentTv;
        public TextView expDeltaTv;
        public TextView dateTimeTv;

        /**
         * Looks up the four text views once per holder so each bind only sets their text.
         */
        public ExperienceViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.exp_title_tv);
            contentTv = (TextView) itemView.findViewById(R.id.exp_detail_tv);
            expDeltaTv = (TextView) itemView.findViewById(R.id.exp_delta_tv);
            dateTimeTv = (TextView) itemView.findViewById(R.id.exp_date_tv);
        }
    }

}
