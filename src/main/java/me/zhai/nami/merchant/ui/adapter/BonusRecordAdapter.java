/*
 * Lists bonus records in a RecyclerView, one item_bonus_record row per record. refresh swaps in a
 * new list and redraws. onCreateViewHolder inflates a row, applies the font once and binds its
 * nine TextViews through ButterKnife. onBindViewHolder then copies the record at that position
 * into those views as text.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;
import java.util.List;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.datamodel.BonusRecordsWrap;
import me.zhai.nami.merchant.utils.FontHelper;

public class BonusRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Starts empty, so the adapter shows no rows before the first refresh.
   */
  private List<BonusRecordsWrap.BonusRecord> bonusRecordList = new ArrayList<>();

  public void refresh(List<BonusRecordsWrap.BonusRecord> models) {
    // The list is kept by reference. getItemCount treats null as zero rows.
    bonusRecordList = models;
    notifyDataSetChanged();
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View bonusView =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bonus_record, parent, false);
    // The font is applied only when a row is inflated; recycled rows keep it from their first
    // inflation.
    FontHelper.applyFont(parent.getContext(), bonusView, "fonts/Zhaimi-Medium.ttf");
    return new BonusRecordViewHolder(bonusView);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Each bind writes all nine fields, so a recycled row carries nothing over from an earlier
    // record.
    BonusRecordsWrap.BonusRecord bonusRecord = bonusRecordList.get(position);

    BonusRecordViewHolder viewHolder = (BonusRecordViewHolder) holder;
    // Numeric values go through String.valueOf to be shown as text, because an int passed straight
    // to setText would be read as a string resource id.
    viewHolder.bonusRecordSerialNum.setText(String.valueOf(bonusRecord.getId()));
    viewHolder.bonusRecordDate.setText(bonusRecord.getCreatedAt());
    viewHolder.bonusRecordName.setText(bonusRecord.getName());
    viewHolder.bonusRecordSumAmount.setText(String.valueOf(bonusRecord.getSumAmount()));
    String typeString = "";
    // Subsidy type 1 labels the row as a fixed-amount bonus and 2 as a random bonus. Any other
    // value gives an empty label, which also clears text left from a recycled row.
    if (bonusRecord.getSubsidyType() == 1) {
      typeString = "红包类型：定额红包";
    } else if (bonusRecord.getSubsidyType() == 2) {
      typeString = "红包类型：随机红包";
    }
    viewHolder.bonusRecordType.setText(typeString);
    viewHolder.bonusRecordGetNum.setText(String.valueOf(bonusRecord.getGetNum()));
    viewHolder.bonusRecordUseNum.setText(String.valueOf(bonusRecord.getUseNum()));
    viewHolder.bonusRecordGetAmount.setText(String.valueOf(bonusRecord.getGetAmount()));
    viewHolder.bonusRecordUseAmount.setText(String.valueOf(bonusRecord.getUseAmount()));
  }

  @Override public int getItemCount() {
    // A null list set through refresh counts as zero rows, so onBindViewHolder is not called for
    // it.
    return bonusRecordList == null ? 0 : bonusRecordList.size();
  }

  /**
   * Holds the nine text fields of one row. They are filled by ButterKnife.inject in the
   * constructor and must match ids in item_bonus_record.
   */
  public static class BonusRecordViewHolder extends RecyclerView.ViewHolder {
    @InjectView(R.id.bonus_record_serial_num) TextView bonusRecordSerialNum;
    @InjectView(R.id.bonus_record_date) TextView bonusRecordDate;
    @InjectView(R.id.bonus_record_sum_amount) TextView bonusRecordSumAmount;
    @InjectView(R.id.bonus_record_name) TextView bonusRecordName;
    @InjectView(R.id.bonus_record_type) TextView bonusRecordType;
    @InjectView(R.id.bonus_record_get_num) TextView bonusRecordGetNum;
    @InjectView(R.id.bonus_record_use_num) TextView bonusRecordUseNum;
    @InjectView(R.id.bonus_record_get_amount) TextView bonusRecordGetAmount;
    @InjectView(R.id.bonus_record_use_amount) TextView bonusRecordUseAmount;

    public BonusRecordViewHolder(View itemView) {
      super(itemView);
      ButterKnife.inject(this, itemView);
    }
  }
}
