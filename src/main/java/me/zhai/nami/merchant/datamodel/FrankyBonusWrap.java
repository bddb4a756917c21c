package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of GET /storeSubsidies/share: the bonus share data under data.
 */
public class FrankyBonusWrap {

    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("data")
    private BonusShare data;

    public boolean isSuccess() {
        return success;
    }

    public BonusShare getData() {
        return data;
    }
}
