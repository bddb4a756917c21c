/*
 * Lists invite-credit records in a RecyclerView, with each row showing the record's creation time
 * and its valid credit amount. The list is given once to the constructor and never replaced.
 * getItemCount treats a null list as empty. Rows alternate backgrounds by position, with even rows
 * grey.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.datamodel.InviteCreditWrap;

public class InviteCreditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<InviteCreditWrap.DataEntity.StoreRecommendDetailRsEntity.StoreRecommendDetailsEntity> inviteStoreList;

    public InviteCreditAdapter(List<InviteCreditWrap.DataEntity.StoreRecommendDetailRsEntity.StoreRecommendDetailsEntity> dataList) {
        // Keeps the caller's list reference, so changes to that list appear only after the caller
        // notifies the adapter.
        this.inviteStoreList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_credit_invited, parent, false);
        return new InvitedCreditViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final InviteCreditWrap.DataEntity.StoreRecommendDetailRsEntity.StoreRecommendDetailsEntity item = inviteStoreList.get(position);
        InvitedCreditViewHolder viewHolder = (InvitedCreditViewHolder) holder;
        // The creation time is shown exactly as stored, with no formatting.
        viewHolder.dateTimeTv.setText(item.getCreatedAt());
        // String.valueOf turns the number into text, since passing an int straight to setText
        // would pick the resource-id overload.
        viewHolder.creditTv.setText(String.valueOf(item.getValidIntegral()));

        // Even positions (0, 2…) are grey and odd ones normal. This is set on every bind because
        // holders are recycled.
        if (position % 2 == 0) {
            viewHolder.itemView.setBackgroundResource(R.drawable.item_bg_grey);
        } else {
            viewHolder.itemView.setBackgroundResource(R.drawable.item_bg_normal);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields 0 rows, so onBindViewHolder is never called to dereference it.
        return inviteStoreList == null ? 0 : inviteStoreList.size();
    }

    public static class InvitedCreditViewHolder extends RecyclerView.ViewHolder {
        public TextView dateTimeTv;
        public TextView creditTv;

        public InvitedCreditViewHolder(View itemView) {
            super(itemView);
            dateTimeTv = (TextView) itemView.findViewById(R.id.date_time_tv);
            creditTv = (TextView) itemView.findViewById(R.id.credit_tv);
        }
    }
}
