/*
 * Binds ranking entries of TopRankModel.TopItem to RecyclerView rows, one row per list element. A
 * caller hands over a whole list through setTopRankItems, which redraws every row. Each bound row
 * loads two pictures through Picasso and fills three text views from the item.
 */
package me.zhai.nami.merchant.personalcenter.leadboard;

import android.content.Context;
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
import me.zhai.nami.merchant.data.source.personalcenter.TopRankModel;

public class TopRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Starts as an empty list so getItemCount returns 0 before any data arrives.
     */
    private List<TopRankModel.TopItem> mTopRankItems = new ArrayList<>();

    /**
     * Keeps the caller's list itself, not a copy. Later changes to that list reach the rows only
     * after another call here or a notify call.
     */
    public void setTopRankItems(List<TopRankModel.TopItem> topRankItems) {
        mTopRankItems = topRankItems;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_top_layout,parent,false);
        return new TopViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only TopViewHolder instances.
        TopViewHolder viewHolder = (TopViewHolder) holder;
        TopRankModel.TopItem item = mTopRankItems.get(position);
        Context context = viewHolder.itemView.getContext();
        // An empty or null URL skips the Picasso load; any pending load is cancelled and the
        // view is reset (the logo to its layout picture) so a recycled row shows no earlier picture.
        if (!TextUtils.isEmpty(item.getHeadPath())){
            Picasso.with(context).load(item.getHeadPath()).into(viewHolder.storeLogoIv);
        } else {
            Picasso.with(context).cancelRequest(viewHolder.storeLogoIv);
            viewHolder.storeLogoIv.setImageResource(R.drawable.login_potrait);
        }
        if (!TextUtils.isEmpty(item.getExpLvImg())){
            Picasso.with(context).load(item.getExpLvImg()).into(viewHolder.classLogoIv);
        } else {
            Picasso.with(context).cancelRequest(viewHolder.classLogoIv);
            viewHolder.classLogoIv.setImageDrawable(null);
        }
        viewHolder.merchantNameTv.setText(item.getStoreName());
        // Formats the level with a fixed locale, so level 7 shows as Lv:7 whatever the device
        // language.
        viewHolder.lvTv.setText(String.format(Locale.CHINA,"Lv:%d",item.getExpLv()));
        viewHolder.titleTv.setText(item.getChampionName());


    }

    @Override
    public int getItemCount() {
        return mTopRankItems.size();
    }

    /**
     * Looks up the five child views once per inflated row, so binding does not search the layout
     * again.
     */
    public static class TopViewHolder extends RecyclerView.ViewHolder{

        CircleImageView storeLogoIv;
        TextView merchantNameTv;
        TextView lvTv;
        ImageView classLogoIv;
        TextView titleTv;

        public TopViewHolder(View itemView) {
            super(itemView);
            storeLogoIv = itemView.findViewById(R.id.store_logo_iv);
            merchantNameTv = itemView.findViewById(R.id.merchant_name_tv);
            lvTv = itemView.findViewById(R.id.lv_tv);
            titleTv = itemView.findViewById(R.id.title_tv);
            classLogoIv = itemView.findViewById(R.id.class_logo_iv);
        }
    }
}
