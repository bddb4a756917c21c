/*
 * Shows agent result models in a RecyclerView, one row each, with logo, name, price and commission
 * ranges, sales count and a set of action buttons that depends on the row's status. Callers fill
 * the list through addHead, which replaces it, or addTail, which appends, and remove one row with
 * cancelAgent. onBindViewHolder wires every button and the row itself to the ItemClickListener
 * given to setClickListener, passing the row's id and, for some buttons, URLs built from the
 * model. Clicks do nothing while no listener is set.
 */
package me.zhai.nami.merchant.points.agent;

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
import me.zhai.nami.merchant.data.source.points.AgentModel;

public class AgentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list for every row; its index is the adapter position, so each change to it is
     * followed by a notify call.
     */
    private List<AgentModel.DataEntity.AgentResultModel> agentResultModelList = new ArrayList<>();
    /**
     * May stay null; every click handler checks it before calling out, so rows bind and display
     * without one.
     */
    private ItemClickListener clickListener;

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Clears and refills the list, then redraws every row, so earlier rows are dropped.
     */
    public void addHead(List<AgentModel.DataEntity.AgentResultModel> modelList) {
        agentResultModelList.clear();
        agentResultModelList.addAll(modelList);
        notifyDataSetChanged();
    }

    /**
     * Keeps existing rows and appends after them; notifyDataSetChanged still rebinds all rows, not
     * only the new range.
     */
    public void addTail(List<AgentModel.DataEntity.AgentResultModel> modelList) {
        agentResultModelList.addAll(modelList);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_agent_layout, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        // The cast holds because onCreateViewHolder creates an ItemViewHolder for every viewType.
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // Final so the click listeners below can capture it; each binding installs new listeners,
        // so a recycled row reports its current item's id, not an earlier one.
        final AgentModel.DataEntity.AgentResultModel item = agentResultModelList.get(position);
        // The logo URL gets the thumbnail suffix; the same suffixed URL is passed to onQrcodeClick
        // below.
        Picasso.with(context)
                .load(item.getItemLogo() + "?imageMogr/v2/thumbnail/240x240")
                .into(viewHolder.itemLogoIv);
        viewHolder.itemNameTv.setText(item.getName());

        double minPrice = item.getMinCommodityPrice();
        double maxPrice = item.getMaxCommodityPrice();
        String priceInfoStr = String.format(Locale.CHINA, "价格: $%.2f", minPrice);
        // Exact double comparison picks the single or range form: min 9.9 and max 19.9 give "价格:
        // $9.90-19.90", while equal values give "价格: $9.90".
        if (minPrice != maxPrice) {
            priceInfoStr =
                    String.format(Locale.CHINA, "价格: $%.2f-%.2f", minPrice, maxPrice);
        }
        viewHolder.priceInfoTv.setText(priceInfoStr);

        double minEarn = item.getMinCommission();
        double maxEarn = item.getMaxCommission();

        String earnInfoStr = String.format(Locale.CHINA, "提成: $%.2f", minEarn);
        // Same rule for commission: 1.5 and 3 give "提成: $1.50-3.00", 2 and 2 give "提成: $2.00".
        if (minEarn != maxEarn) {
            earnInfoStr =
                    String.format(Locale.CHINA, "提成: $%.2f-%.2f", minEarn, maxEarn);
        }
        viewHolder.earnInfoTv.setText(earnInfoStr);
        viewHolder.saleInfoTv.setText(String.format(Locale.CHINA, "销量: %d", item.getSales()));

        viewHolder.copyWrapVg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // Tracking parameters are joined to the model's share URL with '&'; this copy
                    // path uses campaign "share", the QR path below uses "QRcode".
                    String realUrl = item.getShareURL() + "&utm_source=agent&utm_medium=android&utm_campaign=share";
                    clickListener.onCopyClick(v, realUrl, item.getId());
                }
            }
        });

        viewHolder.qrWrapVg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onQrcodeClick(v,
                            item.getShareURL() + "&utm_source=agent&utm_medium=android&utm_campaign=QRcode",
                            item.getItemLogo() + "?imageMogr/v2/thumbnail/240x240", item.getId());
                }
            }
        });

        viewHolder.spreadWrapVg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onSpreadClick(v, item.getId());
                }
            }
        });

        viewHolder.shareWrapVg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // Rebuilds the commission text without its label, for example "$1.50-3.00",
                    // and passes that text, not a URL, to onShareClick.
                    String earnInfo = String.format(Locale.CHINA, "$%.2f",
                            item.getMinCommission());
                    if (item.getMinCommission() != item.getMaxCommission()) {
                        earnInfo = String.format(Locale.CHINA, "$%.2f-%.2f",
                                item.getMinCommission(), item.getMaxCommission());
                    }
                    String shareUrl = item.getShareURL() + "&utm_source=agent&utm_medium=android&utm_campaign=share";
                    clickListener.onShareClick(v, earnInfo, item.getId());
                }
            }
        });

        viewHolder.cancelWrapVg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onCancelClick(v, item.getId());
                }
            }
        });

        viewHolder.reAgentWrapVg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onReAgentClick(v, item.getId());
                }
            }
        });

        // Only statuses 1, 2 and 3 change visibility. Status 1 keeps normalVg but hides the four
        // action wrappers with INVISIBLE, so they still hold their space, and shows offHintTv;
        // status 2 shows all four and hides the hint; status 3 hides normalVg and shows
        // overtimeWrapVg.
        switch (item.getStatus()) {
            case 1:
                viewHolder.validDateTv.setText("缺货中");
                viewHolder.normalVg.setVisibility(View.VISIBLE);
                viewHolder.overtimeWrapVg.setVisibility(View.GONE);
                viewHolder.copyWrapVg.setVisibility(View.INVISIBLE);
                viewHolder.qrWrapVg.setVisibility(View.INVISIBLE);
                viewHolder.spreadWrapVg.setVisibility(View.INVISIBLE);
                viewHolder.shareWrapVg.setVisibility(View.INVISIBLE);
                viewHolder.offHintTv.setVisibility(View.VISIBLE);
                break;
            case 2:
                // Keeps only the part of the expiry text before its first space, so "X Y" is shown
                // as "X".
                viewHolder.validDateTv.setText(String.format("有效期:%s", item.getExpiryDate().split(" ")[0]));
                viewHolder.normalVg.setVisibility(View.VISIBLE);
                viewHolder.overtimeWrapVg.setVisibility(View.GONE);
                viewHolder.copyWrapVg.setVisibility(View.VISIBLE);
                viewHolder.qrWrapVg.setVisibility(View.VISIBLE);
                viewHolder.spreadWrapVg.setVisibility(View.VISIBLE);
                viewHolder.shareWrapVg.setVisibility(View.VISIBLE);
                viewHolder.offHintTv.setVisibility(View.GONE);
                break;
            case 3:
                viewHolder.validDateTv.setText("已过期");
                viewHolder.normalVg.setVisibility(View.GONE);
                viewHolder.overtimeWrapVg.setVisibility(View.VISIBLE);
                break;
        }

        // Whole-row taps go to onItemClick; the wrapper groups above have their own listeners, so
        // they take their own taps.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(v, item.getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return agentResultModelList.size();
    }

    /**
     * 取消代理成功后本地删除数据
     */
    public void cancelAgent(int id) {
        // -1 means not found; the loop stops at the first matching id, so with duplicate ids only
        // the first row goes.
        int position = -1;
        for (int i=0; i<agentResultModelList.size(); i++) {
            AgentModel.DataEntity.AgentResultModel agent = agentResultModelList.get(i);
            if (agent.getId() == id) {
                position = i;
                break;
            }
        }
        // An unknown id changes nothing; notifyItemRemoved updates just that position instead of
        // rebinding every row.
        if (position != -1) {
            agentResultModelList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Callbacks for the row's buttons and the row itself; each gets the tapped view and the
     * model's id.
     */
    public interface ItemClickListener {
        void onCopyClick(View view, String shareUrl, int id);

        void onQrcodeClick(View view, String qrUrl, String imgUrl, int id);

        void onSpreadClick(View view, int id);

        void onShareClick(View view, String earnInfo, int id);

        void onCancelClick(View view, int id);

        void onReAgentClick(View view, int id);

        void onItemClick(View view, int id);
    }

    /**
     * Looks up the row's views once per inflated layout, so onBindViewHolder only sets values and
     * listeners on them.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView itemLogoIv;
        TextView itemNameTv;
        TextView priceInfoTv;
        TextView earnInfoTv;
        TextView saleInfoTv;
        TextView validDateTv;

        ViewGroup normalVg;

        ViewGroup copyWrapVg;
        ViewGroup qrWrapVg;
        ViewGroup spreadWrapVg;
        ViewGroup shareWrapVg;
        TextView offHintTv;

        ViewGroup overtimeWrapVg;
        ViewGroup cancelWrapVg;
        ViewGroup reAgentWrapVg;

        public ItemViewHolder(View itemView) {
            super(itemView);
            itemLogoIv = (ImageView) itemView.findViewById(R.id.logo_iv);
            itemNameTv = (TextView) itemView.findViewById(R.id.item_name_tv);
            priceInfoTv = (TextView) itemView.findViewById(R.id.price_info_tv);
            earnInfoTv = (TextView) itemView.findViewById(R.id.earn_info_tv);
            saleInfoTv = (TextView) itemView.findViewById(R.id.sale_info_tv);
            validDateTv = (TextView) itemView.findViewById(R.id.valid_info_tv);

            normalVg = (ViewGroup) itemView.findViewById(R.id.normal_wrapper);
            copyWrapVg = (ViewGroup) itemView.findViewById(R.id.copy_wrapper);
            qrWrapVg = (ViewGroup) itemView.findViewById(R.id.qr_wrapper);
            spreadWrapVg = (ViewGroup) itemView.findViewById(R.id.spread_wrapper);
            shareWrapVg = (ViewGroup) itemView.findViewById(R.id.share_wrap);
            offHintTv = (TextView) itemView.findViewById(R.id.off_hint_tv);

            overtimeWrapVg = (ViewGroup) itemView.findViewById(R.id.overtime_wrapper);
            cancelWrapVg = (ViewGroup) itemView.findViewById(R.id.cancel_wrapper);
            reAgentWrapVg = (ViewGroup) itemView.findViewById(R.id.reagent_wrapper);
        }
    }
}
