/*
 * One stock row that Gson reads with the item name, the units sold and the count on hand, where
 * both counts default to 0 when their keys are absent.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One stock row: item name, sales and count on hand.
 */
public class Stock {

    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("sales")
    private int sales;
    @Expose
    @SerializedName("count")
    private int count;

    public String getName() {
        return name;
    }

    public int getSales() {
        return sales;
    }

    public int getCount() {
        return count;
    }
}
