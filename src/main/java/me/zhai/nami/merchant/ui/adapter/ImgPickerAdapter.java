/*
 * Shows collection images and lets the user mark one as selected. The selection is kept as an
 * image id in mCheckedId, where -1 selects nothing unless an image has that id. Tapping a row
 * calls setCheckedId, which rebinds every row so that only rows with a matching id show the check
 * mark. getCheckedImgPath maps the stored id back to that image's path.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.datamodel.CollectionImageWrap;

public class ImgPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<CollectionImageWrap.DataEntity> mImgList = new ArrayList<>();
    /**
     * Holds an image id, not a list position, so the selection survives reordering of the list.
     */
    private int mCheckedId = -1;

    public ImgPickerAdapter(List<CollectionImageWrap.DataEntity> imgList) {
        this.mImgList = imgList;
    }

    public int getCheckedId() {
        return mCheckedId;
    }

    /**
     * notifyDataSetChanged rebinds all rows, which is how the previously marked row loses its
     * check mark.
     */
    public void setCheckedId(int checkedId) {
        this.mCheckedId = checkedId;
        notifyDataSetChanged();
    }

    /**
     * Scans the list in order and returns the path of the first image whose id equals the checked
     * id. For example, with ids 3 and 7 and checked id 7 it returns the second image's path. It
     * returns null when nothing matches, including the -1 start state.
     */
    public String getCheckedImgPath() {
        for (CollectionImageWrap.DataEntity data : mImgList) {
            if (data.getId() == getCheckedId()) {
                return data.getPath();
            }
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_collection_image_view, parent,
                        false);
        return new ImageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CollectionImageWrap.DataEntity image = mImgList.get(position);
        ImageViewHolder viewHolder = (ImageViewHolder)holder;
        // Picasso loads the path asynchronously and shows the logo drawable if loading fails.
        Picasso.with(holder.itemView.getContext())
                .load(image.getPath())
                .error(R.drawable.logo)
                .into(viewHolder.contentIv);
        // Both branches are needed because a recycled holder may still show the mark from the
        // image it displayed before.
        if (image.getId() == mCheckedId) {
            viewHolder.checkedHintIv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkedHintIv.setVisibility(View.GONE);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already selected image selects it again, so a tap can never clear
                // the selection.
                setCheckedId(image.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mImgList.size();
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView contentIv;
        public ImageView checkedHintIv;

        public ImageViewHolder(View itemView) {
            super(itemView);
            contentIv = (ImageView) itemView.findViewById(R.id.content_iv);
            checkedHintIv = (ImageView) itemView.findViewById(R.id.checked_hint_iv);
        }
    }
}
