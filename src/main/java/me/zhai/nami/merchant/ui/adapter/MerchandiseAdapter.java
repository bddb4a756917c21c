/*
 * Lists merchandise rows with image, name, price and sales, stock, and a show/hide switch, backed
 * by a list of ItemData that can be replaced or extended. Every row uses one layout and holder.
 * Binding fills each view from the item at that position and wires two callbacks. A shared switch
 * listener learns which item changed from the switch's tag, and a click listener receives the item
 * together with its image view.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.datamodel.ItemData;
import me.zhai.nami.merchant.utils.FontHelper;

public class MerchandiseAdapter extends RecyclerView.Adapter {
    private List<ItemData> itemDatas = new ArrayList<>();
    private Context context;
    /**
     * One listener is shared by every row's switch. The row's ItemData is stored on the switch tag
     * before the listener is attached.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
    private OnMerchandiseItemClickListener mOnMerchandiseItemClickListener;

    public MerchandiseAdapter(Context context) {
        this.context = context;
    }

    public MerchandiseAdapter(Context context, List<ItemData> datas) {
        this.context = context;
        // Keeps a reference to the caller's list, so addHead and addTail change that same list.
        this.itemDatas = datas;
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    public void setOnMerchandiseItemClickListener(OnMerchandiseItemClickListener listener) {
        mOnMerchandiseItemClickListener = listener;
    }

    /**
     * Replaces the list reference, and null is allowed because getItemCount returns 0 for null.
     * Every row is redrawn.
     */
    public void refresh(List<ItemData> datas) {
        this.itemDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_merchandise, viewGroup, false);
        return new MyMerchandiseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder builds this holder for every view type.
        final MyMerchandiseViewHolder holder = (MyMerchandiseViewHolder) viewHolder;
        final ItemData itemData = itemDatas.get(position);
        FontHelper.applyFont(context, viewHolder.itemView, "fonts/Zhaimi-Medium.ttf");

        // Load item image
        Picasso.with(context)
                .load(itemData.getThumb() + "?imageMogr/v2/thumbnail/120x120").error(R.drawable.logo)
                .into(holder.itemImage);

        // Set item background
        if (position % 2 == 0) {
            holder.itemView.setBackgroundResource(R.drawable.item_bg_normal);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.item_bg_grey);
        }

        // Set item name
        holder.itemName.setText(itemData.getName());

        // Set sale and price
        holder.merchandiseSaleTv.setText(String.format(
                context.getString(R.string.item_price_sales),
                itemData.getPrice(), itemData.getSales()));

        // Set stock info
        if (itemData.getStock() > 0) {
            // Stock above zero shows the count in the normal colour. Zero or negative stock shows
            // the sold-out hint in red.
            holder.itemStockTv.setText(String.format(context.getString(R.string.item_stock_info), itemData.getStock()));
            holder.itemStockTv.setTextColor(context.getResources().getColor(R.color.normal_text_color));
        } else {
            holder.itemStockTv.setText(context.getString(R.string.sold_out_hint));
            holder.itemStockTv.setTextColor(context.getResources().getColor(R.color.red_text));
        }

        // Set item show status
        holder.itemStatusSc.setOnCheckedChangeListener(null);
        // The listener was removed first, so setting a recycled row's checked state here does not
        // report a change for the item bound before.
        holder.itemStatusSc.setChecked(itemData.isShow());
        if (onCheckedChangeListener != null) {
            holder.itemStatusSc.setTag(itemData);
            holder.itemStatusSc.setOnCheckedChangeListener(onCheckedChangeListener);
        }

        // A new listener is created on each bind and captures this position's item. The listener
        // field is read at click time, so setting it after binding still takes effect.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMerchandiseItemClickListener != null) {
                    mOnMerchandiseItemClickListener.onMerItemClick(itemData, holder.itemImage);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return itemDatas == null ? 0 : itemDatas.size();
    }

    /**
     * Despite the name, this replaces the contents: it clears the list in place and then adds the
     * given items, creating a list first if none is held.
     */
    public void addHead(List<ItemData> itemDataList) {
        if (itemDatas == null) {
            itemDatas = new ArrayList<>();
        }

        itemDatas.clear();
        itemDatas.addAll(itemDataList);
        notifyDataSetChanged();
    }

    /**
     * Appends to the held list in place, so it needs a non-null list from the constructor, refresh
     * or addHead.
     */
    public void addTail(List<ItemData> itemDataList) {
        itemDatas.addAll(itemDataList);
        notifyDataSetChanged();
    }

    public static class MyMerchandiseViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.merchandise_item_image)
        public RoundedImageView itemImage;
        @InjectView(R.id.merchandise_item_name_tv)
        public TextView itemName;
        @InjectView(R.id.merchandise_stock_tv)
        public TextView itemStockTv;
        @InjectView(R.id.merchandise_status_sc)
        public SwitchCompat itemStatusSc;
        @InjectView(R.id.merchandise_sale_tv)
        public TextView merchandiseSaleTv;

        public MyMerchandiseViewHolder(View v) {
            super(v);
            ButterKnife.inject(this, v);
        }
    }

    /**
     * Receives the clicked row's item and its image view.
     */
    public interface OnMerchandiseItemClickListener {
        void onMerItemClick(ItemData itemData, View view);
    }
}
