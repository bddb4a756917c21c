/*
 * Adapts a list of StoreSubsidyDetail entries for a sticky-header list. Each entry gets its own
 * header, titled with a fixed prefix and a 1-based index. getView fills three text fields from the
 * entry's amounts through StringFormatUtils.convertZero. It also wires three tap areas to an
 * optional OnBonusDetailItemClickListener, which receives the row position. Rows and headers are
 * recycled through small holders stored in each view's tag.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.datamodel.StoreSubsidyDetail;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.StringFormatUtils;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class StickyListAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private OnBonusDetailItemClickListener onBonusDetailItemClickListener;
    /**
     * The empty initial list is replaced by the constructor argument, which may be null. getCount
     * then reports zero.
     */
    private ArrayList<StoreSubsidyDetail> bonusTypeList = new ArrayList<>();

    private Context context;

    public StickyListAdapter(Context context, ArrayList<StoreSubsidyDetail> bonusTypeList) {
        this.context = context;
        this.bonusTypeList = bonusTypeList;
    }

    /**
     * May be called at any time, even after rows are shown. The click handlers read this field
     * when tapped, not when bound.
     */
    public void setOnBonusDetailItemClickListener(OnBonusDetailItemClickListener onBonusDetailItemClickListener) {
        this.onBonusDetailItemClickListener = onBonusDetailItemClickListener;
    }

    @Override
    public int getCount() {
        return bonusTypeList == null ? 0 : bonusTypeList.size();
    }

    @Override
    public Object getItem(int position) {
        return bonusTypeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final StoreSubsidyDetail bonusType = bonusTypeList.get(position);

        ItemViewHolder itemViewHolder = null;
        // A new row looks up six views. Each of the three plain View fields is a tap target, and
        // each TextView beside it shows that target's value.
        if (convertView == null) {
            itemViewHolder = new ItemViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_bonus_type, parent, false);
            itemViewHolder.bonusFaceValue = convertView.findViewById(R.id.bonus_face_value);
            itemViewHolder.bonusFaceValueContent = (TextView) convertView.findViewById(R.id.bonus_face_value_content);
            itemViewHolder.bonusNum = convertView.findViewById(R.id.bonus_num);
            itemViewHolder.bonusNumContent = (TextView) convertView.findViewById(R.id.bonus_num_content);
            itemViewHolder.bonusUseLimit = convertView.findViewById(R.id.bonus_use_limit);
            itemViewHolder.bonusUseLimitContent = (TextView) convertView.findViewById(R.id.bonus_use_limit_content);

            convertView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder) convertView.getTag();
        }

        // Font applied on every bind, as in the header view below.
        FontHelper.applyFont(context, convertView, "fonts/Zhaimi-Medium.ttf");
        itemViewHolder.bonusFaceValueContent.setText(StringFormatUtils.convertZero(bonusType.getGitAmount()));
        // The count uses the two-argument convertZero overload. The face value and use limit use
        // the one-argument form.
        itemViewHolder.bonusNumContent.setText(StringFormatUtils.convertZero(bonusType.getCount(), true));
        itemViewHolder.bonusUseLimitContent.setText(StringFormatUtils.convertZero(bonusType.getPassAmount()));

        // Listeners are replaced on every bind. A recycled row therefore reports the position it
        // currently shows, not the one it was created for.
        itemViewHolder.bonusFaceValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null-checked at tap time, so taps before a listener is set are ignored.
                if (onBonusDetailItemClickListener != null) {
                    onBonusDetailItemClickListener.onFaceValueClick(v, position);
                }
            }
        });

        itemViewHolder.bonusNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBonusDetailItemClickListener != null) {
                    onBonusDetailItemClickListener.onQuantityClick(v, position);
                }
            }
        });

        itemViewHolder.bonusUseLimit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBonusDetailItemClickListener != null) {
                    onBonusDetailItemClickListener.onUseLimitClick(v, position);
                }
            }
        });

        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup viewGroup) {
        WarehouseViewHolder viewHolder;
        // Title is the prefix followed by position + 1, so position 0 gets index 1 and position 4
        // gets index 5.
        String bonusName = "红包" + String.valueOf(position + 1);

        // Same recycling pattern as getView, with the header's TextView kept in the tag.
        if (convertView == null) {
            viewHolder = new WarehouseViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_warehouse_name, viewGroup, false);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.tv_header_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (WarehouseViewHolder) convertView.getTag();
        }

        FontHelper.applyFont(context, convertView, "fonts/Zhaimi-Medium.ttf");
        viewHolder.textView.setText(bonusName);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Header id equals the position, so no two rows share a header and every row starts a new
        // one.
        return position;
    }

    /**
     * Holder for a header view's single title TextView.
     */
    public static class WarehouseViewHolder {
        TextView textView;
    }

    /**
     * Holder for a data row's three tap areas and their three value TextViews.
     */
    public static class ItemViewHolder {
        View bonusFaceValue;
        TextView bonusFaceValueContent;
        View bonusNum;
        TextView bonusNumContent;
        View bonusUseLimit;
        TextView bonusUseLimitContent;
    }

    /**
     * Callback for taps on a row's three areas. Each method receives the tapped view and the
     * adapter position of the row.
     */
    public interface OnBonusDetailItemClickListener {
        void onFaceValueClick(View view, int position);

        void onQuantityClick(View view, int position);

        void onUseLimitClick(View view, int position);
    }
}
