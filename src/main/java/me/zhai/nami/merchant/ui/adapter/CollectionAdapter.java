/*
 * Lists collections as rows with a thumbnail, a hot marker, the name, price and sales, stock and a
 * switch bound to the entry's shown state. refreshCollections copies the given entries into the
 * adapter's own list and redraws everything. One listener receives two events: a row click with
 * the collection id, and a user toggle of the switch with the id and the new state. Toggling only
 * reports the change and does not update the stored entry, so the caller must refresh with new
 * data for the switch to stay correct after rebinding.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.datamodel.CollectionWrap;
import me.zhai.nami.merchant.utils.FontHelper;

public class CollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Never null: it starts empty and is only refilled in place, so getItemCount needs no null
     * check.
     */
    private List<CollectionWrap.DataEntity> collections = new ArrayList<>();
    private OnCollectionItemClickListener mOnCollectionItemClickListener;

    public void setOnCollectionItemClickListener(OnCollectionItemClickListener mOnCollectionItemClickListener) {
        this.mOnCollectionItemClickListener = mOnCollectionItemClickListener;
    }

    public void refreshCollections(List<CollectionWrap.DataEntity> collections) {
        // Clearing and copying keeps the adapter's list separate from the caller's, so later
        // changes to the argument are not seen until the next call.
        this.collections.clear();
        this.collections.addAll(collections);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection, parent, false);
        return new CollectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CollectionViewHolder viewHolder = (CollectionViewHolder) holder;
        final CollectionWrap.DataEntity colItem = collections.get(position);
        Context context = viewHolder.itemView.getContext();
        // Unlike the other adapters here, the font is applied on every bind rather than once when
        // the row is inflated.
        FontHelper.applyFont(context, viewHolder.itemView, "fonts/Zhaimi-Medium.ttf");
        if (position % 2 == 0) {
            viewHolder.itemView.setBackgroundResource(R.drawable.item_bg_grey);
        } else {
            viewHolder.itemView.setBackgroundResource(R.drawable.item_bg_normal);
        }
        // Picasso shows the logo drawable both while the thumbnail loads and when loading fails.
        Picasso.with(context)
                .load(colItem.getThumb())
                .placeholder(R.drawable.logo)
                .error(R.drawable.logo)
                .into(viewHolder.collectionLogoRiv);

        if (colItem.isHighlight()) {
            viewHolder.collectionHotHintIv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.collectionHotHintIv.setVisibility(View.GONE);
        }
        viewHolder.collectionNameTv.setText(colItem.getName());

        // The resource strings are format patterns: the price and sales one receives the price
        // then the sales count, and the stock one receives the stock.
        String salesInfo = String.format(context.getResources().getString(R.string.item_price_sales), colItem.getPrice(), colItem.getSales());
        viewHolder.collectionSalesTv.setText(salesInfo);
        String stockInfo = String.format(context.getResources().getString(R.string.item_stock_info), colItem.getStock());
        viewHolder.collectionStockTv.setText(stockInfo);
        // This runs before the new listener below is attached, so on a recycled row the change can
        // reach the listener left from the previous binding.
        viewHolder.collectionStatusSw.setChecked(colItem.isShow());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCollectionItemClickListener != null) {
                    mOnCollectionItemClickListener.onItemClick(colItem.getId());
                }
            }
        });
        viewHolder.collectionStatusSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The isPressed check drops programmatic changes such as setChecked above, so
                // onStatusChanged fires only for a toggle the user made by touch, carrying the id
                // of the collection bound now.
                if (buttonView.isPressed() && mOnCollectionItemClickListener != null) {
                    mOnCollectionItemClickListener.onStatusChanged(colItem.getId(), isChecked);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return collections.size();
    }

    private static class CollectionViewHolder extends RecyclerView.ViewHolder {

        public RoundedImageView collectionLogoRiv;
        public ImageView collectionHotHintIv;
        public TextView collectionNameTv;
        public TextView collectionSalesTv;
        public TextView collectionStockTv;
        public SwitchCompat collectionStatusSw;

        public CollectionViewHolder(View itemView) {
            super(itemView);
            collectionLogoRiv = (RoundedImageView) itemView.findViewById(R.id.collection_logo_riv);
            collectionHotHintIv = (ImageView) itemView.findViewById(R.id.item_hot_hint_iv);
            collectionNameTv = (TextView) itemView.findViewById(R.id.collection_name_tv);
            collectionSalesTv = (TextView) itemView.findViewById(R.id.collection_sale_tv);
            collectionStockTv = (TextView) itemView.findViewById(R.id.collection_stock_tv);
            collectionStatusSw = (SwitchCompat) itemView.findViewById(R.id.collection_status_sw);
        }
    }

    public interface OnCollectionItemClickListener {

        void onItemClick(int collectionId);

        void onStatusChanged(int collectionId, boolean checked);
    }
}
