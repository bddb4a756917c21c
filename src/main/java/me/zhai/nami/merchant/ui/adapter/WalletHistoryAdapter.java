/*
 * Lists a wallet balance header followed by consume records in a RecyclerView. Adapter position 0
 * is the header, and position n (n ≥ 1) shows consumeList entry n − 1. refreshData replaces both
 * the balance and the list, then redraws everything. addConsume appends a page to the current
 * list. The item count depends on which of the two is set, so the header can appear alone. The
 * header splits the balance amount's string at its decimal point. History rows colour and sign
 * each amount by its direction and alternate their backgrounds.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.datamodel.Balance;
import me.zhai.nami.merchant.datamodel.Consume;
import me.zhai.nami.merchant.utils.DensityUtil;
import me.zhai.nami.merchant.utils.FontHelper;

public class WalletHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Balance balance;
    private List<Consume> consumeList;

    /**
     * View types returned by getItemViewType, chosen only by position: 0 is the header, anything
     * else a record.
     */
    private static final int BALANCEVIEWTYPE = 1;
    private static final int HISTORYVIEWTYPE = 2;

    /**
     * 刷新记录
     *
     * @param balance     balance
     * @param consumeList consumeList
     */
    public void refreshData(Balance balance, List<Consume> consumeList) {
        this.balance = balance;
        this.consumeList = consumeList;
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     *
     * @param consumeList consumeList
     */
    public void addConsume(List<Consume> consumeList) {
        // Needs a prior refreshData with a non-null list. The new records are added into that same
        // list object.
        int originLength = this.consumeList.size();
        this.consumeList.addAll(consumeList);
        // The range starts at originLength + 1 because the header shifts records by one. With 10
        // existing records at positions 1–10, the new ones start at 11.
        notifyItemRangeInserted(originLength + 1, consumeList.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case BALANCEVIEWTYPE:
                View viewHeader = LayoutInflater.from(parent.getContext()).inflate(R.layout.consume_history_header, parent, false);
                // The font is set once at creation rather than on each bind.
                FontHelper.applyFont(parent.getContext(), viewHeader, "fonts/Zhaimi-Medium.ttf");
                // The header height is fixed to a quarter of the screen height, for example 480 px
                // on a 1920 px screen.
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.getScreenHeight(parent.getContext()) / 4);
                viewHeader.setLayoutParams(layoutParams);
                holder = new HeaderViewHolder(viewHeader);
                break;
            case HISTORYVIEWTYPE:
                View viewHisItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.consume_history_item, parent, false);
                FontHelper.applyFont(parent.getContext(), viewHisItem, "fonts/Zhaimi-Medium.ttf");
                holder = new HistoryViewHolder(viewHisItem);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if ((holder instanceof HeaderViewHolder)) {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            // The amount is turned into a string and cut at the point. For 12.5, walletSum shows
            // "12" and walletDecimal shows ".5", so the decimal part keeps the point.
            String amount = balance.getData().getBalance().getAmount() + "";
            int index = amount.indexOf(".");
            viewHolder.walletSum.setText(amount.substring(0, index));
            viewHolder.walletDecimal.setText(amount.substring(index, amount.length()));
        } else if ((holder instanceof HistoryViewHolder)) {
            // Subtracting 1 maps the adapter position past the header to the list index.
            Consume consume = consumeList.get(position - 1);
            float amount = consume.getAmount();
            HistoryViewHolder viewHolder = (HistoryViewHolder) holder;
            viewHolder.storeName.setText(consume.getSubject());
            // Negative amounts show grey, with a minus sign and the magnitude, so -3.5 becomes "-
            // $3.5". Zero and positive amounts show blue with a plus sign.
            if (amount < 0) {
                viewHolder.consumePrice.setTextColor(Color.parseColor("#A5A5A5"));
                viewHolder.consumePrice.setText("- $" + (-amount));
            } else {
                viewHolder.consumePrice.setTextColor(Color.parseColor("#32A2F8"));
                viewHolder.consumePrice.setText("+ $" + (amount));
            }
            viewHolder.consumeTime.setText(consume.getCreatedAt());
            viewHolder.consumeStatus.setText(consume.getStatus());
            // Parity uses the adapter position, which counts the header. The first record
            // (position 1) gets the normal background and the second gets grey.
            if (position % 2 == 0) {
                viewHolder.itemView.setBackgroundResource(R.drawable.item_bg_grey);
            } else {
                viewHolder.itemView.setBackgroundResource(R.drawable.item_bg_normal);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? BALANCEVIEWTYPE : HISTORYVIEWTYPE;
    }

    @Override
    public int getItemCount() {
        // No data gives 0 rows. A balance with no list gives just the header. Once a list is set,
        // the header is counted along with every record.
        if (consumeList == null && balance == null) {
            return 0;
        } else if (consumeList == null) {
            return 1;
        } else {
            return consumeList.size() + 1;
        }
    }

    /**
     * Fields are filled by ButterKnife.inject when the holder is constructed.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.wallet_sum)
        TextView walletSum;
        @InjectView(R.id.wallet_decimal)
        TextView walletDecimal;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }


    }

    /**
     * Fields are filled by ButterKnife.inject at construction. Binding sets every field except the
     * logo.
     */
    public static class HistoryViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.logo)
        CircleImageView logo;
        @InjectView(R.id.store_name)
        TextView storeName;
        @InjectView(R.id.consume_time)
        TextView consumeTime;
        @InjectView(R.id.consume_price)
        TextView consumePrice;
        @InjectView(R.id.consume_status)
        TextView consumeStatus;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

}
