/*
 * Shows attachment images in a RecyclerView, optionally preceded by an add tile. In editor mode
 * the adapter reports one extra item. getItemViewType marks position 0 as the add type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder shifts image positions
 * back by one to index the URL list. Taps on the add tile, on an image, or on an image's close
 * icon go to the one OnAttachItemClickListener. Click handlers are attached only if that listener
 * is already set when the row is bound.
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

public class AttachAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    /**
     * getItemViewType only ever returns one of these two codes, so onCreateViewHolder's null
     * fallback is never reached.
     */
    private static final int TYPE_ADD = 1;
    private static final int TYPE_IMG = 2;

    /**
     * Set only by the constructor. It decides whether the extra add item exists at position 0 and
     * whether close icons are shown.
     */
    private boolean mIsEditor = false;
    private List<String> mImgUrls = new ArrayList<>();
    private OnAttachItemClickListener mOnAttachItemClickListener;

    public AttachAdapter(List<String> imgUrls, boolean isEditor ){
        // The caller's list is kept by reference, not copied, so changes the caller makes appear
        // after the next notify.
        mImgUrls = imgUrls;
        mIsEditor = isEditor;
    }
    /**
     * Replaces the whole list and rebinds every item. getItemCount treats null as zero images,
     * which still leaves one add tile in editor mode.
     */
    public void refresh(List<String> imgUrls ){
        mImgUrls = imgUrls;
        notifyDataSetChanged();
    }

    public void setOnAttachItemClickListener(OnAttachItemClickListener mOnAttachItemClickListener) {
        this.mOnAttachItemClickListener = mOnAttachItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if( viewType == TYPE_IMG ){
            View attachView = LayoutInflater.from( parent.getContext() ).inflate( R.layout.item_attch_view, parent, false );
            viewHolder = new AttachViewHolder(attachView);
        }else if( viewType == TYPE_ADD ) {
            View attachAddView = LayoutInflater.from( parent.getContext() ).inflate( R.layout.item_attach_add_view, parent, false );
            viewHolder = new AdderViewHolder(attachAddView);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class rather than position, matching the type chosen in
        // onCreateViewHolder.
        if( holder instanceof AdderViewHolder ){
            final AdderViewHolder viewHolder = (AdderViewHolder)holder;
            Picasso.with(holder.itemView.getContext()).load(R.drawable.attach_add).into(viewHolder.addIv);
            // The listener is checked at bind time, so a listener set while this field was null
            // affects only items bound afterwards.
            if( mOnAttachItemClickListener !=null ) {
                viewHolder.itemView.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick( View view ) {
                        mOnAttachItemClickListener.onAddItemClick( view );
                    }
                } );
            }
        }else if( holder instanceof AttachViewHolder ){
            final AttachViewHolder viewHolder = (AttachViewHolder)holder;
            // Visibility is set in both branches because holders are recycled. A GONE close icon
            // cannot be tapped, so deletion is only offered in editor mode.
            if( mIsEditor ) {
                viewHolder.closeIv.setVisibility( View.VISIBLE );
            }else{
                viewHolder.closeIv.setVisibility(View.GONE);
            }
            // in editor mode the first item is the add button
            final int realPosition = mIsEditor ? position - 1 : position;
            // Example: in editor mode with URLs [a, b] there are 3 items, and position 2 maps to
            // index 1, which is b.
            final String imgUrl =  mImgUrls.get( realPosition );
            Picasso.with( holder.itemView.getContext() ).load( imgUrl ).into(viewHolder.attachIv);
            if( mOnAttachItemClickListener !=null ) {
                viewHolder.closeIv.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick( View view ) {
                        // Identifies the image by the URL captured when this row was bound.
                        mOnAttachItemClickListener.onDelClick(view, imgUrl);
                    }
                });
                viewHolder.itemView.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick( View view ) {
                        // Unlike the delete handler, this reads the list again at click time using
                        // the index computed at bind time.
                        mOnAttachItemClickListener.onAttachItemClick(view, mImgUrls.get(realPosition));
                    }
                } );
            }
        }
    }

    @Override
    public int getItemViewType( int position ){
        int type = TYPE_IMG;
        // The add item appears only at position 0 in editor mode.
        if( mIsEditor && position == 0 ){
            type = TYPE_ADD;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        int size = mImgUrls == null ? 0 : mImgUrls.size();
        // Example: 4 URLs give 5 items in editor mode (the add tile plus 4 images) and 4 items
        // otherwise.
        return mIsEditor ? size + 1 : size;
    }

    public static class AttachViewHolder extends RecyclerView.ViewHolder{
        public ImageView attachIv;
        public ImageView closeIv;

        public AttachViewHolder( View itemView ){
            super( itemView );
            attachIv = (ImageView)itemView.findViewById( R.id.attach_iv );
            closeIv = (ImageView)itemView.findViewById( R.id.close_iv );
        }
    }

    public static class AdderViewHolder extends RecyclerView.ViewHolder{
        public ImageView addIv;
        public AdderViewHolder( View itemView ){
            super( itemView );
            addIv = (ImageView) itemView.findViewById( R.id.attach_add_tv );
        }
    }

    /**
     * Callbacks for the three tap targets. Every URL passed is an entry of the adapter's current
     * list.
     */
    public static interface OnAttachItemClickListener{
        public void onAddItemClick( View view );
        public void onDelClick(View view, String imgUrl);
        public void onAttachItemClick(View view, String imgUrl);
    }
}
