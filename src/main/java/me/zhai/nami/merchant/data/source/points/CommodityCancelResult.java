package me.zhai.nami.merchant.data.source.points;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of cancelling an agent product; only the outcome flag is read.
 */
public class CommodityCancelResult {

    @Expose
    @SerializedName("success")
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
