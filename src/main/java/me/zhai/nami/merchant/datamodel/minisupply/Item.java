/*
 * Gson fills the fields from one list entry; implementing Serializable lets an Item travel in an
 * Intent or Bundle extra. quantity and stock are separate values from the reply, and nothing here
 * checks one against the other.
 */
package me.zhai.nami.merchant.datamodel.minisupply;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One item of a warehouse's item list.
 */
public class Item implements Serializable {

    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("thumb")
    private String thumb;
    @Expose
    @SerializedName("price")
    private double price;
    @Expose
    @SerializedName("quantity")
    private int quantity;
    @Expose
    @SerializedName("stock")
    private int stock;

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }

    public double getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getStock() {
        return stock;
    }
}
