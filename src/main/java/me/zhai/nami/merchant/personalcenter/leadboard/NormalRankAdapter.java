/*
 * Feeds a RecyclerView the overall ranking rows. Each row shows a rank derived from its position,
 * the merchant name, level, experience, level icon and store logo, with images loaded through
 * Picasso. initRankItems swaps in a whole new list along with the current user's store id. Rows
 * matching that id get a highlight color instead of the alternating stripe. Only one view type is
 * used, so every holder is a NormalViewHolder.
 */
package me.zhai.nami.merchant.personalcenter.leadboard;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.data.source.personalcenter.NormalRankModel;

/**
 * @OVERVIEW: 综合排名列表Adapter
 */

public class NormalRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is copied into this one in initRankItems rather than kept as the same list
     * object.
     */
    private List<NormalRankModel.Data.NormalRankItem> rankItems = new ArrayList<>();
    /**
     * Store id of the current user; it stays 0 until initRankItems runs and is compared against
     * each row's store id when binding.
     */
    private int selfStoreId;

    public NormalRankAdapter() {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_normal_rank_layout, parent, false);
        return new NormalViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NormalViewHolder viewHolder = (NormalViewHolder) holder;
        Context context = viewHolder.itemView.getContext();

        NormalRankModel.Data.NormalRankItem item = rankItems.get(position);

        // The shown rank comes from the row position, not from the item, so the list must arrive
        // in rank order; position 0 shows "1".
        viewHolder.rankTv.setText(String.valueOf(position + 1));
        viewHolder.merchantNamTv.setText(item.getMerchantName());
        viewHolder.lvTv.setText(String.format(Locale.CHINA, "Lv:%d", item.getExpLv()));
        viewHolder.experienceTv.setText(String.format(Locale.CHINA, "经验:%d", item.getExpValue()));

        Picasso.with(context).load(item.getExpLvImg()).into(viewHolder.classLogoIv);
        // An empty or null head path falls back to the bundled logo, so a recycled row never keeps
        // another store's picture.
        if (!TextUtils.isEmpty(item.getHeadPath())) {
            Picasso.with(context).load(item.getHeadPath()).into(viewHolder.storeLogoIv);
        } else {
            Picasso.with(context).load(R.drawable.logo).into(viewHolder.storeLogoIv);
        }
        // 设置背景
        if (position % 2 == 0) {
            viewHolder.itemView.setBackgroundResource(R.drawable.item_bg_normal);
        } else {
            viewHolder.itemView.setBackgroundResource(R.drawable.item_bg_grey);
        }
        // 设置当前自己的高亮背景
        if (selfStoreId == item.getStoreId()) {
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#DBEFFF"));
        }
    }

    @Override
    public int getItemCount() {
        return rankItems.size();
    }

    /**
     * Replaces the whole list and highlight id, then redraws every row; an empty list shows
     * nothing.
     */
    public void initRankItems(List<NormalRankModel.Data.NormalRankItem> rankItems, int selfStoreId) {
        this.rankItems.clear();
        this.rankItems.addAll(rankItems);
        this.selfStoreId = selfStoreId;
        notifyDataSetChanged();
    }

    /**
     * Caches the child views looked up once per inflated row, so binding avoids repeated
     * findViewById calls.
     */
    public static class NormalViewHolder extends RecyclerView.ViewHolder {
        CircleImageView storeLogoIv;
        ImageView classLogoIv;
        TextView rankTv;
        TextView merchantNamTv;
        TextView lvTv;
        TextView experienceTv;

        public NormalViewHolder(View itemView) {
            super(itemView);
            storeLogoIv = (CircleImageView) itemView.findViewById(R.id.store_logo_iv);
            classLogoIv = (ImageView) itemView.findViewById(R.id.class_logo_iv);
            rankTv = (TextView) itemView.findViewById(R.id.rank_tv);
            merchantNamTv = (TextView) itemView.findViewById(R.id.merchant_name_tv);
            lvTv = (TextView) itemView.findViewById(R.id.lv_tv);
            experienceTv = (TextView) itemView.findViewById(R.id.experience_info_tv);
        }
    }
}
