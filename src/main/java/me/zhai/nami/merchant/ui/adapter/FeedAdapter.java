/*
 * Shows feedback entries in a RecyclerView, one row each with a title, a formatted creation time
 * and a reply-count badge. Entries arrive through refresh, which swaps the backing list and
 * redraws every row. Each bind sets the row background by position parity, shows or hides the
 * badge, and attaches a click handler. Clicks go to an optional FeedItemClickListener as the
 * entry's id, and are dropped while no listener is set.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.datamodel.FeedWrap;
import me.zhai.nami.merchant.utils.DateUtils;
import me.zhai.nami.merchant.utils.FontHelper;

public class FeedAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Read at click time, not at bind time, so a listener set after rows are bound still receives
     * their clicks.
     */
    private FeedItemClickListener mFeedItemClickListener;

    public void setFeedItemClickListener(FeedItemClickListener mFeedItemClickListener) {
        this.mFeedItemClickListener = mFeedItemClickListener;
    }

    /**
     * Starts empty, so getItemCount returns 0 until the first refresh.
     */
    private List<FeedWrap.DataEntity.FeedBacksEntity> mFeedbackList = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed, parent, false);
        // The font is applied once when the row is inflated, and recycled holders keep it across
        // later binds.
        FontHelper.applyFont(parent.getContext(), view, "fonts/Zhaimi-Medium.ttf");
        RecyclerView.ViewHolder holder = new FeedViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FeedWrap.DataEntity.FeedBacksEntity feedItem = mFeedbackList.get(position);
        FeedViewHolder viewHolder = (FeedViewHolder) holder;
        // Even positions (0, 2, 4…) get the normal background and odd ones the grey one. This is
        // set on every bind because a recycled holder still carries its previous row's background.
        if (position % 2 == 0) {
            viewHolder.itemView.setBackgroundResource(R.drawable.item_bg_normal);
        } else {
            viewHolder.itemView.setBackgroundResource(R.drawable.item_bg_grey);
        }

        // String.valueOf turns the count into text, since passing an int straight to setText would
        // pick the resource-id overload.
        viewHolder.feedHintTv.setText(String.valueOf(feedItem.getFrankyReplyCount()));
        // The badge shows only for a positive count. INVISIBLE hides it but keeps its space, so
        // the title and time do not shift between rows.
        if (feedItem.getFrankyReplyCount() > 0) {
            viewHolder.feedHintTv.setText(String.valueOf(feedItem.getFrankyReplyCount()));
            viewHolder.feedHintTv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.feedHintTv.setVisibility(View.INVISIBLE);
        }
        viewHolder.feedTitleTv.setText(feedItem.getTitle());
        viewHolder.feedTimeTv.setText(DateUtils.formatTimeStamp(feedItem.getCreateAt()));

        // A new listener is created per bind and captures this position's feedItem, so a recycled
        // row reports the id of the entry it currently shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFeedItemClickListener != null) {
                    mFeedItemClickListener.onFeedItemClick(v, feedItem.getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFeedbackList.size();
    }

    /**
     * Keeps the caller's list reference rather than copying it, so later edits to that list show
     * up on the next redraw.
     */
    public void refresh(List<FeedWrap.DataEntity.FeedBacksEntity> mFeeds) {
        mFeedbackList = mFeeds;
        notifyDataSetChanged();
    }

    public static class FeedViewHolder extends RecyclerView.ViewHolder {
        public TextView feedTitleTv;
        public TextView feedHintTv;
        public TextView feedTimeTv;

        public FeedViewHolder(View itemView) {
            super(itemView);
            feedTitleTv = (TextView) itemView.findViewById(R.id.feed_item_title_tv);
            feedHintTv = (TextView) itemView.findViewById(R.id.feed_item_hint_tv);
            feedTimeTv = (TextView) itemView.findViewById(R.id.feed_item_time_tv);
        }
    }

    /**
     * Receives the clicked row view and the id of the entry bound to it.
     */
    public interface FeedItemClickListener {
        void onFeedItemClick(View view, int feedId);
    }
}
