package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of GET /data: the store's business scores under data.
 */
public class BusinessDataWrap {

    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("data")
    private BusinessData data;

    public boolean isSuccess() {
        return success;
    }

    public BusinessData getData() {
        return data;
    }
}
