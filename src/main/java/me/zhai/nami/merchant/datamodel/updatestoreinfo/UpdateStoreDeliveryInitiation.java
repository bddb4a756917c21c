/*
 * Holds deliveryInitiation as an int, so Gson writes it as a JSON number, while Warehouse reads
 * the same key into a String.
 */
package me.zhai.nami.merchant.datamodel.updatestoreinfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateStoreDeliveryInitiation {

    @SerializedName("deliveryInitiation")
    @Expose
    private int deliveryInitiation;

    public UpdateStoreDeliveryInitiation(int deliveryInitiation) {
        this.deliveryInitiation = deliveryInitiation;
    }

}
