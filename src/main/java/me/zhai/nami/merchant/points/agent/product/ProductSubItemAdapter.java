/*
 * RecyclerView adapter showing a read-only list of product specifications, one row each, with
 * name, sale price and commission. The list passed to the constructor is the one read at bind time
 * and is never replaced, and a null list counts as empty.
 */
package me.zhai.nami.merchant.points.agent.product;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.data.source.points.ProductSubItemModel;

public class ProductSubItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The empty list is overwritten by the constructor, so whatever the caller passes, null
     * included, is what the adapter reads.
     */
    private List<ProductSubItemModel.DataEntity> subItems = new ArrayList<>();

    public ProductSubItemAdapter(List<ProductSubItemModel.DataEntity> subItems) {
        this.subItems = subItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_sub, parent, false);
        return new ProductFormatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductSubItemModel.DataEntity item = subItems.get(position);
        ProductFormatViewHolder viewHolder = (ProductFormatViewHolder) holder;
        viewHolder.nameTv.setText(item.getSpecification());
        // Locale.CHINA formats "%.2f" with a dot separator, so a price of 12.5 shows as "$12.50"
        // after the label.
        viewHolder.priceInfoTv.setText(String.format(Locale.CHINA, "商品售价: $%.2f", item.getPrice()));
        viewHolder.earnInfoTv.setText(String.format(Locale.CHINA, "提成: $%.2f", item.getCommission()));
    }

    @Override
    public int getItemCount() {
        // The null guard makes a null list report zero rows, so onBindViewHolder is never asked to
        // read from it.
        return subItems == null ? 0 :subItems.size();
    }

    public static class ProductFormatViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv; // 规格名称
        TextView priceInfoTv; // 商品售价
        TextView earnInfoTv; // 提成

        public ProductFormatViewHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.name_tv);
            priceInfoTv = (TextView) itemView.findViewById(R.id.price_info_tv);
            earnInfoTv = (TextView) itemView.findViewById(R.id.earn_info_tv);
        }
    }
}
