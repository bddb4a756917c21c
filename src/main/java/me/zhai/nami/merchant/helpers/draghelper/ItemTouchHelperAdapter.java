package me.zhai.nami.merchant.helpers.draghelper;

/**
 * An interface to notify an adapter of important {@link android.support.v7.widget.RecyclerView}
 * related events.
 */
public interface ItemTouchHelperAdapter {

    /**
     * Called when an item has been dragged far enough to trigger a move.
     *
     * @param fromPosition The start position of the moved item.
     * @param toPosition   The resolved position of the moved item.
     */
    void onItemMoved(int fromPosition, int toPosition);

    /**
     * @param fromPosition The start position of the moved item.
     * @param toPosition   The resolved position of the moved item.
     */
    void onItemMoving(int fromPosition, int toPosition);


    /**
     * Called when an item has been dismissed.
     *
     * @param position The position of the item dismissed.
     */
    void onItemDismiss(int position);

}
