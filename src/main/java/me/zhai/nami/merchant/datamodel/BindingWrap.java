/*
 * Wraps a building id array so Gson writes it as {"buildingIds": [...]}; the array is stored as
 * passed, not copied.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BindingWrap {

    @Expose
    @SerializedName("buildingIds")
    private Integer[] buildingIds;

    public BindingWrap(Integer[] buildingIds) {
        this.buildingIds = buildingIds;
    }
}
