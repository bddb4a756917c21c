/*
 * Shows recommended stores in a RecyclerView. Each row is one StoreRecommendListEntity with a logo
 * loaded by Picasso, the store name, and the total integral. The isOTW flag is fixed at
 * construction and chooses between two row modes. When it is true, rows show a fixed pending
 * message and get no click handler. Otherwise rows show a details prompt in the accent colour and
 * report taps, with the store id, to the OnItemClickListener. Row backgrounds alternate by
 * position parity.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.datamodel.StoreRecommendWrap;

public class StoreRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener mOnItemClickListener;
    private List<StoreRecommendWrap.DataEntity.StoreRecommendListEntity> mRecommendList = new ArrayList<>();
    /**
     * Fixed for the adapter's lifetime, so every recycled holder was bound in the same mode. Text
     * colour and click state from the other branch never carry over.
     */
    private boolean mIsOTW;

    public StoreRecommendAdapter(List<StoreRecommendWrap.DataEntity.StoreRecommendListEntity> recommendList, boolean isOTW){
        // The caller's list is kept by reference, replacing the empty initial list.
        mRecommendList     = recommendList;
        mIsOTW             = isOTW;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_store_recommend, parent, false);
        RecyclerView.ViewHolder viewHolder = new RecommendViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final RecommendViewHolder viewHolder =  (RecommendViewHolder) holder;
        Context context = holder.itemView.getContext();
        final StoreRecommendWrap.DataEntity.StoreRecommendListEntity item = mRecommendList.get(position);

        // Even positions get the grey background and odd positions the normal one: position 0 is
        // grey, position 1 normal.
        if (position % 2 == 0){
            viewHolder.itemView.setBackgroundResource(R.drawable.item_bg_grey);
        } else {
            viewHolder.itemView.setBackgroundResource(R.drawable.item_bg_normal);
        }

        Picasso.with(context).load(item.getStoreLogo()).into(viewHolder.storeLogoIv);
        viewHolder.storeNameTv.setText(item.getStoreName());
        // The integral total is shown as its decimal string, for example 120 becomes "120".
        viewHolder.creditDeltaTv.setText(String.valueOf(item.getTotalIntegral()));

        // In this mode no click listener is attached and the text colour is left as inflated.
        if (mIsOTW){
            viewHolder.explainTv.setText("还没有完成进货");
        } else {
            viewHolder.explainTv.setText("查看奖励详情");
            viewHolder.explainTv.setTextColor(context.getResources().getColor(R.color.style_color_accent));
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Null-checked when tapped, so a listener set after binding still receives
                    // taps.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(viewHolder.itemView, item.getStoreId());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mRecommendList.size();
    }

    public interface OnItemClickListener {
        public abstract void onItemClick(View view, int storeId);
    }

    /**
     * Looks up its four views once, at construction, so binding only sets values.
     */
    public static class RecommendViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView storeLogoIv;
        public TextView storeNameTv;
        public TextView explainTv;
        public TextView creditDeltaTv;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            storeLogoIv     = (CircleImageView) itemView.findViewById(R.id.store_recommend_logo_iv);
            storeNameTv     = (TextView) itemView.findViewById(R.id.store_recommend_name_tv);
            explainTv       = (TextView) itemView.findViewById(R.id.store_recommend_explain_tv);
            creditDeltaTv   = (TextView) itemView.findViewById(R.id.store_recommend_delta_tv);
        }
    }

}
