/*
 * Wraps one price, set only in the constructor and written by Gson as "price".
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MerchandiseInfo {
    @Expose
    @SerializedName("price")
    private float price;

    public MerchandiseInfo(float price) {
        this.price = price;
    }
}
