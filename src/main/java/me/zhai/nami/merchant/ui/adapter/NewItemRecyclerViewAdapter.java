/*
 * Lists Item entries in a RecyclerView, one row per item with a thumbnail, name, price text and
 * quantity. onCreateViewHolder inflates item_view into an ItemViewHolder, and onBindViewHolder
 * fills it from itemDataList. The list is fixed at construction, and no method here replaces it or
 * notifies the view.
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

import java.util.ArrayList;
import java.util.List;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.datamodel.minisupply.Item;
import me.zhai.nami.merchant.utils.FontHelper;

public class NewItemRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor overwrites this with its argument, which getItemCount then reads directly.
     */
    private List<Item> itemDataList = new ArrayList<>();

    private Context context;

    public NewItemRecyclerViewAdapter(Context context, List<Item> itemDataList) {
        this.context = context;
        this.itemDataList = itemDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Item item = itemDataList.get(position);
        ItemViewHolder viewHolder = (ItemViewHolder) holder;

        FontHelper.applyFont(context, viewHolder.itemView, "fonts/Zhaimi-Medium.ttf");

        // Backgrounds alternate by position, with even rows white and odd rows
        // item_grey_background.
        if (position % 2 == 0) {
            viewHolder.background.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            viewHolder.background.setBackgroundColor(context.getResources().getColor(R.color.item_grey_background));
        }

        // Loads a 120x120 thumbnail by appending a query to the thumb URL, and falls back to the
        // logo drawable on error.
        Picasso.with(context).load(item.getThumb() + "?imageMogr/v2/thumbnail/120x120").
                error(R.drawable.logo).into(viewHolder.itemLog);
        viewHolder.itemName.setText(item.getName());
        // Unlike the unit price, the subtotal has no color tag. The product of price and quantity
        // is concatenated as is, with no rounding.
        String itemInfo = "单价" +
                "<font color=\"#32A2F8\">$"
                + item.getPrice() + "</font>"
                + " 小计$"
                + item.getPrice() * item.getQuantity();
        // The stock note is added only when getStock is non-zero, so with stock 0 the text ends
        // after the subtotal.
        if (item.getStock() != 0) {
            itemInfo = itemInfo +
                    "(已扣除库存"
                    + " <font color=\"#32A2F8\">"
                    + item.getStock() + "</font>)";
        }

        // fromHtml turns the font tags into colored spans.
        viewHolder.itemPriceInfo.setText(Html.fromHtml(itemInfo));
        viewHolder.itemCount.setText(String.valueOf(item.getQuantity()));
    }

    @Override
    public int getItemCount() {
        return itemDataList.size();
    }

    public static class ItemViewHolder extends  RecyclerView.ViewHolder {

        @InjectView(R.id.rl_item_view_bg)
        View background;

        @InjectView(R.id.item_logo)
        RoundedImageView itemLog;

        @InjectView(R.id.item_name)
        TextView itemName;

        @InjectView(R.id.item_price_info)
        TextView itemPriceInfo;

        @InjectView(R.id.item_count)
        TextView itemCount;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
}
