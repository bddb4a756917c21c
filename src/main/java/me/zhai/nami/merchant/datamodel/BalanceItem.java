/*
 * Request body that pairs an amount string with a withdraw password; it has no getters, so its
 * fields are only read when Gson serializes it.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BalanceItem {

    @Expose
    @SerializedName("amount")
    private String amount;
    @Expose
    @SerializedName("withdrawPassword")
    private String withdrawPassword;

    public BalanceItem(String amount, String withdrawPassword) {
        this.amount = amount;
        this.withdrawPassword = withdrawPassword;
    }

}
