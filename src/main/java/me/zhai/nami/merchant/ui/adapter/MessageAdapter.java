/*
 * Shows a feedback conversation: a header row at position 0, followed by one bubble per message.
 * Adapter position p maps to message index p − 1, which is why getItemCount adds one.
 * getItemViewType returns the header type for position 0. For other rows it compares the message's
 * creator id with the merchant id to choose the sent or the received layout. refresh swaps the
 * whole list and redraws all rows.
 */
package me.zhai.nami.merchant.ui.adapter;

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

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.datamodel.FeedBackDialogWrap;
import me.zhai.nami.merchant.utils.UserProfileUtils;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_MERCHANT = 1;
    private static final int TYPE_SUPPORT = 2;
    private static final int TYPE_HEADER = 3;

    /**
     * Compared with each message's creator id: a match means the merchant sent the message.
     */
    private int mMerchantId;
    private List<FeedBackDialogWrap.DataEntity.FeedBackDialogListEntity> mMessages = new ArrayList<>();

    public MessageAdapter(int merchantId) {
        this.mMerchantId = merchantId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView;
        switch (viewType) {
            case TYPE_MERCHANT:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_send, parent, false);
                holder = new MessageSendViewHolder(itemView);
                break;
            case TYPE_SUPPORT:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_get, parent, false);
                holder = new MessageGetViewHolder(itemView);
                break;
            case TYPE_HEADER:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_header, parent, false);
                holder = new MessageHeaderViewHolder(itemView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        // The type is recomputed from the position. Header rows match no case and bind nothing.
        switch (getItemViewType(position)) {
            case TYPE_MERCHANT:
                MessageSendViewHolder sendViewHolder = (MessageSendViewHolder) holder;
                // position − 1 skips the header, so position 1 shows the first message.
                FeedBackDialogWrap.DataEntity.FeedBackDialogListEntity sendMessage = mMessages.get(position - 1);

                // Every sent bubble shows the same merchant head image taken from the stored
                // profile. The head drawable is shown while loading and if loading fails.
                Picasso.with(context)
                        .load(UserProfileUtils.getMerchantHead(context) + "?imageMogr/v2/thumbnail/120x120")
                        .placeholder(R.drawable.head)
                        .error(R.drawable.head)
                        .into(sendViewHolder.headIv);
                sendViewHolder.messageContent.setText(sendMessage.getContent());
                sendViewHolder.timeHint.setText(sendMessage.getCreatedAt());
                break;
            case TYPE_SUPPORT:
                MessageGetViewHolder getViewHolder = (MessageGetViewHolder) holder;
                FeedBackDialogWrap.DataEntity.FeedBackDialogListEntity getMessage = mMessages.get(position - 1);

                // Received bubbles always use the fixed support avatar.
                getViewHolder.supportIv.setImageResource(R.drawable.support_head);
                getViewHolder.messageContent.setText(getMessage.getContent());
                getViewHolder.timeHint.setText(getMessage.getCreatedAt());
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }

        FeedBackDialogWrap.DataEntity.FeedBackDialogListEntity message = mMessages.get(position - 1);
        // Example: with merchant id 42, a creator id of 42 gives the sent layout. Any other id
        // gives the received layout.
        return message.getCreatorId() == mMerchantId ? TYPE_MERCHANT : TYPE_SUPPORT;
    }

    @Override
    public int getItemCount() {
        // At least 1, because the header row is present even with no messages.
        return mMessages.size() + 1;
    }

    /**
     * Stores the given list itself, and it must be non-null because getItemCount calls size on it.
     */
    public void refresh(List<FeedBackDialogWrap.DataEntity.FeedBackDialogListEntity> messages) {
        mMessages = messages;
        notifyDataSetChanged();
    }

    /**
     * Views are found with findViewById in the constructor rather than by injection.
     */
    public static class MessageSendViewHolder extends RecyclerView.ViewHolder {
        public TextView messageContent;
        public TextView timeHint;
        public ImageView headIv;

        public MessageSendViewHolder(View itemView) {
            super(itemView);
            messageContent = (TextView) itemView.findViewById(R.id.message_send_tv);
            timeHint = (TextView) itemView.findViewById(R.id.time_hint_tv);
            headIv = (ImageView) itemView.findViewById(R.id.merchant_head_iv);
        }
    }

    /**
     * The header binds no views, so its layout is shown as inflated.
     */
    public static class MessageHeaderViewHolder extends RecyclerView.ViewHolder {

        public MessageHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class MessageGetViewHolder extends RecyclerView.ViewHolder {
        public TextView messageContent;
        public ImageView supportIv;
        public TextView timeHint;

        /**
         * Uses the same time hint id as the sent holder, looked up inside this row's own layout.
         */
        public MessageGetViewHolder(View itemView) {
            super(itemView);
            messageContent = (TextView) itemView.findViewById(R.id.message_get_tv);
            supportIv = (ImageView) itemView.findViewById(R.id.support_iv);
            timeHint = (TextView) itemView.findViewById(R.id.time_hint_tv);
        }
    }
}
