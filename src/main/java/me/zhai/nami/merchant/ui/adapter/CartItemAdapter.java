/*
 * Lists cart items in a RecyclerView and lets the user change quantities. The adapter keeps one
 * list: setItemDataList replaces it, while addCartItem and delCartItem change it in place, and
 * each redraws the whole list. Each row shows a thumbnail, name, minimum order and quantity, and
 * its background alternates by position. A row's minus and add clicks go, with the row's item and
 * position, to the one OnChangeCountClickListener if set; the adapter itself never changes a
 * quantity on click.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.data.source.purchase.CartItemWrapper;

public class CartItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Starts empty so addCartItem works before any list is set.
     */
    private List<CartItemWrapper.DataEntity> itemDataList = new ArrayList<>();
    private OnChangeCountClickListener onChangeCountClickListener;

    public CartItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the adapter's own list, so changes made through it show after the next notify.
     */
    public List<CartItemWrapper.DataEntity> getItemDataList() {
        return itemDataList;
    }

    /**
     * Keeps the given list itself, so later addCartItem and delCartItem calls change the caller's
     * list too, and that list must allow add and remove.
     */
    public void setItemDataList(List<CartItemWrapper.DataEntity> itemDataList) {
        this.itemDataList = itemDataList;
        notifyDataSetChanged();
    }

    public void setOnChangeCountClickListener(OnChangeCountClickListener onChangeCountClickListener) {
        this.onChangeCountClickListener = onChangeCountClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cart_view, parent, false);
        return new CartItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CartItemWrapper.DataEntity itemData = itemDataList.get(position);
        CartItemViewHolder viewHolder = (CartItemViewHolder) holder;

        Picasso.with(context).load(itemData.getThumb());
        // Requests a 40x40 thumbnail by adding an image query to the URL, and shows the logo
        // drawable if loading fails.
        Picasso.with(context).load(itemData.getThumb()+"?imageMogr/v2/thumbnail/40x40").error(R.drawable.logo).into(viewHolder.itemLogo);

        // Even positions get the normal background and odd ones grey, so rows 0, 1 and 2 read
        // normal, grey, normal.
        if (position%2==0) {
            viewHolder.itemView.setBackgroundResource(R.drawable.item_bg_normal);
        } else {
            viewHolder.itemView.setBackgroundResource(R.drawable.item_bg_grey);
        }

        viewHolder.itemName.setText(itemData.getName());
        viewHolder.itemMin.setText("最小起送数：" + itemData.getMinOrderAmount());
        viewHolder.itemNum.setText(String.valueOf(itemData.getQuantity()));

        // The listeners capture this row's item and position at bind time and pass both on
        // untouched.
        viewHolder.itemMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChangeCountClickListener != null)
                    onChangeCountClickListener.onMinusClick(itemData, position);
            }
        });

        viewHolder.itemAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChangeCountClickListener != null)
                    onChangeCountClickListener.onAddClick(itemData, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemDataList==null ? 0 : itemDataList.size();
    }


    /**
     * Matches entries by id. An existing entry only takes the new quantity and nothing is added.
     * Only a new id appends an entry. Both cases redraw.
     */
    public void addCartItem(CartItemWrapper.DataEntity cartItem) {
        for (CartItemWrapper.DataEntity item : itemDataList) {
            if (item.getId() == cartItem.getId()) {//already contains
                item.setQuantity(cartItem.getQuantity());
                notifyDataSetChanged();
                return;
            }
        }
        itemDataList.add(cartItem);
        notifyDataSetChanged();
    }

    /**
     * Removes every entry with the given id through the iterator, which allows removal during the
     * walk, then redraws even if nothing matched.
     */
    public void delCartItem(Integer id) {
        Iterator<CartItemWrapper.DataEntity> iterator = itemDataList.iterator();
        while (iterator.hasNext()) {
            CartItemWrapper.DataEntity item = iterator.next();
            if (item.getId() == id) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Holds the row's views; ButterKnife.inject fills them in the constructor.
     */
    public static class CartItemViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.cart_item_logo) RoundedImageView itemLogo;
        @InjectView(R.id.cart_item_name) TextView itemName;
        @InjectView(R.id.cart_item_min) TextView itemMin;
        @InjectView(R.id.cart_item_minus) TextView itemMinus;
        @InjectView(R.id.cart_item_number) TextView itemNum;
        @InjectView(R.id.cart_item_add) TextView itemAdd;

        public CartItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

    }

    /**
     * Called on minus and add clicks; the adapter changes nothing itself, so the receiver must
     * update the data and redraw.
     */
    public interface OnChangeCountClickListener {
        void onMinusClick(CartItemWrapper.DataEntity item, int position);
        void onAddClick(CartItemWrapper.DataEntity item, int position);
    }
}
