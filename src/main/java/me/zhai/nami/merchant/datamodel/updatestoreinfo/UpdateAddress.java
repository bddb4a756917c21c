/*
 * Holds a single address string, set only in the constructor, for Gson to write under "address".
 */
package me.zhai.nami.merchant.datamodel.updatestoreinfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateAddress {

    @SerializedName("address")
    @Expose
    private String address;

    public UpdateAddress(String address) {
        this.address = address;
    }

}
