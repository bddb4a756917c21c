/*
 * Renders the list of commodities an agent can apply for. Each row shows a level logo, the
 * required level and points, the product logo and name, a discounted price or price range, the
 * original price, a seller count, and a commission or commission range. addHead replaces the list
 * and addTail extends it, each refreshing the whole RecyclerView. Row taps and the apply button
 * report the product id to an optional OnItemClickListener.
 */
package me.zhai.nami.merchant.points.agent.commodity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import me.zhai.nami.merchant.data.source.points.CommodityModel;
import me.zhai.nami.merchant.utils.FontHelper;

public class CommodityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter; callers' elements are copied into this list, so later changes to the
     * caller's list don't show until it is added again.
     */
    private List<CommodityModel.DataEntity.CommodityResultModel> mCommodityList;
    private OnItemClickListener onItemClickListener;

    public CommodityAdapter() {
        mCommodityList = new ArrayList<>();
    }

    /**
     * Replaces every row, as for a first page or a refresh; an empty list clears the rows.
     */
    public void addHead(List<CommodityModel.DataEntity.CommodityResultModel> commodityList) {
        this.mCommodityList.clear();
        this.mCommodityList.addAll(commodityList);
        notifyDataSetChanged();
    }

    /**
     * Appends a further page with no duplicate check, so passing the same page twice shows its
     * rows twice.
     */
    public void addTail(List<CommodityModel.DataEntity.CommodityResultModel> goodList) {
        this.mCommodityList.addAll(goodList);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_commodity_layout, parent, false);
        // The custom font is applied once per created view rather than on every bind, since
        // holders are reused.
        FontHelper.applyFont(context, itemView, "fonts/Zhaimi-Medium.ttf");
        return new CommodityViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommodityViewHolder viewHolder = (CommodityViewHolder) holder;
        // Final so the click listeners below capture this row's item; each bind sets fresh
        // listeners, so a recycled holder never reports a previous item.
        final CommodityModel.DataEntity.CommodityResultModel item = mCommodityList.get(position);

        Context context = holder.itemView.getContext();
        Picasso.with(context).load(item.getAgentLevelLogo()).into(viewHolder.classTitleIv);

        // Points are truncated to an int for display, so 150.7 shows as 150.
        String classInfoStr = String.format(Locale.CHINA, "所需等级:%d 所需积分:%d", item.getAgentLevel(),
                (int) item.getAgentIntegral());
        viewHolder.agentLimitTv.setText(classInfoStr);

        Picasso.with(context).load(item.getItemLogo()).into(viewHolder.itemLogoIv);

        viewHolder.itemNameTv.setText(item.getName());

        double minCommodityPrice = item.getMinCommodityPrice();
        double maxCommodityPrice = item.getMaxCommodityPrice();
        String commissionInfoStr = String.format(Locale.CHINA, "优惠价: $%.2f", minCommodityPrice);
        // Equal min and max show a single price; otherwise a range is shown, e.g. 9.9 and 19.9
        // give 优惠价: $9.90-19.90.
        if (minCommodityPrice != maxCommodityPrice) {
            commissionInfoStr = String.format(Locale.CHINA, "优惠价: $%.2f-%.2f",
                    minCommodityPrice, maxCommodityPrice);
        }
        viewHolder.preferentialInfoTv.setText(commissionInfoStr);
        String priceInfo = String.format(Locale.CHINA, "原价: %.2f", item.getPrice());
        viewHolder.originInfoTv.setText(priceInfo);

        viewHolder.sellerInfoTv.setText(String.format(Locale.CHINA, "在售人数: %d", item.getSalesPpl()));

        double minCommission = item.getMinCommission();
        double maxCommission = item.getMaxCommission();
        String earnInfoStr = String.format(Locale.CHINA, "提成: $%.2f", minCommission);
        // Same rule as the price: 3 and 3 give 提成: $3.00, while 3 and 5.5 give 提成: $3.00-5.50.
        if (minCommission != maxCommission) {
            earnInfoStr = String.format(Locale.CHINA, "提成: $%.2f-%.2f",
                    item.getMinCommission(), item.getMaxCommission());
        }
        viewHolder.earnInfoTv.setText(earnInfoStr);

        // The apply button has its own listener, so it reports onApplyClick with the required
        // points while the rest of the row reports onItemClick; with no listener set, taps are
        // ignored.
        viewHolder.applyToAgentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onApplyClick(v, item.getId(), item.getAgentIntegral());
                }
            }
        });

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, item.getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.mCommodityList.size();
    }

    /**
     * Looks up every child view once at creation, so binding only sets values.
     */
    public static class CommodityViewHolder extends RecyclerView.ViewHolder {

        ImageView classTitleIv, itemLogoIv;
        TextView agentLimitTv, applyToAgentTv, itemNameTv, preferentialInfoTv, originInfoTv,
                sellerInfoTv, earnInfoTv;

        public CommodityViewHolder(View itemView) {
            super(itemView);
            classTitleIv = (ImageView) itemView.findViewById(R.id.class_title_iv);
            agentLimitTv = (TextView) itemView.findViewById(R.id.agent_limit_info_tv);
            applyToAgentTv = (TextView) itemView.findViewById(R.id.apply_agent_tv);
            itemLogoIv = (ImageView) itemView.findViewById(R.id.logo_iv);
            itemNameTv = (TextView) itemView.findViewById(R.id.item_name_tv);
            preferentialInfoTv = (TextView) itemView.findViewById(R.id.preferential_info_tv);
            originInfoTv = (TextView) itemView.findViewById(R.id.origin_info_tv);
            sellerInfoTv = (TextView) itemView.findViewById(R.id.seller_info_tv);
            earnInfoTv = (TextView) itemView.findViewById(R.id.earn_info_tv);
        }
    }

    /**
     * productId is the item's id; integral is the points the item requires, passed as a double
     * without the truncation used for display.
     */
    public interface OnItemClickListener {
        void onApplyClick(View view, int productId, double integral);

        void onItemClick(View view, int productId);
    }
}
