/*
 * Feeds the purchase goods list. Each row shows one InventoryItem with its picture, name, minimum
 * order, specification, sales and price, plus any quantity already in the cart. The adapter holds
 * two lists side by side, the goods and the cart entries, and each bind matches a row to the cart
 * by item id. Goods are replaced by addHead or extended by addItems. The cart is replaced by
 * refreshCart or edited entry by entry with addCartItem and delCartItem, and each change calls
 * notifyDataSetChanged so visible rows rebind. Taps on a row's price and minus buttons go to one
 * listener.
 */
package me.zhai.nami.merchant.purchasemanager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.data.source.purchase.CartItemWrapper;
import me.zhai.nami.merchant.datamodel.InventoryItem;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.utils.ShowUtils;

public class PurchaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Goods rows in display order; getItemCount and the bound positions index into this list.
     */
    private List<InventoryItem> inventoryItemList = new ArrayList<>();
    /**
     * Cart entries. Bound quantities are read from here, and addCartItem keeps at most one entry
     * per id.
     */
    private List<CartItemWrapper.DataEntity> cartItems = new ArrayList<>();

    private OnPurchaseItemClickListener onPurchaseItemClickListener;

    public PurchaseAdapter(Context context) {
        this.context = context;
    }

    public interface OnPurchaseItemClickListener {
        void priceOnClick(InventoryItem inventoryItem, int quantity, int position);
    }

    public void setOnPurchaseItemClickListener(OnPurchaseItemClickListener onPurchaseItemClickListener) {
        this.onPurchaseItemClickListener = onPurchaseItemClickListener;
    }

    /**
     * Replaces all goods, as for a first page; addItems below appends a later page instead.
     */
    public void addHead(List<InventoryItem> inventoryItems) {
        inventoryItemList.clear();
        inventoryItemList.addAll(inventoryItems);
        notifyDataSetChanged();
    }

    public void addItems(List<InventoryItem> inventoryItems) {
        inventoryItemList.addAll(inventoryItems);
        notifyDataSetChanged();
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * show here.
     */
    public void refreshCart(List<CartItemWrapper.DataEntity> cartItems) {
        this.cartItems.clear();
        this.cartItems.addAll(cartItems);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_goods, parent, false);
        return new MyPurchaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyPurchaseViewHolder myPurchaseViewHolder = (MyPurchaseViewHolder) holder;

        // 统一设置字体
        FontHelper.applyFont(context, myPurchaseViewHolder.itemView, "fonts/Zhaimi-Medium.ttf");

        final InventoryItem inventoryItem = inventoryItemList.get(position);

        Picasso.with(context).load(inventoryItem.getThumb() + "?imageMogr/v2/thumbnail/100x100")
                .error(R.drawable.logo).into(myPurchaseViewHolder.goodsLogo);
        // Alternates row backgrounds by position parity: rows 0, 2 and 4 get the normal
        // background, and rows 1, 3 and 5 get the grey one.
        if (position % 2 == 0) {
            myPurchaseViewHolder.goodsWrap.setBackgroundResource(R.drawable.item_bg_normal);
        } else {
            myPurchaseViewHolder.goodsWrap.setBackgroundResource(R.drawable.item_bg_grey);
        }
        // Scans the cart in order for an entry with this item's id. The first match gives the
        // quantity, and with no match it stays 0. For example, a cart holding id 7 with quantity 3
        // shows 3 on the row for item 7.
        int quantity = 0;
        for (CartItemWrapper.DataEntity cartItem : cartItems) {
            if (cartItem.getId() == inventoryItem.getId().intValue()) {
                quantity = cartItem.getQuantity();
                ShowUtils.logI("PurchaseAdapter", "position:" + position + ",quantity:" + quantity);
                break;
            }
        }
        // INVISIBLE, unlike GONE, hides the minus and count buttons but keeps their space, so the
        // row layout does not shift when the quantity changes.
        if (quantity == 0) {
            myPurchaseViewHolder.minus.setVisibility(View.INVISIBLE);
            myPurchaseViewHolder.number.setVisibility(View.INVISIBLE);
        } else {
            myPurchaseViewHolder.minus.setVisibility(View.VISIBLE);
            myPurchaseViewHolder.number.setText(String.valueOf(quantity));
            myPurchaseViewHolder.number.setVisibility(View.VISIBLE);
        }
        myPurchaseViewHolder.goodsName.setText(inventoryItem.getName());
        myPurchaseViewHolder.goodsMin.setText(String.format(Locale.CHINA,
                "最小进货数：%d", inventoryItem.getMinOrderAmount()));
        myPurchaseViewHolder.specification.setText(String.format(Locale.CHINA,
                "规格:%d单位:%s", inventoryItem.getSpecification(), inventoryItem.getUnit()));
        myPurchaseViewHolder.goodsSell.setText(String.format(Locale.CHINA,
                "销量: %d", inventoryItem.getSales()));
        myPurchaseViewHolder.price.setText(String.format("$%s", inventoryItem.getPrice()));

        // The anonymous listeners need final copies. They hold the quantity and position seen at
        // this bind, and a later cart change rebinds the row with new values.
        final int priceQuantity = quantity;
        myPurchaseViewHolder.price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPurchaseItemClickListener != null) {
                    onPurchaseItemClickListener.priceOnClick(inventoryItem, priceQuantity, position);
                }
            }
        });

        final int minusQuantity = quantity;
        // The minus button calls the same priceOnClick callback, with the same bound quantity, as
        // the price button.
        myPurchaseViewHolder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPurchaseItemClickListener != null) {
                    onPurchaseItemClickListener.priceOnClick(inventoryItem, minusQuantity, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return inventoryItemList == null ? 0 : inventoryItemList.size();
    }

    public void clearList() {
        inventoryItemList.clear();
        notifyDataSetChanged();
    }

    public static class MyPurchaseViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.iv_goods_logo)
        RoundedImageView goodsLogo;
        @InjectView(R.id.rl_goods_wrap)
        View goodsWrap;
        @InjectView(R.id.price)
        Button price;
        @InjectView(R.id.tv_goods_name)
        TextView goodsName;
        @InjectView(R.id.tv_goods_sell)
        TextView goodsSell;
        @InjectView(R.id.specification)
        TextView specification;
        @InjectView(R.id.tv_goods_min)
        TextView goodsMin;
        @InjectView(R.id.cart_item_number)
        Button number;
        @InjectView(R.id.cart_item_minus)
        Button minus;

        public MyPurchaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Removes any entries with the same id first, then appends, so the cart ends with exactly one
     * entry for that id. For example, [id 3 qty 2] plus id 3 qty 5 leaves [id 3 qty 5], now at the
     * end.
     */
    public void addCartItem(CartItemWrapper.DataEntity cartItem) {
        delCartItem(cartItem.getId());
        cartItems.add(cartItem);
        notifyDataSetChanged();
    }

    /**
     * Removes every entry with this id through the iterator, so the list can shrink inside the
     * loop. The id is unboxed, so a null id throws.
     */
    public void delCartItem(Integer id) {
        Iterator<CartItemWrapper.DataEntity> iterator = cartItems.iterator();
        while (iterator.hasNext()) {
            CartItemWrapper.DataEntity item = iterator.next();
            if (item.getId() == id.intValue()) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it alter the entries
     * that rows bind against.
     */
    public List<CartItemWrapper.DataEntity> getCartList() {
        return cartItems;
    }
}
