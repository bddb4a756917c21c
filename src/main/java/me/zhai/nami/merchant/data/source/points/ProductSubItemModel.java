/*
 * Gson model of a reply whose data is a list of specification entries, each with its specification
 * text, price and commission as sent.
 */
package me.zhai.nami.merchant.data.source.points;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply listing the specifications of an agent product with price and commission.
 */
public class ProductSubItemModel {

    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("data")
    private List<DataEntity> data;

    public boolean isSuccess() {
        return success;
    }

    /**
     * Null when the reply has no data key; entries keep the order of the JSON array.
     */
    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {

        @Expose
        @SerializedName("specification")
        private String specification;
        @Expose
        @SerializedName("price")
        private double price;
        @Expose
        @SerializedName("commission")
        private double commission;

        public String getSpecification() {
            return specification;
        }

        public double getPrice() {
            return price;
        }

        public double getCommission() {
            return commission;
        }
    }
}
