package me.zhai.nami.merchant.helpers.draghelper;

/**
 * An interface to our drag & dismiss ViewHolders. It notifies the ViewHolder of relevant
 * callbacks from {@link android.support.v7.widget.helper.ItemTouchHelper.Callback}.
 */
public interface ItemTouchHelperViewHolder {

    /**
     * Called when the item is first registered as being moved or swiped.
     * Implementations should update the item view to indicate its active state.
     */
    void onItemSelected();


    /**
     * Called when the move or swipe has completed, and the active item state should be cleared.
     */
    void onItemClear();
}
