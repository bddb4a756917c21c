/*
 * Binds a list of sale-record results to RecyclerView rows, each row showing order time,
 * commission, customer and delivery details, an order status label and the first ordered item.
 * Data enters through addHead, which replaces the list, and addTail, which appends to it; both
 * redraw every row. onCreateViewHolder inflates a row, SaleViewHolder looks up its views once, and
 * onBindViewHolder fills them from the record at that position. A tap on the refund hint is passed
 * with the record's order number to the listener set through setOnRecordClickListener, which must
 * be set before any such tap.
 */
package me.zhai.nami.merchant.points.agent.agentsalerecord;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.data.source.points.SaleRecordModel;
import me.zhai.nami.merchant.utils.DateUtils;

public class SaleRecordListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter owns this list and it starts empty, so getItemCount returns zero before any data
     * arrives; incoming lists are copied in with addAll rather than kept.
     */
    private List<SaleRecordModel.DataEntity.SaleRecordResult> saleRecordList = new ArrayList<>();

    /**
     * Nothing checks this for null, so it must be set before a refund hint can be tapped.
     */
    private OnRecordClickListener onRecordClickListener;

    public void setOnRecordClickListener(OnRecordClickListener onRecordClickListener) {
        this.onRecordClickListener = onRecordClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // attachToRoot is false so the RecyclerView attaches the row itself, while the parent
        // still supplies the row's layout params.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_record_layout, parent, false);
        return new SaleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // 获取数据
        final SaleViewHolder viewHolder = (SaleViewHolder) holder;
        final SaleRecordModel.DataEntity.SaleRecordResult item = saleRecordList.get(position);
        Context context = holder.itemView.getContext();

        // 绑定卖出记录
        viewHolder.orderTimeInfoTv.setText(DateUtils.Time2HumanRead(item.getCreateAt()));       // 销售时间
        // Commission is shown with two decimal places, e.g. 3.456 is shown as 3.46.
        viewHolder.earnInfoTv.setText(String.format(Locale.CHINA, "提成:%.2f", item.getCommission()));       // 代理佣金
        viewHolder.earnStatusTv.setText(item.getPercentStatus());    // 佣金状态
        String summaryStr = String.format(Locale.CHINA, "商品总额:$%.2f", item.getTotalPrice());
        viewHolder.orderSummaryTv.setText(summaryStr);

        // 绑定订单信息
        String customerStr = String.format(Locale.CHINA, "收货人: %s", item.getMemberName());
        viewHolder.orderCustomerTv.setText(customerStr);        // 收货人
        String addressStr = String.format(Locale.CHINA, "送达地址:%s", item.getAddress());
        viewHolder.orderAddressTv.setText(addressStr);             // 地址
        String phoneStr = String.format(Locale.CHINA, "联系电话:%s", item.getMemberPhone());
        viewHolder.orderPhoneTv.setText(phoneStr);              // 电话
        String remarkStr = String.format(Locale.CHINA, "备注信息:%s", item.getRemark());
        viewHolder.orderRemarkTv.setText(remarkStr);            // 备注

        // The logistics line appears only when a carrier name exists. The GONE branch is needed
        // because holders are recycled, and a reused row would otherwise keep the previous
        // record's logistics text.
        if (!TextUtils.isEmpty(item.getLogisticsName())) {
            String logisticsStr = String.format(Locale.CHINA, "快递信息:%s,单号:%s", item.getLogisticsName(), item.getLogisticsNo());
            viewHolder.orderLogisticsNumTv.setVisibility(View.VISIBLE);
            viewHolder.orderLogisticsNumTv.setText(logisticsStr);
        } else {
            viewHolder.orderLogisticsNumTv.setVisibility(View.GONE);
        }

        // 绑定订单状态
        String orderStatusStr = parseStatusCode(item.getStatus(), item.isPaid());
        // parseStatusCode combines the numeric status with the paid flag to choose the label.
        viewHolder.orderStatusTv.setText(orderStatusStr);

        // 显示条目
        SaleRecordModel.DataEntity.SaleRecordResult.SubItemModel subItem = item.getAgentOrderDetails().get(0);
        // Only the first order detail is shown, so the details list must hold at least one entry
        // or the get(0) call above throws.
        Picasso.with(context).load(subItem.getThumUrl()).into(viewHolder.itemLogoIv);       // 主图
        viewHolder.itemNameTv.setText(subItem.getItemName());         // 商品名称
        // The subtotal is unit price times quantity, e.g. 12.50 × 3 is shown as 37.50.
        String subPriceInfoStr = String.format(Locale.CHINA, "单价$%.2f 小计$%.2f",
                subItem.getItemPrice(), subItem.getItemPrice() * subItem.getItemQuantity());
        viewHolder.itemPriceInfoTv.setText(subPriceInfoStr);         // 单价 & 小计
        viewHolder.itemCountTv.setText(String.valueOf(subItem.getItemQuantity()));            // 数量

        // 根据条目代理申请状态显示退款条目
        viewHolder.orderRefundHintTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new listener is created on every bind and captures this item, so a recycled
                // holder always reports the order number of the record it currently shows.
                onRecordClickListener.onRefundHintClick(v, item.getOrderNo());
            }
        });
        // Any non-zero aftermarket flag shows the refund hint. As with the logistics line, both
        // branches set visibility because views are recycled.
        if (item.getIsAftermarket() != 0) {
            viewHolder.orderRefundHintTv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.orderRefundHintTv.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the record's status into a display label. Only status 1 looks at isPaid, which picks
     * between two labels. Statuses 2, 3 and 4 each have a fixed label, and any other code, e.g. 0
     * or 5, gets the default label.
     */
    public String parseStatusCode(int statusCode, boolean isPaid) {
        String statusStr;
        switch (statusCode) {
            case 1:
                statusStr = isPaid ? "待发货" : "待支付";
                break;
            case 2:
                statusStr = "待收货";
                break;
            case 3:
                statusStr = "已完成";
                break;
            case 4:
                statusStr = "已取消";
                break;
            default:
                statusStr = "未知";
                break;
        }
        return statusStr;
    }

    @Override
    public int getItemCount() {
        return saleRecordList.size();
    }

    /**
     * Replaces the whole list, as for a first or refreshed page; an empty resultList leaves the
     * adapter empty.
     */
    public void addHead(List<SaleRecordModel.DataEntity.SaleRecordResult> resultList) {
        saleRecordList.clear();
        saleRecordList.addAll(resultList);
        notifyDataSetChanged();
    }

    /**
     * Appends a further page after the existing rows; records already in the list are not filtered
     * out.
     */
    public void addTail(List<SaleRecordModel.DataEntity.SaleRecordResult> resultList) {
        saleRecordList.addAll(resultList);
        notifyDataSetChanged();
    }

    /**
     * Looks up each row's views once when the row is inflated, so binding does not repeat
     * findViewById; the fields are package-visible so onBindViewHolder can reach them.
     */
    public static class SaleViewHolder extends RecyclerView.ViewHolder {

        // 订单卖出
        TextView orderTimeInfoTv;
        TextView earnInfoTv;
        TextView earnStatusTv;
        TextView orderSummaryTv;

        // 订单客户信息
        TextView orderCustomerTv;
        TextView orderAddressTv;
        TextView orderPhoneTv;
        TextView orderRemarkTv;
        TextView orderLogisticsNumTv;

        // 订单状态
        TextView orderStatusTv;
        TextView orderRefundHintTv;

        ImageView itemLogoIv;
        TextView itemNameTv;
        TextView itemPriceInfoTv;
        TextView itemCountTv;

        public SaleViewHolder(View itemView) {
            super(itemView);
            orderTimeInfoTv = (TextView) itemView.findViewById(R.id.order_time_message);
            earnInfoTv = (TextView) itemView.findViewById(R.id.earn_info_tv);
            earnStatusTv = (TextView) itemView.findViewById(R.id.earn_status_tv);
            orderSummaryTv = (TextView) itemView.findViewById(R.id.order_summary);
            orderCustomerTv = (TextView) itemView.findViewById(R.id.order_customer);
            orderAddressTv = (TextView) itemView.findViewById(R.id.order_address);
            orderPhoneTv = (TextView) itemView.findViewById(R.id.order_phone);
            orderRemarkTv = (TextView) itemView.findViewById(R.id.order_remark);
            orderLogisticsNumTv = (TextView) itemView.findViewById(R.id.logistics_num_tv);
            orderStatusTv = (TextView) itemView.findViewById(R.id.order_status_tv);
            orderRefundHintTv = (TextView) itemView.findViewById(R.id.order_refund_tv);
            itemLogoIv = (ImageView) itemView.findViewById(R.id.item_logo_iv);
            itemNameTv = (TextView) itemView.findViewById(R.id.item_name_tv);
            itemPriceInfoTv = (TextView) itemView.findViewById(R.id.item_price_info);
            itemCountTv = (TextView) itemView.findViewById(R.id.item_count);
        }
    }

    /**
     * Carries the tapped view and the record's order number to whoever handles refund-hint taps.
     */
    public interface OnRecordClickListener {

        void onRefundHintClick(View v, String recordNo);
    }
}
