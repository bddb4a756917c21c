/*
 * Lists gifts, each row showing a thumbnail, description, stock, validity period and its own
 * nested RecyclerView of rules. The isCurrent flag chooses the row height per rule and whether the
 * validity text is colored, and item.isUseful picks that color. Each holder owns one
 * RuleItemClickListener, whose position is refreshed on every bind. Clicks from the nested
 * RuleAdapter can then look up the right gift's thumbnail and description and pass them to the
 * outer OnGiftCLickListener. addHeader replaces the list, as for a first page, and addTail appends
 * a later page.
 */
package me.zhai.nami.merchant.personalcenter.giftsend;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.data.source.personalcenter.GiftModel;
import me.zhai.nami.merchant.utils.DensityUtil;
import me.zhai.nami.merchant.views.StickyLinearLayoutManager;

public class GiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<GiftModel.Gift> giftList = new ArrayList<>();
    /**
     * Fixed for the adapter's lifetime; it selects both the per-rule height and the styling of the
     * validity text.
     */
    private boolean isCurrent;
    private Context context;
    private OnGiftCLickListener onGiftClickListener;

    public GiftAdapter(Context context, boolean isCurrent){
        this.context = context;
        this.isCurrent = isCurrent;
    }

    public void setOnGiftClickListener(OnGiftCLickListener onGiftClickListener){
        this.onGiftClickListener = onGiftClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_layout, parent, false);
        // One listener per holder, reused across rebinds; only its stored position changes.
        RuleItemClickListener ruleItemClickListener = new RuleItemClickListener();
        GiftViewHolder giftViewHolder = new GiftViewHolder(view, ruleItemClickListener);
        // The divider is added once, when the holder is created, because adding it on every bind
        // would stack dividers on recycled rows.
        giftViewHolder.ruleRecyclerView.addItemDecoration(new RuleItemDivider(context, 1));
        return giftViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final GiftModel.Gift item = giftList.get(position);
        GiftViewHolder viewHolder = (GiftViewHolder) holder;
        // The logo is shown while the thumbnail loads and also if the load fails.
        Picasso.with(context).load(item.getThumb()).placeholder(R.drawable.logo).error(R.drawable.logo).into(viewHolder.itemLogoIv);
        viewHolder.activityDescTv.setText(String.format(Locale.CHINA, "活动说明: %s", item.getDesc()));
        viewHolder.itemNameTv.setText(item.getName());
        viewHolder.itemStockTv.setText(String.format(Locale.CHINA, "库存: %d", item.getStock()));
        String startDate = item.getStartAt().split(" ")[0];
        String endDate = item.getEndAt().split(" ")[0];
        String validDateStr = String.format("有效期: %s至%s", startDate, endDate);
        // The nested list height is one per-rule height times the rule count. For example, 3 rules
        // in current mode give 3 × dip2px(106), and 3 rules in the other mode give 3 × dip2px(88).
        int height;
        if (isCurrent) {
            SpannableString QSSpanStr = new SpannableString(validDateStr);
            if (item.isUseful()) {
                height = DensityUtil.dip2px(context, 106) * item.getSampleActivityRule().size();
                // Usable gifts get the whole validity string in grey; otherwise blue starts at
                // index 4, leaving the label's leading characters uncolored.
                QSSpanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#A6A6A6")), 0, validDateStr.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            else {
                height = DensityUtil.dip2px(context, 106) * item.getSampleActivityRule().size();
                QSSpanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#32A2F8")), 4, validDateStr.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            viewHolder.itemValidDateTv.setText(QSSpanStr);
        }
        else {
            height = DensityUtil.dip2px(context, 88) * item.getSampleActivityRule().size();
            viewHolder.itemValidDateTv.setText(validDateStr);
        }

        // A new layout manager and a new adapter are set on every bind, because each gift has its
        // own rules and height.
        viewHolder.ruleRecyclerView.setLayoutManager(new StickyLinearLayoutManager(context, height));
        RuleAdapter ruleAdapter = new RuleAdapter(item.getSampleActivityRule(), item.isUseful(), isCurrent);
        // The position must be updated before any click, so the shared listener looks up the gift
        // now bound to this row.
        viewHolder.ruleItemClickListener.updateRuleInfo(position);
        ruleAdapter.setOnGiftClickListener(viewHolder.ruleItemClickListener);
        viewHolder.ruleRecyclerView.setAdapter(ruleAdapter);
        // The listener is replaced on every bind and captures this row's item; clicks are ignored
        // while no outer listener is set.
        viewHolder.itemDetailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGiftClickListener != null){
                    onGiftClickListener.onItemClick(item);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return giftList.size();
    }

    /**
     * Clears the list and then copies in the new results, so the adapter keeps its own list and
     * not the caller's.
     */
    public void addHeader(List<GiftModel.Gift> resultList){
        giftList.clear();
        giftList.addAll(resultList);
        notifyDataSetChanged();
    }

    /**
     * Appends the new results after the existing gifts.
     */
    public void addTail(List<GiftModel.Gift> resultList){
        giftList.addAll(resultList);
        notifyDataSetChanged();
    }

    public static class GiftViewHolder extends RecyclerView.ViewHolder {

        ImageView itemLogoIv;
        TextView activityDescTv;
        TextView itemNameTv;
        TextView itemStockTv;
        TextView itemValidDateTv;
        TextView itemDetailTv;
        RecyclerView ruleRecyclerView;
        RuleItemClickListener ruleItemClickListener;

        public GiftViewHolder(View itemView, RuleItemClickListener ruleItemClickListener) {

            super(itemView);
            this.ruleItemClickListener = ruleItemClickListener;
            itemLogoIv = (ImageView) itemView.findViewById(R.id.item_logo_iv);
            activityDescTv = (TextView) itemView.findViewById(R.id.activity_desc_tv);
            itemNameTv = (TextView) itemView.findViewById(R.id.item_name_tv);
            itemStockTv = (TextView) itemView.findViewById(R.id.item_stock_tv);
            itemValidDateTv = (TextView) itemView.findViewById(R.id.activity_valid_tv);
            itemDetailTv = (TextView) itemView.findViewById(R.id.activity_detail_tv);
            ruleRecyclerView = (RecyclerView) itemView.findViewById(R.id.rule_recycler_view);
        }
    }

    /**
     * An inner class, so it can read giftList and the outer listener of the adapter that created
     * it.
     */
    class RuleItemClickListener implements RuleAdapter.OnGiftClickListener{

        private int position;

        public void updateRuleInfo(int position){
            this.position = position;
        }

        @Override
        public void onQRCodeClick(View view, String activityUrl) {
            // Uses the gift at the most recently bound position of this holder.
            String thumb = giftList.get(position).getThumb();
            onGiftClickListener.onQRCodeClick(activityUrl, thumb);

        }

        @Override
        public void onShareClick(String shareSingleRuleDesc, String shareUrl) {
            String thumb = giftList.get(position).getThumb();
            String giftManagerDesc = giftList.get(position).getDesc();
            onGiftClickListener.onShareClick(thumb, giftManagerDesc, shareSingleRuleDesc, shareUrl);

        }

    }

    /**
     * The three callbacks receive the data they need: a QR click gets the activity URL and
     * thumbnail, a share click gets the gift and rule texts and the share URL, and a detail click
     * gets the whole gift.
     */
    public interface OnGiftCLickListener{
        void onQRCodeClick(String activityUrl, String thumb);
        void onShareClick(String thumb, String giftManagerDesc, String ruleDesc, String shareUrl);
        void onItemClick(GiftModel.Gift gift);
    }
}
