/*
 * Holds one flag, set only in the constructor, that Gson writes as "isSupportBalance", the key
 * Warehouse reads back.
 */
package me.zhai.nami.merchant.datamodel.updatestoreinfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateStoreBalance {

    @SerializedName("isSupportBalance")
    @Expose
    private boolean isSupportBalance;

    public UpdateStoreBalance(boolean isSupportBalance) {
        this.isSupportBalance = isSupportBalance;
    }

}
