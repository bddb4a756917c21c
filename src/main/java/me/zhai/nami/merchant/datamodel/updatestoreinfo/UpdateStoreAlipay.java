/*
 * Holds one flag, set only in the constructor, that Gson writes as "isSupportAlipay", the key
 * Warehouse reads back.
 */
package me.zhai.nami.merchant.datamodel.updatestoreinfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateStoreAlipay {

    @SerializedName("isSupportAlipay")
    @Expose
    private boolean isSupportAlipay;

    public UpdateStoreAlipay(boolean isSupportAlipay) {
        this.isSupportAlipay = isSupportAlipay;
    }

}
