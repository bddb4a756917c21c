/*
 * Lists items for editing a collection: each row shows a thumbnail, name, price, sales, stock and
 * an amount button whose look depends on whether the item is already in the collection. Two lists
 * are held: mListItemData is what gets displayed, and mItemInCollection is only searched for the
 * quantity of each displayed item. useItemNamePlease switches both the name shown and the id field
 * used to match the two lists; setting it does not redraw, so it takes effect on the next bind.
 * Tapping the amount button hands the whole ItemData to the listener, and the adapter changes no
 * quantity itself.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.datamodel.ItemData;
import me.zhai.nami.merchant.utils.FontHelper;

public class CollectionItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = CollectionItemAdapter.class.getSimpleName();

    private OnCollectionItemClickListener mOnCollectionItemClickListener;
    /**
     * False by default, so rows use getName and match by getId; true switches to getItemName and
     * getItemId.
     */
    private boolean useItemNamePlease = false;


    /**
     * Rows shown, in order; its size is the item count.
     */
    private List<ItemData> mListItemData;
    /**
     * Entries already in the collection, used only to look up quantities; it adds no rows.
     */
    private List<ItemData> mItemInCollection;

    public CollectionItemAdapter() {
        mListItemData = new ArrayList<>();
        mItemInCollection = new ArrayList<>();
    }

    public void setUseItemNamePlease(boolean useItemNamePlease) {
        this.useItemNamePlease = useItemNamePlease;
    }

    /**
     * Both refresh methods copy the argument into the adapter's own list and redraw every row, and
     * either can be called alone.
     */
    public void refresh(List<ItemData> listItemData) {
        mListItemData.clear();
        mListItemData.addAll(listItemData);
        notifyDataSetChanged();
    }

    public void refreshCollection(List<ItemData> itemInCollection) {
        mItemInCollection.clear();
        mItemInCollection.addAll(itemInCollection);
        notifyDataSetChanged();
    }

    public void setOnCollectionItemClickListener(OnCollectionItemClickListener onCollectionItemClickListener) {
        this.mOnCollectionItemClickListener = onCollectionItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inside_collection, parent, false);
        FontHelper.applyFont(parent.getContext(), v, "fonts/Zhaimi-Medium.ttf");
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder ivh = (ItemViewHolder) holder;
        final ItemData item = mListItemData.get(position);
        Context context = ivh.itemView.getContext();
        if (position % 2 == 0) {
            ivh.itemView.setBackgroundResource(R.drawable.item_bg_grey);
        } else {
            ivh.itemView.setBackgroundResource(R.drawable.item_bg_normal);
        }
        Picasso.with(context).load(item.getThumb()).into(ivh.itemLogoRiv);

        String itemName = "";
        if (useItemNamePlease) {
            itemName = item.getItemName();
        } else {
            itemName = item.getName();
        }
        ivh.itemNameTv.setText(itemName);

        // getString with arguments fills the resource pattern with the price, as the sale and
        // stock lines below do with their values.
        String priceStr = context.getResources().getString(R.string.price_info, item.getPrice());
        ivh.itemPriceTv.setText(priceStr);

        String saleStr = context.getResources().getString(R.string.sale_info, item.getSales());
        ivh.itemSaleTv.setText(saleStr);

        String stockStr = context.getResources().getString(R.string.item_stock_info, item.getStock());
        ivh.itemStockTv.setText(stockStr);

        // quantity of this item already in the collection, 0 if absent
        int quantity = 0;
        // A linear search where the first match wins, comparing the id field chosen by
        // useItemNamePlease. Example: with the flag on, a collection entry with itemId 7 and
        // quantity 3 matches a row whose itemId is 7, giving quantity 3. A match with quantity 0
        // looks the same as no match.
        for (ItemData itemData : mItemInCollection) {
            int idCol;
            int id;
            if (useItemNamePlease) {
                idCol = itemData.getItemId();
                id = item.getItemId();
            } else {
                idCol = itemData.getId();
                id = item.getId();
            }
            if (idCol == id) {
                quantity = itemData.getQuantity();
                break;
            }
        }

        String amountInfoStr;
        // A nonzero quantity gives white text on the blue button showing price and quantity;
        // otherwise the text is accent-colored on the white button and shows the price only. Each
        // branch sets color, text and background so recycled rows carry nothing over.
        if (quantity != 0) {
            amountInfoStr = context.getResources().getString(R.string.amount_info_with_quantity, item.getPrice(), quantity);
            ivh.itemAmountTv.setTextColor(context.getResources().getColor(R.color.white));
            ivh.itemAmountTv.setText(amountInfoStr);
            ivh.itemAmountTv.setBackgroundResource(R.drawable.button_blue);

        } else {
            amountInfoStr = context.getResources().getString(R.string.amount_info_without_quantity, item.getPrice());
            ivh.itemAmountTv.setTextColor(context.getResources().getColor(R.color.style_color_accent));
            ivh.itemAmountTv.setText(amountInfoStr);
            ivh.itemAmountTv.setBackgroundResource(R.drawable.button_white);
        }

        ivh.itemAmountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives the
                // clicks.
                if (mOnCollectionItemClickListener != null) {
                    mOnCollectionItemClickListener.onAmountClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListItemData.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView itemLogoRiv;
        public TextView itemNameTv;
        public TextView itemPriceTv;
        public TextView itemSaleTv;
        public TextView itemStockTv;
        public TextView itemAmountTv;

        public ItemViewHolder(View itemView) {
            super(itemView);

            itemLogoRiv = (RoundedImageView) itemView.findViewById(R.id.item_logo_riv);
            itemNameTv = (TextView) itemView.findViewById(R.id.item_name_tv);
            itemPriceTv = (TextView) itemView.findViewById(R.id.item_price_tv);
            itemSaleTv = (TextView) itemView.findViewById(R.id.item_sale_tv);
            itemStockTv = (TextView) itemView.findViewById(R.id.item_stock_tv);
            itemAmountTv = (TextView) itemView.findViewById(R.id.item_amount_tv);
        }
    }

    public interface OnCollectionItemClickListener {

        void onAmountClick(ItemData item);
    }
}
