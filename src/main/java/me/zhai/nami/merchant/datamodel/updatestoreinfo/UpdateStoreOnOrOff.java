/*
 * Holds two flags that Gson writes as "isOpen" and "isPush"; there are no getters, and Warehouse
 * reads its open state from "open" instead.
 */
package me.zhai.nami.merchant.datamodel.updatestoreinfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateStoreOnOrOff {

    @SerializedName("isOpen")
    @Expose
    private boolean isOpen;

    @SerializedName("isPush")
    @Expose
    private boolean isPush;

    public UpdateStoreOnOrOff(boolean open, boolean isPush) {
        isOpen = open;
        this.isPush = isPush;
    }

}
