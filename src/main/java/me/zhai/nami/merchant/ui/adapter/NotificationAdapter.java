/*
 * Shows notification entries in a RecyclerView, one item_notification row each. refresh swaps in a
 * new list and redraws every row. getItemCount treats a null list as empty, so the adapter can be
 * attached before any data arrives. onCreateViewHolder inflates a row, applies a bundled font and
 * wraps the row in NotificationViewHolder, whose fields ButterKnife fills. onBindViewHolder then
 * writes the text and picks the colors from the entry's priority.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.List;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.datamodel.NotificationWrap;
import me.zhai.nami.merchant.utils.FontHelper;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<NotificationWrap.DataEntity.NotifyListEntity> notificationList;

    /**
     * Keeps the caller's list by reference, not a copy, and notifyDataSetChanged rebinds every
     * visible row.
     */
    public void refresh(List<NotificationWrap.DataEntity.NotifyListEntity> newData) {
        notificationList = newData;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false so that the RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
        // inject font
        FontHelper.applyFont(parent.getContext(),view, "fonts/Zhaimi-Medium.ttf");
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        NotificationWrap.DataEntity.NotifyListEntity notify = notificationList.get(position);
        NotificationViewHolder viewHolder = (NotificationViewHolder) holder;
        viewHolder.noticeContent.setText(notify.getContext());
        viewHolder.noticeDate.setText(notify.getCreatedAt());
        // Only a priority of exactly 0 gets the circle_red dot and the first color on the line and
        // the date. Every other value, negatives included, falls to the circle_blue branch and the
        // second color.
        if (notify.getPriority() == 0) {
            viewHolder.statusDot.setBackgroundResource(R.drawable.circle_red);
            viewHolder.line.setBackgroundColor(Color.parseColor("#ff4146"));
            viewHolder.noticeDate.setTextColor(Color.parseColor("#ff4146"));
        } else {
            viewHolder.statusDot.setBackgroundResource(R.drawable.circle_blue);
            viewHolder.line.setBackgroundColor(Color.parseColor("#32a2f8"));
            viewHolder.noticeDate.setTextColor(Color.parseColor("#32a2f8"));
        }
    }

    @Override
    public int getItemCount() {
        return notificationList == null ? 0 : notificationList.size();
    }

    public static class NotificationViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.status_dot)
        TextView statusDot;
        @InjectView(R.id.notice_date)
        TextView noticeDate;
        @InjectView(R.id.line)
        View line;
        @InjectView(R.id.notice_content)
        TextView noticeContent;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
}
