/*
 * Shows catalog names as a selectable list with one highlighted row. refresh puts an all entry
 * with id -1 in front of the given list. A row click reports the entry's id to the listener, moves
 * the highlight to that row and redraws everything.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.List;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.datamodel.CatalogWrap;
import me.zhai.nami.merchant.utils.FontHelper;

public class CatalogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<CatalogWrap.DataEntity.ItemsEntity> catalogs;
    /**
     * Row index drawn in blue; 0 is the all entry added by refresh.
     */
    private int highLightIndex = 0;
    private CatalogItemClickListener catalogItemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catalog, parent, false);
        FontHelper.applyFont(parent.getContext(), view, "fonts/Zhaimi-Medium.ttf");
        return new CatalogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CatalogViewHolder viewHolder = (CatalogViewHolder) holder;
        final CatalogWrap.DataEntity.ItemsEntity catalogItem = catalogs.get(position);
        viewHolder.catalogName.setText(catalogItem.getName());
        // A click on the all row reports -1. The listener is told before the highlight moves, and
        // the full redraw repaints both the old and the new highlighted row.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (catalogItemClickListener != null) {
                    catalogItemClickListener.onCatalogItemClick(catalogItem.getId());
                }
                highLightIndex = position;
                notifyDataSetChanged();
            }
        });
        // Both colours are set on every bind so a recycled row does not keep the previous
        // highlight.
        if (position == highLightIndex) {
            viewHolder.catalogName.setTextColor(Color.parseColor("#32A2F8"));
        } else {
            viewHolder.catalogName.setTextColor(Color.WHITE);
        }
    }

    /**
     * Inserts into the caller's list, which must be non-null and allow adding; refreshing twice
     * with the same list adds a second all entry.
     */
    public void refresh(List<CatalogWrap.DataEntity.ItemsEntity> catalogs) {
        CatalogWrap.DataEntity.ItemsEntity catalogItem = new CatalogWrap.DataEntity.ItemsEntity();
        catalogItem.setName("全部");
        catalogItem.setId(-1);
        catalogs.add(0, catalogItem);
        this.catalogs = catalogs;

        notifyDataSetChanged();
    }

    /**
     * Moves the highlight back to the all row without telling the listener.
     */
    public void refreshIndex() {
        highLightIndex = 0;
        notifyDataSetChanged();
    }

    public void setCatalogItemClickListener(CatalogItemClickListener catalogItemClickListener) {
        this.catalogItemClickListener = catalogItemClickListener;
    }

    @Override
    public int getItemCount() {
        return catalogs==null ? 0 : catalogs.size();
    }

    public class CatalogViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.catalog_name) TextView catalogName;
        public CatalogViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    public interface CatalogItemClickListener {
        void onCatalogItemClick(int id);
    }
}
