package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the warehouse item listings: one page of InventoryData under "data".
 */
public class InventoryWrap {

    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("data")
    private InventoryData data;

    public boolean isSuccess() {
        return success;
    }

    public InventoryData getData() {
        return data;
    }
}
