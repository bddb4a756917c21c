package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of GET /purchase_orders/qs_price: the minimum purchase amounts in QSPriceData.
 */
public class QSPrice {

    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("data")
    private QSPriceData data;

    public boolean getSuccess() {
        return success;
    }

    public QSPriceData getData() {
        return data;
    }
}
