/*
 * Binds merchant orders to RecyclerView rows, choosing each row's title-bar shade, time line and
 * action buttons from the order's status string, and sends taps to one OnOrderClickListener. Two
 * shared position markers control detail display. A loading row shows a progress bar while details
 * are fetched, and notifyOrderExpand then turns that row into the single expanded row, whose
 * nested list shows the shared detail list. Callers are expected to call setLoadingPosition and
 * refresh that row, then call notifyOrderExpand with the same position. addTop clears both
 * markers, while addAll and collapse leave the loading marker alone.
 */
package me.zhai.nami.merchant.ordermanager.orders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.datamodel.Order;
import me.zhai.nami.merchant.datamodel.OrderDetailWrap;
import me.zhai.nami.merchant.ui.adapter.ItemRecyclerViewAdapter;
import me.zhai.nami.merchant.utils.DateUtils;
import me.zhai.nami.merchant.utils.FontHelper;
import me.zhai.nami.merchant.views.FullyLinearLayoutManager;

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list for the rows: adapter position i is index i here. It is changed in place, so
     * the adapter always keeps the same list instance.
     */
    private List<Order> mOrderList = new ArrayList<>();

    /**
     * Handlers read this field at click time, so a listener set after binding still receives taps
     * from rows already on screen. Every handler checks it for null, so taps are ignored until a
     * listener is set.
     */
    private OnOrderClickListener mOrderClickListener;
    /**
     * Maps an order's pay-method code to its display label. Codes not in the map fall back to a
     * default label in formatPayMethod.
     */
    private Map<String, String> payMethodMap = new HashMap<>();
    /**
     * Position of the one row whose details are shown, or -1 for none, so at most one row is
     * expanded at a time.
     */
    private int mExpandPosition = -1;
    /**
     * Position of the row waiting for details, or -1. onBindViewHolder checks it after the
     * expanded position, so a row equal to both is drawn as expanded.
     */
    private int mLoadingPosition = -1;
    /**
     * Detail entries for the expanded row only. notifyOrderExpand clears and refills this list in
     * place rather than replacing it.
     */
    private List<OrderDetailWrap.DataEntity.OrdersDetailEntity> mOrderDetailList = new ArrayList<>();

    /**
     * Fills the label table once. The keys must match the pay-method strings carried by Order;
     * "cash" is also tested directly in onBindViewHolder.
     */
    public OrderAdapter() {
        payMethodMap.put("fql", "分期乐");
        payMethodMap.put("alipay", "支付宝");
        payMethodMap.put("wechat", "微信支付");
        payMethodMap.put("balance", "余额支付");
        payMethodMap.put("wechatScanPay", "微信扫码付");
        payMethodMap.put("alipayScanPay", "支付宝扫码付");
        payMethodMap.put("cash", "货到付款");
        payMethodMap.put("wing", "翼支付");
    }

    /**
     * Only records the position and does not notify, so the caller must refresh the row before the
     * progress bar appears. notifyOrderExpand later accepts details only for this same position.
     */
    public void setLoadingPosition(int loadingPosition) {
        mLoadingPosition = loadingPosition;

    }

    /**
     * Row callbacks. Each position argument is the one captured when the row was bound, and
     * merchantId comes from the order itself.
     */
    public interface OnOrderClickListener {
        void onOrderClick(View view, String orderNo, int position);

        void onPhoneClick(View view, String number);

        void onScanPayClick(View view, String orderNo, int position);

        void onConfirmClick(View view, String orderNo, int merchantId, int position);

        void onCancelClick(View view, String orderNo, int merchantId, int position);

        void onCompleteClick(View view, String orderNo, int merchantId, int position);
    }

    public void setOrderClickListener(OnOrderClickListener orderClickListener) {
        mOrderClickListener = orderClickListener;
    }

    /**
     * Replaces the whole list. Expansion and loading are reset because old positions no longer
     * point at the same orders.
     */
    public void addTop(List<Order> orders) {
        mExpandPosition = -1;
        mLoadingPosition = -1;
        mOrderList.clear();
        mOrderList.addAll(orders);
        notifyDataSetChanged();
    }

    /**
     * Appends a page after the existing rows. Earlier rows keep their indexes, so both markers
     * stay valid, and the full refresh rebinds every row.
     */
    public void addAll(List<Order> orders) {
        mOrderList.addAll(orders);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_order_view, parent, false);
        FontHelper.applyFont(context, itemView, "fonts/Zhaimi-Medium.ttf");
        return new OrderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final Order orderItem = mOrderList.get(position);
        OrderViewHolder viewHolder = (OrderViewHolder) holder;
        // Reset to the blue drawable on every bind. The cancelled case swaps in the grey one, and
        // a recycled holder would otherwise carry that over to another order.
        viewHolder.orderTitleBarV.setBackgroundResource(R.drawable.border_radius_blue);
        String orderStatus = orderItem.getStatus();
        viewHolder.orderStatusTv.setText(orderStatus);
        // Cash orders show only the method label; other orders add the paid label. For example,
        // code "alipay" with isPaid true gives 支付方式:支付宝|已支付.
        if ("cash".equals(orderItem.getPayMethod())) {
            viewHolder.orderPayMethodTv.setText(String.format(Locale.CHINA, "支付方式:%s",
                    formatPayMethod(orderItem.getPayMethod())));
        } else {
            viewHolder.orderPayMethodTv.setText(String.format(Locale.CHINA, "支付方式:%s|%s",
                    formatPayMethod(orderItem.getPayMethod()),formatIsPaid(orderItem.isPaid())));
        }
        // Hidden on every bind so a recycled holder does not keep the pay button from an earlier
        // confirmed cash order. Only that case shows it again.
        viewHolder.payBtn.setVisibility(View.GONE);

        // When DateUtils.isDateEqual reports the expected delivery start equal to the creation
        // time, the immediate-delivery text is shown instead of the scheduled arrival time.
        boolean isDeliveryNow = DateUtils.isDateEqual(orderItem.getDeliverExpectStartAt(), orderItem.getCreatedAt());
        String orderCreatedTimeStr = DateUtils.Time2HumanRead(orderItem.getCreatedAt());
        String orderDeliverExpStr = DateUtils.Time2HumanRead(orderItem.getDeliverExpectStartAt());

        // The status string picks the row's look. The bar's alpha rises through 76, 127, 178 and
        // 255 as the status moves from awaiting payment through awaiting confirmation and
        // confirmed to completed. Cancelled orders get the grey drawable, and any unknown status
        // falls to the faintest shade with no buttons.
        switch (orderStatus) {
            // Awaiting payment: the blue button is hidden and the grey one is wired to cancel.
            case "待支付":
                if (isDeliveryNow) {
                    viewHolder.orderTimeMessageTv.setText(String.format("%s | 立即配送", orderCreatedTimeStr));
                } else {
                    viewHolder.orderTimeMessageTv.setText(String.format("%s | 预约:%s送达", orderCreatedTimeStr, orderDeliverExpStr));
                }
                viewHolder.orderTitleBarV.getBackground().setAlpha(76);
                viewHolder.blueBtn.setVisibility(View.GONE);
                viewHolder.greyBtn.setVisibility(View.VISIBLE);
                // Every action sends getOrderNo(). Every callback reports the position captured at
                // bind time.
                viewHolder.greyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOrderClickListener != null) {
                            mOrderClickListener.onCancelClick(v, orderItem.getOrderNo(), orderItem.getMerchantId(), position);
                        }
                    }
                });
                break;
            // Awaiting confirmation: the grey button cancels and the blue one confirms the order.
            case "待确认":
                viewHolder.orderTitleBarV.getBackground().setAlpha(127);
                if (isDeliveryNow) {
                    viewHolder.orderTimeMessageTv.setText(String.format("%s | 立即配送", orderCreatedTimeStr));
                } else {
                    viewHolder.orderTimeMessageTv.setText(String.format("%s | 预约:%s送达", orderCreatedTimeStr, orderDeliverExpStr));
                }
                viewHolder.greyBtn.setText("取消订单");
                viewHolder.greyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOrderClickListener != null) {
                            mOrderClickListener.onCancelClick(v, orderItem.getOrderNo(), orderItem.getMerchantId(), position);
                        }
                    }
                });
                viewHolder.blueBtn.setText("确认订单");
                viewHolder.blueBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOrderClickListener != null) {
                            mOrderClickListener.onConfirmClick(v, orderItem.getOrderNo(), orderItem.getMerchantId(), position);
                        }
                    }
                });
                viewHolder.blueBtn.setVisibility(View.VISIBLE);
                viewHolder.greyBtn.setVisibility(View.VISIBLE);
                break;
            // Confirmed: the grey button cancels and the blue one completes. Cash orders also get
            // the pay button, which reports through onScanPayClick without a merchant id.
            case "已确认":
                viewHolder.orderTitleBarV.getBackground().setAlpha(178);
                if (isDeliveryNow) {
                    viewHolder.orderTimeMessageTv.setText(String.format("%s | 立即配送", orderCreatedTimeStr));
                } else {
                    viewHolder.orderTimeMessageTv.setText(String.format("%s | 预约:%s送达", orderCreatedTimeStr, orderDeliverExpStr));
                }
                viewHolder.greyBtn.setText("取消订单");
                viewHolder.greyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOrderClickListener != null) {
                            mOrderClickListener.onCancelClick(v, orderItem.getOrderNo(), orderItem.getMerchantId(), position);
                        }
                    }
                });
                viewHolder.blueBtn.setText("完成订单");
                viewHolder.blueBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOrderClickListener != null) {
                            mOrderClickListener.onCompleteClick(v, orderItem.getOrderNo(), orderItem.getMerchantId(), position);
                        }
                    }
                });
                if ("cash".equals(orderItem.getPayMethod())){
                    viewHolder.payBtn.setVisibility(View.VISIBLE);
                    viewHolder.payBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOrderClickListener != null) {
                                mOrderClickListener.onScanPayClick(v, orderItem.getOrderNo(), position);
                            }
                        }
                    });
                }
                viewHolder.blueBtn.setVisibility(View.VISIBLE);
                viewHolder.greyBtn.setVisibility(View.VISIBLE);
                break;
            // Completed: the time line is built from getCompletedAt, and no action buttons are
            // offered.
            case "已完成":
                viewHolder.orderTitleBarV.getBackground().setAlpha(255);
                String orderCompStr = DateUtils.Time2HumanRead(orderItem.getCompletedAt());
                viewHolder.orderTimeMessageTv.setText(String.format("%s | %s完成", orderCreatedTimeStr, orderCompStr));
                viewHolder.blueBtn.setVisibility(View.GONE);
                viewHolder.greyBtn.setVisibility(View.GONE);
                break;
            // Cancelled: the cancel time is read from getDeletedAt.
            case "已取消":
                viewHolder.orderTitleBarV.setBackgroundResource(R.drawable.border_radius_grey);
                String orderCancelStr = DateUtils.Time2HumanRead(orderItem.getDeletedAt());
                viewHolder.orderTimeMessageTv.setText(String.format("%s | %s取消", orderCreatedTimeStr, orderCancelStr));
                viewHolder.blueBtn.setVisibility(View.GONE);
                viewHolder.greyBtn.setVisibility(View.GONE);
                break;
            // Shows only getCompletedAt with the 补单 suffix, leaving out the creation time.
            case "已补单":
                viewHolder.orderTitleBarV.getBackground().setAlpha(255);
                String orderAddStr = DateUtils.Time2HumanRead(orderItem.getCompletedAt());
                viewHolder.orderTimeMessageTv.setText(String.format("%s 补单", orderAddStr));
                viewHolder.blueBtn.setVisibility(View.GONE);
                viewHolder.greyBtn.setVisibility(View.GONE);
                break;
            default:
                viewHolder.orderTitleBarV.getBackground().setAlpha(76);
                viewHolder.blueBtn.setVisibility(View.GONE);
                viewHolder.greyBtn.setVisibility(View.GONE);
                break;
        }
        // summary
        String summaryStr;
        // Only a positive delivery fee adds the fee segment. For example, 3 items with total 25.5
        // and fee 2 render 共3件商品 with $25.50 and $2.00 in the highlight colour, while a fee of 0
        // leaves the fee out entirely.
        if (orderItem.getDeliveryFee() > 0) {
            summaryStr = String.format(Locale.CHINA, "订单总计：共%d件商品 合计<font color=\"#32A2F8\">$%.2f</font> 运费 <font color=\"#32A2F8\"> $%.2f </font>",
                    orderItem.getTotalNum(), orderItem.getOriginTotalPrice(), orderItem.getDeliveryFee());
        } else {
            summaryStr = String.format(Locale.CHINA, "订单总计：共%d件商品 合计<font color=\"#32A2F8\">$%.2f</font>",
                    orderItem.getTotalNum(), orderItem.getOriginTotalPrice());
        }
        // Html.fromHtml turns the font tags into coloured spans; the lines set with plain setText
        // show no markup.
        viewHolder.orderSummaryTv.setText(Html.fromHtml(summaryStr));
        // address
        viewHolder.orderAddressTv.setText(String.format(Locale.CHINA, "送达地址:%s", orderItem.getAddress()));
        // phone
        String phoneStr = String.format(Locale.CHINA, "联系电话: <font color = \"#32A2F8\"> <u>%s</u></font>", orderItem.getPhone());
        // The underlined number only looks like a link. The tap goes through onPhoneClick with the
        // raw phone string, not through a URL span.
        viewHolder.orderPhoneTv.setText(Html.fromHtml(phoneStr));
        viewHolder.orderPhoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOrderClickListener != null) {
                    mOrderClickListener.onPhoneClick(v, orderItem.getPhone());
                }
            }
        });
        // remark
        viewHolder.orderRemarkTv.setText(String.format(Locale.CHINA, "备注:%s", orderItem.getRemark()));

        // Reset on every bind so that only the loading row shows the progress bar. The three
        // branches below are exclusive, and the expanded check takes priority.
        viewHolder.detailProgressBar.setActivated(false);
        viewHolder.detailProgressBar.setVisibility(View.GONE);
        if (position == mExpandPosition) {

            Context context = viewHolder.itemView.getContext();
            // A new layout manager and adapter are built each time the expanded row binds, both
            // wrapping the shared detail list.
            viewHolder.itemInsideOrderRv.setLayoutManager(new FullyLinearLayoutManager(context));
            ItemRecyclerViewAdapter itemRecyclerViewAdapter =
                    new ItemRecyclerViewAdapter(context, mOrderDetailList);
            viewHolder.itemInsideOrderRv.setAdapter(itemRecyclerViewAdapter);
            viewHolder.itemInsideOrderRv.setVisibility(View.VISIBLE);
            viewHolder.expandCollapseTv.setText("▲ 订单详情");
        } else if (position == mLoadingPosition) {
            viewHolder.itemInsideOrderRv.setVisibility(View.GONE);
            viewHolder.detailProgressBar.setVisibility(View.VISIBLE);
            viewHolder.detailProgressBar.setActivated(true);
        } else {
            viewHolder.itemInsideOrderRv.setVisibility(View.GONE);
            viewHolder.expandCollapseTv.setText("▼ 订单详情");
        }

        // Row taps report the order number and bound position. The caller can pair these with
        // isExpanded, collapse and setLoadingPosition to toggle details.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOrderClickListener != null) {
                    mOrderClickListener.onOrderClick(v, orderItem.getOrderNo(), position);
                }
            }
        });

    }

    /**
     * Label for the paid flag. The pay-method line uses it only for non-cash orders.
     */
    private Object formatIsPaid(boolean paid) {
        return paid?"已支付":"未支付";
    }

    /**
     * Returns 未知 for a null or unmapped code. HashMap.containsKey(null) is false here because no
     * null key is stored, so a null code falls through to the default.
     */
    private String formatPayMethod(String payMethod) {
        String result = "未知";
        if (payMethodMap != null && payMethodMap.containsKey(payMethod)) {
            result = payMethodMap.get(payMethod);
        }
        return result;
    }

    @Override
    public int getItemCount() {
        return mOrderList == null ? 0 : mOrderList.size();
    }


    /**
     * Stores the details only if this row is still the loading one. It then makes the row the
     * single expanded row and clears the loading marker. A full refresh is used because the
     * previously expanded row must also rebind as collapsed.
     */
    public void notifyOrderExpand(List<OrderDetailWrap.DataEntity.OrdersDetailEntity> ordersDetail, int position) {
        // A refresh since the request cleared the loading row, so position may now be another order.
        if (position != mLoadingPosition) {
            return;
        }
        mOrderDetailList.clear();
        mOrderDetailList.addAll(ordersDetail);
        mExpandPosition = position;
        mLoadingPosition = -1;
        this.notifyDataSetChanged();
    }

    /**
     * Lets the tap handler decide between collapsing a row and starting a detail load.
     */
    public boolean isExpanded(int position) {
        return position == mExpandPosition;
    }

    /**
     * Only the given row is refreshed, so the caller must pass the position that was expanded. Any
     * other row that still shows its detail list keeps showing it until it is rebound.
     */
    public void collapse(int position) {
        mExpandPosition = -1;
        this.notifyItemChanged(position);
    }

    /**
     * Finds the first order with a matching number by linear scan. It updates that order's status
     * in place and rebinds only that row, so the bar and buttons follow the new status. orderNo
     * must be non-null because equals is called on it.
     */
    public void notifyOrderStatusChanged(String orderNo, String orderStatus) {
        int position = -1;
        for (int i = 0; i < mOrderList.size(); i++) {
            Order order = mOrderList.get(i);
            if (orderNo.equals(order.getOrderNo())) {
                position = i;
                break;
            }
        }
        // order is not in this list
        if (position < 0) {
            return;
        }
        mOrderList.get(position).setStatus(orderStatus);
        notifyItemChanged(position);
    }

    /**
     * Holds the row's child views, looked up once when the holder is created. onBindViewHolder
     * sets them again on each bind.
     */
    public static class OrderViewHolder extends RecyclerView.ViewHolder {
        public View orderTitleBarV;
        public TextView orderTimeMessageTv;
        public TextView orderStatusTv;
        public TextView orderSummaryTv;
        public TextView orderAddressTv;
        public TextView orderPhoneTv;
        public Button payBtn;
        public TextView orderRemarkTv;
        public RecyclerView itemInsideOrderRv;
        public TextView orderPayMethodTv;
        public ProgressBar detailProgressBar;
        public TextView expandCollapseTv;
        public Button blueBtn;
        public Button greyBtn;

        public OrderViewHolder(View itemView) {
            super(itemView);
            detailProgressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            orderTitleBarV = itemView.findViewById(R.id.order_title_bar);
            orderTimeMessageTv = (TextView) itemView.findViewById(R.id.order_time_message);
            orderStatusTv = (TextView) itemView.findViewById(R.id.order_status);
            orderSummaryTv = (TextView) itemView.findViewById(R.id.order_summary);
            orderAddressTv = (TextView) itemView.findViewById(R.id.order_address);
            orderPhoneTv = (TextView) itemView.findViewById(R.id.order_phone);
            payBtn = (Button) itemView.findViewById(R.id.pay_btn);
            orderRemarkTv = (TextView) itemView.findViewById(R.id.order_remark);
            itemInsideOrderRv = (RecyclerView) itemView.findViewById(R.id.order_goods_list);
            orderPayMethodTv = (TextView) itemView.findViewById(R.id.order_pay_method);
            expandCollapseTv = (TextView) itemView.findViewById(R.id.expand_collapse);
            blueBtn = (Button) itemView.findViewById(R.id.btn_blue);
            greyBtn = (Button) itemView.findViewById(R.id.btn_grey);
        }
    }

}
