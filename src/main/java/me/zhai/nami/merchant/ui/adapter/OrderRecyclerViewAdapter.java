/*
 * Shows orders as cards in a RecyclerView, with the title-bar shade and the two buttons chosen by
 * one status string that applies to the whole list rather than to each order. setupOrders replaces
 * or appends orders and records that status. onBindViewHolder fills each card, collapses its goods
 * list, and stores the holder, order and position as tags on the card. Card taps and the grey
 * button's tap in the pending state go through the adapter's own onClick, which reads those tags
 * and forwards them to the registered listener. The print and dial buttons instead start a service
 * or the dialer directly.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;
import java.util.List;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.datamodel.Order;
import me.zhai.nami.merchant.service.ZMService;
import me.zhai.nami.merchant.utils.DateUtils;
import me.zhai.nami.merchant.utils.FontHelper;

public class OrderRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Orders in display order; only setupOrders changes it.
     */
    private List<Order> orderList = new ArrayList<>();

    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    private Context context;

    /**
     * Status label for every order on screen, compared with fixed labels in onBindViewHolder; a
     * value matching none of them leaves the title bar and buttons as the recycled holder last had
     * them.
     */
    private String status;

    /**
     * Keys for View.setTag(int, Object) on each card, the same ids onBindViewHolder writes, so
     * onClick can read back the holder, order and position.
     */
    public final static int VIEW_HOLDER_TAG = R.id.tag_view_holder;
    public final static int ORDER_TAG = R.id.tag_order;
    public final static int POSITION_TAG = R.id.tag_position;

    public OrderRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list changes nothing, not even the status. With isClear false the orders are
     * appended, so 10 shown plus 5 new gives 15; with true the list becomes exactly the new
     * orders. Every row is rebound because the status may have changed.
     */
    public void setupOrders(List<Order> orders, boolean isClear, String status) {
        if (null != orders) {
            if (isClear) {
                orderList.clear();
            }
            this.status = status;
            orderList.addAll(orders);
            notifyDataSetChanged();
        }
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener l) {
        onRecyclerViewItemClickListener = l;
    }

    /**
     * onItemClick receives card taps with the holder, order and adapter position; onCancelClick
     * receives grey-button taps made while the status is the pending label.
     */
    public static interface OnRecyclerViewItemClickListener {

        public void onItemClick(View view, OrderViewHolder holder, Order order, int position);

        public void onCancelClick(View view, Order order);
    }

    public static class OrderViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.order_time_message)
        TextView orderTimeMessage;
        @InjectView(R.id.order_status)
        TextView orderStatus;
        @InjectView(R.id.order_summary)
        TextView orderSummary;
        @InjectView(R.id.order_address)
        TextView orderAddress;
        @InjectView(R.id.order_phone)
        TextView orderPhone;
        @InjectView(R.id.order_remark)
        TextView orderRemark;
        @InjectView(R.id.order_goods_list)
        RecyclerView recyclerView;
        @InjectView(R.id.expand_collapse)
        TextView expandCollapse;
        @InjectView(R.id.btn_blue)
        Button btnBlue;
        @InjectView(R.id.btn_grey)
        Button btnGrey;
        @InjectView(R.id.card_view)
        View card;
        @InjectView(R.id.order_title_bar)
        View orderTitleBar;

        /**
         * Cleared on every bind; the listener can read and flip it through the accessors when
         * expanding a card.
         */
        private boolean isViewExpanded = false;

        private int originHeight = 0;

        /**
         * The layout's original title-bar drawable, saved once so each bind can put it back after
         * the cancelled branch swapped in a solid ColorDrawable.
         */
        private Drawable titleBarBackground;

        public OrderViewHolder(View itemView) {
            super(itemView);
            // Must run before reading orderTitleBar, which stays null until injection.
            ButterKnife.inject(this, itemView);
            titleBarBackground = orderTitleBar.getBackground();
        }

        public boolean isViewExpanded() {
            return isViewExpanded;
        }

        public void setIsViewExpanded(boolean isViewExpanded) {
            this.isViewExpanded = isViewExpanded;
        }

        public RecyclerView getRecyclerView() {
            return recyclerView;
        }

        public void setRecyclerView(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public TextView getExpandCollapse() {
            return expandCollapse;
        }

        public void setExpandCollapse(TextView expandCollapse) {
            this.expandCollapse = expandCollapse;
        }

        public int getOriginHeight() {
            return originHeight;
        }

        public void setOriginHeight(int originHeight) {
            this.originHeight = originHeight;
        }

        public View getCard() {
            return card;
        }

        public void setCard(View card) {
            this.card = card;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false lets the parent supply layout params while leaving the RecyclerView
        // to add the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.order_view, parent, false);
        OrderViewHolder holder = new OrderViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Order order = orderList.get(position);
        OrderViewHolder viewHolder = (OrderViewHolder) holder;

        FontHelper.applyFont(context, viewHolder.itemView, "fonts/Zhaimi-Medium.ttf");

        // Alpha rises 127, 178, 229, 255 out of 255 (about 50%, 70%, 90%, opaque) across the four
        // non-cancelled labels. Restoring the saved drawable first undoes a grey background left
        // from a cancelled bind. Alpha is set on that one shared drawable each time.
        if ("待确认".equals(status)) {
            viewHolder.orderTitleBar.setBackgroundDrawable(viewHolder.titleBarBackground);
            viewHolder.orderTitleBar.getBackground().setAlpha(127);
            viewHolder.btnGrey.setVisibility(View.VISIBLE);
            viewHolder.btnBlue.setVisibility(View.GONE);
            viewHolder.btnGrey.setText("取消订单");
            // The order is stored as the button's plain tag, and the adapter's onClick maps the
            // btn_grey id to onCancelClick.
            viewHolder.btnGrey.setTag(order);
            viewHolder.btnGrey.setOnClickListener(this);
        } else if ("已确认".equals(status)) {
            viewHolder.orderTitleBar.setBackgroundDrawable(viewHolder.titleBarBackground);
            viewHolder.orderTitleBar.getBackground().setAlpha(178);
            viewHolder.btnGrey.setVisibility(View.GONE);
            viewHolder.btnBlue.setVisibility(View.GONE);
        } else if ("配送中".equals(status)) {
            viewHolder.orderTitleBar.setBackgroundDrawable(viewHolder.titleBarBackground);
            viewHolder.orderTitleBar.getBackground().setAlpha(229);
            viewHolder.btnGrey.setVisibility(View.VISIBLE);
            viewHolder.btnGrey.setText("打印订单");
            // This replaces the adapter as the grey button's listener; a later pending-state bind
            // sets it back. Printing starts ZMService with action ACTION_PRINT_ORDER and extras
            // orderDetail (the order's toString) and Type 1.
            viewHolder.btnGrey.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent startIntent = new Intent(context, ZMService.class);
                    Bundle startBundle = new Bundle();
                    startBundle.putString("orderDetail", order.toString());
                    startBundle.putInt("Type", 1);
                    startIntent.setAction("ACTION_PRINT_ORDER");
                    startIntent.putExtras(startBundle);
                    context.startService(startIntent);
                }
            });
            viewHolder.btnBlue.setVisibility(View.VISIBLE);
            viewHolder.btnBlue.setText("拨打电话");
            viewHolder.btnBlue.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // ACTION_DIAL opens the dialer with the number filled in.
                    // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity.
                    Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + order.getPhone()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        } else if ("已完成".equals(status)) {
            viewHolder.orderTitleBar.setBackgroundDrawable(viewHolder.titleBarBackground);
            viewHolder.orderTitleBar.getBackground().setAlpha(255);
            viewHolder.btnGrey.setVisibility(View.GONE);
            viewHolder.btnBlue.setVisibility(View.GONE);
        } else if ("已取消".equals(status)) {
            // No alpha is applied here; the solid colour replaces the saved drawable until a later
            // bind restores it.
            viewHolder.orderTitleBar.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.normal_text_color)));
            viewHolder.btnGrey.setVisibility(View.GONE);
            viewHolder.btnBlue.setVisibility(View.GONE);
        }

        // Creation time and expected delivery start, each formatted by DateUtils, joined as
        // "created | delivery".
        String s1 = DateUtils.Time2HumanRead(order.getCreatedAt());
        String s2 = DateUtils.Time2HumanRead(order.getDeliverExpectStartAt());
        String timeMessage = s1 + " | " + s2;
        viewHolder.orderTimeMessage.setText(timeMessage);
        // Shows the order's own status, which need not equal the adapter-wide status field.
        viewHolder.orderStatus.setText(order.getStatus());

        int amount = order.getTotalNum();

        // The fee is appended only when positive, and both amounts are coloured through
        // Html.fromHtml font tags. Example: 3 items at 25 with fee 5 gives "订单总计：共3件商品 合计$25 +
        // 运费$5".
        if (order.getDeliveryFee() > 0) {
            viewHolder.orderSummary.setText(Html.fromHtml("订单总计：共" + amount
                    + "件商品 合计<font color=\"#32A2F8\">$" + order.getOriginTotalPrice() + "</font> + 运费<font"
                    + " color=\"#32A2F8\">$" + order.getDeliveryFee() + "</font>"));
        } else {
            viewHolder.orderSummary.setText(Html.fromHtml("订单总计：共" + amount
                    + "件商品 合计<font color=\"#32A2F8\">$" + order.getOriginTotalPrice() + "</font>"));
        }

        viewHolder.orderAddress.setText("送达地址：" + order.getAddress());
        viewHolder.orderPhone.setText("联系电话：" + order.getPhone());
        viewHolder.orderRemark.setText("备注：" + order.getRemark());
        // Holders are recycled, so every bind starts collapsed: goods list hidden, flag false,
        // label reset.
        viewHolder.recyclerView.setVisibility(View.GONE);
        viewHolder.isViewExpanded = false;
        viewHolder.expandCollapse.setText("▼ 订单详情");
        viewHolder.card.setTag(R.id.tag_view_holder, viewHolder);
        viewHolder.card.setTag(R.id.tag_order, order);
        viewHolder.card.setTag(R.id.tag_position, position);
        viewHolder.card.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null, otherwise its size.
        return orderList == null ? 0 : orderList.size();
    }

    @Override
    public void onClick(View v) {
        // With no listener registered, taps routed here do nothing. The position tag is unboxed
        // from the Integer stored at bind time.
        if (onRecyclerViewItemClickListener != null) {
            switch (v.getId()) {
                case R.id.card_view:
                    onRecyclerViewItemClickListener.onItemClick(v, (OrderViewHolder) v.getTag(VIEW_HOLDER_TAG), (Order) v.getTag(ORDER_TAG), (Integer) v.getTag(POSITION_TAG));
                    break;
                case R.id.btn_grey:
                    onRecyclerViewItemClickListener.onCancelClick(v, (Order) v.getTag());
                default:
                    break;
            }
        }
    }
}
