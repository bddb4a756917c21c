/*
 * Feeds a spinner of bonuses, drawing each entry from the list given to setBonusList. getView
 * reuses a row's holder through the view tag and fills the row in one of two ways. Three negative
 * ids are markers that show a fixed grey message, with the other fields blanked and the unit
 * hidden. Any other id shows the bonus amount, name, minimum order and end date in dark grey. With
 * no list set the spinner is empty.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.text.SimpleDateFormat;
import java.util.List;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.datamodel.BonusWrap;
import me.zhai.nami.merchant.utils.FontHelper;

public class BonusSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

    /**
     * A Bonus whose id equals one of these negative values is drawn as a message row instead of a
     * real bonus.
     */
    public static final int LEAVEBLANK = -1;
    public static final int NOBONUS = -2;
    public static final int CONDITION = -3;

    private List<BonusWrap.DataEntity.Bonus> bonusList;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Replaces the list reference without copying it and redraws; passing null empties the spinner
     * through getCount.
     */
    public void setBonusList(List<BonusWrap.DataEntity.Bonus> bonusList) {
        this.bonusList = bonusList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return bonusList==null ? 0 : bonusList.size();
    }

    @Override
    public Object getItem(int position) {
        return bonusList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BonusWrap.DataEntity.Bonus bonus = bonusList.get(position);
        BonusViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bonus_spinner, parent, false);
            viewHolder = new BonusViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BonusViewHolder) convertView.getTag();
        }
        // The font is applied on every call, to new and recycled rows alike.
        FontHelper.applyFont(parent.getContext(), convertView, "fonts/Zhaimi-Medium.ttf");

        switch (bonus.getId()) {
            case LEAVEBLANK:
                viewHolder.packetsAmount.setText("不使用红包");
                viewHolder.amountUnit.setVisibility(View.GONE);
                viewHolder.packetsName.setText("");
                viewHolder.packetsExplanation.setText("");
                viewHolder.packetsValidity.setText("");
                viewHolder.packetsAmount.setTextColor(Color.parseColor("#d0d0d0"));
                break;
            case NOBONUS:
                viewHolder.packetsAmount.setText("无可用红包");
                viewHolder.amountUnit.setVisibility(View.GONE);
                viewHolder.packetsName.setText("");
                viewHolder.packetsExplanation.setText("");
                viewHolder.packetsValidity.setText("");
                viewHolder.packetsAmount.setTextColor(Color.parseColor("#d0d0d0"));
                break;
            case CONDITION:
                viewHolder.packetsAmount.setText("不足红包使用条件");
                viewHolder.amountUnit.setVisibility(View.GONE);
                viewHolder.packetsName.setText("");
                viewHolder.packetsExplanation.setText("");
                viewHolder.packetsValidity.setText("");
                viewHolder.packetsAmount.setTextColor(Color.parseColor("#d0d0d0"));
                break;
            // Visibility and colours are set again in every branch because a recycled row may last
            // have shown a marker entry, which hid the unit and greyed the amount. For example, a
            // bonus with amount 5 and use amount 30 shows 5, the unit, and a condition line ending
            // in 30元.
            default:
                viewHolder.packetsAmount.setText(String.valueOf(bonus.getAmount()));
                viewHolder.amountUnit.setVisibility(View.VISIBLE);
                viewHolder.packetsName.setText(bonus.getBonusName());
                viewHolder.packetsExplanation.setText("使用条件：订单满"+bonus.getUseAmount()+"元");
                // The end date is printed with the pattern yyyy-MM-dd HH:mm held in sdf.
                viewHolder.packetsValidity.setText("截止日期："+sdf.format(bonus.getEndDate()));
                viewHolder.packetsAmount.setTextColor(Color.parseColor("#565a5c"));
                viewHolder.amountUnit.setTextColor(Color.parseColor("#565a5c"));
                break;
        }
        
        return convertView;
    }


    /**
     * Holds the row's views so getView can skip the lookups when a row is recycled;
     * ButterKnife.inject fills the fields in the constructor.
     */
    public static class BonusViewHolder {
        @InjectView(R.id.packets_amount) TextView packetsAmount;
        @InjectView(R.id.packets_name) TextView packetsName;
        @InjectView(R.id.packets_validity) TextView packetsValidity;
        @InjectView(R.id.packets_explanation) TextView packetsExplanation;
        @InjectView(R.id.amount_unit) TextView amountUnit;
        
        public BonusViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
