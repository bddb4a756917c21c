/*
 * Shows one row per GiftModel.Rule, giving the rule's description and four numeric fields. The
 * list passed to the constructor is kept as it is and read on every bind and count.
 */
package me.zhai.nami.merchant.personalcenter.giftsend;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.data.source.personalcenter.GiftModel;

public class DetailItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The empty list is replaced by the constructor argument, which must not be null because
     * getItemCount calls size on it.
     */
    private List<GiftModel.Rule> rules = new ArrayList<>();

    public DetailItemAdapter(List<GiftModel.Rule> rules) {
        this.rules = rules;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_layout, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        GiftModel.Rule firstRule = rules.get(position);
        viewHolder.firstRuleIntroTv.setText(firstRule.getDesc());
        // Numbers are turned into text with String.valueOf, because setText with an int would
        // treat the value as a resource id.
        viewHolder.firstRuleMaxNumTv.setText(String.valueOf(firstRule.getReceiveNum()));
        viewHolder.firstRuleIncomeTv.setText(String.valueOf(firstRule.getCommission()));
        viewHolder.firstSentTv.setText(String.valueOf(firstRule.getSales()));
        viewHolder.firstRuleEachNumTv.setText(String.valueOf(firstRule.getOnceNum()));
    }

    @Override
    public int getItemCount() {
        return rules.size();
    }

    /**
     * Looks up the row's five text views once per holder, so binding does not have to search for
     * them again.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView firstRuleIntroTv;
        TextView firstRuleMaxNumTv;
        TextView firstRuleIncomeTv;
        TextView firstSentTv;
        TextView firstRuleEachNumTv;

        public ItemViewHolder(View itemView) {
            super(itemView);
            firstRuleIntroTv = (TextView) itemView.findViewById(R.id.first_rule_desc_tv);
            // The view with the got-times id is the one that shows the rule's receive number.
            firstRuleMaxNumTv = (TextView) itemView.findViewById(R.id.first_rule_got_times_tv);
            firstSentTv = (TextView) itemView.findViewById(R.id.first_rule_sent_tv);
            firstRuleEachNumTv = (TextView) itemView.findViewById(R.id.first_rule_each_num_tv);
            firstRuleIncomeTv = (TextView) itemView.findViewById(R.id.first_rule_income_tv);
        }
    }

}
