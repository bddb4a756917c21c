/*
 * Renders the agent ranking rows for a RecyclerView and keeps which rows are expanded.
 * setRankInfoList copies in a new list and the merchant's own store id, clears every expanded
 * position and redraws all rows. A tap on a row only reports its position to the listener. The
 * listener is expected to call addCheckedPosition, which toggles that position and rebinds the one
 * row, so onBindViewHolder shows or hides its expand group. The go-to button reports the item id
 * from the row's comments instead.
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
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.data.source.personalcenter.AgentRankModel;

public class AgentRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter's own copy of the rows. setRankInfoList clears and refills it rather than
     * keeping the caller's list, so later edits to that list don't change what is shown.
     */
    private List<AgentRankModel.RankInfo> rankInfoList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    /**
     * Adapter positions whose expand area is open. Several can be open at once. The set is emptied
     * whenever a new list arrives, so old positions don't expand rows of the new data.
     */
    private Set<Integer> mCheckedSet = new HashSet<>();
    /**
     * The merchant's own store id, compared with each row's store id to pick the highlighted row.
     */
    private int selfStoreId;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_agent_rank_layout, parent, false);
        return new AgentRankItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AgentRankItemViewHolder viewHolder = (AgentRankItemViewHolder) holder;
        final AgentRankModel.RankInfo item = rankInfoList.get(position);
        Context context = viewHolder.itemView.getContext();
        // The rank shown is the list position plus one, so list order alone sets the rank: index 0
        // reads "1".
        viewHolder.rankTv.setText(String.valueOf(position + 1));
        // An empty head path loads the bundled logo instead, so a recycled holder never keeps the
        // previous store's picture.
        if (!TextUtils.isEmpty(item.getHeadPath())) {
            Picasso.with(context).load(item.getHeadPath()).into(viewHolder.storeLogoIv);
        } else {
            Picasso.with(context).load(R.drawable.logo).into(viewHolder.storeLogoIv);
        }
        viewHolder.merchantNamTv.setText(item.getStoreName());

        if (!TextUtils.isEmpty(item.getExpLvImg())) {
            Picasso.with(context).load(item.getExpLvImg()).into(viewHolder.classLogoIv);
        } else {
            // With no level image, any pending load for this recycled view is cancelled and its
            // drawable cleared. Otherwise a load started for an earlier row could still land here.
            Picasso.with(context).cancelRequest(viewHolder.classLogoIv);
            viewHolder.classLogoIv.setImageDrawable(null);
        }

        viewHolder.lvTv.setText(String.format(Locale.CHINA, "Lv:%d", item.getExpLv()));
        viewHolder.incomeTv.setText(String.format(Locale.CHINA, "销售额:%s", item.getMoneyLevel()));
        // Only expanded rows fill the comments' logo and item name. Collapsed rows hide the whole
        // group, so its stale contents stay out of sight.
        if (mCheckedSet.contains(position)) {
            viewHolder.expandViewGroup.setVisibility(View.VISIBLE);
            Picasso.with(context).load(item.getComments().getLogoUrl()).into(viewHolder.agentLogoIv);
            viewHolder.agentItemNameTv.setText(item.getComments().getItemName());
        } else {
            viewHolder.expandViewGroup.setVisibility(View.GONE);
        }

        // Even positions get the normal background and odd ones the grey one. Setting it on every
        // bind also resets a highlight left on a recycled holder.
        if (position % 2 == 0) {
            viewHolder.agentViewGroup.setBackgroundResource(R.drawable.item_bg_normal);
        } else {
            viewHolder.agentViewGroup.setBackgroundResource(R.drawable.item_bg_grey);
        }


        // The merchant's own row has its stripe replaced by a fixed light color. This must run
        // after the stripe step to take effect.
        if (selfStoreId == item.getStoreId()) {
            viewHolder.agentViewGroup.setBackgroundColor(Color.parseColor("#DBEFFF"));
        }

        // The click reports only the position captured at bind time. The fragment answers by
        // scrolling and calling addCheckedPosition.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });

        viewHolder.goAgentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onAgentClick(item.getComments().getItemId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return rankInfoList.size();
    }

    /**
     * Replaces every row, forgets all expanded positions and stores the own store id before a full
     * refresh, so stripes and highlight are recomputed for every row.
     */
    public void setRankInfoList(List<AgentRankModel.RankInfo> rankInfoList, int selfStoreId) {
        this.rankInfoList.clear();
        this.rankInfoList.addAll(rankInfoList);
        mCheckedSet.clear();
        this.selfStoreId = selfStoreId;
        notifyDataSetChanged();
    }

    public static class AgentRankItemViewHolder extends RecyclerView.ViewHolder {

        CircleImageView storeLogoIv;
        ImageView classLogoIv;
        TextView rankTv;
        TextView merchantNamTv;
        TextView lvTv;
        TextView incomeTv;
        ViewGroup agentViewGroup;
        ViewGroup expandViewGroup;
        ImageView agentLogoIv;
        TextView agentItemNameTv;
        TextView goAgentTv;

        public AgentRankItemViewHolder(View itemView) {
            super(itemView);
            storeLogoIv = (CircleImageView) itemView.findViewById(R.id.store_logo_iv);
            classLogoIv = (ImageView) itemView.findViewById(R.id.class_logo_iv);
            rankTv = (TextView) itemView.findViewById(R.id.rank_tv);
            merchantNamTv = (TextView) itemView.findViewById(R.id.merchant_name_tv);
            lvTv = (TextView) itemView.findViewById(R.id.lv_tv);
            incomeTv = (TextView) itemView.findViewById(R.id.income_tv);
            agentViewGroup = (ViewGroup) itemView.findViewById(R.id.bg_ll);
            expandViewGroup = (ViewGroup) itemView.findViewById(R.id.hot_agent_wrap);
            agentLogoIv = (ImageView) itemView.findViewById(R.id.agent_logo_iv);
            agentItemNameTv = (TextView) itemView.findViewById(R.id.agent_name_tv);
            goAgentTv = (TextView) itemView.findViewById(R.id.goto_agent_tv);
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int checkedPosition);
        void onAgentClick(int agentItemId);
    }

    /**
     * Toggles a position: if present it collapses, if absent it expands. Only that row is rebound,
     * which reruns onBindViewHolder for it.
     */
    public void addCheckedPosition(int mCheckedPosition) {
        if (mCheckedSet.contains(mCheckedPosition)) {
            // On a Set, remove takes an Object, so the int is boxed and removed by value, not by
            // index.
            mCheckedSet.remove(mCheckedPosition);
        } else {
            mCheckedSet.add(mCheckedPosition);
        }
        notifyItemChanged(mCheckedPosition);
    }
}
