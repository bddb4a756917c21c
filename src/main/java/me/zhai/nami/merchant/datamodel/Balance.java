/*
 * Reading the wallet balance goes through three levels: getData().getBalance().getAmount(). If any
 * level is missing from the JSON it comes back null, and the chained call throws
 * NullPointerException at the next step.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply with the store's wallet balance.
 */
public class Balance {

    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("data")
    private DataEntity data;

    public boolean isSuccess() {
        return success;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        @Expose
        @SerializedName("balance")
        private BalanceEntity balance;

        public BalanceEntity getBalance() {
            return balance;
        }

        public static class BalanceEntity {

            @Expose
            @SerializedName("amount")
            private double amount;

            /**
             * This returns 0.0 when the "amount" key is absent, so a zero balance and a missing
             * one look the same.
             */
            public double getAmount() {
                return amount;
            }
        }
    }
}
