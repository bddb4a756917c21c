/*
 * Shows the lines of one order in a RecyclerView and flattens collections so that each member gets
 * its own row right after its parent. The constructor builds the flat list once. getItemViewType
 * maps each entry's item type to one of three view types, and onCreateViewHolder inflates the full
 * or the compact layout for it. onBindViewHolder then fills the holder according to its class.
 * Rows alternate between two backgrounds by their position in the flat list.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.datamodel.OrderDetailWrap;
import me.zhai.nami.merchant.utils.FontHelper;

public class ItemRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_NORMAL_ITEM = 1;
    private static final int TYPE_COLLECTION = 2;
    private static final int TYPE_COLLECTION_ITEM = 3;
    /**
     * These two compare against an entity's item type, not a view type. COLLECTION_TYPE has the
     * same value 3 as TYPE_COLLECTION_ITEM, but the two are never compared with each other.
     */
    public static final int SELF_ITEM_INSIDE = 10;
    public static final int COLLECTION_TYPE = 3;

    /**
     * Flat display list: its order is the row order, and its size is the row count.
     */
    private List<OrderDetailWrap.DataEntity.OrdersDetailEntity> itemDataList = new ArrayList<>();
    private Context context;

    public ItemRecyclerViewAdapter(Context context, List<OrderDetailWrap.DataEntity.OrdersDetailEntity> dataList) {
        this.context = context;
        // Example: input [A normal, C collection holding m1 and m2, B] becomes [A, C, m1, m2, B].
        // Only one level is expanded, so members are never checked for members of their own.
        // setItemType is called on the member objects returned by getItemDataList, relabelling
        // them as SELF_ITEM_INSIDE.
        for (OrderDetailWrap.DataEntity.OrdersDetailEntity parentItem : dataList) {
            itemDataList.add(parentItem);
            if (parentItem.getItemType() == COLLECTION_TYPE) {
                for (OrderDetailWrap.DataEntity.OrdersDetailEntity itemInside : parentItem.getItemDataList()) {
                    itemInside.setItemType(SELF_ITEM_INSIDE);
                    itemDataList.add(itemInside);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        // Collection parents share the normal layout and holder. A view type outside these cases
        // leaves the holder null.
        switch (viewType) {
            case TYPE_NORMAL_ITEM:
            case TYPE_COLLECTION:
                view = LayoutInflater.from(context).inflate(R.layout.item_order_detail_view, viewGroup, false);
                viewHolder = new ItemNormalViewHolder(view);
                break;
            case TYPE_COLLECTION_ITEM:
                view = LayoutInflater.from(context).inflate(R.layout.item_order_detail_inside_view, viewGroup, false);
                viewHolder = new ItemInsideViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        OrderDetailWrap.DataEntity.OrdersDetailEntity itemData = itemDataList.get(position);

        // The branch is chosen by holder class rather than view type, so collection parent rows
        // are filled like normal lines.
        if (viewHolder instanceof ItemNormalViewHolder) {
            ItemNormalViewHolder normalVH = (ItemNormalViewHolder) viewHolder;
            FontHelper.applyFont(context, normalVH.itemView, "fonts/Zhaimi-Medium.ttf");
            Picasso.with(context)
                    .load(itemData.getThumb() + "?imageMogr/v2/thumbnail/120x120")
                    .error(R.drawable.logo)
                    .into(normalVH.itemLog);
            normalVH.itemName.setText(itemData.getItemName());
            // Subtotal is unit price times quantity, formatted with at most two decimals. For
            // example, 2.5 × 3 gives "7.5" and 2.333 × 3 = 6.999 gives "7". The unit price is
            // appended unformatted.
            double totalPrice = itemData.getItemPrice() * itemData.getItemQuantity();
            DecimalFormat fnum = new DecimalFormat("#.##");
            String total = fnum.format(totalPrice);
            StringBuilder builder = new StringBuilder();
            builder.append("单价");
            // The font tags colour both amounts. Html.fromHtml below turns them into styled spans
            // instead of literal tags.
            builder.append("<font color=\"#32A2F8\">");
            builder.append("$" + itemData.getItemPrice());
            builder.append("</font>");
            builder.append(" 小计");
            builder.append("<font color=\"#32A2F8\">");
            builder.append("$" + total);
            builder.append("</font>");

            normalVH.itemPriceInfo.setText(Html.fromHtml(builder.toString()));
            normalVH.itemCount.setText(String.valueOf(itemData.getItemQuantity()));
        } else if (viewHolder instanceof ItemInsideViewHolder) {
            ItemInsideViewHolder insideVH = (ItemInsideViewHolder) viewHolder;
            FontHelper.applyFont(context, insideVH.itemView, "fonts/Zhaimi-Medium.ttf");
            Picasso.with(context)
                    .load(itemData.getThumb() + "?imageMogr/v2/thumbnail/120x120")
                    .error(R.drawable.logo)
                    .into(insideVH.itemInsideLogoIv);
            insideVH.itemInsideNameTv.setText(itemData.getItemName());
            // Member rows show getQuantity through the count_plus format string, while full rows
            // use getItemQuantity.
            String countInfo = String.format(context.getResources().getString(R.string.count_plus), itemData.getQuantity());
            insideVH.itemInsideCountTv.setText(countInfo);
        }

        // Even positions get the normal background and odd positions get the grey one. Members
        // count in the flat list, so they take part in the alternation.
        if (position % 2 == 0) {
            viewHolder.itemView.setBackgroundResource(R.drawable.item_bg_normal);
        } else {
            viewHolder.itemView.setBackgroundResource(R.drawable.item_bg_grey);
        }
    }

    @Override
    public int getItemCount() {
        return itemDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        int tmpViewType;
        OrderDetailWrap.DataEntity.OrdersDetailEntity item = itemDataList.get(position);
        // Checked in this order. Any item type other than the two constants shows as a normal
        // line.
        if (item.getItemType() == SELF_ITEM_INSIDE) {
            tmpViewType = TYPE_COLLECTION_ITEM;
        } else if (item.getItemType() == COLLECTION_TYPE) {
            tmpViewType = TYPE_COLLECTION;
        } else {
            tmpViewType = TYPE_NORMAL_ITEM;
        }
        return tmpViewType;
    }

    /**
     * Fields are filled by ButterKnife.inject in the constructor, using the generated injector for
     * this class.
     */
    public static class ItemNormalViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.item_logo_iv)
        RoundedImageView itemLog;
        @InjectView(R.id.item_name_tv)
        TextView itemName;
        @InjectView(R.id.item_price_info)
        TextView itemPriceInfo;
        @InjectView(R.id.item_count)
        TextView itemCount;

        public ItemNormalViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Same pattern for the compact member row, which has logo, name and count views only.
     */
    public static class ItemInsideViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.item_inside_logo)
        public RoundedImageView itemInsideLogoIv;
        @InjectView(R.id.item_inside_name)
        public TextView itemInsideNameTv;
        @InjectView(R.id.item_inside_count)
        public TextView itemInsideCountTv;

        public ItemInsideViewHolder(View v) {
            super(v);
            ButterKnife.inject(this, v);
        }
    }
}
