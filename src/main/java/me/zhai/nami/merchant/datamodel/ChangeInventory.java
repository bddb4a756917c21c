/*
 * Wraps a list of ChangeInventoryItem under the JSON key items for Gson.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ChangeInventory {
    @SerializedName("items")
    @Expose
    private List<ChangeInventoryItem> items = new ArrayList<ChangeInventoryItem>();

    public ChangeInventory(List<ChangeInventoryItem> items) {
        // Stores the caller's list itself, replacing the empty default, so a null argument leaves
        // items null.
        this.items = items;
    }
    public List<ChangeInventoryItem> getItems() {
        return items;
    }

    public void setItems(List<ChangeInventoryItem> items) {
        this.items = items;
    }
}
