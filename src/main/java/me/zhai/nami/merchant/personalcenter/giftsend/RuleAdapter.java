/*
 * Lists a gift's rules one row each, with the description, the amount given out and the amount per
 * gift filled into Chinese labels. The share and QR row is shown only when current is true. In
 * that case useful decides between blue icons that forward clicks to the OnGiftClickListener, and
 * grey icons whose clicks only show a not-started toast. Both flags are fixed at construction, so
 * every row shares them.
 */
package me.zhai.nami.merchant.personalcenter.giftsend;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.data.source.personalcenter.GiftModel;
import me.zhai.nami.merchant.utils.ShowUtils;

/**
 * 礼物规则列表adapter
 */
public class RuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<GiftModel.Rule> ruleList = new ArrayList<>();
    private OnGiftClickListener onGiftClickListener;
    /**
     * Whether the rule's actions can be used; it is read only when current is true.
     */
    private boolean useful;
    private boolean current;

    /**
     * Keeps the caller's list reference in place of the default empty list, so the list must not
     * be null and later changes to it appear on the next bind.
     */
    public RuleAdapter(List<GiftModel.Rule> ruleList, boolean useful, boolean current) {
        this.ruleList = ruleList;
        this.useful = useful;
        this.current = current;
    }

    public void setOnGiftClickListener(OnGiftClickListener onGiftClickListener) {
        this.onGiftClickListener = onGiftClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rule_layout, parent, false);
        return new RuleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RuleViewHolder viewHolder = ((RuleViewHolder) holder);
        final GiftModel.Rule firstRule = ruleList.get(position);
        viewHolder.ruleDescTv.setText(String.format(Locale.CHINA, "规则说明: %s", firstRule.getDesc()));
        // %d requires getSales and getOnceNum to return integral values; any other type throws
        // when the row is bound.
        viewHolder.ruleNumTv.setText(String.format(Locale.CHINA, "赠出数量: %d", firstRule.getSales()));
        viewHolder.ruleIncomeTv.setText(String.format(Locale.CHINA, "单次赠出数量: %d", firstRule.getOnceNum()));

        // Visibility is set in both branches because row views are recycled from other positions.
        if (!current) {
            viewHolder.ruleWrapperVg.setVisibility(View.GONE);
        } else {
            viewHolder.ruleWrapperVg.setVisibility(View.VISIBLE);
            if (useful) {
                viewHolder.shareIconTv.setTextColor(Color.parseColor("#32A2F8"));
                viewHolder.QRiconTv.setTextColor(Color.parseColor("#32A2F8"));
                viewHolder.ruleWrapperVg.setVisibility(View.VISIBLE);
                viewHolder.ruleQRCodeVg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onGiftClickListener != null) {
                            // Passes the clicked view and the rule's activity URL; nothing happens
                            // until a listener has been set.
                            onGiftClickListener.onQRCodeClick(v, firstRule.getActivityUrl());
                        }
                    }
                });
                viewHolder.ruleShareVg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onGiftClickListener != null) {
                            // Shares the rule's description together with the same activity URL
                            // used for the QR code.
                            onGiftClickListener.onShareClick(firstRule.getDesc(), firstRule.getActivityUrl());
                        }
                    }
                });
            } else {
                viewHolder.shareIconTv.setTextColor(Color.parseColor("#A6A6A6"));
                viewHolder.QRiconTv.setTextColor(Color.parseColor("#A6A6A6"));
                viewHolder.ruleQRCodeVg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onGiftClickListener != null) {
                            ShowUtils.show("活动还未开始,敬请期待!");
                        }
                    }
                });
                viewHolder.ruleShareVg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShowUtils.show("活动还未开始,敬请期待!");
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return ruleList.size();
    }

    /**
     * Looks up every child view once, when the row is created, so that binding does not search the
     * layout again.
     */
    public static class RuleViewHolder extends RecyclerView.ViewHolder {
        TextView ruleDescTv;
        TextView ruleNumTv;
        TextView ruleIncomeTv;
        ViewGroup ruleWrapperVg;
        ViewGroup ruleQRCodeVg;
        ViewGroup ruleShareVg;
        TextView QRiconTv;
        TextView shareIconTv;

        public RuleViewHolder(View itemView) {
            super(itemView);
            ruleDescTv = ((TextView) itemView.findViewById(R.id.rule_desc_tv));
            ruleNumTv = ((TextView) itemView.findViewById(R.id.rule_num_tv));
            ruleIncomeTv = ((TextView) itemView.findViewById(R.id.rule_income_tv));
            ruleWrapperVg = ((ViewGroup) itemView.findViewById(R.id.rule_wrapper));
            ruleQRCodeVg = ((ViewGroup) itemView.findViewById(R.id.rule_QRCode_vg));
            ruleShareVg = ((ViewGroup) itemView.findViewById(R.id.rule_share_vg));
            QRiconTv = ((TextView) itemView.findViewById(R.id.QR_code_tv));
            shareIconTv = ((TextView) itemView.findViewById(R.id.share_icon_tv));
        }
    }

    /**
     * Callbacks for the two actions of a usable current rule.
     */
    public interface OnGiftClickListener {
        void onQRCodeClick(View v, String url);

        void onShareClick(String desc, String url);
    }
}
