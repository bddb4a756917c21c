/*
 * Lists inventory items in a RecyclerView and shows how many units of each the current cart holds.
 * refreshData replaces both the item list and the cart, and refreshCart replaces only the cart.
 * Both trigger a full rebind, and onBindViewHolder reads the cart at that moment to show or hide
 * the quantity and minus controls. Taps on the price button are forwarded to an optional
 * OnPurchaseItemClickListener together with the item and its bound position.
 */
package me.zhai.nami.merchant.ui.adapter;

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

import java.util.List;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.datamodel.Cart;
import me.zhai.nami.merchant.datamodel.InventoryItem;
import me.zhai.nami.merchant.utils.FontHelper;

/**
 * 购物蓝的Adapter
 */
public class PurchaseAdapter extends RecyclerView.Adapter {
    public static final String CARTCHANGEMESSAGE = "me.zhai.nami.merchant.cartChanged";
    private Context context;
    private List<InventoryItem> inventoryItemList;
    private Cart cart; // 当前购物车的结构化数据
    private OnPurchaseItemClickListener onPurchaseItemClickListener;


    public PurchaseAdapter(Context context, List<InventoryItem> inventoryItemList) {
        this.context = context;
        this.inventoryItemList = inventoryItemList;
    }

    public PurchaseAdapter(Context context) {
        this.context = context;
    }

    public void setOnPurchaseItemClickListener(OnPurchaseItemClickListener onPurchaseItemClickListener) {
        this.onPurchaseItemClickListener = onPurchaseItemClickListener;
    }

    /**
     * Stores both references directly. A null list shows zero rows, and a null cart shows every
     * quantity as hidden.
     */
    public void refreshData(List<InventoryItem> newData, Cart _cart) {
        inventoryItemList = newData;
        cart = _cart;
        notifyDataSetChanged();
    }

    public void refreshCart(Cart _cart) {
        cart = _cart;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_goods, parent, false);
        return new MyPurchaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyPurchaseViewHolder myPurchaseViewHolder = (MyPurchaseViewHolder) holder;
        // The font is applied on every bind, not once at creation, so recycled rows receive it
        // again each time.
        FontHelper.applyFont(context, myPurchaseViewHolder.itemView, "fonts/Zhaimi-Medium.ttf");
        final InventoryItem inventoryItem = inventoryItemList.get(position);

        // load logo
        Picasso.with(context).load(inventoryItem.getThumb() + "?imageMogr/v2/thumbnail/100x100").error(R.drawable.logo).into(myPurchaseViewHolder.goodsLogo);
        // 设置背景色
        if (position % 2 ==0) {
            // Even positions use item_bg_normal and odd ones use item_bg_grey, so position 4 is
            // normal and position 5 is grey.
            myPurchaseViewHolder.goodsWrap.setBackgroundResource(R.drawable.item_bg_normal);
        } else {
            myPurchaseViewHolder.goodsWrap.setBackgroundResource(R.drawable.item_bg_grey);
        }

        // 设定数量,的初值
        int number = 0;
        // A null cart leaves number at 0. The field is then given a new Cart, so later binds query
        // that object.
        if (cart != null) {
            number =  cart.getCartItemQuantity(inventoryItem.getId());
        } else {
            cart = new Cart();
        }
        // A quantity of 0 hides the count and the minus button with INVISIBLE, not GONE, so the
        // row keeps its layout space. A nonzero quantity such as 3 shows "3" on the number button.
        if (number == 0) {
            // set the visibility
            myPurchaseViewHolder.minus.setVisibility(View.INVISIBLE);
            myPurchaseViewHolder.number.setVisibility(View.INVISIBLE);
        } else {
            myPurchaseViewHolder.minus.setVisibility(View.VISIBLE);
            myPurchaseViewHolder.number.setText(number + "");
            myPurchaseViewHolder.number.setVisibility(View.VISIBLE);
        }


        // 数据绑定
        myPurchaseViewHolder.goodsName.setText(inventoryItem.getName());
        myPurchaseViewHolder.goodsMin.setText("最小进货数：" + inventoryItem.getMinOrderAmount());
        myPurchaseViewHolder.specification.setText("规格:" + inventoryItem.getSpecification() + "单位:" + inventoryItem.getUnit());
        myPurchaseViewHolder.goodsSell.setText("销量: " + inventoryItem.getSales());
        myPurchaseViewHolder.price.setText("$" + inventoryItem.getPrice());

        // price 按钮的事件监听器
        myPurchaseViewHolder.price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after binding still
                // receives clicks. position is the value captured when the row was bound.
                if (onPurchaseItemClickListener != null) {
                    onPurchaseItemClickListener.priceOnClick(inventoryItem, position);
                }
            }
        });
        // 减号按钮的事件监听器
        myPurchaseViewHolder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPurchaseItemClickListener != null) {
                    onPurchaseItemClickListener.priceOnClick(inventoryItem, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, as left by the one-argument constructor, counts as zero rows, so
        // onBindViewHolder is never asked for an item.
        return inventoryItemList == null ? 0 : inventoryItemList.size();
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
        Button number; // 数量
        @InjectView(R.id.cart_item_minus)
        Button minus; // 减号
        /**
         * ButterKnife.inject fills the annotated fields from itemView once, so each bind can use
         * them without any further lookup.
         */
        public MyPurchaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Callback for taps on a row's buttons. position is the adapter position at bind time.
     */
    public interface OnPurchaseItemClickListener {
        public void priceOnClick(InventoryItem inventoryItem, int position);
    }
}
