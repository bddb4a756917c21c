/*
 * Shows a merchant's purchase orders as cards in a RecyclerView and passes card and button taps to
 * a listener supplied by the caller. setupOrders fills or extends the internal list and redraws
 * it. onCreateViewHolder inflates the item layout into a PurchaseViewHolder whose fields
 * ButterKnife fills. onBindViewHolder maps each order's status string and payment state to a
 * title-bar tint, the visible buttons and their labels, then fills the text rows. Every bind
 * starts the card collapsed, and a tap on the merchant phone opens the dialer.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;
import java.util.List;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.datamodel.Purchase;
import me.zhai.nami.merchant.utils.DateUtils;
import me.zhai.nami.merchant.utils.FontHelper;

public class PurchaseHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int PURCHASE_TAG=R.id.tag_order;
    public  static final int POSITION_TAG=R.id.tag_position;
    public static final int VIEW_HOLDER_TAG=R.id.tag_view_holder;
    private List<Purchase> purchaseList;
    private Context context;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public PurchaseHistoryAdapter(Context context) {
        this.context=context;
        purchaseList=new ArrayList<>();
    }

    /**
     * Adds the given orders to the end of the list, after emptying it first when isClear is true.
     * For example, 10 shown orders plus a call with 5 orders and false gives 15 rows. A null list
     * is ignored entirely, so passing null with isClear true leaves the old orders on screen.
     */
    public void setupOrders(List<Purchase> purchase,boolean isClear){
        if (purchase!=null){
            if (isClear)
                purchaseList.clear();
            purchaseList.addAll(purchase);
            notifyDataSetChanged();
        }
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout params while leaving
        // the attaching to RecyclerView.
        View view=LayoutInflater.from(context).inflate(R.layout.purchase_item_view, parent, false);
        return new PurchaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // 绑定view内容
        final Purchase purchase=purchaseList.get(position);
        final PurchaseViewHolder viewHolder=(PurchaseViewHolder)holder;
        // Holders are reused across positions, so the expanded flag, and below it the goods list
        // visibility and toggle label, are reset on every bind.
        viewHolder.setIsViewExpanded(false);
        String status=purchase.getStatus();
        // select color and set an alpha by status
        FontHelper.applyFont(context, viewHolder.itemView, "fonts/Zhaimi-Medium.ttf");
        // The blue drawable is set before the status branches because a recycled holder may still
        // carry the grey background of a cancelled order. The branches then change only its alpha.
        // The raw status text is also set first, and only the unpaid alipay branch overrides it.
        viewHolder.orderTitleBar.setBackgroundResource(R.drawable.border_radius_blue);
        viewHolder.orderStatus.setText(purchase.getStatus());
        if ("待确认".equals(status)){
            // A pending order gets only the cancel button when it is already paid or uses any pay
            // method other than alipay. For example, an unpaid balance order lands here, while an
            // unpaid alipay order goes to the else branch, which adds the pay button.
            if (purchase.isIsPaid()|| !"alipay".equals(purchase.getPayMethod())){
                // Alpha runs from 0 to 255: 76 is about 30%, 127 about 50%, 178 about 70% and 255
                // fully opaque. The tint therefore deepens from unpaid, to pending or confirmed,
                // to delivering, to completed.
                viewHolder.orderTitleBar.getBackground().setAlpha(127);
                viewHolder.btnGrey.setVisibility(View.VISIBLE);
                viewHolder.btnBlue.setVisibility(View.GONE);
                // 取消订单
                viewHolder.btnGrey.setText("取消订单");
                viewHolder.btnGrey.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The null check makes taps do nothing until
                        // setOnRecyclerViewItemClickListener has been called. The purchase and
                        // position passed on are the ones captured when this row was bound.
                        if (onRecyclerViewItemClickListener !=null)
                            onRecyclerViewItemClickListener.onGreyClick(v,purchase,position);
                    }
                });
            }else{
                viewHolder.orderTitleBar.getBackground().setAlpha(76);
                viewHolder.btnGrey.setVisibility(View.VISIBLE);
                viewHolder.btnBlue.setVisibility(View.VISIBLE);
                // Only the shown label changes to the pay-pending text; the Purchase object's
                // status is left as is.
                viewHolder.orderStatus.setText("待支付");
                // 往支付页面
                viewHolder.btnGrey.setText("取消订单");
                viewHolder.btnBlue.setText("去支付");
                viewHolder.btnBlue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onRecyclerViewItemClickListener !=null)
                            onRecyclerViewItemClickListener.onBlueClick(v,purchase,position);
                    }
                });
                viewHolder.btnGrey.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onRecyclerViewItemClickListener !=null)
                            onRecyclerViewItemClickListener.onGreyClick(v,purchase,position);
                    }
                });
            }
        }else if ("已确认".equals(status)){
            viewHolder.orderTitleBar.getBackground().setAlpha(127);
            viewHolder.btnGrey.setVisibility(View.GONE);
            viewHolder.btnBlue.setVisibility(View.GONE);
        }else if ("配送中".equals(status)){
            // The delivering state ends with only the blue "complete order" button visible,
            // because the grey one is hidden again two lines below.
            viewHolder.orderTitleBar.getBackground().setAlpha(178);
            viewHolder.btnGrey.setVisibility(View.VISIBLE);
            viewHolder.btnBlue.setVisibility(View.VISIBLE);
            viewHolder.btnGrey.setVisibility(View.GONE);
            viewHolder.btnBlue.setText("完成订单");
            viewHolder.btnBlue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRecyclerViewItemClickListener !=null)
                        onRecyclerViewItemClickListener.onBlueClick(v,purchase,position);
                }
            });
        }else if ("已完成".equals(status)){
            viewHolder.orderTitleBar.getBackground().setAlpha(255);
            viewHolder.btnGrey.setVisibility(View.GONE);
            viewHolder.btnBlue.setVisibility(View.GONE);
        }else if ("已取消".equals(status)){
            viewHolder.orderTitleBar.setBackgroundResource(R.drawable.border_radius_grey);
            viewHolder.btnGrey.setVisibility(View.GONE);
            viewHolder.btnBlue.setVisibility(View.GONE);
        }
        String startTime= DateUtils.Time2HumanRead(purchase.getCreatedAt());
        viewHolder.orderTimeMessage.setText(startTime);
        // Html.fromHtml makes the total price render in the accent colour inside the summary line.
        viewHolder.orderSummary.setText(Html.fromHtml("订单总计：合计<font color=\"#32A2F8\">$"+purchase.getTotalPrice()+"</font>"));
        viewHolder.orderNo.setText("订单号码："+purchase.getOrderNo());
        // This fallback label is shown for any pay method other than alipay or balance, including
        // null.
        String payMethod="未知,请联系客服";
        if ("alipay".equals(purchase.getPayMethod()))
            payMethod="支付宝";
        else if ("balance".equals(purchase.getPayMethod()))
            payMethod="余额";
        viewHolder.orderPayMethod.setText("支付方式："+payMethod);
        viewHolder.orderIsPayed.setText("支付完成："+(purchase.isIsPaid() ? "是":"否"));
        viewHolder.orderAddress.setText("送达地址："+purchase.getAddress());
        // The number is wrapped in colour and underline tags so it reads as a tappable link,
        // matching the click listener below.
        String merchantPhoneStr="商家电话：<font color=\"#32A2F8\"> <u>"+purchase.getMerchantPhone()+"</u> </font>";
        viewHolder.orderPhone.setText(Html.fromHtml(merchantPhoneStr));
        viewHolder.orderPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call. FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context
                // passed to the constructor is not an Activity.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+purchase.getMerchantPhone()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        // goods list starts collapsed
        viewHolder.recyclerView.setVisibility(View.GONE);
        // The label is reset to the collapsed arrow so it agrees with the goods list hidden just
        // above.
        viewHolder.expandCollapse.setText("▼ 订单详情");

        // The card tap passes the holder itself, so the listener can read and flip isViewExpanded
        // and reach the goods list and toggle label through the getters.
        viewHolder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerViewItemClickListener !=null)
                    onRecyclerViewItemClickListener.onItemClick(v,viewHolder,purchase,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Always 0 or more, because the list is created in the constructor and never reassigned.
        return purchaseList==null?0:purchaseList.size();
    }

    /**
     * Holds the injected views of one order card. The fields are package-private or public so that
     * the injector class in this package can assign them.
     */
    public static class PurchaseViewHolder extends RecyclerView.ViewHolder{

        @InjectView(R.id.progress_bar)
        public ProgressBar progressBar;
        @InjectView(R.id.card_view)
        View card;
        @InjectView(R.id.order_title_bar)
        View orderTitleBar;
        @InjectView(R.id.order_time_message)
        TextView orderTimeMessage;
        @InjectView(R.id.order_status)
        TextView orderStatus;
        @InjectView(R.id.order_summary)
        TextView orderSummary;
        @InjectView(R.id.order_no)
        TextView orderNo;
        @InjectView(R.id.order_pay_method)
        TextView orderPayMethod;
        @InjectView(R.id.order_is_payed)
        TextView orderIsPayed;
        @InjectView(R.id.order_address)
        TextView orderAddress;
        @InjectView(R.id.order_phone)
        TextView orderPhone;
        @InjectView(R.id.order_goods_list)
        RecyclerView recyclerView;
        @InjectView(R.id.expand_collapse)
        TextView expandCollapse;
        @InjectView(R.id.btn_blue)
        Button btnBlue;
        @InjectView(R.id.btn_grey)
        Button btnGrey;

        /**
         * False on creation and set back to false by every bind. Only callers holding the holder,
         * such as the item-click listener, can change it between binds.
         */
        private boolean isViewExpanded=false;
        /**
         * Starts at 0 and changes only through setOriginHeight; nothing in this adapter reads it.
         */
        private int originHeight=0;

        public PurchaseViewHolder(View itemView) {
            super(itemView);
            // Must run after super so itemView is set. It throws if the inflated layout lacks any
            // of the annotated ids.
            ButterKnife.inject(this,itemView);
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

        /**
         * Replaces the injected reference; bind will then work on whatever view was passed in.
         */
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

    /**
     * Receives card taps with the holder, plus taps on the blue button (pay or complete) and the
     * grey button (cancel). Each callback gets the order and its bound position.
     */
    public interface OnRecyclerViewItemClickListener{
        public void onItemClick(View itemView,PurchaseHistoryAdapter.PurchaseViewHolder viewHolder,Purchase purchase,int position);
        public void onBlueClick(View view,Purchase purchase,int position);
        public void onGreyClick(View view,Purchase purchase,int position);
    }
}
