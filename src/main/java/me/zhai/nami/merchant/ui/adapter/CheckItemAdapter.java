/*
 * Shows the detail lines of an order in a RecyclerView, one row per OrdersDetailEntity with a
 * thumbnail, name, unit price, subtotal and quantity. onCreateViewHolder inflates item_to_check
 * and wraps it in an ItemViewHolder. onBindViewHolder then fills that holder from itemList and
 * wires a click that hands the row's item to the registered listener. The list can be swapped with
 * setItemList, which does not redraw, or with updateItems, which notifies the RecyclerView.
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

public class CheckItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The constructor replaces this empty list with its argument, and getItemCount needs whatever
     * list is set to be non-null.
     */
    private List<OrderDetailWrap.DataEntity.OrdersDetailEntity> itemList = new ArrayList<>();
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    /**
     * Receives the entity of a tapped row, and the adapter works without one registered.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(OrderDetailWrap.DataEntity.OrdersDetailEntity item);
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    /**
     * Swaps the list without notifying, so rows already shown keep their old content until
     * something triggers a rebind, whereas updateItems redraws at once.
     */
    public void setItemList(List<OrderDetailWrap.DataEntity.OrdersDetailEntity> itemList) {
        this.itemList = itemList;
    }

    public CheckItemAdapter(Context context, List<OrderDetailWrap.DataEntity.OrdersDetailEntity> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_to_check, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder viewHolder = (ItemViewHolder) holder;
        final OrderDetailWrap.DataEntity.OrdersDetailEntity item = itemList.get(position);
        FontHelper.applyFont(context, viewHolder.itemView, "fonts/Zhaimi-Medium.ttf");

        // Appends a query for a 120x120 thumbnail to the thumb URL, and shows the logo drawable if
        // loading fails.
        Picasso.with(context).load(item.getThumb() + "?imageMogr/v2/thumbnail/120x120").error(R.drawable.logo).into(viewHolder.itemLogo);

        viewHolder.itemName.setText(item.getItemName());
        // The subtotal keeps at most two fraction digits and drops trailing zeros, so a product of
        // 4.0 prints as 4 and 3.456 as 3.46. The unit price is inserted as is, without this
        // format.
        DecimalFormat fnum = new DecimalFormat("#.##");
        String total = fnum.format(item.getItemPrice() * item.getItemQuantity());
        // Html.fromHtml turns the font tags into colored spans for the two amounts, and the dollar
        // signs are plain text.
        viewHolder.itemPriceInfo.setText(Html.fromHtml("单价" +
                "<font color=\"#32A2F8\">$"
                + item.getItemPrice() + "</font>"
                + " 小计:" +
                "<font color=\"#32A2F8\">$"
                + total + "</font>"));
        // The arrow and checked-count views are hidden on every bind, so only the original
        // quantity shows.
        viewHolder.arrow.setVisibility(View.GONE);
        viewHolder.itemCountChecked.setVisibility(View.GONE);
        viewHolder.itemCountOrigin.setText(String.valueOf(item.getItemQuantity()));

        // Rows alternate by position: 0 is white, 1 is grey, and 2 is white again.
        if (position % 2 == 0) {
            viewHolder.itemBg.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            viewHolder.itemBg.setBackgroundColor(
                    context.getResources().getColor(R.color.item_grey_background));
        }

        // A new listener is set on each bind so the captured item matches the current position.
        // The listener field is read at click time, so a listener may be registered after binding.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerViewItemClickListener != null) {
                    onRecyclerViewItemClickListener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void updateItems(List<OrderDetailWrap.DataEntity.OrdersDetailEntity> itemList) {
        this.itemList = itemList;
        notifyDataSetChanged();
    }

    /**
     * The seven fields of this static holder are filled by ButterKnife.inject from the inflated
     * row.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.item_logo)
        RoundedImageView itemLogo;

        @InjectView(R.id.item_name)
        TextView itemName;

        @InjectView(R.id.item_price_info)
        TextView itemPriceInfo;

        @InjectView(R.id.item_count_origin)
        TextView itemCountOrigin;

        @InjectView(R.id.arrow)
        TextView arrow;

        @InjectView(R.id.item_count_checked)
        TextView itemCountChecked;

        @InjectView(R.id.rl_item_view_bg)
        View itemBg;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
}
