/*
 * Shows catalog entries as rows with a name, alternating row backgrounds and a checked marker on
 * the row whose id equals the stored checked id. The caller supplies data through refreshData and
 * the selection through refreshCheckedId, and each of these redraws every row. A click is only
 * passed out with its position, id and name; the adapter never moves the selection itself, so the
 * caller must call refreshCheckedId for the marker to follow.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.datamodel.MerchandiseCatalogWrap;
import me.zhai.nami.merchant.utils.FontHelper;

public class CatalogInsideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied; it stays null until refreshData runs, and getItemCount
     * reports that as zero rows so nothing is bound.
     */
    private List<MerchandiseCatalogWrap.DataEntity> mCatalogList;

    private OnCatalogItemClickListener mOnCatalogItemClickListener;

    /**
     * Starts at 0, so before refreshCheckedId is called a catalog whose id is 0 is drawn as
     * checked.
     */
    private int mCheckedId = 0;

    public void refreshData(List<MerchandiseCatalogWrap.DataEntity> catalogList) {
        mCatalogList = catalogList;
        notifyDataSetChanged();
    }

    public void refreshCheckedId(int checkedId) {
        mCheckedId = checkedId;
        notifyDataSetChanged();
    }

    public void setOnCatalogItemClickListener(OnCatalogItemClickListener onCatalogItemClickListener) {
        mOnCatalogItemClickListener = onCatalogItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catalog_inside, parent, false);
        // The font is applied once per inflated row, and recycled rows keep it.
        FontHelper.applyFont(parent.getContext(), view, "fonts/Zhaimi-Medium.ttf");
        return new CatalogInsideViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MerchandiseCatalogWrap.DataEntity catalog = mCatalogList.get(position);
        CatalogInsideViewHolder viewHolder = (CatalogInsideViewHolder) holder;
        viewHolder.catalogName.setText(catalog.getName());
        // Even positions get the grey background and odd ones the normal one, e.g. rows 0, 2 and 4
        // are grey; both branches set it because a recycled view keeps its last background.
        if (position % 2 == 0) {
            viewHolder.background.setBackgroundResource(R.drawable.item_bg_grey);
        } else {
            viewHolder.background.setBackgroundResource(R.drawable.item_bg_normal);
        }
        // Both branches set visibility and text color so a recycled row never keeps the checked
        // look of the catalog it showed before.
        if (mCheckedId == catalog.getId()) {
            viewHolder.hintChecked.setVisibility(View.VISIBLE);
            viewHolder.catalogName.setTextColor(Color.parseColor("#32A2F8"));
        } else {
            viewHolder.hintChecked.setVisibility(View.GONE);
            viewHolder.catalogName.setTextColor(Color.parseColor("#A5A5A5"));
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the index at bind time; every refresh call rebinds all rows, so
                // it matches the list passed last.
                if (mOnCatalogItemClickListener != null) {
                    mOnCatalogItemClickListener.onCatalogItemClick(position, catalog.getId(), catalog.getName());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCatalogList != null ? mCatalogList.size() : 0;
    }

    private static class CatalogInsideViewHolder extends RecyclerView.ViewHolder {
        LinearLayout background;
        TextView catalogName;
        View hintChecked;

        public CatalogInsideViewHolder(View itemView) {
            super(itemView);
            background = (LinearLayout) itemView.findViewById(R.id.ll_catalog_wrap);
            catalogName = (TextView) itemView.findViewById(R.id.catalog_name);
            hintChecked = itemView.findViewById(R.id.hint_checked);
        }
    }

    public interface OnCatalogItemClickListener {
        void onCatalogItemClick(int position, int id, String catalog);
    }
}
