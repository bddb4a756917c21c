/*
 * Gson model of the price editing info of an agent product: a success flag, and a data object with
 * an error text, a flag for whether prices may be changed, and one entry per specification. Each
 * entry carries an id, its specification text and several amounts. Only modifiedPrice has a
 * setter, so an entry can hold an edited price after parsing while everything else stays as sent.
 */
package me.zhai.nami.merchant.data.source.points;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the price editing info of an agent product, one entry per specification.
 */
public class ProductPriceInfoModel {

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
        @SerializedName("error")
        private String error;
        /**
         * Also false when the key is absent, since a missing boolean stays at Java's default.
         */
        @Expose
        @SerializedName("enableChangePrice")
        private boolean enableChangePrice;
        @Expose
        @SerializedName("agentItemInfo")
        private List<AgentItemInfoEntity> agentItemInfo;

        public String getError() {
            return error;
        }

        public boolean isEnableChangePrice() {
            return enableChangePrice;
        }

        public List<AgentItemInfoEntity> getAgentItemInfo() {
            return agentItemInfo;
        }

        public static class AgentItemInfoEntity {

            @Expose
            @SerializedName("id")
            private int id;
            @Expose
            @SerializedName("specification")
            private String specification;
            @Expose
            @SerializedName("price")
            private double price;
            /**
             * Taken as sent; this class does not compare it with price or modifiedPrice.
             */
            @Expose
            @SerializedName("superPrice")
            private double superPrice;
            @Expose
            @SerializedName("modifiedPrice")
            private double modifiedPrice;
            @Expose
            @SerializedName("commission")
            private double commission;

            public int getId() {
                return id;
            }

            public String getSpecification() {
                return specification;
            }

            public double getPrice() {
                return price;
            }

            public double getSuperPrice() {
                return superPrice;
            }

            public double getModifiedPrice() {
                return modifiedPrice;
            }

            /**
             * Changes only this in-memory entry, without validating the value or sending it
             * anywhere; for example, setting 12.5 leaves price and commission untouched.
             */
            public void setModifiedPrice(double modifiedPrice) {
                this.modifiedPrice = modifiedPrice;
            }

            public double getCommission() {
                return commission;
            }
        }
    }
}
