/*
 * Gson reads the statistics reply into a success flag and a list of AnalysisData rows. Each row
 * holds a time label, a float sales total, an order count and a new-customer count. Only getters
 * exist, and Gson fills the private fields by reflection.
 */
package me.zhai.nami.merchant.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the store statistics: sales, orders and new customers per day.
 */
public class AnalysisDataWrap {

    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("data")
    private List<AnalysisData> data;

    /**
     * This is false when the "success" key is absent, because Gson leaves the primitive default.
     */
    public boolean isSuccess() {
        return success;
    }

    /**
     * This is null when the reply has no "data" key. An empty JSON array gives an empty list.
     */
    public List<AnalysisData> getData() {
        return data;
    }

    public static class AnalysisData {

        /**
         * The time is kept as the raw string the server sends, and nothing parses it as a date
         * here.
         */
        @Expose
        @SerializedName("time")
        private String time;
        @Expose
        @SerializedName("sales")
        private float sales;
        @Expose
        @SerializedName("orderNum")
        private int orderNum;
        @Expose
        @SerializedName("newConsumer")
        private int newConsumer;

        public String getTime() {
            return time;
        }

        public float getSales() {
            return sales;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public int getNewConsumer() {
            return newConsumer;
        }
    }
}
