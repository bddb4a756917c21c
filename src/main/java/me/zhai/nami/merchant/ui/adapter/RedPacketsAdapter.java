/*
 * Lists the user's bonus packets in a RecyclerView. Each one is drawn in red while it is usable
 * and in grey otherwise. refresh swaps in a new list and redraws. onCreateViewHolder inflates and
 * styles the card once. onBindViewHolder fills amount, name, minimum order and end date, then
 * picks colours from isInDate and the used flag.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.datamodel.BonusWrap;
import me.zhai.nami.merchant.utils.FontHelper;

public class RedPacketsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<BonusWrap.DataEntity.Bonus> bonusList;
    /**
     * Formats end dates as year-month-day hours:minutes in the default locale and time zone. One
     * instance is shared by all binds.
     */
    private SimpleDateFormat sdf=new SimpleDateFormat( "yyyy-MM-dd HH:mm" );

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * on the next redraw. Null is allowed and shows no rows.
     */
    public void refresh(List<BonusWrap.DataEntity.Bonus> bonusList){
        this.bonusList=bonusList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bonus,parent,false);
        // The font is applied here, once per created view, because recycled views keep it across
        // binds.
        FontHelper.applyFont(parent.getContext(),view,"fonts/Zhaimi-Medium.ttf");
        return new BonusViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BonusViewHolder viewHolder=(BonusViewHolder)holder;
        BonusWrap.DataEntity.Bonus bonus=bonusList.get(position);
        viewHolder.packetsAmount.setText(String.valueOf(bonus.getAmount()));
        viewHolder.packetsName.setText(bonus.getBonusName());
        viewHolder.packetsExplanation.setText("使用条件：订单满"+bonus.getUseAmount()+"元");
        viewHolder.packetsValidity.setText("截止日期："+sdf.format(bonus.getEndDate()));
        // A bonus is drawn as usable only when the current time lies inside its validity window
        // and it is not marked used. An expired but unused bonus, or a valid but used one, falls
        // to the grey branch. Both branches set all four styles, so a recycled view never keeps
        // the previous row's colours.
        if (isInDate(bonus)&&!bonus.isUsed()){
            viewHolder.packetsAmount.setTextColor(Color.parseColor("#565a5c"));
            viewHolder.amountUnit.setTextColor(Color.parseColor("#565a5c"));
            viewHolder.packetsBg.setBackgroundResource(R.drawable.red_bg);
            viewHolder.packetsLine.setBackgroundResource(R.drawable.red_line);
        }else{
            viewHolder.packetsAmount.setTextColor(Color.parseColor("#d0d0d0"));
            viewHolder.amountUnit.setTextColor(Color.parseColor("#d0d0d0"));
            viewHolder.packetsBg.setBackgroundResource(R.drawable.gray_bg);
            viewHolder.packetsLine.setBackgroundResource(R.drawable.gray_line);
        }
    }

    /**
     * Both comparisons are strict, so at exactly the start or end instant the bonus counts as out
     * of date. Calendar.getInstance().getTime() gives the current moment.
     */
    private boolean isInDate(BonusWrap.DataEntity.Bonus bonus){
        Date endDate=bonus.getEndDate();
        Date statDate=bonus.getStartDate();
        Calendar cal= Calendar.getInstance();
        Date nowDate=cal.getTime();
        if (nowDate.before(endDate)&&nowDate.after(statDate))
            return true;
        else
            return false;
    }

    @Override
    public int getItemCount() {
        // Returns 0 before the first refresh or after refresh(null).
        return bonusList==null?0:bonusList.size();
    }

    public static class BonusViewHolder extends RecyclerView.ViewHolder{

        @InjectView(R.id.packets_amount)
        TextView packetsAmount;
        @InjectView(R.id.packets_name)
        TextView packetsName;
        @InjectView(R.id.packets_validity)
        TextView packetsValidity;
        @InjectView(R.id.packets_explanation)
        TextView packetsExplanation;
        @InjectView(R.id.item_bg)
        LinearLayout packetsBg;
        @InjectView(R.id.line)
        ImageView packetsLine;
        @InjectView(R.id.amount_unit)
        TextView amountUnit;

        public BonusViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this,itemView);
        }
    }
}
