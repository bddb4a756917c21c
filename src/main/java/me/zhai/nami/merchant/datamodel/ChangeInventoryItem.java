package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One item of a ChangeInventory body: the item id and the quantity change.
 */
public class ChangeInventoryItem {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("quantity")
    private int quantity;
}
