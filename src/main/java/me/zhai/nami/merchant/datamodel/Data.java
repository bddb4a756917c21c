/*
 * Pairs a store type string with a list of ItemData, both bound to JSON keys, and renders itself
 * as JSON in toString.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Data {
    @SerializedName("store_type")
    @Expose
    private String storeType;
    @SerializedName("items")
    @Expose
    private List<ItemData> items = new ArrayList<ItemData>();

    /**
     * 
     * @return
     *     The items
     */
    public List<ItemData> getItems() {
        return items;
    }

    /**
     * 
     * @param items
     *     The items
     */
    public void setItems(List<ItemData> items) {
        this.items = items;
    }

    /**
     * The with-methods set a field and return this, so calls can be chained when building an
     * instance.
     */
    public Data withItems(List<ItemData> items) {
        this.items = items;
        return this;
    }

    /**
     * 
     * @return
     *     The storeType
     */
    public String getStoreType() {
        return storeType;
    }

    /**
     * 
     * @param storeType
     *     The store_type
     */
    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }

    public Data withStoreType(String storeType) {
        this.storeType = storeType;
        return this;
    }

    @Override
    public String toString() {
        // Uses a default Gson, which ignores @Expose and leaves out null fields such as an unset
        // storeType.
        return new Gson().toJson(this);
    }

}
